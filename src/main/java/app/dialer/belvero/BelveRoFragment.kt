/*
 * Shows the integrated search results as a RecyclerView and carries out the list, dialog, intent
 * and selection-mode requests of a SearchPresenter and of the adapter's rows. Calls from outside
 * give list positions without the adapter's header rows; the fragment adds
 * adapter.headerItems.size before touching the RecyclerView. A row inside a partition sits at
 * partition start + item index + 1, because the partition's own header row comes first. Four
 * call-log-like partition types (1, 14, 15, 17) each keep rows in a CallLogItemBinder from the
 * view manager, and their expanded item and position live in field pairs on the fragment that
 * getPartitionInfo reads. presenter and initViewManager must be set before onCreateView runs;
 * onViewCreated then builds the adapter, the swipe helper and the empty view, and startActionMode,
 * onCreateActionMode and onDestroyActionMode bracket selection mode.
 */
package app.dialer.belvero

import sweep.data.CallActionListener
import app.action.ActionData
import app.action.ListActionData
import app.calllog.TaskDispatcher
import app.ims.ImsUiManager as DisplayNameSource
import android.content.ContentUris
import android.provider.CallLog
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import belvero.BelveRoListView
import app.contacts.callbacks.ContactItemCallbacks
import com.samsung.android.dialer.search.activity.BelveRoActivity
import io.reactivex.rxjava3.functions.Action
import actiondata.SearchExpandType
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.b1_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.O1
import androidx.recyclerview.widget.P1
import androidx.recyclerview.widget.N0
import androidx.recyclerview.widget.L0
import androidx.recyclerview.widget.P0
import androidx.recyclerview.widget.Q0
import androidx.recyclerview.widget.R0
import androidx.recyclerview.widget.S0
import androidx.recyclerview.widget.T0
import androidx.recyclerview.widget.U1
import androidx.recyclerview.widget.O0
import androidx.recyclerview.widget.H1
import androidx.recyclerview.widget.d1
import app.calls.BaseFragment
import basefragment.IntentFactory
import app.calllog10.CallLogViewHolder
import app.calllog4.CallLogViewItem as CallLogItem
import app.calllog4.BaseCallLog as CallLogEntry
import app.ims.ImsUiManager as CallHandler
import app.ims.ImsUiManager as CallHandlerImpl
import app.ims.EntryPoint as CallSource
import app.contact.update.Callee as CallTarget
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.model.data.DataInfo
import com.samsung.android.dialtacts.model.data.CallAppChoice as ExpandMode
import listeners.NavigationItemListener
import app.callhistory.ActionConsumer
import common.ListItemPredicate
import app.callhistory.ActionListProvider2 as SearchFloatingSlotProvider
import app.contact.ContactViewHolder
import app.accessibility3.BaseViewHolder
import contactinterface.ContactListCallback
import app.contacts.callbacks.DisplayItem as ExpandData
import app.callback.SelectionListener
import app.contacts.callbacks.ProgressCallbacks
import item.ContactItemListener
import contactsutil.ContactsUtils
import decoration.ListDividerDecoration
import dialog.disambig.PhoneDisambiguationDialogFragment as DisambiguationDialog
import app.ui2.DisplayUtils
import emptyview.IntegratedSearchEmpty
import expand.ExpandCallback
import app.calllog.animation.CallLogExpandAnimator as ExpandAnimator
import contactdetail.MultiModeLongClickListener as ExpandStateListener
import search.highlight.HighlightHelper as HighlightColor
import logging.LogFormat
import app.contact.load.ContactDataSource as PhotoCache
import app.garvenex.GarveNexDialogFragment as DialogDismisser
import quickaction.QuickActionDialog
import roundcorner.RoundedItemDecoration
import searchcontract.IntegratedSearchView
import searchcontract.SearchPresenter
import app.model4.SearchMode
import app.model4.FilterState
import app.calllog.TaskDispatcher as SearchTask
import app.dialer.dialog.MultiNumberDialog
import app.dialer.dialog.TaskDispatcher as PendingNotifyTask
import app.dialer.dialog.RecyclerScrollListener as ScrollListener
import selection.SelectionModeListener
import app.search2.TextOrFilePopup as ShareWarningPopup
import app.search2.MenuDisplayMode
import java.util.function.Consumer
import app.contactlist.SearchSwipeCallback as SwipeCallback
import app.contactlist.ContactRowHolder as SwipeController
import app.dialer.support.DelegatingAdapter as SwipeActionHandler
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import tag.TagUtils
import app.addtocontacts.dialog.AddTagDialogFragment as AddTagDialog
import dialer.dialog.AnchoredDialog
import tagdialog.TagMenuDialog
import touch.ItemTouchDelegate
import app.calendar.PopOverUtils as ContactEditorLauncher
import app.ui2.PermissionUtils
import app.ui2.ScreenUtils
import app.calendar.PopOverOptions as TransitionAnchor
import common.Features
import app.Logger2 as Logger
import app.SaLogger
import activity.NightModeCheck
import app.ims.model.ImsClickVtButtonData as VideoCallRequest

import androidx.recyclerview.widget.SeslSwipeListAnimator
import y5.k1_2
import androidx.recyclerview.widget.ItemTouchHelper
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import com.google.android.material.appbar.n

/**
 * One instance serves as the view of the presenter, the item listener of the adapter, the
 * long-press and drag-selection target of the list (list.P1 = this) and the swipe action target,
 * so most members answer calls that come from outside. The lateinit fields presenter and
 * getViewManager must be assigned before onCreateView or onViewCreated runs, or those methods
 * throw.
 */
class BelveRoFragment : BaseFragment(), IntegratedSearchView, k1_2, ContactItemListener,
    ExpandCallback, SelectionModeListener, ContactListCallback, BelveRoListView, ContactItemCallbacks,
    CallActionListener, app.listener.ContactSelectionListener {

    var appBarLayout: AppBarLayout? = null
    var toolbar: Toolbar? = null
    var binding: ContactSearchView? = null
    var defaultAnchorView: View? = null
    var bottomLayout: FloatingBottomLayout? = null
    /**
     * The bundle that onCreateView received. restoreActionMode restarts selection mode only while
     * this is non-null, then sets it to null, so the restore happens at most once per recreation.
     */
    var savedState: Bundle? = null
    /**
     * Created on the first postContactItemsUpdate call and reused afterwards for every delayed
     * chooser dialog.
     */
    var handler: Handler? = null
    /**
     * The list's own item animator, kept when onCreateView sets the list's animator to null so
     * that row rebinds run without default animations.
     */
    var itemAnimator: RecyclerView.ItemAnimator? = null
    /**
     * While true, H returns at once and drag positions are not forwarded. onLongPressStarted,
     * onLongPressMultiSelectionEnded, reset and onDestroyView set it back to false.
     */
    var isMultiSelecting = false
    /**
     * Item index of the expanded row in the partition of type 1. Together with logExpandPosition
     * it forms what getPartitionInfo returns for that type.
     */
    var logExpandItem = 0
    var relatedExpandItem = 0
    var recordingExpandItem = 0
    var tagExpandItem = 0
    /**
     * Start of the window whose length updateCallLogExpandView reports as "Duration" in its expand
     * event. onResume and onSearchResumed set it again.
     */
    var startTimeMillis = 0L
    /**
     * The width in dp at the last onConfigurationChanged. It starts at 0, so a first change to,
     * for example, 360 dp crosses the 250 dp threshold there and rebinds every row.
     */
    var screenWidthDp = 0
    /**
     * The last row reached by drag selection, without headers. onShowBottomBarAnimationEnd scrolls
     * that row above the bottom bar and then sets it to 0, and onLongPressMultiSelectionEnded
     * passes it to the presenter.
     */
    var multiSelectionPosition = 0
    /**
     * The app bar's last vertical offset from onOffsetChanged. It is stored even while the
     * fragment is hidden, so onShowBottomBarAnimationEnd can read it later.
     */
    var lastOffset = 0
    var pendingScrollOffset = 0
    var expandedOnStart = false
    var resumedAfterStop = false
    var isDarkTheme = false
    /** Set once READ_MEDIA_AUDIO has been asked for (BelveRoCallbacks, the permission result). */
    var isAudioPermissionRequested = false
    /**
     * The host's selection callbacks. startActionMode reads them with !! and fails if they are
     * null. finishActionMode calls onClear only when no BottomBarController exists yet.
     */
    var selectionListener: ProgressCallbacks? = null
    /**
     * Built in onCreateView around the presenter. showExpandMenu reads it with !!, so that method
     * needs the view to exist.
     */
    var contactItemViewHelper: ContactItemViewHelper? = null
    /**
     * Bottom inset in pixels (keyboard plus uncovered system bar) that the footer and the
     * action-mode bar must clear. updateBottomPadding writes it before its visibility check.
     */
    var bottomInset = 0
    var listBottomPadding = 0
    /**
     * Injected by the owner before the view is created. Every list callback reads partition
     * layout, query and selection state from it.
     */
    lateinit var presenter: SearchPresenter
    var isThemeChanged = false
    /**
     * Holds the binders and the contact row view in its slots, read back through q0, n0, o0, D0
     * and v0. It is assigned in initViewManager.
     */
    lateinit var getViewManager: b1_2
    /**
     * The floating flag given to the BottomBarController when startActionMode first creates it.
     */
    var isFloating = false
    var emptyView: IntegratedSearchEmpty? = null
    var adapter: BelveRoAdapter? = null
    /**
     * Created on the first startActionMode and reused by later ones. Its actionMode is non-null
     * only while an action mode runs, which isActionModeStarted checks.
     */
    var actionModeController: BottomBarController? = null
    /**
     * Built in onViewCreated. onResume dereferences it with !!, so resume must follow view
     * creation.
     */
    var swipeController: SwipeController? = null
    var touchHelper: SwipeActionHandler? = null
    /**
     * One highlighter shared by every call log binder. setCallLogItems creates it lazily, and
     * onConfigurationChanged recolours it after a theme change.
     */
    var statusBarTint: HighlightColor? = null
    var contactList: ContactRecyclerView? = null
    var itemDecoration: ListDividerDecoration? = null
    var collapsingToolbar: CollapsingToolbarLayout? = null
    /** The delete confirmation of the tab host's search presenter (set when the tab host builds it). */
    var deleteDialogHelper: app.dialer.search2.ContactListDeleteController? = null

    /**
     * Built by FragmentCallback kind 6 on first access. Every use casts the value to
     * ExpandAnimator, so the callback must return that type.
     */
    val expandAnimator: Lazy<Any?> = lazy(FragmentCallback(this, 6))

    // Expand positions are -3 until a call log partition has been expanded
    var logExpandPosition = -3
    /**
     * Same -3 start value as logExpandPosition. Each position becomes -2 once its row is collapsed
     * and is at least 0 while a row is expanded.
     */
    var relatedExpandPosition = -3
    var recordingExpandPosition = -3
    var tagExpandPosition = -3
    /**
     * An absolute adapter position (headers included) that startActionMode rebinds before
     * selection mode begins. -1 means none, and reset sets it back to -1.
     */
    var pendingActionModePosition = -1

    // ── ActivityResultLauncher ────────────────────────────────────────────

    val permissionLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()) { BelveRoCallbacks(this, 2).onActivityResult(it) }

    /**
     * Lazily built by FragmentCallback kind 13. onCreateView adds its value as a
     * RoundedItemDecoration, and onConfigurationChanged updates that decoration's dark flag.
     */
    val intentLauncher: Lazy<Any?> = lazy(FragmentCallback(this, 13))

    /**
     * Used by addToContacts and startActivityForItem. Any result comes back to BelveRoCallbacks
     * kind 0.
     */
    val activityLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { BelveRoCallbacks(this, 0).onActivityResult(it) }

    /** The adapter's row click callback: this fragment takes its rows' clicks and long clicks (ContactItemListener). */
    val expandCallbackHolder: ContactItemListener = this

    // ── Expand Helpers & Listeners ─────────────────────────────────────────

    val expandTagHelper = SearchItemClickListener(
        "ExpandTag", FragmentCallback(this, 0), this,
        FragmentCallback(this, 1), SearchExpandType.SEARCH_TAG
    )
    /**
     * Each helper pairs a log name, two FragmentCallback kinds and a SearchExpandType.
     * initViewManager gives this one, with expandRelatedListener, to the o0 binder.
     */
    val expandRecordingKeywordHelper = SearchItemClickListener(
        "ExpandCallRecordingKeyword", FragmentCallback(this, 2), this,
        FragmentCallback(this, 3), SearchExpandType.SEARCH_RECORDING_KEYWORD_EXPAND
    )
    /**
     * Given by initViewManager to the n0 binder together with expandRecordingListener.
     */
    val expandRecordingHelper = SearchItemClickListener(
        "ExpandCallRecording", FragmentCallback(this, 4), this,
        FragmentCallback(this, 5), SearchExpandType.SEARCH_RECORDING_EXPAND
    )
    /**
     * Given to the call log binder (type 1 slot) together with expandKeywordListener.
     */
    val expandHelper = SearchItemClickListener(
        "Expand", FragmentCallback(this, 7), this,
        FragmentCallback(this, 8), SearchExpandType.SEARCH_EXPAND
    )

    /**
     * The four listeners differ only in the FragmentCallback kind (9 to 12) that handles their
     * events. initViewManager pairs each one with one binder.
     */
    val expandKeywordListener = ExpandStateListener(3, this, FragmentCallback(this, 9))
    val expandRecordingListener = ExpandStateListener(3, this, FragmentCallback(this, 10))
    val expandRelatedListener = ExpandStateListener(3, this, FragmentCallback(this, 11))
    val expandTagListener = ExpandStateListener(3, this, FragmentCallback(this, 12))

    // ── Presenter / View Contracts ─────────────────────────────────────────

    override fun showDisambiguationDialog(list: ArrayList<*>?, id: Long, number: String?, name: String?) {
        // The chooser gets the presenter, so the number the user picks goes straight back to it
        // and not through this fragment.
        Logger.i("BelveRoFragment", "showDisambiguationDialog")
        val fragmentManager = getFragmentManager()
        DisambiguationDialog.show(fragmentManager, presenter, list, id, number, name)
    }

    /**
     * Left empty: every position this fragment converts reads adapter.headerItems directly, so
     * there is no count to keep.
     */
    override fun updateHeaderCount(count: Int) {
    }

    override fun startCall(actionData: ActionData) {
        startActivity(IntentFactory.createCallIntent(actionData))
    }

    override fun setMultiNumberSelectionVisibility(position: Int, actionData: app.dialer.types.ListActionData?) {
        val headerCount = adapter?.headerItems?.size ?: 0
        // First tries the row at the given position (headers added). If that row is not expanded,
        // it falls back to the expanded row of the type 1 partition. For example, with 2 headers
        // and position 5 it checks adapter row 7, then logExpandPosition + 2. If neither row is
        // expanded, or actionData is null, nothing changes.
        val view = getCallLogItemLayout(position + headerCount)
            ?.takeIf { it.isExpanded }
            ?: getCallLogItemLayout(logExpandPosition + (adapter?.headerItems?.size ?: 0))
                ?.takeIf { it.isExpanded }
            ?: return
        view.setMultiNumberSelectionVisibility(actionData ?: return)
    }

    override fun updateCallLogItem(partitionIndex: Int, itemIndex: Int, updatedItem: CallLogItem) {
        // Replaces the item in the binder's list first, so the rebind below shows the new data.
        val listState = getPartitionInfo(partitionIndex).binder.itemList
        listState.updateItem(updatedItem, itemIndex, listState.items as MutableList<CallLogItem>)
        val partitionType = presenter.getPartitionType(partitionIndex)
        // The +1 skips the partition's header row. For example, with partition start 4, item 2 and
        // one adapter header, the adapter position is 1 + 4 + 2 + 1 = 8.
        val itemPosition = presenter.getPartitionStart(partitionIndex) + itemIndex + 1
        val position = adapter!!.headerItems.size + itemPosition
        adapter!!.notifyItemChanged(position)
    }

    override fun getActionData(partitionIndex: Int, itemIndex: Int): ListActionData? {
        // Only call log partitions have binders. Any other index returns null without calling
        // getPartitionInfo, which would throw.
        if (getCallLogPartitions().contains(partitionIndex)) {
            val info = getPartitionInfo(partitionIndex)
            val actionData = info.binder.getItem(itemIndex)
            if (actionData != null) {
                // Rows from partition type 15 are flagged as tag call log rows so the action code
                // can tell them apart.
                actionData.isSearchTagCallLog = info.partitionType == 15
                return actionData
            }
        }
        return null
    }

    /**
     * Runs once the selection bottom bar has faded in. It scrolls the list so that the last
     * drag-selected row ends above the bar, then clears multiSelectionPosition.
     */
    fun onShowBottomBarAnimationEnd() {
        LogFormat.logValueInfo(
            "onShowBottomBarAnimationEnd : position ",
            multiSelectionPosition,
            "BelveRoFragment"
        )
        val toolbarView: View? = toolbar
        val toolbarHeight = toolbarView?.height ?: 0
        val appBar = appBarLayout
        val isCollapsed = appBar != null && !appBar.n()
        val appBarOffset = lastOffset
        // The app bar height without its bottom padding. It is 0 when the activity has no app bar.
        val appBarContentHeight = if (appBarLayout == null) 0
        else appBarLayout!!.height - appBarLayout!!.paddingBottom
        val anchorPosition = multiSelectionPosition

        val list = contactList
        if (list != null) {
            // Lowest visible pixel of the list: its height less the inset and the bottom bar. For
            // example, 2000 - 100 - 150 = 1750.
            var visibleBottom =
                list.height -
                        bottomInset -
                        Logger.getContext().resources.getDimensionPixelSize(
                            com.samsung.android.dialer.R.dimen.w_bottom_bar_height
                        )
            if (isCollapsed && appBarOffset == 0) {
                // When appBar.n() is false and the offset is 0, the visible bottom moves up by the
                // app bar content height and back down by the toolbar height.
                visibleBottom = visibleBottom - appBarContentHeight + toolbarHeight
            }

            val holder = list.findViewHolderForLayoutPosition(anchorPosition + (adapter?.headerItems?.size ?: 0))
            if (holder != null) {
                val itemView = holder.itemView
                val anchorBottom = itemView.y + itemView.height
                // Scrolls only when the row's bottom edge is below the visible bottom. For
                // example, a row ending at 1900 with visible bottom 1750 scrolls by 150.
                if (visibleBottom < anchorBottom) {
                    list.smoothScrollBy(0, anchorBottom.toInt() - visibleBottom)
                }
            }
        }

        // Resets after every bar animation, so a later animation does not scroll to a stale row.
        multiSelectionPosition = 0
    }

    override fun showToast(resId: Int) {
        Toast.makeText(requireActivity(), resId, Toast.LENGTH_SHORT).show()
    }

    /** The swept-row actions' message (CallActionListener), shown as a short toast. */
    override fun showToast(message: String?) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The list reports each row that drag selection reaches, as an adapter position. The headers
     * are subtracted before the position goes to the presenter. Only view types 0, 1, 14, 15 and
     * 17 take part; any other row is logged and ignored.
     */
    override fun H(view: RecyclerView?, child: View?, position: Int, id: Long) {
        if (isMultiSelecting) return
        val itemPosition = position - (adapter?.headerItems?.size ?: 0)
        Logger.i("BelveRoFragment", "onItemSelected $itemPosition $id")
        if (view!!.getChildViewHolder(child!!) == null) return
        val viewType = view.getChildViewHolder(child!!).itemViewType
        if (viewType != 0 && viewType != 1 &&
            viewType != 14 && viewType != 15 && viewType != 17
        ) {
            LogFormat.logValueDebug("onItemSelected, viewType : ", viewType, "BelveRoFragment")
            return
        }
        presenter.selectItemByDrag(itemPosition)
        multiSelectionPosition = itemPosition
    }

    fun doPrepareActionMode(totalCount: Int, checkedCount: Int) {
        Logger.d("BelveRoFragment", "doPrepareActionMode")
        // The bottom navigation is enabled only while the presenter has selections and
        // checkedCount is positive. If the activity hides the bottom bar in that case, the method
        // returns and leaves the bar as it is.
        if (presenter.getSelectedCount() > 0 && checkedCount > 0) {
            if (!ContactsUtils.shouldHideBottomBar(requireActivity())) {
                actionModeController!!.updateBottomNavigation(true, true)
            }
            return
        }
        // Nothing is selected, so the bar is disabled with animation.
        actionModeController!!.updateBottomNavigation(false, true)
    }

    override fun clearCallLogExpandView(partitionIndex: Int, animate: Boolean) {
        // Returns when the view has not been built (no empty view yet) or the fragment is
        // detached.
        if (!isAdded || emptyView == null) return

        val info = getPartitionInfo(partitionIndex)
        val selectedItem = info.selectedItem
        val binder = info.binder
        val expandedPosition = info.expandedPosition
        // -2 (collapsed) and -3 (never expanded) mean that no row of this partition is open.
        if (expandedPosition == -2 || expandedPosition == -3) return

        val absPos = adapter!!.headerItems.size + expandedPosition
        // If the expanded row is on screen, it collapses through updateCallLogExpandView, so the
        // layout animates and the state updates there.
        if (contactList!!.firstVisiblePosition <= absPos &&
            absPos <= contactList!!.lastVisiblePosition
        ) {
            updateCallLogExpandView(partitionIndex, info.selectedItem, expandedPosition, false, animate)
            return
        }

        (expandAnimator.value as ExpandAnimator).cancelAnimation()

        // From here on the row is off screen: the binder's selection and the list state are
        // cleared directly and the row is rebound, so it comes back collapsed when scrolled into
        // view.
        binder.setItemChecked(null, selectedItem, false, false)

        val listState = binder.itemList
        listState.getSelectionController().imageRef = null
        listState.expandedPosition = -1

        adapter!!.notifyItemChanged(absPos)

        Logger.d("BelveRoFragment", "notify change (clearCallLogExpandView)")
        // -2 marks the partition as collapsed while keeping selectedItem, which later expand logic
        // can still read.
        setExpandState(partitionIndex, selectedItem, -2)
    }

    override fun isActionModeStarted(): Boolean =
        actionModeController?.actionMode != null

    override fun resetCallLogExpandView(partitionIndex: Int) {
        val info = getPartitionInfo(partitionIndex)
        // A partition that is already collapsed is left as it is.
        if (info.expandedPosition == -2) return
        // The expanded row is refreshed before the state changes. refreshCallLogItem reads
        // expandedPosition again, and once it is -2 the refresh would return without doing
        // anything.
        refreshCallLogItem(partitionIndex)
        setExpandState(partitionIndex, -1, -2)
        val listState = info.binder.itemList
        listState.getSelectionController().imageRef = null
        listState.expandedPosition = -1
    }

    override fun showTagOptionDialog(view: View?, actionData: ActionData) {
        // Maps the row's directory id to the event's "det" value. For example, -1 gives "1" and
        // -104 gives "4"; any id not listed gives "2".
        val detVal = when (actionData.directoryId) {
            -1L -> "1"
            -103L -> "3"
            -104L -> "4"
            -102L -> "5"
            else -> "2"
        }
        SaLogger.sendDimenLog("104", "1210", mutableMapOf<String?, String?>("det" to detVal))
        val dialog = TagMenuDialog.newInstance(view, actionData)
        // The dialog reports its choice to an ItemClickResultCallback anchored on the row view, or
        // on the fragment root when no view was passed.
        dialog.resultListener = app.dialer.search2.ItemClickResultCallback(this, view ?: requireView())
        dialog.show(parentFragmentManager, "BelveRoFragment")
    }

    override fun notifyItemChanged(position: Int) {
        val adapter = this.adapter!!
        // The position comes without headers, so the header count is added before notifying the
        // adapter.
        adapter.notifyItemChanged(position + (this.adapter?.headerItems?.size ?: 0))
        Logger.d("BelveRoFragment", "notify change (notifyItemChanged)")
    }

    override fun onActionButtonClicked(view: View?, actionData: ActionData) {
        presenter.handleAction(requireActivity(), actionData, view)
    }

    override fun showQuickActions(view: View?, actionData: ActionData?) {
        val callback = ActionDataCallback(this, actionData)
        // The presenter supplies the quick action items. The dialog names this screen's contact
        // expand view as the entry point and reports through ActionDataCallback.
        val quickList = presenter.getQuickActionItems()
        QuickActionDialog(callback, view, quickList, CallSource.INTEGRATED_SEARCH_CONTACT_EXPAND)
            .show(requireActivity().supportFragmentManager, null)
    }

    override fun addToContacts(actionData: ActionData) {
        val intent = IntentFactory.createAddContactIntent(actionData.phoneNumber)
        // Uses the result launcher, so whatever the editor returns reaches BelveRoCallbacks kind
        // 0.
        activityLauncher.launch(intent)
    }

    override fun exitActionMode() {
        finishActionMode()
    }

    override fun getFragmentTag(): String = "BelveRoFragment"

    override fun getLogTag(): String = "BelveRoFragment"

    fun getFirstCallLogEntry(): CallLogEntry? {
        // Goes through the call log partitions in order. A partition whose lookup throws is
        // skipped by runCatching. The return inside the lambda leaves the whole function, so the
        // first lookup that does not throw decides the result, even if it is null.
        for (partitionIndex in getCallLogPartitions()) {
            runCatching {
                val selectedItem = getPartitionInfo(partitionIndex).selectedItem
                return presenter.getCallLogItem(partitionIndex, selectedItem)
            }
        }
        return null
    }

    override fun sendMessage(actionData: ActionData) {
        startActivity(IntentFactory.createMessageIntent(actionData))
    }

    fun getCallLogBinders(): List<CallLogItemBinder> {
        val viewManager = getViewManager
        // The four binders always come back in the order q0, n0, o0, D0. setActionMode, clearList
        // and layout mode updates go through this list.
        return listOf(
            viewManager.q0(), viewManager.n0(),
            viewManager.o0(), viewManager.D0()
        )
    }

    override fun setAllChecked(partitionIndex: Int, checked: Boolean) {
        val listState = getPartitionInfo(partitionIndex).binder.itemList
        // Every item of the partition takes the same check state.
        listState.setAllSelected(listState.items, checked)
    }

    fun getExpandPosition(actionData: ListActionData?): Int? {
        val id = actionData!!.searchDirectoryId
        // Only the directory ids -1, -104 and -102 have a remembered position. Any other id gives
        // null, and updateMultiNumberSelection then does nothing.
        return when {
            id == -1L -> logExpandPosition
            id == -104L -> recordingExpandPosition
            id == -102L -> relatedExpandPosition
            else -> null
        }
    }

    fun getCallLogItemLayout(position: Int): CallLogItemLayout? {
        // Takes an adapter position (headers included). The result is null when that row is not
        // laid out or is not a call log row.
        val holder = contactList!!.findViewHolderForLayoutPosition(position) as BaseViewHolder?
        if (holder is CallLogViewHolder) {
            return holder.itemLayout
        }
        return null
    }

    override fun showContactMenu(
        key: String?, task: SearchTask?, label: String?,
        view: View?, position: Int
    ) {
        // Contact rows are handled by the contact row view in slot v0, which binds the menu for
        // that row.
        val itemGetView = getViewManager.v0()
        val context = requireContext()
        (itemGetView as ContactListItemViewImpl).bindSearchItem(context, key, task, view, position)
    }

    fun refreshCallLogItem(partitionIndex: Int) {
        val info = getPartitionInfo(partitionIndex)
        val expandedPosition = info.expandedPosition
        // Only a partition with an expanded row (position 0 or above) and a laid-out row view is
        // refreshed. Otherwise nothing happens.
        if (expandedPosition < 0) return
        val adapter = this.adapter ?: return
        val layout = getCallLogItemLayout(adapter.headerItems.size + expandedPosition)
        val actionData = info.binder.getItem(info.selectedItem)
        if (layout != null && actionData != null) {
            // Rebuilds the open expand view from the selected item's current data, so a change
            // shows without collapsing the row.
            layout.refreshExpandView(actionData.toCallLogItem())
        }
    }

    override fun T() {
        Logger.i("BelveRoFragment", "onLongPressMultiSelectionStarted")
    }

    fun safeNotifyDataSetChanged() {
        val list = contactList
        if (list == null || adapter == null) return
        // RecyclerView does not accept adapter notifications while it is computing a layout. In
        // that case a PendingNotifyTask (kind 27) is posted to run on the list's queue.
        if (list.isComputingLayout) {
            contactList!!.post(PendingNotifyTask(27, this))
            return
        }
        Logger.d("BelveRoFragment", "notifyDataSetChanged")
        adapter!!.notifyDataSetChanged()
        Logger.d("BelveRoFragment", "notify change (safeNotifyDataSetChanged)")
        val layout = bottomLayout
        if (layout != null) {
            // The floating bottom layout re-reads the list after the rows change, on its own next
            // message.
            layout.post(FloatingLayoutRunnable(layout, 0))
        }
    }

    override fun stopScroll() {
        val list = contactList ?: return
        // 0 is the idle scroll state, so stopScroll is called only while the list moves.
        if (list.scrollState != 0) {
            contactList!!.stopScroll()
        }
    }

    /**
     * CallLogItemBinder binds an expanded row (item [itemIndex] of the partition at [partitionIndex], of type
     * [partitionType]): the partition's expand state follows it, at its list position (headers not counted) worked out
     * as clearCallLogExpandView does: partition start + item index + 1 for the partition header row.
     */
    fun updateExpandState(partitionIndex: Int, itemIndex: Int, partitionType: Int) {
        setExpandState(partitionIndex, itemIndex, presenter.getPartitionStart(partitionIndex) + itemIndex + 1)
    }

    fun setExpandState(partitionIndex: Int, itemIndex: Int, expandedPosition: Int) {
        // Only the four call log types keep expand state. A partition of any other type is ignored
        // without an error.
        when (presenter.getPartitionType(partitionIndex)) {
            1 -> {
                logExpandItem = itemIndex
                logExpandPosition = expandedPosition
            }

            17 -> {
                recordingExpandItem = itemIndex
                recordingExpandPosition = expandedPosition
            }

            14 -> {
                relatedExpandItem = itemIndex
                relatedExpandPosition = expandedPosition
            }

            15 -> {
                tagExpandItem = itemIndex
                tagExpandPosition = expandedPosition
            }
        }
    }

    override fun handleIntentResult(intent: Intent?, requestId: Long) {
        presenter.handleIntentResult(intent, requestId)
    }

    fun updateContainerBackground(isEmpty: Boolean) {
        val root = view
        val container = root?.findViewById<View>(com.samsung.android.dialer.R.id.integrated_search_container)
        // Only results with content make the container transparent. An empty result leaves the
        // background as it was.
        if (!isEmpty && container != null) {
            val context = getActivity()!!
            container.setBackgroundColor(context.getColor(android.R.color.transparent))
        }
    }

    override fun onItemClickForMultiSelection(position: Int) {
        LogFormat.logValueDebug("onItemClickForMultiSelection ", position, "BelveRoFragment")
        // The position goes to the presenter as given (without headers). The presenter decides the
        // toggle and calls back to rebind.
        presenter.toggleItemSelection(position, false, true)
    }

    fun setupFloatingToolbar() {
        // Returns when the activity has no floating toolbar layout. Otherwise the action-mode
        // controller and the toolbar's floating slot provider are both wired to it.
        val toolbarLayout = requireActivity().findViewById<FloatingToolbarLayout>(
            com.samsung.android.dialer.R.id.sesl_floating_toolbar_layout
        ) ?: return
        actionModeController?.setFloating(toolbarLayout.r())
        toolbarLayout.setFloatingSlotProvider(SearchFloatingSlotProvider(toolbarLayout, this))
    }

    /** Whether the floating toolbar's background is shown (set by ActionListProvider2 kind 1). */
    var backgroundVisible = false

    /** The running action mode's select-all bar, or null outside select mode. */
    val searchPanel: SearchPanel?
        get() = actionModeController?.actionModeController?.selectAllView?.let { SearchPanel(it) }

    /**
     * Whether the floating toolbar's start slot takes the action bar's start margin (true) or the
     * list padding (false). The list padding is used where updateListPadding gives the list its
     * default padding (dark theme, or content as wide as the screen); a centred list leaves the
     * slot on the action bar margin.
     */
    fun usesActionBarMargin(): Boolean {
        val screenWidth = ScreenUtils.getDisplayWidth(getContext())
        val contentWidth = ScreenUtils.getWidthRatio(getContext()) * screenWidth
        // For example, a 2000 px screen with width ratio 0.8 gives content 1600 px, so the method
        // returns true in light theme and false in dark theme.
        return screenWidth > contentWidth && !isDarkTheme
    }

    /**
     * Must run before onCreateView and onViewCreated, since they read getViewManager, which is
     * lateinit. The binders are stored in the view manager's slots first, because the n0 and o0
     * calls below read them back from there.
     */
    fun initViewManager(
        viewManager: b1_2,
        logBinder: CallLogItemBinder,
        relatedBinder: CallLogItemBinder,
        recordingBinder: CallLogItemBinder,
        itemGetView: ContactListItemViewImpl,
        tagBinder: CallLogItemBinder
    ) {
        getViewManager = viewManager
        viewManager.a = logBinder
        viewManager.b = relatedBinder
        viewManager.c = recordingBinder
        viewManager.o_3 = tagBinder
        viewManager.d = itemGetView
        // Each binder keeps this fragment as its host and gets one click helper and one expand
        // listener.
        logBinder.fragment = this
        logBinder.setListeners(expandHelper, expandKeywordListener)
        tagBinder.fragment = this
        tagBinder.setListeners(expandTagHelper, expandTagListener)
        getViewManager.n0().fragment = this
        getViewManager.n0().setListeners(expandRecordingHelper, expandRecordingListener)
        getViewManager.o0().fragment = this
        getViewManager.o0().setListeners(expandRecordingKeywordHelper, expandRelatedListener)
    }

    /**
     * Collects, in partition order, the indexes whose type is 1, 14, 15 or 17. For example, types
     * [0, 1, 17] give [1, 2].
     */
    override fun getCallLogPartitions(): List<Int> {
        val partitions = ArrayList<Int>()
        for (partitionIndex in 0 until presenter.getPartitionCount()) {
            val partitionType = presenter.getPartitionType(partitionIndex)
            if (partitionType != 14 && partitionType != 17 && partitionType != 1 && partitionType != 15) {
                continue
            }
            partitions.add(partitionIndex)
        }
        return partitions
    }

    fun updateRoundedCorners(isDarkTheme: Boolean) {
        // Dark theme draws no rounded corners. Light theme rounds all four corners (mask 15) in
        // the tab color.
        if (isDarkTheme) {
            contactList!!.setRoundedCorners(0)
            contactList!!.U1 = false
            return
        }
        contactList!!.setRoundedCorners(15)
        contactList!!.U1 = true
        contactList!!.setRoundedCornerColor(
            15,
            requireContext().getColor(com.samsung.android.dialer.R.color.action_bar_tab_color)
        )
    }

    override fun setNeedToShowSearchProgressBar(show: Boolean) {
        // Showing the progress bar first shows the empty view that contains it. Hiding only stops
        // the bar and leaves the empty view as it is.
        if (show) {
            showEmptyView(show, false)
        }
        emptyView?.let { view ->
            Logger.i("IntegratedSearchEmpty", "setNeedToShowSearchProgressBar : $show")
            view.setNeedToShowSearchProgressBar(show)
            view.updateProgressBar(show)
        }
    }

    /**
     * The search screen's list changed (BelveRoActivity, DetailPaneCallback): the list is rebound,
     * as after a theme change, keeping an expanded row's recording player.
     */
    fun onSearchListChanged() {
        updateBelveRoListView()
    }

    /**
     * A row was clicked while the detail pane shows (BelveRoActivity, DetailPaneCallback): that row
     * is rebound so its two-pane selected look follows the new detail. [typeItemKey] is the row's
     * kind, logged only.
     */
    fun onListItemClicked(position: Int, typeItemKey: Int) {
        Logger.d("BelveRoFragment", "onListItemClicked $position type $typeItemKey")
        val adp = adapter ?: return
        // Positions without headers; ones outside the adapter's range, for example stale clicks,
        // are dropped.
        val adapterPosition = position + (adp.headerItems?.size ?: 0)
        if (adapterPosition >= 0 && adapterPosition < adp.itemCount) {
            adp.notifyItemChanged(adapterPosition)
        }
    }

    /**
     * The search tab shows again (BelveRoTabHostFragment.notifySearchResumed): the expand-duration
     * window restarts, as on resume, and the bottom padding stored while the list was hidden
     * (updateBottomPadding skips its views then) is applied.
     */
    fun onSearchResumed() {
        // Restarts the window that the expand event reports as "Duration".
        startTimeMillis = System.currentTimeMillis()
        updateBottomPadding(listBottomPadding, bottomInset)
    }

    /**
     * How far the tab host lets the empty view reach below the app bar (its updateScrollOffset:
     * the space above the bottom search bar less 110dp): the same height the stand-alone screen
     * gives through setListHeight. One value, two names.
     */
    fun updateEmptyViewOffset(offset: Int) {
        setListHeight(offset)
    }

    /** The height left for the list below the app bar (BelveRoActivity.updateListHeight). */
    @set:JvmName("storeListHeight") // setListHeight(Int) below is the callers' setter (JVM signature clash)
    var listHeight = 0
        private set

    /**
     * Stores the list's available height and gives it to the inflated no-match view, so the empty
     * text stays centred in the visible part above the bottom bar (as the recent-search list sizes
     * its empty view). Before the view is inflated only the height is kept.
     */
    fun setListHeight(height: Int) {
        listHeight = height
        val noMatches = view?.findViewById<View>(com.samsung.android.dialer.R.id.search_no_matches) ?: return
        if (noMatches is android.view.ViewStub) return
        val params = noMatches.layoutParams ?: return
        if (params.height != height) {
            params.height = height
            noMatches.requestLayout()
        }
    }

    /**
     * The search screen's window insets changed (BelveRoWindowCallbacks): the bottom search toolbar
     * now floats above the keyboard ([imeInset]) and the uncovered system bar ([clipHeight]), so the
     * footer and the action-mode bar clear that area. The list padding is kept.
     */
    fun setBottomInsets(imeInset: Int, clipHeight: Int) {
        Logger.d("BelveRoFragment", "setBottomInsets ime : $imeInset clip : $clipHeight")
        // The current list padding is passed back unchanged, so only the inset changes.
        updateBottomPadding(listBottomPadding, imeInset + clipHeight)
    }

    fun updateBottomPadding(listPadding: Int, inset: Int) {
        // Both values are stored before the isVisible() check, so later calls such as the app bar offset
        // callback reuse them.
        bottomInset = inset
        listBottomPadding = listPadding
        // Hidden fragments only record the values. onSearchResumed and onOffsetChanged apply them
        // later.
        if (!isVisible) return

        try {
            // Footer padding = bottom bar height (when the activity has one) + inset. For example,
            // 150 + 80 = 230 px.
            val footerPadding = (if (ScreenUtils.hasBottomBar(getActivity())) {
                resources.getDimensionPixelSize(com.samsung.android.dialer.R.dimen.w_bottom_bar_height)
            } else {
                0
            }) + inset
            val anchorView = defaultAnchorView
            // The anchor's upward translation, turned into a positive offset for the list.
            val scrollOffset = (-(anchorView?.translationY ?: 0.0f)).toInt()
            contactList?.T0(scrollOffset)
            actionModeController?.let { ctrl ->
                ctrl.expectedBottomMargin = inset
                ctrl.updateBottomMargin()
            }
            val adp = adapter
            // The footer row is rebound only when its padding really changes and the adapter has
            // rows. The footer is the adapter's last row.
            if (adp != null && adp.footerPadding != footerPadding) {
                adp.footerPadding = footerPadding
                if (adp.itemCount > 0) {
                    adapter!!.notifyItemChanged(adapter!!.itemCount - 1)
                    return
                }
            }
        } catch (e: Throwable) {
            Logger.warnMessage("BelveRoFragment", e.message)
        }
    }

    /**
     * Opens the detail screen of a search result contact: its lookup uri, carrying the directory
     * for contacts of a non-default directory.
     */
    fun startContactDetail(contactId: Long, directoryId: Long, lookupKey: String?) {
        // Builds a lookup uri that carries the directory id, so rows from another directory open
        // with their source.
        showContactDetail(ContactListUtils.getLookupUriWithDirectory(contactId, directoryId, lookupKey))
    }

    /** Opens the contact detail screen for the contact's lookup uri. */
    fun showContactDetail(lookupUri: Uri?) {
        launchIntent(ContactListUtils.createViewContactIntent(lookupUri))
    }

    override fun launchIntent(intent: Intent): Boolean {
        Logger.d("BelveRoFragment", "launchIntent : $intent")
        try {
            // Intents other than INSERT and INSERT_OR_EDIT start directly.
            if ("android.intent.action.INSERT" != intent.action &&
                "android.intent.action.INSERT_OR_EDIT" != intent.action
            ) {
                startActivity(intent)
            } else {
                val rootView = view
                if (rootView != null) {
                    val anchor = rootView.findViewById<View>(com.samsung.android.dialer.R.id.container_add_to_contact)
                    // The pop-over opens from the add-to-contact container when the layout has
                    // one, and uses default options otherwise.
                    val transition = if (anchor == null) TransitionAnchor.createDefault()
                    else TransitionAnchor(ScreenUtils.getDisplayRect(requireActivity()), anchor)
                    when (intent.action) {
                        "android.intent.action.INSERT" -> {
                            // Request codes 61 (insert) and 62 (insert or edit) let the result
                            // handler tell the two editors apart.
                            ContactEditorLauncher.startActivityForResultWithPopOver(requireActivity() as androidx.appcompat.app.AppCompatActivity, intent, transition, 61)
                            return true
                        }

                        "android.intent.action.INSERT_OR_EDIT" -> {
                            ContactEditorLauncher.startActivityForResultWithPopOver(requireActivity() as androidx.appcompat.app.AppCompatActivity, intent, transition, 62)
                            return true
                        }
                    }
                    startActivity(intent)
                }
            }
            return true
        } catch (e: ActivityNotFoundException) {
            Logger.e("BelveRoFragment", "No activity found : $e")
            return false
        }
    }

    override fun hasAudioPermission(): Boolean {
        // Returns true at once when READ_MEDIA_AUDIO is granted. Otherwise it starts the request
        // (or a guide) through permissionLauncher and returns false, so the caller must wait for
        // the permission result. The context is cast to Activity for that request.
        if (PermissionUtils.hasPermission(getContext(), "android.permission.READ_MEDIA_AUDIO")) {
            return true
        }
        val activity = getContext() as Activity
        val permissions = arrayOf("android.permission.READ_MEDIA_AUDIO")
        val title = getString(com.samsung.android.dialer.R.string.dialtacts_logs)
        PermissionUtils.requestPermissionsOrShowGuide(activity, permissions, permissionLauncher, 1, title, false)
        Logger.d("BelveRoFragment", "hasAudioPermission false")
        return false
    }

    fun updateEmptyViewPadding(padding: Int) {
        // The argument pads only the empty view. The list's own bottom padding is set back to the
        // stored listBottomPadding when it differs.
        emptyView?.setBottomPadding(padding)
        val contactView = view!!.findViewById<RecyclerView>(com.samsung.android.dialer.R.id.contact_list)!!
        if (contactView.paddingBottom != listBottomPadding) {
            contactView.setPadding(
                contactView.paddingLeft,
                contactView.paddingTop,
                contactView.paddingRight,
                listBottomPadding
            )
        }
    }

    override fun finishActionMode() {
        // Outside selection mode nothing happens.
        if (!presenter.isSelectionMode()) return
        val ctrl = actionModeController
        if (ctrl != null) {
            Logger.d("BelveRoActionMode", "finishActionMode")
            // With a controller, finishing the ActionMode is enough, and the reference is dropped
            // so isActionModeStarted turns false. The presenter reset below runs only when no
            // controller was ever created.
            ctrl.actionMode?.finish()
            ctrl.actionMode = null
            return
        }
        presenter.setSelectionMode(false)
        presenter.updateActionMode(false)
        presenter.clearSelection()
        selectionListener?.onClear()
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }

    fun attachListToFloatingLayouts() {
        val list = contactList ?: return
        val activity = getActivity()
        if (activity != null) {
            // Both floating layouts follow the result list's scrolling. The bottom one is wired
            // only while it is visible.
            val toolbarLayout = activity.findViewById<FloatingToolbarLayout>(
                com.samsung.android.dialer.R.id.sesl_floating_toolbar_layout
            )
            toolbarLayout?.setRecyclerView(list)
        }
        val activity1 = getActivity()
        if (activity1 != null) {
            var bottom: FloatingBottomLayout? = activity1.findViewById(
                com.samsung.android.dialer.R.id.bottom_search_toolbar_outer_container
            )
            if (bottom != null) {
                if (bottom.visibility != View.VISIBLE) {
                    bottom = null
                }
                bottom?.setRecyclerView(list)
            }
        }
    }

    override fun showQuickContactForLookup(contactId: Long, directoryId: Long, lookupKey: String) {
        Logger.d("BelveRoFragment", "showQuickContact")
        val uri = ContactListUtils.getLookupUriWithDirectory(contactId, directoryId, lookupKey)
        // The empty Rect gives no anchor bounds for the quick contact window.
        ContactsContract.QuickContact.showQuickContact(requireActivity(), Rect(), uri, 4, null)
    }

    override fun startVideoCallIntent(actionData: ActionData) {
        startActivity(IntentFactory.createVideoCallIntent(actionData))
    }

    fun updateBelveRoListView() {
        // The background follows the current night mode before any rebind.
        val isDark = NightModeCheck(requireActivity().resources)
        contactList?.let { rv ->
            if (isDark) {
                rv.setBackgroundResource(com.samsung.android.dialer.R.color.dialtacts_background_color)
            } else {
                rv.setBackgroundResource(com.samsung.android.dialer.R.color.zxing_transparent)
            }
        }
        if (adapter == null) return
        // Unless the theme has just changed, a full rebind is skipped while any expanded call log
        // row shows its record player, because rebinding would stop playback. After a theme change
        // the rebind always runs.
        if (!isThemeChanged) {
            val partitions = getCallLogPartitions()
            if (partitions.isNotEmpty()) {
                for (partitionIndex in partitions) {
                    val expandedPosition = getPartitionInfo(partitionIndex).expandedPosition
                    if (expandedPosition < 0) continue
                    val layout = getCallLogItemLayout(expandedPosition + (adapter?.headerItems?.size ?: 0))
                    if (layout != null && layout.isExpanded && layout.isRecordPlayerVisible) {
                        Logger.d(
                            "BelveRoFragment",
                            "skip notify to keep record player (updateBelveRoListView)"
                        )
                        return
                    }
                }
            }
        }
        adapter!!.notifyDataSetChanged()
        Logger.d("BelveRoFragment", "notify change (updateBelveRoListView)")
    }

    override fun setActionMode(isActionMode: Boolean) {
        Logger.d("BelveRoFragment", "setActionMode $isActionMode")
        for (binder in getCallLogBinders()) {
            // Each binder's selection state follows action mode, so rows bound afterwards show or
            // hide their check boxes.
            binder.itemList.selection.selectionMode = isActionMode
        }
    }

    override fun updateMultiNumberSelection(actionData: ListActionData, selected: Boolean) {
        // The row is located through the directory id of the action data. The method returns when
        // there is no remembered position or that row is not laid out.
        val position = getExpandPosition(actionData) ?: return
        val layout = getCallLogItemLayout(position + (adapter?.headerItems?.size ?: 0)) ?: return
        getViewManager.q0().itemList.getSelectionController()
        layout.setMultiNumberSelectionVisibility(actionData.toCallLogItem())
    }

    fun updateListPadding() {
        // Keeps the list at full width and centres the content with side padding.
        val list = contactList ?: return
        val layoutParams = list.layoutParams
        val screenWidth = ScreenUtils.getDisplayWidth(getContext())
        val contentWidth = (ScreenUtils.getWidthRatio(getContext()) * screenWidth).toInt()
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        val contentWidthValue = contentWidth.toFloat()
        if (!(screenWidth <= contentWidthValue) && !isDarkTheme) {
            // Side padding is half the width the content does not use. For example, a 2000 px
            // screen with ratio 0.8 gives 1600 px of content and 200 px on each side. Dark theme,
            // or content as wide as the screen, gets the default padding.
            val horizontalPadding = ((screenWidth - contentWidthValue) / 2).toInt()
            list.setPadding(horizontalPadding, list.paddingTop, horizontalPadding, list.paddingBottom)
        } else {
            val horizontalPadding = resources.getDimensionPixelSize(com.samsung.android.dialer.R.dimen.list_default_padding)
            list.setPadding(horizontalPadding, list.paddingTop, horizontalPadding, list.paddingBottom)
        }
        list.layoutParams = layoutParams
    }

    // ContactSelectionListener: the GarveNex chooser (GarveNexDialogRunnable) makes this screen its target fragment and
    // casts it to this type. A pick needs nothing more here (the chooser's callback takes it); a dismissal redraws the
    // list, as the cover-screen copy of this screen does.
    override fun onContactSelected(contact: app.filter.ContactData2?) {
        Logger.d("BelveRoFragment", "onContactSelected")
    }

    override fun onRefreshRequested() {
        notifyDataSetChanged()
    }

    override fun notifyDataSetChanged() {
        // Calls after the fragment is detached are dropped before they reach the adapter.
        if (!isAdded) return
        Logger.i("BelveRoFragment", "notifyDataSetChanged")
        safeNotifyDataSetChanged()
    }

    override fun getPartitionInfo(partitionIndex: Int): PartitionInfo {
        // Builds a fresh PartitionInfo snapshot from the fields on each call, so a snapshot taken
        // before setExpandState does not see the change. Any type other than 1, 14, 15 or 17
        // throws, so callers first check getCallLogPartitions.
        return when (presenter.getPartitionType(partitionIndex)) {
            1 -> PartitionInfo(getViewManager.q0(), logExpandItem, logExpandPosition, 1)

            17 -> PartitionInfo(getViewManager.o0(), recordingExpandItem, recordingExpandPosition, 17)

            14 -> PartitionInfo(getViewManager.n0(), relatedExpandItem, relatedExpandPosition, 14)

            15 -> PartitionInfo(getViewManager.D0(), tagExpandItem, tagExpandPosition, 15)

            else -> throw RuntimeException(
                "partitionIndex($partitionIndex) is not call log partition!"
            )
        }
    }

    override fun updateSelectAllView(totalCount: Int, selectedCount: Int, isAllSelected: Boolean) {
        val ctrl = actionModeController
        if (ctrl != null) {
            val modeController = ctrl.actionModeController!!
            // The bottom bar controller that owns this action mode holds the floating state.
            val owner = ctrl
            // The controller's floating state is passed to the select-all view. A null value
            // counts as not floating.
            val floating = owner.isFloating
            Logger.i(
                "BelveRoActionMode",
                "updateSelectAllView currentSelectedCount : $selectedCount totalSelectedCount : $selectedCount isFloating? : $floating"
            )
            val selectAllView = modeController.selectAllView
            if (selectAllView != null) {
                val isFloatingNow = owner.isFloating
                selectAllView.setFloating(isFloatingNow ?: false)
            }
            modeController.selectAllView?.updateSelection(selectedCount, totalCount, isAllSelected)
            modeController.actionMode?.invalidate()
            modeController.actionMode?.invalidate()
        } else {
            Logger.i("BelveRoFragment", "updateSelectAllView(), mContactListActionMode is null")
        }
        // With a selection, the title shows the count (for example "3 selected" through the string
        // format). With none, it shows the select-contacts string.
        if (selectedCount > 0) {
            val titleLayout = collapsingToolbar!!
            val locale = Locale.getDefault()
            val context = getContext()!!
            val format = context.getString(com.samsung.android.dialer.R.string.message_view_selected_message_count)
            titleLayout.title = String.format(locale, format, selectedCount)
            return
        }
        val titleLayout = collapsingToolbar!!
        val context = getContext()!!
        titleLayout.title = context.resources.getString(com.samsung.android.dialer.R.string.select_contacts)
    }

    override fun showQuickContact(uri: Uri?) {
        Logger.d("BelveRoFragment", "showQuickContact")
        ContactsContract.QuickContact.showQuickContact(requireActivity(), Rect(), uri, 4, null)
    }

    override fun postContactItemsUpdate(
        partitionIndex: Int, expand: Boolean, contactItems: List<*>,
        title: String, id: Long, view: View?
    ) {
        // Handler() binds to the looper of the calling thread, so the dialog runs on that thread
        // after 200 ms.
        if (handler == null) handler = Handler()
        handler!!.postDelayed(
            GarveNexDialogRunnable(this, partitionIndex, expand, contactItems as List<Any>, title, id, view ?: requireView()),
            200L
        )
    }

    override fun showExpandMenu(
        partitionIndex: Int, itemIndex: Int, expand: Boolean,
        view: View?, position: Int, anchorView: View?
    ) {
        contactItemViewHelper!!.showExpandMenu(
            getContext()!!, partitionIndex, itemIndex, expand, anchorView, view, position
        )
    }

    override fun collapsePartition(partitionIndex: Int) {
        val adp = adapter ?: return
        // Start and item count are read before the presenter collapses the partition, because the
        // count may change after the collapse.
        val startPos = presenter.getPartitionStart(partitionIndex)
        val viewStart = adp.headerItems.size + startPos
        val count = presenter.getPartitionItemCount(partitionIndex)
        adp.presenter!!.collapsePartition(partitionIndex)
        // The removal starts one past the partition header. For example, with 1 header, start 3
        // and 4 items, adapter rows 5 to 8 are removed.
        adp.notifyItemRangeRemoved(viewStart + 1, count)
        Logger.d("BelveRoAdapter", "notify change (collapsePartition)")
    }

    override fun onDataInfoUpdated(dataInfo: DataInfo) {
    }

    override fun startActionMode() {
        Logger.i("BelveRoFragment", "startActionMode")
        // The presenter can refuse to enter action mode; then nothing is built.
        if (!presenter.updateActionMode(true)) return

        if (pendingActionModePosition != -1) {
            adapter!!.notifyItemChanged(pendingActionModePosition)
            Logger.d("BelveRoFragment", "notify change (startActionMode)")
        }

        presenter.setExpandCollapseDuration(
            resources.getInteger(com.samsung.android.dialer.R.integer.expand_collapse_duration)
        )

        val existing = actionModeController
        // The controller is created once, with the bottom layout and list it needs. Later calls
        // only update its bottom margin to the current inset.
        if (existing == null) {
            val context = requireContext()
            val listener = selectionListener!!
            val titleLayout = collapsingToolbar!!
            val list = contactList
            val layout = bottomLayout!!
            actionModeController = BottomBarController(context, presenter, listener, titleLayout, list, layout)
            actionModeController!!.setFloating(isFloating)
            actionModeController?.let {
                it.expectedBottomMargin = bottomInset
                it.updateBottomMargin()
            }
        } else {
            existing.expectedBottomMargin = bottomInset
            existing.updateBottomMargin()
        }
        LogFormat.logValueInfo("actionMode bottom padding : ", bottomInset, "BelveRoFragment")

        val controller = actionModeController!!
        val activity = requireActivity()
        Logger.d("BelveRoActionMode", "startActionMode")
        // A new action mode callback is built on every start and owns the selection menu.
        val callback = BelveRoActionMode(controller, activity as androidx.appcompat.app.AppCompatActivity)
        controller.actionModeController = callback
        callback.menuResId = com.samsung.android.dialer.R.menu.people_selection_mode

        Logger.d("BelveRoActionMode", "configureBottomNavigation")
        val bottom = bottomLayout!!
        // The bottom layout may still be fading out from an earlier selection mode, so the
        // animation is cleared and the layout is shown fully opaque.
        bottom.clearAnimation()
        bottom.alpha = 1.0f
        bottom.visibility = View.VISIBLE
        controller.bottomNavigationEnabled = true
        bottom.setRecyclerView(controller.recyclerView!!)

        controller.bottomNavigation =
            bottom.findViewById<BottomNavigationView>(com.samsung.android.dialer.R.id.bottom_navigation)!!
        // Bottom bar items go to the action mode's item handler, as its toolbar items do.
        controller.bottomNavigation.setOnNavigationItemSelectedListener { item ->
            controller.actionModeController!!.onActionItemClicked(controller.actionMode!!, item)
        }

        controller.hideBottomBarAnimation =
            AnimationUtils.loadAnimation(activity, com.samsung.android.dialer.R.anim.fade_out_150ms)
        // Listener kind 0 handles the end of the hide animation and kind 1 the end of the show
        // animation.
        controller.hideBottomBarAnimation.setAnimationListener(BottomBarAnimationListener(controller, 0))

        controller.showBottomBarAnimation =
            AnimationUtils.loadAnimation(activity, com.samsung.android.dialer.R.anim.fade_in_150ms)
        controller.showBottomBarAnimation.setAnimationListener(BottomBarAnimationListener(controller, 1))

        // The activity returns the running ActionMode, which isActionModeStarted and
        // finishActionMode use.
        controller.actionMode = activity.startActionMode(controller.actionModeController)
    }

    override fun updateCallLogExpandView(
        partitionIndex: Int, itemIndex: Int, expandedPosition: Int,
        expand: Boolean, animate: Boolean
    ) {
        // Takes a position without headers. The method returns when the row is not laid out, or
        // while the list is disabled by a running expand animation.
        val layout = getCallLogItemLayout(adapter!!.headerItems.size + expandedPosition) ?: return
        if (!contactList!!.isEnabled) return

        if (expand) {
            // Expanding one row first collapses any open row in every call log partition, so at
            // most one row is expanded at a time.
            for (index in getCallLogPartitions()) {
                clearCallLogExpandView(index, true)
            }
            setExpandState(partitionIndex, itemIndex, expandedPosition)
            Logger.d(
                "BelveRoFragment",
                "sendExpandSaLog $partitionIndex, $itemIndex, $expandedPosition"
            )
            // Type 15 sends the "tag" detail. Type 1 sends "log". Types 14 and 17 build the full
            // recording event below.
            if (15 == getPartitionInfo(partitionIndex).partitionType) {
                SaLogger.sendDetailLog("104", "3620", "tag")
            } else {
                val logPartitionType = getPartitionInfo(partitionIndex).partitionType
                var detVal = "log"
                if (1 == logPartitionType) {
                    SaLogger.sendDetailLog("104", "3620", "log")
                } else if (setOf(17, 14).contains(presenter.getPartitionType(partitionIndex))) {
                    val selectRanking: Int
                    if (17 != getPartitionInfo(partitionIndex).partitionType) {
                        // Related results are ranked after the call recording results
                        val recordingPartition = getCallLogPartitions().firstOrNull {
                            presenter.getPartition(it).directoryId == -104L
                        }
                        val recordingCount = if (recordingPartition != null) {
                            presenter.getPartitionItemCount(recordingPartition)
                        } else {
                            0
                        }
                        // Related results are ranked after all recording results. For example,
                        // with 3 recording rows, related item 1 gets ranking 4.
                        selectRanking = recordingCount + itemIndex
                    } else {
                        selectRanking = itemIndex
                    }

                    val partitionType = getPartitionInfo(partitionIndex).partitionType
                    val recording: ListActionData?
                    if (17 == partitionType) {
                        recording = getViewManager.o0().getItem(recordingExpandItem)
                        detVal = "rec"
                    } else if (14 == partitionType) {
                        recording = getViewManager.n0().getItem(relatedExpandItem)
                        detVal = "related"
                    } else {
                        recording = getViewManager.q0().getItem(logExpandItem)
                    }

                    if (recording != null) {
                        val isRecordingPartition = 14 == partitionType || 17 == partitionType
                        val subType = when {
                            // A logType of 1850 and a logType of 1800 each have their own sub type
                            // label; every other value reports "Voice call".
                            isRecordingPartition && recording.logType == 1850 ||
                                    1 == partitionType && recording.logType == 1850 ->
                                "Call screening"

                            isRecordingPartition && recording.logType == 1800 ||
                                    1 == partitionType && recording.logType == 1800 ->
                                "Direct VM"

                            else -> "Voice call"
                        }
                        val endTime = System.currentTimeMillis()
                        val similarityScore = recording.similarScore
                        val modelRanking = recording.modelRanking
                        val isKeywordOrFuzzy = similarityScore > 0L
                        val keywordCount = recording.sumKeywordKeywordEtcCount
                        val semanticCount = recording.sumSemanticCount
                        Logger.i(
                            "BelveRoFragment",
                            "isKeywordOrFuzzy : $isKeywordOrFuzzy similarity score : $similarityScore modelRanking : $modelRanking keywordCount : $keywordCount sematicCount : $semanticCount"
                        )

                        val detailMap = LinkedHashMap<String, String>()
                        detailMap["det"] = detVal
                        detailMap["result sub type"] = subType
                        detailMap["language"] = Locale.getDefault().language
                        val query = presenter.getQuery()
                        // The query's word lengths, joined with "_". For example, "call mom" gives
                        // "4_3", and blank pieces from double spaces are dropped.
                        val wordLengths = if (query.isEmpty()) {
                            ""
                        } else {
                            query.split(" ")
                                .filter { !it.isBlank() }
                                .map { it.length }
                                .joinToString("_")
                        }
                        detailMap["length"] = wordLengths
                        detailMap["Keyword"] = recording.sumKeywordKeywordEtcCount.toString()
                        detailMap["Semantic"] = recording.sumSemanticCount.toString()
                        val score = similarityScore.toInt()
                        // Score 100 gives "KeywordEtc", 10000 gives "Keyword", and any other score
                        // gives "Semantic".
                        val selectTypeVal = if (score == 100) {
                            "KeywordEtc"
                        } else if (score != 10000) {
                            "Semantic"
                        } else {
                            "Keyword"
                        }
                        detailMap["select_type"] = selectTypeVal
                        detailMap["select_ranking"] = selectRanking.toString()
                        // model_ranking is -1 when the similarity score is positive.
                        detailMap["model_ranking"] = if (isKeywordOrFuzzy) "-1" else modelRanking.toString()
                        detailMap["Duration"] = (endTime - startTimeMillis).toString()

                        val recordingInfo = recording.searchFeedback
                        // Rows without search feedback are logged directly. The others go through
                        // the presenter together with their feedback and expanded position.
                        if (recordingInfo == null) {
                            SaLogger.sendDimenLog("104", "3620", detailMap as MutableMap<String?, String?>)
                        } else {
                            presenter.sendRecordingSaLog(detailMap, recordingInfo, expandedPosition)
                        }
                    }
                }
            }
        } else {
            // Collapsing records -2, which isCallLogExpanded treats as nothing open.
            setExpandState(partitionIndex, itemIndex, -2)
        }

        // Without animation, any running expand animation is cancelled first so it cannot
        // overwrite the new state.
        if (!animate) {
            (expandAnimator.value as ExpandAnimator).cancelAnimation()
        }

        getPartitionInfo(partitionIndex).binder.setItemChecked(layout, itemIndex, expand, animate)

        if (animate) {
            // The list is disabled while the animation runs, so calls made in the meantime return
            // at the isEnabled check above.
            contactList!!.isEnabled = false
            val animator = expandAnimator.value as ExpandAnimator
            animator.addPreDrawAnimation(contactList!!, layout, expand)
        }
    }

    override fun viewContact(uri: Uri?) {
        val intent = Intent("com.samsung.contacts.action.VIEW_CONTACT", uri)
        // A missing contacts activity is only logged.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e("BelveRoFragment", "No activity found : $e")
        }
    }

    override fun startVideoCall(
        callHandler: CallHandler?, number: String?,
        id: Long, name: String?, view: View
    ) {
        // A row without a number starts no video call.
        if (number == null) return
        val request = VideoCallRequest(
            view.findViewById(com.samsung.android.dialer.R.id.video_call_icon),
            requireActivity(),
            CallTarget(number, id, null, null, false, null)
        )
        // The contact name goes where the list helpers put it (ImsClickVtButtonData.name).
        request.name = name ?: ""
        (callHandler as CallHandlerImpl).onClickVtButton(request)
    }

    override fun onCancelChosen() {
        // Cancelling the chooser rebinds every row so the expand views close.
        adapter!!.notifyDataSetChanged()
        Logger.d("BelveRoFragment", "notify change (onCancelChosen)")
    }

    override fun restoreActionMode() {
        // Runs only after a recreation (saved bundle present) and only when the presenter restored
        // selection mode. The select-all state is read from the action mode just started.
        if (savedState != null) {
            if (presenter.isSelectionMode()) {
                startActionMode()
                presenter.setAllSelected(isAllSelected())
            }
        }
        savedState = null
    }

    override fun addSelectedIds(partitionIndex: Int, ids: List<Long>?) {
        val listState = getPartitionInfo(partitionIndex).binder.itemList
        // Restored ids are added to the binder's selection set.
        listState.selection.selectedIds.addAll(ids as Collection<Long>)
    }

    override fun showAddTagDialog(view: View?, actionData: ActionData) {
        // Maps the directory id to the event's "det" value. For example, -102 gives "4" and -104
        // gives "5"; any id not listed gives "2".
        val detVal = when (actionData.directoryId) {
            -1L -> "1"
            -103L -> "3"
            -102L -> "4"
            -104L -> "5"
            else -> "2"
        }
        SaLogger.sendDimenLog("104", "1211", mutableMapOf<String?, String?>("det" to detVal))
        val bundle = Bundle().apply {
            putString("KEY_PHONE_NUMBER", actionData.phoneNumber)
            putString("KEY_TAG", actionData.tag)
            putString("KEY_TAG_PREFILL", TagUtils.getTagPrefill(actionData))
        }
        // The dialog name is a shared static value and is set before the dialog is created.
        app.addtocontacts.dialog.BaseDialogFragment.dialogName = "AddTagDialog"
        val dialog = AddTagDialog()
        // A Toolbar anchor is handed to the dialog as its toolbar; any other view becomes its
        // anchor.
        if (view != null) {
            if (view is Toolbar) {
                dialog.toolbar = view
            } else {
                dialog.setAnchorView(view)
            }
        }
        dialog.arguments = bundle
        dialog.retainInstance = true
        // The dialog survives configuration changes (retainInstance) and sends its result to
        // BelveRoCallbacks kind 1.
        dialog.resultListener = BelveRoCallbacks(this, 1)
        dialog.show(parentFragmentManager, "BelveRoFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // Read before updateRoundedCorners below, which depends on it.
        isDarkTheme = NightModeCheck(requireActivity().resources)
        savedState = bundle
        val root = inflater.inflate(com.samsung.android.dialer.R.layout.integrated_search_fragment, group, false)
        contactItemViewHelper = ContactItemViewHelper(presenter)
        val listView = root!!.findViewById<View>(com.samsung.android.dialer.R.id.contact_list)!!
        contactList = listView as ContactRecyclerView
        itemAnimator = contactList!!.itemAnimator
        // Rows rebind without the default item animations. The original animator is kept in
        // itemAnimator.
        contactList!!.itemAnimator = null
        val list = contactList!!
        list.N0(true, true)
        list.L0(list.context.getColor(com.samsung.android.dialer.R.color.dialtacts_background_color))
        list.setRoundedCornerColor(15, requireContext().getColor(com.samsung.android.dialer.R.color.dialtacts_background_color))
        // Applies the theme's corner style after the corner color set just above.
        updateRoundedCorners(isDarkTheme)
        list.P0(requireContext().getColor(com.samsung.android.dialer.R.color.dialtacts_background_color))
        list.Q0(true)
        // The list reports long-press and drag-selection events (H, T,
        // onLongPressMultiSelectionEnded) to this fragment.
        list.P1 = this
        list.d1 = ListItemPredicate(4)
        list.S0(ScreenUtils.hasBottomBar(getActivity()))
        val isDark = isDarkTheme
        val backgroundView = contactList
        if (backgroundView != null) {
            if (isDark) {
                backgroundView.setBackgroundResource(com.samsung.android.dialer.R.color.dialtacts_background_color)
            } else {
                backgroundView.setBackgroundResource(com.samsung.android.dialer.R.color.zxing_transparent)
            }
        }
        list.addItemDecoration(intentLauncher.value as RoundedItemDecoration)
        list.U1 = true
        val context = list.context!!
        list.L0(context.getColor(com.samsung.android.dialer.R.color.dialtacts_background_color))
        list.R0()
        itemDecoration = ListDividerDecoration(1, getContext(), null)
        val recycler = contactList!!
        // Removing before adding keeps the divider from being added twice to the same list.
        recycler.removeItemDecoration(itemDecoration!!)
        recycler.addItemDecoration(itemDecoration!!)
        // The touch delegate is set only when the feature check passes for this context.
        if (Features.current.isSupported(requireContext())) {
            contactList!!.O1 = ItemTouchDelegate(this)
        }
        // Side paddings are set before the first layout.
        updateListPadding()
        return root
    }

    override fun requestAction(actionData: ActionData) {
        presenter.requestAction(actionData)
    }

    override fun notifyDataSetChangedRange() {
        Logger.d("BelveRoFragment", "notifyDataSetChangedRange")
        val list = contactList
        if (list == null || adapter == null) return
        // Rebinds the visible rows plus 3 rows above and 3 below. For example, first 10 and last
        // 20 give start 7 and count 16 (rows 7 to 22). Near the top, the start is clamped to 0.
        val firstVisible = list.firstVisiblePosition
        val range = contactList!!.lastVisiblePosition - firstVisible + 6
        val start = max(firstVisible - 3, 0)
        adapter!!.notifyItemRangeChanged(start, range)
        Logger.d("BelveRoFragment", "notify change (notifyDataSetChangedRange)")
        val layout = bottomLayout
        if (layout != null) {
            layout.post(FloatingLayoutRunnable(layout, 0))
        }
    }

    override fun onDestroy() {
        Logger.i("BelveRoFragment", "onDestroy")
        // Releases the search view and the shared row dimensions and photo cache before the
        // fragment goes away.
        binding?.release()
        CallLogItemLayout.resetDimensions()
        PhotoCache.clearImageCache()
        super.onDestroy()
    }

    override fun setTagItems(items: List<*>?) {
        // The tag binder (slot D0) holds its rows like the call log binders: a copy of the list
        // replaces its items, as setCallLogItems does.
        @Suppress("UNCHECKED_CAST")
        getViewManager.D0().itemList.items = ArrayList((items ?: emptyList<Any>()) as List<CallLogItem>)
    }

    override fun updateExpandView(position: Int, expand: Boolean, runnable: Runnable?) {
        // Late calls are dropped when the list is gone or the fragment is detached.
        if (contactList == null) {
            Logger.w("BelveRoFragment", "Recycler view is null")
            return
        }
        if (!isAdded) {
            Logger.w("BelveRoFragment", "updateExpandView called after fragment detached")
            return
        }

        if (expand) {
            val partitionIndex = presenter.getPartitionIndexForPosition(position)
            presenter.getPartitionType(partitionIndex)
            val directoryId = presenter.getPartition(partitionIndex).directoryId
            // Expanding sends the detail event for its directory id: 0, -1, -101, -105 and -103
            // each have a label, and other ids send nothing.
            when (directoryId) {
                0L -> SaLogger.sendDetailLog("104", "3620", "contact")
                -1L -> SaLogger.sendDetailLog("104", "3620", "log")
                -101L -> SaLogger.sendDetailLog("104", "3620", "fsc")
                -105L -> SaLogger.sendDetailLog("104", "3620", "fav")
                -103L -> SaLogger.sendDetailLog("104", "3620", "tag")
            }
        }

        // Negative positions are passed through without the header offset.
        val absolutePosition = if (position >= 0) {
            adapter!!.headerItems.size + position
        } else {
            position
        }
        Logger.i(
            "BelveRoFragment",
            "updateContactListExpandView position : $position absolutePosition : $absolutePosition "
        )
        // runCatching lets a partition without directory data skip the value without failing the
        // expand.
        runCatching {
            val directoryId = presenter.getPartition(presenter.getPartitionIndexForPosition(position)).directoryData!!.id
            Logger.i("BelveRoFragment", "put detail for SA Logging : $directoryId")
            SaLogger.putValue(directoryId, "integ_directory_id")
        }

        val itemGetView = getViewManager.v0()
        val activity = requireActivity()
        val list = contactList!!
        val getViewImpl = itemGetView as ContactListItemViewImpl
        LogFormat.logValueDebug("updateExpandView position : ", absolutePosition, "ContactListItemGetViewImpl")
        try {
            // Only a ContactViewHolder at that position is rebound. Another holder type raises
            // ClassCastException, which is logged.
            val holder = list.findViewHolderForLayoutPosition(absolutePosition) as ContactViewHolder?
            if (holder != null) {
                // The row strategy binds the expand view, with the list presenter's expand helper.
                getViewImpl.itemStrategy.bindItemWithSwipe(
                    holder, list, activity as androidx.appcompat.app.AppCompatActivity, expand,
                    getViewImpl.presenter.getExpandViewController(), absolutePosition, null
                )
            }
        } catch (e: ClassCastException) {
            Logger.errorMessage("ContactListItemGetViewImpl", "updateExpandView position : $absolutePosition")
        }
    }

    override fun onDestroyView() {
        // Cleared before the view goes, so a new view does not start with drag selection blocked.
        isMultiSelecting = false
        super.onDestroyView()
        val view = emptyView
        if (view != null) {
            val searchState = view.searchState
            // The integrated search list's cached state is dropped with the view.
            searchState?.cache?.remove(SearchMode.INTEGRATED_SEARCH_LIST)
        }
        // The presenter is ended and then released, in that order.
        presenter.end()
        presenter.release()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.i("BelveRoFragment", "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        val oldDark = isDarkTheme
        isDarkTheme = NightModeCheck(requireActivity().resources)
        // Records whether night mode flipped. updateBelveRoListView reads this and then always
        // rebinds.
        isThemeChanged = isDarkTheme != oldDark
        statusBarTint?.color = requireContext().getColor(com.samsung.android.dialer.R.color.dialtacts_color_primary_dark)

        val newWidthDp = newConfig.screenWidthDp
        val oldWidthDp = screenWidthDp
        if (oldWidthDp != newWidthDp) {
            // Only crossing 250 dp forces a full rebind. For example, 200 to 300 dp rebinds, while
            // 300 to 400 dp only stores the new width.
            if ((oldWidthDp > 250.0f) != (newWidthDp > 250.0f)) {
                safeNotifyDataSetChanged()
            }
            screenWidthDp = newWidthDp
        }

        val ctrl = actionModeController
        if (ctrl != null) {
            val hideBottomBar = ContactsUtils.shouldHideBottomBar(requireActivity())
            // A running action mode refreshes its menu, and the bottom bar follows the selection
            // unless the activity now hides it.
            if (ctrl.actionMode != null) {
                ctrl.actionModeController!!.actionMode?.invalidate()
                if (hideBottomBar) {
                    ctrl.updateBottomNavigation(false, false)
                } else {
                    ctrl.updateBottomNavigation(presenter.getSelectedCount() > 0, false)
                }
            }
        }

        val getViewImpl = getViewManager.v0() as ContactListItemViewImpl
        val popup = getViewImpl.photoLoader
        // Dismisses the share warning popup that showShareWarningDialog stores here, so it does
        // not stay anchored to a layout that no longer exists.
        if (popup != null) {
            popup.dismiss()
            getViewImpl.photoLoader = null
        }
        updateRoundedCorners(isDarkTheme)
        for (binder in getCallLogBinders()) {
            binder.itemList.layoutMode = DisplayUtils.getListLayoutMode(getContext()!!)
        }
        // Switching into dark theme drops every expanded call log row and resets the presenter's
        // expanded items.
        if (isDarkTheme != oldDark) {
            if (isDarkTheme) {
                for (binder in getCallLogBinders()) {
                    val listState = binder.itemList
                    listState.getSelectionController().imageRef = null
                    listState.expandedPosition = -1
                }
                presenter.resetExpandedItems()
            }
            (intentLauncher.value as RoundedItemDecoration).isDarkTheme = isDarkTheme
        }
        // The list's colors and paddings follow the new configuration.
        contactList!!.N0(true, true)
        contactList!!.L0(getContext()!!.getColor(com.samsung.android.dialer.R.color.dialtacts_background_color))
        updateListPadding()
    }

    override fun onLongPressMultiSelectionEnded(x: Int, y: Int) {
        Logger.i("BelveRoFragment", "onLongPressMultiSelectionEnded")
        // The long press ends the drag: action mode starts if needed, the presenter closes the
        // drag selection, and the last reached row updates the detail view.
        if (!isActionModeStarted()) startActionMode()
        presenter.finishDragSelection()
        LogFormat.logValueInfo(
            "updateActionModeViewAndDetailView mMultiSelectionSelectedPosition : ",
            multiSelectionPosition,
            "BelveRoFragment"
        )
        presenter.updateActionModeViewAndDetailView(multiSelectionPosition)
        isMultiSelecting = false
    }

    override fun isCallLogExpanded(partitionIndex: Int): Boolean {
        val expandedPosition = getPartitionInfo(partitionIndex).expandedPosition
        // -2 and -3 mean no open row; any other value counts as expanded.
        return expandedPosition != -2 && expandedPosition != -3
    }

    fun onCreateActionMode() {
        Logger.d("BelveRoFragment", "onCreateActionMode")
        // The search view is only hidden while it sits inside a toolbar
        var anchorView: View? = binding
        if (anchorView != null) {
            if (anchorView.parent !is Toolbar) {
                anchorView = null
            }
            if (anchorView == null) {
                anchorView = defaultAnchorView
            }
        } else {
            anchorView = defaultAnchorView
        }
        anchorView?.visibility = View.GONE

        setupFloatingToolbar()

        // Select-all starts unchecked and every binder enters selection mode.
        presenter.setAllSelected(false)
        setActionMode(true)

        // The elevation controller links the bottom layout's elevation to the list's scrolling,
        // but only while the list is shown.
        if (contactList != null && isVisible) {
            val layout = bottomLayout
            if (layout != null) {
                val elevationMd = layout.context.resources.getDimensionPixelSize(
                    com.samsung.android.dialer.R.dimen.sesl_figma_elevation_md
                ).toFloat()
                val elevationSm = layout.context.resources.getDimensionPixelSize(
                    com.samsung.android.dialer.R.dimen.sesl_figma_elevation_sm
                ).toFloat()
                val list = contactList!!
                val updater = ElevationUpdater(elevationMd, elevationSm, layout, 0)
                app.callhistory.ListElevationController(layout, list, updater)
            }
        }

        presenter.getSearchState()?.isActionMode = true
        // The header is hidden in selection mode, and adapter row 0 is rebound to show that.
        presenter.getSearchState()?.listConfig?.showHeader = false

        adapter?.notifyItemChanged(0)
        Logger.d("BelveRoFragment", "notify change (onCreateActionMode)")
    }

    override fun isAllSelected(): Boolean {
        val ctrl = actionModeController
        if (ctrl != null) {
            // Returns true only when a running action mode's select-all box is checked.
            val selectAllView = ctrl.actionModeController!!.selectAllView
            if (selectAllView != null && selectAllView.isSelectAllChecked()) {
                return true
            }
        }
        return false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Scrolling stops whenever visibility changes. The list is attached to the floating
        // layouts again only when both this fragment and its parent are shown.
        contactList?.stopScroll()
        if (!hidden) {
            val parent = parentFragment
            if (parent != null && parent.isHidden) return
            attachListToFloatingLayouts()
        }
    }

    fun onOffsetChanged(layout: AppBarLayout?, offset: Int) {
        // Stored before the visibility check, so hidden fragments still know the offset.
        lastOffset = offset
        if (!isVisible) return
        if (actionModeController != null) {
            if (presenter.isSelectionMode()) {
                val ctrl = actionModeController!!
                val range = layout!!.totalScrollRange
                val selectAllView = ctrl.actionModeController!!.selectAllView
                if (selectAllView != null) {
                    val view = selectAllView.getSelectAllView()
                    // The select-all view fades with the app bar. For example, offset -60 with
                    // range 120 gives alpha 0.5.
                    view?.alpha = abs(offset).toFloat() / range
                }
            }
        }
        contactList?.let { rv ->
            rv.O0(true)
            attachListToFloatingLayouts()
        }
        // The stored padding and inset are applied again for the new offset.
        updateBottomPadding(listBottomPadding, bottomInset)
    }

    override fun setSelectedCallLogId(partitionIndex: Int, id: Long) {
        getPartitionInfo(partitionIndex).binder.updateSelection(listOf(id))
    }

    override fun showMultiNumberDialog(view: View?, actionData: ActionData) {
        // Nothing is shown when the action data has no multi-number info or its number list is
        // empty.
        val multiNumberInfo = actionData.multiNumberInfo ?: return
        if ((multiNumberInfo.phoneNumbers as List<*>).isEmpty()) return
        val bundle = Bundle().apply {
            putBoolean("KEY_MULTI_NUMBER_SEARCH", true)
            putString("KEY_MULTI_NUMBER_NAME", actionData.displayName)
            putInt("KEY_MULTI_NUMBER_POSITION", multiNumberInfo.selectedIndex)
            putParcelableArrayList(
                "KEY_MULTI_NUMBER_LIST",
                ArrayList<Parcelable?>(multiNumberInfo.phoneNumbers)
            )
        }
        app.addtocontacts.dialog.BaseDialogFragment.dialogName = "MultiNumberDialog"
        val dialog = MultiNumberDialog()
        dialog.setAnchorView(view)
        dialog.arguments = bundle
        // The dialog reports the picked number to ActionDataCallback together with this row's
        // action data.
        dialog.resultListener = ActionDataCallback(this, actionData)
        dialog.show(parentFragmentManager, "BelveRoFragment")
    }

    override fun handleContactUri(id: Long, uri: Uri) {
        presenter.handleContactUri(id, uri)
    }

    override fun isItemChecked(partitionIndex: Int, itemIndex: Int): Boolean {
        // Rows outside call log partitions never count as checked.
        if (partitionIndex !in getCallLogPartitions()) return false
        return getPartitionInfo(partitionIndex).binder.itemList.getItemAt(itemIndex)?.isChecked
            ?: false
    }

    override fun updateListBackground(isEmpty: Boolean) {
        if (contactList == null || isEmpty) return
        getActivity()?.let {
            contactList!!.setBackgroundResource(it.getColor(android.R.color.transparent))
        }
    }

    override fun onResume() {
        super.onResume()
        // expandedOnStart is cleared unless the fragment has just come back from onStop.
        // resumedAfterStop itself is cleared on every resume.
        if (expandedOnStart && !resumedAfterStop) expandedOnStart = false
        resumedAfterStop = false
        swipeController!!.highlighted = false
        presenter.resume()
        // Resume starts a new window for the expand event's duration.
        startTimeMillis = System.currentTimeMillis()
    }

    override fun shareActionData(actionData: ActionData) {
        startActivity(IntentFactory.createShareIntent(actionData))
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        presenter.saveState(bundle)
    }

    override fun isChooserExpanded(position: Int): Boolean {
        // Takes a position without headers. Returns true only when the row's expand view is tagged
        // with the CHOOSER mode; a missing holder or expand controller gives false.
        val list = contactList!!
        val holder = list.findViewHolderForLayoutPosition(position + (adapter?.headerItems?.size ?: 0)) as ContactViewHolder?
        if (holder != null) {
            val expandController = holder.expandController
            if (expandController != null) {
                val expandView = expandController.expandView!!
                val tag = expandView.getView().tag
                if ((tag as ExpandData).mode == ExpandMode.CHOOSER) {
                    return true
                }
            }
        }
        return false
    }

    fun onDestroyActionMode() {
        Logger.d("BelveRoFragment", "onDestroyActionMode")
        // Binders and presenter leave selection mode before the visible rows are rebound.
        setActionMode(false)
        // The presenter leaves action mode too, so the rows rebound below show no check box.
        presenter.updateActionMode(false)
        notifyDataSetChangedRange()

        actionModeController?.updateBottomNavigation(false, true)

        presenter.updateActionModeViewAndDetailView(-9)

        var anchorView: View? = binding
        if (anchorView != null) {
            if (anchorView.parent !is Toolbar) {
                anchorView = null
            }
            if (anchorView == null) {
                anchorView = defaultAnchorView
            }
        } else {
            anchorView = defaultAnchorView
        }
        // The search view (or default anchor) hidden in onCreateActionMode comes back 150 ms later
        // through SearchTask kind 14.
        anchorView?.postDelayed(SearchTask(14, this, anchorView), 150L)

        presenter.getSearchState()?.isActionMode = false

        // Adapter row 0 is rebound so the header shows again.
        adapter?.notifyItemChanged(0)
        Logger.d("BelveRoFragment", "notify change (onDestroyActionMode)")
    }

    override fun showShareWarningDialog(view: View?, position: Int) {
        val itemGetView = getViewManager.v0()
        val ctx = requireContext()
        val ctrl = actionModeController!!
        // The share item in the bottom bar is the popup's anchor, and the popup is offset by half
        // the item's width.
        var shareAnchor = ctrl.findViewInBottomBar(com.samsung.android.dialer.R.id.menu_share_via)
        val menuCount = ctrl.getVisibleItemCount()
        val navigation = ctrl.bottomNavigation
        val shareMenuView = navigation.findViewById<View>(com.samsung.android.dialer.R.id.menu_share_via)
        val defaultXOff = if (shareMenuView != null) shareMenuView.measuredWidth * 0.5f else 0.0f

        val getViewImpl = itemGetView as ContactListItemViewImpl
        // The popup is kept in the row view's photoLoader slot so that onConfigurationChanged can
        // dismiss it.
        getViewImpl.photoLoader = ShareWarningPopup(ctx)

        // With a single visible menu item and no share item, the popup is anchored to the action
        // mode bar's overflow button.
        if (menuCount == 1 && shareAnchor == null && view != null) {
            Logger.i("ContactListItemGetViewImpl", "showShareWarningDialog shareAnchorView is null")
            val actionModeBar = view.findViewById<View>(com.samsung.android.dialer.R.id.action_mode_bar)
            if (actionModeBar != null) {
                shareAnchor = actionModeBar.findViewById<View>(com.samsung.android.dialer.R.id.sesl_action_bar_overflow_button)
            } else {
                Logger.i("ContactListItemGetViewImpl", "showShareWarningDialog actionModeBar is null")
            }
        }

        val xOffset = defaultXOff.toInt()
        val popup = getViewImpl.photoLoader!!
        popup.showMenu(shareAnchor!!, xOffset, DispatchConsumer(getViewImpl, view, position) as Consumer<MenuDisplayMode>)
    }

    override fun setRecyclerViewFlag() {
        // NoSuchMethodError is caught because the list class loaded at runtime may lack this
        // member; the flag is then skipped.
        try {
            contactList!!.H1 = true
        } catch (e: NoSuchMethodError) {
            Logger.e("BelveRoFragment", "NoSuchMethodError")
        }
    }

    override fun onStop() {
        super.onStop()
        // Open chooser dialogs are closed and expanded rows refreshed when the screen stops.
        DialogDismisser.dismissFragment(getFragmentManager())
        for (partitionIndex in getCallLogPartitions()) {
            refreshCallLogItem(partitionIndex)
        }
    }

    override fun showEmptyView(isEmpty: Boolean, animate: Boolean) {
        Logger.i("BelveRoFragment", "showEmptyView : $isEmpty")
        if (!isAdded || emptyView == null) return
        // The container turns transparent only for results that are not empty with a non-empty
        // query.
        updateContainerBackground(isEmpty || presenter.getQuery().isEmpty())
        emptyView!!.showEmptyView(isEmpty, animate)

        if (IntentFactory.shouldFocusSearchField()) {
            binding!!.autoCompleteTextView.requestFocus()
        }
    }

    override fun setCallLogItems(partitionIndex: Int, query: String?, list: ArrayList<CallLogItem>) {
        val listState = getPartitionInfo(partitionIndex).binder.itemList
        // The binder gets its own copy of the list, so later changes to the caller's list do not
        // reach it.
        val items = ArrayList(list)
        listState.items = items
        listState.selection.query = query
        if (statusBarTint == null) {
            // One highlighter is created on first use and shared by every call log binder.
            statusBarTint = HighlightColor(
                requireContext().getColor(com.samsung.android.dialer.R.color.dialtacts_color_primary_dark)
            )
        }
        val tint = statusBarTint!!
        listState.selection.highlighter = tint
    }

    // ── BelveRoListView: the list calls of the search presenter (belvero.BelveRoPresenter) and of its
    // helpers (DialerListView). List positions exclude the adapter's header rows, as in
    // updateCallLogItem; a partition row is its partition start + item index + 1. ──

    /** The call log partitions are the ones that keep rows (and expand/selection state) in this list. */
    override fun getActivePartitions(): List<Int> = getCallLogPartitions()

    /**
     * One type per partition, in partition order.
     */
    override fun getPartitionTypes(): List<Int> =
        (0 until presenter.getPartitionCount()).map { presenter.getPartitionType(it) }

    override fun isPartitionShown(partitionType: Int): Boolean = getPartitionTypes().contains(partitionType)

    override fun getItemAt(partitionIndex: Int, offset: Int): ListActionData? = getActionData(partitionIndex, offset)

    override fun updateItemData(partitionIndex: Int, offset: Int, item: CallLogItem) {
        updateCallLogItem(partitionIndex, offset, item)
    }

    override fun showCallLogs(partitionIndex: Int, query: String?, items: List<CallLogItem>) {
        setCallLogItems(partitionIndex, query, ArrayList(items))
        safeNotifyDataSetChanged()
    }

    override fun clearList() {
        for (binder in getCallLogBinders()) {
            binder.itemList.items = ArrayList()
            binder.itemList.expandedPosition = -1
        }
        safeNotifyDataSetChanged()
    }

    override fun resetPartition(partitionIndex: Int) {
        resetCallLogExpandView(partitionIndex)
    }

    override fun collapsePartitionItem(partitionIndex: Int, animate: Boolean) {
        clearCallLogExpandView(partitionIndex, animate)
    }

    /**
     * True only for the row at this offset in an expanded call log partition.
     */
    override fun isCallLogExpanded(partitionIndex: Int, offset: Int): Boolean =
        partitionIndex in getCallLogPartitions() && isCallLogExpanded(partitionIndex) &&
            getPartitionInfo(partitionIndex).selectedItem == offset

    override fun setPartitionSelected(partitionIndex: Int, selected: Boolean) {
        if (partitionIndex in getCallLogPartitions()) setAllChecked(partitionIndex, selected)
    }

    override fun updateCallLogSelection(partitionIndex: Int, callLogId: Long) {
        if (partitionIndex in getCallLogPartitions()) setSelectedCallLogId(partitionIndex, callLogId)
    }

    override fun restoreCallLogSelection(partitionIndex: Int, callLogIds: List<Long>?) {
        if (callLogIds != null && partitionIndex in getCallLogPartitions()) addSelectedIds(partitionIndex, callLogIds)
    }

    /** Tag ids belong to the tag partition (type 15). */
    override fun restoreTagSelection(tagIds: List<Long>?) {
        // Tag ids go only to partitions of type 15.
        if (tagIds == null) return
        for (partitionIndex in getCallLogPartitions()) {
            if (getPartitionInfo(partitionIndex).partitionType == 15) addSelectedIds(partitionIndex, tagIds)
        }
    }

    override fun restoreSelectionDone() {
        // Rows are rebound first, then action mode comes back if the saved state asks for it.
        safeNotifyDataSetChanged()
        restoreActionMode()
    }

    override fun setMultiSelectMode(enabled: Boolean) {
        if (enabled) {
            if (!isActionModeStarted()) startActionMode()
        } else {
            finishActionMode()
        }
    }

    /** The drag selection that follows a long press goes through H() until it ends. */
    override fun onLongPressStarted() {
        // Clears the flag so H takes the new drag, and marks the start with -1.
        isMultiSelecting = false
        multiSelectionPosition = -1
    }

    override val selectedPositions: List<Int>
        get() {
            val positions = ArrayList<Int>()
            for (partitionIndex in getCallLogPartitions()) {
                val start = presenter.getPartitionStart(partitionIndex)
                // Each checked item's position is partition start + index + 1 (without headers).
                // For example, start 2 with items 0 and 3 checked gives positions 3 and 6.
                getPartitionInfo(partitionIndex).binder.itemList.items.forEachIndexed { index, item ->
                    if (item.isChecked) positions.add(start + index + 1)
                }
            }
            return positions.sorted()
        }

    override fun setSelected(position: Int, selected: Boolean) {
        setItemChecked(position, selected)
    }

    override fun toggleItemSelection(position: Int) {
        presenter.toggleItemSelection(position, false, true)
    }

    override fun updateSelectionState(itemCount: Int, selectedCount: Int, allSelected: Boolean) {
        updateSelectAllView(itemCount, selectedCount, allSelected)
    }

    override fun updateSelectAllState() {
        // Runs only while a BottomBarController exists.
        if (actionModeController != null) doPrepareActionMode(presenter.getTotalCount(), presenter.getSelectedCount())
    }

    override fun onItemsDeleted() {
        finishActionMode()
        safeNotifyDataSetChanged()
    }

    override fun updateEmptyState(isEmpty: Boolean, hasEmptyPartition: Boolean) {
        showEmptyView(isEmpty, false)
        updateListBackground(isEmpty)
    }

    override fun isDetailViewVisible(): Boolean = (activity as? BelveRoActivity)?.detailIntent != null

    override fun showDetailView() {
        (activity as? BelveRoActivity)?.setDetailPaneVisibility(true, false)
    }

    override fun closeDetailView() {
        (activity as? BelveRoActivity)?.closeDetailPane(false)
    }

    override fun launch(intent: Intent) {
        launchIntent(intent)
    }

    override fun openContactDetail(contactId: Long, directoryId: Long, lookupKey: String) {
        showQuickContactForLookup(contactId, directoryId, lookupKey)
    }

    /** Lets the user pick the SIM for the row's call; the call goes out on the picked slot. */
    override fun showSimPicker(view: View, actionData: ListActionData) {
        // Menu item ids 0 and 1 are the SIM slot indexes, and the picked one is set on the action
        // data before the call starts.
        val popup = PopupMenu(requireContext(), view)
        val simModel = app.phone.AppServices.simModel() as app.sim2.SimModel
        popup.menu.add(0, 0, 0, simModel.getSimName(0))
        popup.menu.add(0, 1, 1, simModel.getSimName(1))
        popup.setOnMenuItemClickListener { item ->
            actionData.setSlotIndex(item.itemId)
            startCall(actionData.actionData)
            true
        }
        popup.show()
    }

    override fun showShareDialog(view: View, position: Int) {
        showShareWarningDialog(view, position)
    }

    override fun showMaxWarning(message: String, shareTask: Action, selectedIds: LongArray, view: View, position: Int) {
        // The share runs only after OK; cancel just closes the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> shareTask.run() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun showDeleteConfirmation(
        callLogCount: Int,
        contactCount: Int,
        recycleBinEnabled: Boolean,
        view: View,
        position: Int,
        popupView: View
    ) {
        DeleteConfirmController(presenter).showDeleteConfirmDialog(
            requireContext(), callLogCount, contactCount, recycleBinEnabled, popupView, view, position
        )
    }

    /** RCS options of a number: the chat goes to the messaging app with the number. */
    override fun showRcsOptions(rcsModel: Any, phoneNumber: String?, displayName: String?, lookupKey: String?, view: View) {
        // Without a number nothing opens. Otherwise an SMS compose intent for the number goes
        // through launchIntent.
        if (phoneNumber.isNullOrEmpty()) return
        launchIntent(Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phoneNumber, null)))
    }

    override fun shareItems(items: ArrayList<*>, id: Long, name: String?, number: String?) {
        // Only Uri entries are shared. More than one uses SEND_MULTIPLE; one or none uses SEND,
        // with the stream only when there is a uri.
        val uris = ArrayList(items.filterIsInstance<Uri>())
        val intent = if (uris.size > 1) {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        } else {
            Intent(Intent.ACTION_SEND).also { if (uris.isNotEmpty()) it.putExtra(Intent.EXTRA_STREAM, uris[0]) }
        }
        // Shared as vCard, with the number as text when given and the name as the chooser title.
        intent.type = "text/x-vcard"
        if (number != null) intent.putExtra(Intent.EXTRA_TEXT, number)
        launchIntent(Intent.createChooser(intent, name))
    }

    override fun showActionMenu(data: ListActionData) {
        showQuickActions(null, data.actionData)
    }

    override fun onItemAction(position: Int, data: ListActionData) {
        presenter.onActionButtonClicked(position, data, requireView())
    }

    override fun setEmptyViewType(type: Int) {
        showEmptyView(type != 0, false)
    }

    override fun setItemChecked(position: Int, checked: Boolean) {
        // A position without headers is turned into an item offset. For example, position 6 in a
        // partition starting at 3 gives offset 2. The row is rebound even when it is not in a call
        // log partition.
        val partitionIndex = presenter.getPartitionIndexForPosition(position)
        if (partitionIndex in getCallLogPartitions()) {
            val offset = position - presenter.getPartitionStart(partitionIndex) - 1
            getPartitionInfo(partitionIndex).binder.itemList.getItemAt(offset)?.isChecked = checked
        }
        notifyItemChanged(position)
    }

    override fun isSelectionMode(): Boolean = presenter.isSelectionMode()

    override fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    override fun onCallButtonClicked(view: View, data: ListActionData) {
        startCall(data.actionData)
    }

    override fun showMessage(messageId: Int) {
        showToast(messageId)
    }

    override fun onMessageButtonClicked(view: View, data: ListActionData) {
        sendMessage(data.actionData)
    }

    override fun onVideoButtonClicked(view: View, data: ListActionData) {
        startVideoCallIntent(data.actionData)
    }

    override fun startCall(data: ListActionData) {
        startCall(data.actionData)
    }

    override fun startMessage(data: ListActionData) {
        sendMessage(data.actionData)
    }

    override fun setGroupExpanded(groupPosition: Int, expanded: Boolean) {
        // The presenter changes the partition first, then every row is rebound.
        if (expanded) presenter.expandPartition(groupPosition) else presenter.collapsePartition(groupPosition)
        safeNotifyDataSetChanged()
    }

    override fun showContextMenu(number: String?, dispatcher: TaskDispatcher?, name: String?, view: View?, position: Int) {
        showContactMenu(number, null, name, view, position)
    }

    override fun clearSearch() {
        clearList()
    }

    override fun startActivityForItem(intent: Intent, id: Long) {
        activityLauncher.launch(intent)
    }

    override fun setSelectedCount(count: Int) {
        val total = presenter.getTotalCount()
        // Everything counts as selected only with a positive count that reaches the total. For
        // example, 0 of 0 is not all selected.
        updateSelectAllView(total, count, count > 0 && count >= total)
    }

    override fun getCheckedItems(): List<*> =
        getCallLogBinders().flatMap { binder -> binder.itemList.items.filter { it.isMarked } }

    override fun setLoading(loading: Boolean) {
        setNeedToShowSearchProgressBar(loading)
    }

    /**
     * The host (BelveRoTabHostFragment, or BelveRoActivity through its list callbacks) passes its
     * ProgressCallbacks calls on here: a load that starts shows the search progress bar, as
     * setLoading(true) does.
     */
    fun onLoadStarted() {
        setNeedToShowSearchProgressBar(true)
    }

    /**
     * The host's scroll by (dx, dy) is applied to the result list.
     */
    fun onScrolled(dx: Int, dy: Int) {
        contactList?.scrollBy(dx, dy)
    }

    override fun isListEmpty(): Boolean = presenter.getListSize() == 0

    override fun updateEmptyView() {
        showEmptyView(isListEmpty(), false)
    }

    override fun openCallDetail(callId: Long, contactId: Long, number: String?) {
        val intent = Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, callId))
        presenter.showCallHistoryInTwoPane(intent, contactId)
    }

    override fun showDetails(data: ListActionData) {
        data.cachedLookupUri?.let { viewContact(it) }
    }

    override fun onActionResult(data: ListActionData, success: Boolean) {
        if (success) safeNotifyDataSetChanged()
    }

    override fun getPartition(position: Int): CallLogPartition {
        // The argument is a partition index, passed to getPartitionInfo.
        val info = getPartitionInfo(position)
        return CallLogPartition(info.binder, info.selectedItem, info.expandedPosition, info.partitionType)
    }

    override fun setChildChecked(groupPosition: Int, childPosition: Int, checked: Boolean) {
        if (groupPosition !in getCallLogPartitions()) return
        // Marks the item, then rebinds its row at partition start + child + 1.
        getPartitionInfo(groupPosition).binder.itemList.getItemAt(childPosition)?.isMarked = checked
        notifyItemChanged(presenter.getPartitionStart(groupPosition) + childPosition + 1)
    }

    override fun expandItem(groupPosition: Int, childPosition: Int, animate: Boolean, itemView: View?, offset: Int, expandView: View?) {
        // The row's position without headers comes from the partition start. For example, start 4
        // and child 1 give 6.
        val expandedPosition = presenter.getPartitionStart(groupPosition) + childPosition + 1
        updateCallLogExpandView(groupPosition, childPosition, expandedPosition, true, animate)
    }

    override fun scrollToPosition(position: Int) {
        // The position is given without headers.
        contactList?.scrollToPosition(position + (adapter?.headerItems?.size ?: 0))
    }

    override fun refreshList() {
        safeNotifyDataSetChanged()
    }

    /**
     * The call log row at [offset] in the call log partition (the search presenter of the tab
     * host passes the position inside that partition); null when there is no such row.
     */
    fun getCallLogItem(offset: Int): CallLogItem? {
        // Only the first call log partition, in partition order, is used. null comes back when
        // there is none or the offset is out of range.
        val partitionIndex = getCallLogPartitions().firstOrNull() ?: return null
        val items = getPartitionInfo(partitionIndex).binder.itemList.items
        return items.getOrNull(offset)
    }

    /**
     * Expands or collapses the call log row at [offset] of the call log partition, shown at list
     * [position] (headers not counted). The row expanded before is collapsed first.
     */
    fun expandCallLogItem(offset: Int, position: Int, expand: Boolean, animate: Boolean) {
        val partitionIndex = getCallLogPartitions().firstOrNull() ?: return
        // Any open row is collapsed first. A collapse request stops there.
        clearCallLogExpandView(partitionIndex, animate)
        if (!expand) return
        // Records the new row and rebinds it without animation.
        setExpandState(partitionIndex, offset, position)
        adapter?.notifyItemChanged((adapter?.headerItems?.size ?: 0) + position)
    }

    /** Starts selection mode (the action mode) unless it is already running. */
    fun enterSelectionMode(animate: Boolean) {
        Logger.d("BelveRoFragment", "enterSelectionMode : $animate")
        if (!isActionModeStarted()) startActionMode()
    }

    /** Leaves selection mode; the same as finishing the action mode. */
    fun finishSelectionMode() {
        finishActionMode()
    }

    /** Shows or hides the progress bar of a running search. */
    fun showProgressBar(show: Boolean) {
        setNeedToShowSearchProgressBar(show)
    }

    /** Shows or hides the "searching" text while a search runs. */
    fun showSearchingText(show: Boolean) {
        view?.findViewById<View>(com.samsung.android.dialer.R.id.welnetix_searching)
            ?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Shows or hides the places location view that asks for the location permission. */
    fun showLocationPermissionView(show: Boolean) {
        view?.findViewById<View>(com.samsung.android.dialer.R.id.places_location_view)
            ?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Shows the result list or the empty view after a search. The empty view gives way to the
     * location permission view when that is shown; the list stays while contact results remain.
     */
    fun updateSearchResultView(isEmpty: Boolean, showLocationPermission: Boolean, hasContacts: Boolean) {
        Logger.i("BelveRoFragment", "updateSearchResultView : $isEmpty, $showLocationPermission, $hasContacts")
        showEmptyView(isEmpty && !showLocationPermission, false)
        // The list stays visible while there are results or contact results; otherwise it is
        // removed from layout.
        contactList?.visibility = if (!isEmpty || hasContacts) View.VISIBLE else View.GONE
    }

    /**
     * Select-all state from the tab host's search presenter: the check state, whether anything
     * can be selected, the selected-count titles (toolbar, count view) and the description.
     */
    fun updateSelectAllView(isAllSelected: Boolean, hasItems: Boolean, titles: Array<String>, description: String) {
        val selectAllView = actionModeController?.actionModeController?.selectAllView
        if (selectAllView != null) {
            // The titles array must hold at least two entries: index 0 is the toolbar title and
            // index 1 the count text.
            selectAllView.setAllSelected(isAllSelected)
            selectAllView.setSelectAllEnabled(hasItems)
            selectAllView.getSelectAllView().contentDescription = description
            selectAllView.getSelectedCountView().text = titles[1]
        } else {
            Logger.i("BelveRoFragment", "updateSelectAllView(), mContactListActionMode is null")
        }
        collapsingToolbar?.title = titles[0]
    }

    override fun updateSelection(selectedCount: Int, totalCount: Int, type: Int, allChecked: Boolean, enabled: Boolean) {
        updateSelectAllView(totalCount, selectedCount, allChecked)
    }

    override fun editContact(uri: Uri) {
        launchIntent(Intent(Intent.ACTION_EDIT, uri))
    }

    override fun showContactCard(source: DisplayNameSource?, number: String?, id: Long, name: String?, view: View?) {
        viewContact(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id))
    }

    override fun hideKeyboard() {
        val root = view ?: return
        // The keyboard is hidden through the window of the fragment root; nothing happens before
        // the view exists.
        val imm = requireContext().getSystemService(InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(root.windowToken, 0)
    }

    /** Rows of one partition type: they replace the rows of the call log partition of that type. */
    override fun showItems(type: Int, items: List<*>) {
        for (partitionIndex in getCallLogPartitions()) {
            // Only CallLogItem entries are kept, and they replace the rows of every call log
            // partition of that type.
            if (getPartitionInfo(partitionIndex).partitionType == type) {
                setCallLogItems(partitionIndex, presenter.getQuery(), ArrayList(items.filterIsInstance<CallLogItem>()))
            }
        }
        safeNotifyDataSetChanged()
    }

    override fun onMoreButtonClicked(view: View, data: ListActionData) {
        showQuickActions(view, data.actionData)
    }

    override fun onActionSelected(data: ListActionData) {
        requestAction(data.actionData)
    }

    override fun showEmptyView() {
        showEmptyView(true, false)
    }

    override fun setItems(items: List<*>) {
        safeNotifyDataSetChanged()
    }

    override fun isPositionVisible(position: Int): Boolean {
        val list = contactList ?: return false
        // Adds the headers before comparing with the first and last visible adapter rows.
        val row = position + (adapter?.headerItems?.size ?: 0)
        return row in list.firstVisiblePosition..list.lastVisiblePosition
    }

    override fun isSearching(): Boolean = presenter.getQuery().isNotEmpty()

    override fun onItemRemoved(position: Int, id: Long) {
        adapter?.notifyItemRemoved(position + (adapter?.headerItems?.size ?: 0))
    }

    override fun onPhotoClicked(view: View, data: ListActionData) {
        data.cachedLookupUri?.let { viewContact(it) }
    }

    override fun isChildVisible(groupPosition: Int, childPosition: Int): Boolean =
        isPositionVisible(presenter.getPartitionStart(groupPosition) + childPosition + 1)

    override fun setMenuVisible(visible: Boolean) {
        // Only the fragment's menu visibility changes here.
        setMenuVisibility(visible)
    }

    override fun startActivityWithIntent(intent: Intent) {
        launchIntent(intent)
    }

    override fun confirmAction(data: ListActionData) {
        requestAction(data.actionData)
    }

    override fun showPopup(anchor: View, position: Int) {
        showContactMenu(null, null, null, anchor, position)
    }

    /** Dialogs of this list are shown under the "BelveRoFragment" tag. */
    override fun closePopup() {
        (parentFragmentManager.findFragmentByTag("BelveRoFragment") as? DialogFragment)?.dismissAllowingStateLoss()
    }

    override fun updateMenu(visible: Boolean, enabled: Boolean) {
        setMenuVisibility(visible)
        // Also asks the activity to rebuild its options menu.
        activity?.invalidateOptionsMenu()
    }

    override fun showConfirmDialog(count: Int, title: String?, items: ArrayList<*>) {
        // Opens the delete confirmation with only the count; the other arguments stay neutral (0,
        // false, null, -1).
        DeleteConfirmController(presenter).showDeleteConfirmDialog(requireContext(), count, 0, false, null, view, -1)
    }

    /** The list row that has the focus (key navigation), without the header rows; -1 when none. */
    val focusedItem: Int
        get() {
            // Gives -1 when nothing in the list has focus or the focused child has no adapter
            // position.
            val list = contactList ?: return -1
            val child = list.focusedChild ?: return -1
            val position = list.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) return -1
            return position - (adapter?.headerItems?.size ?: 0)
        }

    /** The list shows again (the search fragment is brought back): its rows are rebound. */
    fun refresh() {
        safeNotifyDataSetChanged()
    }

    /**
     * The host's selection mode started (ProgressCallbacks.onRefresh reaches BelveRoTabHostFragment,
     * which passes it on here after invalidating its menu): the list enters action mode.
     */
    fun onRefresh() {
        onCreateActionMode()
    }

    /** BelveRoActivity's twin of onRefresh: selection mode started. */
    fun onSelectionModeStarted() {
        onCreateActionMode()
    }

    /**
     * The host's selection mode ended (ProgressCallbacks.onClear): the list leaves action mode. The
     * tab host resets the fragment right after.
     */
    fun onActionModeFinished() {
        onDestroyActionMode()
    }

    /** BelveRoActivity's twin of onActionModeFinished; the activity calls refresh() right after. */
    fun onSelectionModeFinished() {
        onDestroyActionMode()
    }

    /**
     * Called by the tab host right after onActionModeFinished: the state a finished selection mode
     * leaves behind (pending row, drag-selection anchor and flag) goes back to its start values.
     */
    fun reset() {
        // Clears the values a finished selection mode may have left: pending row -1, drag anchor
        // 0, drag flag off.
        pendingActionModePosition = -1
        multiSelectionPosition = 0
        isMultiSelecting = false
    }

    /** The window layout changed (split, size): the list's paddings follow it. */
    fun updateLayout() {
        updateListPadding()
    }

    /**
     * The host shows or hides this fragment (BelveRoTabHostFragment.updateFragmentsVisibility):
     * with results (or when the recent list takes over) the empty view is hidden, with no results
     * it is shown, without animation.
     */
    fun updateVisibility(hasItems: Boolean) {
        showEmptyView(!hasItems, false)
    }

    /** Back pressed while the host is in selection mode: the selection (action) mode ends. */
    fun handleBackPress() {
        finishActionMode()
    }

    /**
     * The host hides the result list while its recent-search list is showing and brings it back
     * when it shows this fragment again (BelveRoTabHostFragment.updateFragmentsVisibility). With
     * [animate] the list fades to the new state instead of switching at once.
     */
    fun setListVisible(visible: Boolean, animate: Boolean) {
        val list = contactList ?: return
        val target = if (visible) View.VISIBLE else View.GONE
        // Cancels a running fade first, so the end action of an earlier hide cannot remove the
        // list after it was shown again.
        list.animate().cancel()
        // Without animation, or when the list is already in that state, it switches at once at
        // full opacity.
        if (!animate || list.visibility == target) {
            list.alpha = 1.0f
            list.visibility = target
            return
        }
        if (visible) {
            list.alpha = 0.0f
            list.visibility = View.VISIBLE
            list.animate().alpha(1.0f).setDuration(150L).start()
        } else {
            // After the fade-out the list leaves the layout and gets its opacity back, ready for
            // the next show.
            list.animate().alpha(0.0f).setDuration(150L).withEndAction {
                list.visibility = View.GONE
                list.alpha = 1.0f
            }.start()
        }
    }

    /** The host switched from its recent-search list to this fragment: the result list shows again. */
    fun onShown() {
        setListVisible(true, false)
    }

    /** The last pane mode the host reported; rows are rebound only when it changes. */
    var lastTwoPane = false

    /**
     * The host's window went to or left two-pane (split) mode. Call log rows show their two-pane
     * selection only in two-pane mode (BelveRoAdapter reads it when binding), so the rows are
     * rebound when the mode changes.
     */
    fun setTwoPane(twoPane: Boolean) {
        // Rows are rebound only when the pane mode actually changes.
        if (lastTwoPane == twoPane) return
        lastTwoPane = twoPane
        safeNotifyDataSetChanged()
    }

    // ── ContactItemListener: the contact rows' clicks (BelveRoAdapter's item listener) ──

    /** A tap opens the row (the presenter's list item click); in selection mode it toggles the row. */
    override fun onItemClick(view: View?, position: Int) {
        // In selection mode a tap toggles the row; otherwise the presenter updates the call detail
        // for that position.
        if (presenter.isSelectionMode()) {
            onItemClickForMultiSelection(position)
            return
        }
        presenter.updateCallLogDetail(position, false, false)
    }

    override fun onItemLongClick(view: View?, position: Int): Boolean = presenter.onListItemLongClick(position)

    /**
     * The position is split into partition index and offset before asking the presenter.
     */
    override fun isItemExpanded(position: Int): Boolean =
        presenter.isExpandedItem(presenter.getPartitionIndexForPosition(position), presenter.getOffsetInPartition(position))

    /** The contact's numbers (or e-mails) to pick from, shown at once (postContactItemsUpdate waits 200 ms). */
    override fun showGarveNexDialog(position: Int, isDialType: Boolean, list: ArrayList<*>, dataType: String?, id: Long, view: View?) {
        // Runs the chooser at once; a null data type becomes an empty title and a null view
        // becomes the root view.
        GarveNexDialogRunnable(this, position, isDialType, list as List<Any>, dataType ?: "", id, view ?: requireView()).run()
    }

    // ── ContactItemCallbacks: the contact row calls of the presenter's browser helper
    // (app.belvero.BelveRoBrowserPresenter), answered by this screen's own members ──

    override fun handleIntent(intent: Intent): Boolean = launchIntent(intent)

    override fun onImagePicked(uri: Uri?) {
        showQuickContact(uri)
    }

    override fun onItemsSelected(position: Int, checked: Boolean, list: List<*>, text: String?, id: Long, view: View?) {
        postContactItemsUpdate(position, checked, list, text ?: "", id, view)
    }

    override fun onPositionChanged(position: Int) {
        scrollToPosition(position)
    }

    override fun onTextChanged(text: String) {
        showMessage(text)
    }

    override fun onVideoPicked(uri: Uri?) {
        viewContact(uri)
    }

    override fun onUriSelected(id: Long, uri: Uri) {
        handleContactUri(id, uri)
    }

    override fun onConfirmed(position: Int, checked: Boolean, runnable: Runnable?) {
        updateExpandView(position, checked, runnable)
    }

    override fun isEnabledAt(position: Int): Boolean {
        val list = contactList ?: return false
        // A position counts as enabled only while the list is enabled and the position is within
        // the adapter's range.
        return list.isEnabled && position >= 0 && position < (adapter?.itemCount ?: 0)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val activity = requireActivity()
        val searchState = presenter.getSearchState()
        // The adapter sends row clicks to this fragment (expandCallbackHolder) and shares the
        // presenter's search state.
        val newAdapter = BelveRoAdapter(expandCallbackHolder, activity as androidx.appcompat.app.AppCompatActivity, searchState)
        newAdapter.viewManager = getViewManager
        adapter = newAdapter
        newAdapter.presenter = presenter
        // Header expand/collapse turns the list's item animator on through it (ClickHandler kind 0).
        newAdapter.touchHelper = ActionConsumer(3, this)
        // The list gets its adapter before presenter.start, so results delivered on start have
        // rows to bind to.
        contactList!!.setAdapter(adapter)

        toolbar = requireActivity().findViewById(com.samsung.android.dialer.R.id.toolbar)
        appBarLayout = requireActivity().findViewById(com.samsung.android.dialer.R.id.appbar_layout)

        presenter.start()

        contactList!!.O0(true)
        contactList!!.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        contactList!!.isVerticalScrollBarEnabled = true
        contactList!!.addOnScrollListener(ScrollListener(3, this))

        if (bundle != null) {
            // Saved state goes to the presenter after it has started.
            presenter.restoreState(bundle)
        }

        if (touchHelper == null) {
            // Created once and kept across view recreations.
            touchHelper = SwipeActionHandler(this)
        }

        val controller = SwipeController()
        swipeController = controller
        val list = contactList!!
        val context = requireContext()
        val actionHandler = touchHelper
        controller.item = SeslSwipeListAnimator(context, list)
        controller.highlighted = false
        controller.position = context.resources.getDimensionPixelSize(
            com.samsung.android.dialer.R.dimen.swipe_action_bar_left_padding
        )
        controller.recyclerView = list
        val resetTask = androidx.work.multiprocess.i(17, controller, context)
        val locale = Locale.getDefault()
        // Layout direction 1 is right to left, which sets the controller's expanded flag for swipe
        // direction.
        controller.expanded = TextUtils.getLayoutDirectionFromLocale(locale) == 1
        val swipeState = SeslSwipeListAnimator.SwipeConfiguration()
        val callback = SwipeCallback(actionHandler, controller, resetTask)
        val itemTouchHelper = ItemTouchHelper(callback)
        // The swipe configuration is set before the helper is attached to the list.
        controller.item!!.setSwipeConfiguration(swipeState)
        itemTouchHelper.attachToRecyclerView(list)

        val newEmptyView = IntegratedSearchEmpty(presenter.getSearchState())
        emptyView = newEmptyView
        // The empty view binds to the activity and this fragment's root view.
        newEmptyView.bindView(requireActivity(), requireView())

        for (binder in getCallLogBinders()) {
            // Each binder follows the current pane mode.
            binder.itemList.layoutMode = DisplayUtils.getListLayoutMode(getContext()!!)
        }

        // The floating toolbar is wired once the view exists.
        setupFloatingToolbar()
    }
}

/** A search call-log row's check state in selection mode: the flag the selection state sets (isMarked). */
internal var CallLogItem.isChecked: Boolean
    get() = isMarked
    set(value) {
        // Writes through to isMarked, so checked and marked are the same flag.
        isMarked = value
    }

// A contact row's expand view: its video-call button carries the shown item (a DisplayItem) as
// tag, whose call-app choice is CHOOSER while the app chooser is offered.
private val ContactViewHolder.expandController: dialer.placedetail.PlaceDetailPresenter?
    get() = expandViewHolder

// The kept expand holder builds its video-call button as an ExpandButtonController.
private val dialer.placedetail.PlaceDetailPresenter.expandView: expand.view.ExpandButtonController?
    get() = videoCallButton as expand.view.ExpandButtonController?

private fun expand.view.ExpandButtonController.getView(): View = button

private fun ui.expand.ExpandItemView.getView(): View = getButton()

/**
 * The shown item's call-app choice; isChooserExpanded compares it with CHOOSER.
 */
private val ExpandData.mode: ExpandMode?
    get() = status

/**
 * The search call-log rows' list layout mode is their pane mode: two-pane on the tablet UI, the same
 * test the call log uses when it sets its rows' adapter (calllog.ui.CallLogFragment).
 */
private fun DisplayUtils.getListLayoutMode(context: android.content.Context): Boolean =
    app.calllog.history2.ViewUtils.isEnabled(context)

/** The adapter's layout mode is its two-pane flag, which each row layout is given on bind. */
private var app.calllog10.CallLogAdapterImpl.layoutMode: Boolean
    get() = twoPane
    set(value) { twoPane = value }
