package com.samsung.android.dialtacts.common.contactslist.view
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.S1
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions

import actionmode.ActionModeDelegate
import app.profile2.DeferredTask as ContactUnavailableAction
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Trace
import android.provider.ContactsContract
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowInsets
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.W1
import androidx.recyclerview.widget.seslSetGoToTopEnabled
import androidx.recyclerview.widget.a2
import androidx.recyclerview.widget.V1
import androidx.recyclerview.widget.L
import androidx.recyclerview.widget.o
import animation.ContactListCallback
import fragment.BaseFragment
import cache.ContactCache
import contactdetail.presenter.FunctionConsumer
import callbacks.WindowConsumer
import clicks.SearchBarClickListener
import collectionutil.CollectionUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.seslIsCollapsed
import com.google.android.material.appbar.seslSetCustomTitleView
import com.google.android.material.appbar.seslSetSubtitle
import com.google.android.material.appbar.k
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialtacts.common.contactslist.util.ActionModeFinishListener
import collectionutil.CollectionUtils as ListUtils
import com.samsung.android.dialtacts.common.contactslist.util.SavedStateCache
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerView
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import account3.AccountInfo
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.model.data.ContactInfo
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.StatisticLogger as Analytics
import common.DeviceInfo
import app.common.util.AppUtils as DexMode
import common.FeatureFlags
import app.Logger2 as Logger
import models.ModelFactories
import util.PackageUtils
import common.PreviewFeature
import config.ConfigurationRepository
import garvenex.GarveNexDialogContactsFragment
import app.ui.progress.LoadingDialog
import dialer.callmessage.ui.DismissListener
import display.DisplayRepository
import errors.ErrorConsumer
import feature.FeatureHelper
import helper.ActionModeSearch
import app.dialer.search2.BottomNavigationItemListener
import helper.HeaderProvider
import helper.ProgressDialogHelper
import app.contactlist.ui.ContactListItemViewHolder as ContactItemViewHolder
import indexing.IndexerHolder
import indexscroll.ContactListIndexScroll
import app.calendar.InflateCallback
import input.InputRepository
import insets.InsetsAnimationCallback
import item.ContactItemListener
import action.helper.IntentLauncher
import app.profile2.DeferredTask
import listeners.LayoutChangeListener
import listeners.ListScrollListener
import listeners.NavigationItemListener
import listeners.ViewTask
import listlayout.ListLayoutHelper
import render.MediaLoader as ListPresenterHelper
import listview.BottomNavigationAnimationListener
import listview.ContactDetailDialogController
import app.calls.ui.ContactListAdapter
import app.contacts.ui.ContactListMenuActionManager
import app.contacts.ui.ContactListAppBarManager as ContactListAppBarController
import app.calls.ui.ContactListBottomNavigationManager
import app.contacts.ui.MenuAnchorController as ContactListDeleteController
import app.calls.ui.ContactListItemStrategy
import app.calls.ui.ContactListRecyclerViewManager
import listview.DialogAnchorInfo
import listview.ExpandStateCallback
import listview.ListGenericMotionListener
import listview.ListViewCallback
import listview.ProgressCancelListener
import listview.SearchBarController
import logging.LogHelper
import app.text.DebugLog
import app.contacts.list2.ContactListPresenter
import qr.QrResultTask
import qrscan.QrScanRequest
import resource.ResourcesProvider
import app.dispatch.Schedulers as AppSchedulers
import app.contacts.list2.ContactListPresenter.ListSettingsRepository as SettingsRepository
import start.ContactListStartActivityHelper
import strategies.ItemStrategyFactory
import strategy.ContactListStrategy
import sweep.data.CallActionListener
import sweep.SelectionHelper
import swipe.SweepActionCallback
import swipe.SweepActionController
import system.SystemServices
import tasks.ArgsTask
import text.StateNames
import ui.ActivityStarter
import app.calendar.InputMethodUtils as KeyboardUtils
import app.calendar.ScreenUtils
import ui.ViewUtils
import java.util.Locale
import java.util.Objects
import java.util.Optional

/**
 * Fragment for the contact list. Most fields stay null until i0 and x0 fill them, and methods that
 * use !! on them throw if called before then.
 */
open class ContactListView : BaseFragment(), IntentLauncher, ContactItemListener, ContactListCallback,
    ActionModeFinishListener, CallActionListener {

    @JvmField var unavailableView: View? = null
    @JvmField var unavailableViewContainer: View? = null
    /**
     * Holds actions queued by showContactUnavailable while the root view is null. x0 replays them.
     */
    @JvmField var pendingTask: Completable? = null
    @JvmField var actionModeController: ContactListAppBarController? = null
    /** The mode's select-all ("All" box), the shared actionmode.SelectAllView, in the list's toolbar. */
    private var selectAllView: actionmode.SelectAllView? = null
    @JvmField var recyclerViewManager: ContactListRecyclerViewManager? = null
    @JvmField var deleteController: ContactListDeleteController? = null
    @JvmField var contactDetailController: ContactDetailDialogController? = null
    @JvmField var progressDialogHelper: ProgressDialogHelper? = null
    @JvmField var toast: Toast? = null
    @JvmField var startActivityHelper: ContactListStartActivityHelper? = null
    @JvmField var auxiliaryView: View? = null
    @JvmField var isChooserVisible: Boolean = false
    @JvmField var pendingFlag: Boolean = false
    @JvmField var callerActivityType: Int = 0
    @JvmField var bottomNavigationManager: ContactListBottomNavigationManager? = null
    @JvmField var presenter: ContactListPresenter? = null
    @JvmField var adapter: ContactListAdapter? = null
    @JvmField var recyclerView: ContactRecyclerView? = null
    @JvmField var rootView: View? = null
    @JvmField var roundedCornerContainer: RoundedCornerRelativeLayout? = null
    @JvmField var featureHelper: FeatureHelper? = null
    @JvmField var contactListController: ContactListStrategy? = null
    @JvmField var selectionHelper: SelectionHelper? = null
    @JvmField var listPresenterHelper: ListPresenterHelper? = null
    @JvmField var searchView: ContactSearchView? = null
    @JvmField var collapsingToolbar: CollapsingToolbarLayout? = null
    @JvmField var savedState: Bundle? = null
    /**
     * Decides where contacts are loaded (i0 and v0, or x0) and how deep k0 and w0 release the
     * presenter.
     */
    @JvmField var isAsyncInflateEnabled: Boolean = false
    @JvmField val searchBarController = SearchBarController(0)
    @JvmField var isFirstStart: Boolean = true
    @JvmField var isEmbedded: Boolean = false
    @JvmField var lastNotifyResumed: Boolean = false
    @JvmField val bottomNavListener = BottomNavigationItemListener(1, app.dialer.ContextHolder(this))
    /** Whether the contacts tab is the one shown; set by the activity when the tab attaches. */
    @JvmField var isEnabled: Boolean = false
    /** What the activity configures on the list when the tab attaches. */
    @JvmField val listConfig = ListConfig()
    /** The tab's listener of the list, set by the activity when the tab attaches. */
    @JvmField var contactListListener: Any? = null
    /** Lays out the profile card row at the top of the list; set by the activity. */
    @JvmField var profileCardLayout: Any? = null

    /** The share and warning dialogs of the list's context menu; the tab dismisses them when it hides. */
    @JvmField var contextMenuController: ContactListMenuActionManager? = null
    /** Set when the fragment attaches; the tab consumes it on the first show after attaching. */
    @JvmField var wasAttached: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        wasAttached = true
    }

    /** Drops the contact marked as shown in the detail pane. */
    fun clearSelection() {
        presenter?.mRecyclerViewPresenterHelper?.setSelectedItem(null)
        adapter?.notifyDataSetChanged()
    }

    /** List settings given by the host activity. */
    class ListConfig {
        /** Whether the list shows its search view (only for some carriers). */
        @JvmField var isSearchViewShown: Boolean = false
    }

    final override fun onItemLongClick(view: View?, position: Int): Boolean {
        val manager = recyclerViewManager!!
        Logger.info("ContactListFragment.ContactListRecyclerViewManager", "onItemLongClick : $position")
        val desktopMode = DexMode.isDexMode()
        var handled = false
        // In DeX mode a long click is handled only for caller type 5. Otherwise the method returns
        // false and the long click is left unhandled.
        if (!desktopMode || manager.presenter.getCallerActivityType() == 5) {
            if (view != null) {
                view.isPressed = false
            }
            // Adapter positions count the header rows, so they are shifted back to list-model
            // positions here. For example, with 2 headers an adapter position of 5 becomes list
            // position 3; the focus step below adds the header count back.
            val listPosition = position - manager.adapter.getHeaderViewCount()
            manager.longClickPosition = listPosition
            val strategy = manager.contactListStrategy
            val longClickPresenter = manager.presenter
            // The delegate reports whether this long click should start a drag. The answer is kept
            // as pendingDrag for the drag step below.
            val dragRequested = strategy.actionModeDelegate.onItemLongClick(listPosition, longClickPresenter)
            if (dragRequested) {
                manager.pendingDrag = true
            }
            val clickPresenter = manager.presenter
            val helper = clickPresenter.mRecyclerViewPresenterHelper
            val isActionMode = clickPresenter.mListModel.mIsActionMode
            Logger.debug("ContactListPresenter.ContactListRecyclerViewPresenterHelper", "onItemLongClick : $listPosition")
            // Pending items from an earlier gesture are dropped before each long click.
            helper.mPendingItems.clear()
            val listModel = helper.mListModel
            val baseContact = listModel.getBaseContact(listPosition)
            run longClick@{
                // Placeholders and ids -1 and -2 are not selectable, so nothing is selected for
                // them; they are only logged. The method still returns true for them.
                if (baseContact != null && !baseContact.isPlaceholder && baseContact.contactId != -1L && baseContact.contactId != -2L) {
                    val callerType = helper.mCallerActivityType
                    val listView = helper.mView
                    // Caller type 5 selects the item directly. The click counts as a single click
                    // only when action mode was not already on.
                    if (callerType == 5) {
                        Analytics.sendLog("401", "4105")
                        helper.mLongClickPosition = listPosition
                        if (isActionMode) {
                            // prepareForSelection runs only for the first selection made in action
                            // mode.
                            if (!helper.hasSelection()) {
                                listView.prepareForSelection()
                            }
                            helper.mSelectedPosition = listPosition
                        }
                        helper.mIsSingleClick = !isActionMode
                        helper.onItemSelected(listModel.getItemData(listPosition), true, listPosition, null)
                    } else {
                        // An item the checker rejects consumes the long click with no change.
                        // Every early return@longClick still ends with handled = true, but it
                        // skips the focus step below.
                        if (!helper.mSelectableChecker.canSelect(listPosition)) {
                            return@longClick
                        }
                        val helperPresenter = helper.mPresenter
                        // With no drag requested, a long click on an unchecked item checks it. On
                        // an already checked item it only sets mSelectedPosition to -9 and leaves
                        // the check state alone.
                        if (!dragRequested) {
                            if (!helper.isChecked(listPosition)) {
                                listView.prepareForSelection()
                                helper.mSelectedPosition = listPosition
                                helperPresenter.setItemChecked(listPosition, true)
                                return@longClick
                            }
                            if (helper.isChecked(listPosition)) {
                                helper.mSelectedPosition = -9
                                listView.prepareForSelection()
                            }
                            return@longClick
                        }
                        // The drag path switches action mode on and checks the item before a drag
                        // can start.
                        if (callerType == 2) {
                            Analytics.sendLog("120", "1418")
                        } else if (callerType == 1) {
                            Analytics.sendLog("401", "4105")
                        }
                        listView.prepareForSelection()
                        helperPresenter.mListModel.setActionMode(true)
                        helperPresenter.setItemChecked(listPosition, true)
                        // pendingDrag is cleared whether or not the drag started, so a later long
                        // click can't start a drag left over from this one. The drag starts only
                        // while pendingDrag is still set and the caller type is not 5.
                        if ((helper.mDependencies.repositories.getSettingsRepository() as SettingsRepository).isDragSupported()) {
                            val dragManager = listView.recyclerViewManager!!
                            if (dragManager.pendingDrag && dragManager.presenter.getCallerActivityType() != 5) {
                                dragManager.clearPressedState()
                                val dragPresenter = dragManager.presenter
                                val dragPosition = dragManager.longClickPosition
                                val dragHelper = dragPresenter.mRecyclerViewPresenterHelper
                                val dragContext = dragPresenter.mContext
                                dragHelper.startDrag(dragContext, dragPosition)
                            }
                            dragManager.pendingDrag = false
                        } else {
                            helperPresenter.mRecyclerViewPresenterHelper.mPendingDrag = true
                        }
                    }
                    if (!(clickPresenter.mDependencies.repositories.getInputRepository() as InputRepository).isEnabled()) {
                        val configuration = ((manager.presenter.mDependencies.repositories.configurationRepositoryLazy.value
                                as ConfigurationRepository).resourcesProvider).resources.configuration
                        // Move focus only on folder-type devices with an exposed hardware keypad
                        if (!SystemServices.packageManager.hasSystemFeature("com.sec.feature.folder_type") || configuration.keyboard != 3
                            || configuration.navigation != 2 || configuration.hardKeyboardHidden != 1
                            || !manager.presenter.mListModel.mIsActionMode
                        ) {
                            // This exits with false and skips handled = true, unless all of these
                            // hold: the device is folder-type, it has the keyboard, navigation and
                            // hard-keyboard configuration tested here, and the list is in action
                            // mode.
                            return handled
                        }
                        // focusPosition is in adapter coordinates, and the child index is taken
                        // relative to the first visible row. With 1 header, list position 10 and
                        // first visible 8, child 3 gets focus. A row that is off screen gives null
                        // and is skipped.
                        manager.focusPosition = manager.adapter.getHeaderViewCount() + listPosition
                        manager.clearPressedState()
                        val focusPosition = manager.focusPosition
                        val list = manager.recyclerView
                        val childAt = list.getChildAt(focusPosition - list.firstVisiblePosition)
                        if (childAt != null && !childAt.hasFocus()) {
                            childAt.requestFocus()
                        }
                        // -1 marks that no focus move is pending.
                        manager.focusPosition = -1
                    }
                } else {
                    Logger.debug(
                        "ContactListPresenter.ContactListRecyclerViewPresenterHelper",
                        "getBaseContact(position) : $baseContact"
                    )
                }
            }
            handled = true
        }
        return handled
    }

    final override fun getLogTag(): String {
        return "ContactListFragment"
    }

    /** The "finish_action_mode" broadcast ends action mode. */
    final override fun onFinish() {
        finishActionMode()
    }

    final override fun launch(intent: Intent) {
        launchIntent(intent)
    }

    fun dismissProgress() {
        val controller = deleteController!!
        val hostActivity: Activity = activity!!
        Logger.info("ContactListDeleteController", "dismissProgress")
        val progressDialog = controller.progressDialog
        if (progressDialog == null) {
            Logger.debug("ContactListDeleteController", "progress null")
        } else if (progressDialog.isShowing) {
            progressDialog.dismiss()
            controller.progressDialog = null
        }
        // The window flag is cleared on every call, even when no dialog exists. The dialog
        // reference is dropped only when the dialog was showing.
        hostActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun handleBackPressed(): Boolean {
        // Returns true only when action mode took the back press.
        if (isActionMode()) {
            contactListController!!.actionModeDelegate.onBackPressed()
            return true
        }
        return false
    }

    fun finishActionMode() {
        Logger.info("ContactListFragment", "finishActionMode")
        if (isActionMode()) {
            val controller = contactListController
            if (controller != null) {
                controller.actionModeDelegate.finish()
            }
        }
    }

    fun getAnchorView(id: Int): View? {
        // Outside action mode, or before the bottom navigation exists, there is no anchor. In
        // action mode the anchor is the item in the visible bottom navigation, otherwise the
        // collapsing toolbar.
        if (bottomNavigationManager != null && isActionMode()) {
            val navigationView: View? = bottomNavigationManager!!.keypadView as BottomNavigationView?
            return if (navigationView != null && navigationView.visibility == View.VISIBLE) {
                (bottomNavigationManager!!.keypadView as BottomNavigationView).findViewById(id)
            } else {
                collapsingToolbar
            }
        }
        return null
    }

    /**
     * The item [id] of the bottom navigation while it shows in action mode, or null (ActionRunnable anchors the share
     * popover to it, and falls back to the default rect without one).
     */
    fun findBottomNavigationView(id: Int): View? {
        val navigationView = bottomNavigationManager?.keypadView as BottomNavigationView?
        if (!isActionMode() || navigationView == null || navigationView.visibility != View.VISIBLE) return null
        return navigationView.findViewById(id)
    }

    fun getAnchorType(): Int {
        val manager = bottomNavigationManager
        if (manager != null && isActionMode()) {
            val navigationView: View? = bottomNavigationManager!!.keypadView as BottomNavigationView?
            return (if (navigationView != null && navigationView.visibility == View.VISIBLE) 1 else 0) xor 1
        }
        return 0
    }

    /** Split mode: the list shares the screen with the contact detail pane (its container exists). */
    fun isSplitMode(): Boolean {
        return activity?.findViewById<View>(2131362994) != null
    }

    fun getPresenter(): ContactListPresenter? {
        return presenter
    }

    /** The list's presenter, under the name the list callbacks and key handlers call. */
    fun getContactListPresenter(): ContactListPresenter? = presenter

    /** The action-mode search view (set up by setActionModeSearchView), for the search result callback. */
    fun getActionModeSearchView(): ContactSearchView? = searchView

    /** The list strategy, for the window-insets callback. */
    fun getContactListStrategy(): ContactListStrategy? = contactListController

    /**
     * Whether the fragment is hidden, for IndexScrollPresenter, which hands it to
     * ContactListIndexScroll.showIndexScrollBar as `isFragmentHidden` (as notifyDataSetChanged keeps it).
     */
    fun isIndexVisible(): Boolean = isHidden

    /**
     * Asks for the media (photos) read permissions for a favourite photo or profile card suggestion.
     * The result goes to ContactListCallbacks2 (mode 1), which works out the MediaPermissionState and
     * hands it to the step the presenter stored in searchHelper.
     */
    val readMediaPermissionLauncher: androidx.activity.result.ActivityResultLauncher<Array<String>> =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()) { result ->
            app.contacts.ui.ContactListCallbacks2(this, 1).onResult(result)
        }

    fun hideIndexScrollbar(animate: Boolean) {
        val indexScroll = contactListController!!.indexScroll as ContactListIndexScroll
        // The scrollbar is never hidden when the display settings keep the index scroll always
        // shown.
        if (!(indexScroll.indexScrollPresenterHelper.mDependencies.repositories.displayRepositoryLazy.value
                    as DisplayRepository).isIndexScrollAlwaysShown()
        ) {
            Logger.debug("ContactListIndexScroll", "hideSeslIndexScrollbar")
            indexScroll.hide(animate)
        }
    }

    /** ContactListRunnable2's name for isActionMode (restart action mode on return only while it is on). */
    fun isActionModeShown(): Boolean = isActionMode()

    /**
     * The favourite-card setting the list was last loaded with (ContactListRunnable2 reloads the data when the
     * presenter's isFavoriteCardViewOn differs, then stores the new value here).
     */
    @JvmField var hasSuggestionHeader: Boolean = false

    fun isActionMode(): Boolean {
        val listPresenter = presenter
        // Stays false until a presenter is set.
        return listPresenter != null && listPresenter.mListModel.mIsActionMode
    }

    fun isSelectAllChecked(): Boolean {
        val checked = presenter!!.mListModel.mIsSelectAllChecked
        if (checked) {
            return true
        }
        val controller = contactListController
        return controller != null && controller.actionModeDelegate.isAllSelected()
    }

    fun isInlineSearchMode(): Boolean {
        // Inline search needs strategy support and a visible soft keyboard.
        return contactListController!!.supportsInlineSearch() && KeyboardUtils.isInputMethodShown()
    }

    fun notifyDataSetChanged() {
        Logger.info("ContactListFragment", "notifyDataSetChanged")
        // The adapter is refreshed only while the fragment is added.
        if (isAdded) {
            val listAdapter = adapter
            listAdapter?.notifyDataSetChanged()
        }
        lastNotifyResumed = isHidden
    }

    /** Redraws the rows after the split view's selected contact changed (MultiModeHolder). */
    fun refreshAdapter() = notifyDataSetChanged()

    final override fun launchIntent(intent: Intent): Boolean {
        Logger.info("ContactListFragment", "launchIntent : $intent")
        try {
            startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            Logger.warn("ContactListFragment", "No activity found : $e")
            return false
        }
    }

    fun onChangeAppbarLayout(layout: CoordinatorLayout?, appBarLayout: AppBarLayout, offset: Int) {
        Trace.beginSection("onChangeAppbarLayout")
        Logger.debug("ContactListFragment", "onChangeAppbarLayout offset : $offset")
        Logger.debug("ContactListFragment", "getTotalScrollRange : " + appBarLayout.totalScrollRange)
        val listPresenter = presenter!!
        val totalScrollRange = appBarLayout.totalScrollRange
        val visibleHeight = appBarLayout.minimumHeightForVisibleOverlappingContent
        val indexHelper = listPresenter.mContactListIndexScrollPresenterHelper
        val callerType = indexHelper.mCallerActivityType
        if (callerType == 1 || callerType == 2 || callerType == 5 || LogHelper.isListCallerType(callerType)) {
            Logger.debug(
                "ContactListPresenter.IndexScrollPresenter",
                StringBuilder("onChangeAppbarLayout, totalScrollRange(").append(totalScrollRange).append(") offset(").append(offset).append(") ")
                    .append(StateNames.appBarStateName(indexHelper.mAppBarState)).append(", mCallerActivityType : ")
                    .append(LogHelper.callerTypeName(callerType)).toString()
            )
            // App bar states are set from the absolute offset. 4 means fully collapsed, 2 means
            // within visibleHeight of collapse, 1 means offset 0, and 3 covers everything else.
            // For example, with a range of 300 and a visible height of 100 the threshold is 200:
            // -300 gives 4, -250 gives 2, -120 gives 3 and 0 gives 1. When visibleHeight is at
            // least the range, the threshold is 0 or less and state 1 is never reached.
            val threshold = totalScrollRange - visibleHeight
            val absOffset = Math.abs(offset)
            val listView = indexHelper.mView
            if (absOffset >= totalScrollRange) {
                // onStateChanged fires only when the state actually changes. While the bar stays
                // in state 4, the index scroll is updated once, on the first repeat, through
                // mIsIndexScrollShown.
                if (indexHelper.mAppBarState != 4) {
                    listView.onStateChanged(4)
                    indexHelper.mAppBarState = 4
                    if (indexHelper.mIsIndexScrollEnabled) {
                        indexHelper.showIndexScroll()
                    }
                } else if (!indexHelper.mIsIndexScrollShown) {
                    indexHelper.mIsIndexScrollShown = true
                    indexHelper.updateIndexScroll()
                }
            } else if (Math.abs(offset) >= threshold) {
                if (indexHelper.mAppBarState != 2) {
                    listView.onStateChanged(2)
                    indexHelper.mAppBarState = 2
                }
            } else if (Math.abs(offset) == 0) {
                // States 1 and 3 hide the index scrollbar without animation when they are entered.
                // mAppBarState is still assigned on every call.
                if (indexHelper.mAppBarState != 1) {
                    listView.onStateChanged(1)
                    listView.hideIndexScrollbar(false)
                }
                indexHelper.mAppBarState = 1
            } else {
                if (indexHelper.mAppBarState != 3) {
                    listView.onStateChanged(3)
                    listView.hideIndexScrollbar(false)
                }
                indexHelper.mAppBarState = 3
            }
        }
        // A coordinator layout is passed in only for caller type 1, from onOffsetChanged. Only
        // then is the unavailable view resized.
        if (layout != null) {
            val view = unavailableView
            if (view != null && view.visibility == View.VISIBLE) {
                val height: Int
                // On large screens the unavailable view fills the space below the app bar.
                // Otherwise it gets -1, the layout-params match-parent value.
                if (ViewUtils.isLargeScreen()) {
                    height = layout.bottom - appBarLayout.bottom
                } else {
                    height = -1
                }
                LogHelper.logInt(height, "updateUnavailableViewHeight : ", "ContactListFragment")
                if (unavailableView!!.layoutParams.height != height) {
                    // While the view is in a layout pass, the new height is posted to run after
                    // layout instead of calling requestLayout during that pass.
                    if (unavailableView!!.isInLayout) {
                        ViewUtils.postOnLayout(unavailableView, ViewTask(height, 2, this))
                    } else {
                        unavailableView!!.layoutParams.height = height
                        unavailableView!!.requestLayout()
                    }
                }
            }
        }
        // While in action mode, the delegate receives each offset with the current scroll range.
        if (presenter!!.mListModel.mIsActionMode) {
            val controller = contactListController!!
            val range = appBarLayout.totalScrollRange
            controller.actionModeDelegate.onAppBarOffsetChanged(offset, range)
        }
        val scroller = recyclerViewManager!!.recyclerView.K0
        if (scroller != null) {
            if (scroller.L == 1) {
                scroller.o = true
                scroller.invalidate()
            } else {
                scroller.o = false
            }
        }
        if (recyclerView != null && DexMode.isDexMode()) {
            val collapsed = appBarLayout.seslIsCollapsed()
            recyclerView!!.I0(collapsed)
        }
        Trace.endSection()
    }

    /**
     * Brings the list's app bar back to the state the screen allows (AppBarManager.refreshContactsList):
     * a bar that can no longer expand is closed (the app bar manager's updateLayout).
     */
    fun updateAppBarExpandCollapseState() {
        actionModeController?.updateLayout()
    }

    /**
     * The shared app bar's action-mode look as the contacts tab is left (false) or entered (true)
     * (AppBarManager.onIndexChanged). Only while the list is in action mode: entering clears the
     * title and subtitle again as onCreateActionMode does (the tab switch has just set the tab's
     * title); leaving gives the list's title back as onDestroyActionMode does, so the next tab does
     * not keep the empty selection bar (written from the two callers and those members).
     */
    fun updateAppBarForActionMode(enabled: Boolean) {
        Logger.info("ContactListFragment", "updateAppBarForActionMode : $enabled")
        if (!isActionMode()) {
            return
        }
        val appBarController = actionModeController ?: return
        if (enabled) {
            val collapsingLayout = appBarController.collapsingToolbarLayout
            if (collapsingLayout != null) {
                collapsingLayout.title = ""
                collapsingLayout.seslSetCustomTitleView(null)
                collapsingLayout.seslSetSubtitle("")
            }
        } else {
            appBarController.setTitle(getString(2131952002))
        }
    }

    fun onCreateActionMode() {
        Logger.info("ContactListFragment", "onCreateActionMode")
        val appBarController = actionModeController!!
        val titleLayout = appBarController.collapsingToolbarLayout
        if (titleLayout != null) {
            titleLayout.title = ""
        }
        val collapsingLayout = appBarController.collapsingToolbarLayout
        if (collapsingLayout != null) {
            collapsingLayout.seslSetCustomTitleView(null)
            collapsingLayout.seslSetSubtitle("")
        }
        // A tap on All ticks every selectable row; a tap while all are ticked clears the selection.
        val modeToolbar = appBarController.toolbar
        if (selectAllView == null && modeToolbar != null) {
            selectAllView = actionmode.SelectAllView(modeToolbar.context, null as android.view.ActionMode?)
            modeToolbar.addView(selectAllView!!.entireSelectAllView)
            // The toolbar's title already reads the count.
            selectAllView!!.getSelectedCountView().visibility = View.GONE
            selectAllView!!.setSelectAllClickListener { if (selectAllView!!.isSelectAllChecked()) resetActivatedItems() else selectAll() }
        }
        selectAllView?.entireSelectAllView?.visibility = View.VISIBLE
        // The search view stub is inflated at most once, and later calls reuse the view.
        if (searchView == null) {
            val root = rootView
            if (root != null) {
                val stub: ViewStub? = root.findViewById(2131362269)
                if (stub != null) {
                    searchView = stub.inflate().findViewById(2131363977)
                }
            }
        }
        val controller = contactListController!!
        val contactSearchView = searchView
        val hostActivity = activity
        val search = controller.actionModeSearch as ActionModeSearch
        Logger.debug("ContactListActionModeSearch", "setActionModeSearchView")
        // The search view is bound and configured only the first time. If both the field and the
        // stub are missing, this throws.
        if (search.searchView as ContactSearchView? == null) {
            search.searchView = contactSearchView
            contactSearchView!!.F(hostActivity)
            (search.searchView as ContactSearchView).setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_SEARCH)
        }
        val searchBar: View? = search.searchView as ContactSearchView?
        if (searchBar != null) {
            searchBar.visibility = View.GONE
            (search.searchView as ContactSearchView).G()
        }
        search.refreshSearchView()
        val delayed = KeyboardUtils.isInputMethodShown()
        val host: View? = search.searchView as ContactSearchView?
        host?.postDelayed({ search.requestSearchFocus() }, if (delayed) 300L else 0L)
        // An active search query is put back into the search view.
        if ((search.host as ContactListPresenter).mListModel.mIsSearchMode) {
            search.setSearchMode(true)
            (search.searchView as ContactSearchView).setQuery((search.host as ContactListPresenter).mSearchState.query, false)
        }
        presenter!!.updateSelectAllState(false)
        // The search bar stays disabled for all of action mode. onDestroyActionMode enables it
        // again.
        searchBarController.setSearchBarEnabled(false)
        // A tab in action mode keeps the tab strip as it sets it (TabManager.setCallback); in a compact window the
        // strip makes way for the mode's count row and bar.
        if (com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils.isCompactLayout(activity)) {
            (activity as? com.samsung.android.dialer.DialtactsActivity)?.tabManager
                ?.setTabContainerVisibility(2, app.calllog3.TransitionType.NONE)
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        LogHelper.logIntPair("requestCode : ", requestCode, ", resultCode : ", resultCode, "ContactListFragment")
        // Request 5 adds favorites, and request 7 handles a QR scan result. Both act only on
        // result -1. Request 5 throws if the result has no intent.
        if (requestCode != 5) {
            if (requestCode == 7 && resultCode == -1 && intent != null) {
                val helper = startActivityHelper!!
                if (isEmbedded) {
                    val task = QrResultTask(helper, 2, intent)
                    val fragment = helper.fragment as BaseFragment
                    // Wait until the detail container exists before handling the scan result
                    if (fragment.requireActivity().findViewById<View>(2131362994) == null) {
                        // h0 posts this parked task later and clears it.
                        helper.pendingTask = task
                    } else {
                        fragment.requireView().post(task)
                    }
                } else {
                    helper.handleQrResult(intent)
                }
            }
        } else if (resultCode == -1) {
            val serializableExtra = intent!!.getSerializableExtra("result") as HashSet<*>?
            if (serializableExtra != null) {
                Logger.secure("ContactListFragment", "REQUEST_ADD_FAVORITE_CONTACT $serializableExtra")
                val listPresenter = presenter!!
                val list = ArrayList(serializableExtra)
                LogHelper.logCount(serializableExtra.size, "addContactsToFavorite count : ", "ContactListPresenter")
                val dependencies = listPresenter.mDependencies
                val favoriteRepository = dependencies.repositories.getFavoriteRepository()
                val task = Flowable.create(ArgsTask(favoriteRepository, 6, list), BackpressureStrategy.BUFFER)
                // Favorites are added on the io scheduler and the result is handled on main. The
                // subscription is kept in the presenter's disposables.
                val scheduled = task.subscribeOn(AppSchedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                val disposable = scheduled.subscribe(
                    FunctionConsumer(21, listPresenter::onCompleteAddContactsToFavorite),
                    ErrorConsumer(6),
                    Functions.EMPTY_ACTION
                )
                listPresenter.mDisposables.add(disposable)
            }
        }
    }

    fun onDestroyActionMode() {
        Logger.info("ContactListFragment", "onDestroyActionMode")
        actionModeController!!.setTitle(getString(2131952002))
        selectAllView?.entireSelectAllView?.visibility = View.GONE
        Logger.info("ContactListFragment.ContactListRecyclerViewManager", "onDestroyActionMode")
        // The bottom navigation is hidden, with animation allowed, before the search and
        // index-scroll state are restored.
        setBottomNavigationVisibility(false, false)
        searchBarController.setSearchBarEnabled(true)
        if (com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils.isCompactLayout(activity)) {
            (activity as? com.samsung.android.dialer.DialtactsActivity)?.tabManager
                ?.setTabContainerVisibility(0, app.calllog3.TransitionType.NONE)
        }
        val controller = contactListController!!
        controller.actionModeSearch.setSearchMode(false)
        controller.actionModeDelegate.onDestroy()
        controller.indexScroll.restore()
        // The rows drop the mode's check marks.
        notifyDataSetChanged()
    }

    final override fun refreshList() {
        adapter!!.notifyDataSetChanged()
    }

    fun onStateChanged(state: Int) {
        Logger.info("ContactListFragment", " onStateChanged : " + StateNames.listStateName(state))
        val indexScroll = contactListController!!.indexScroll as ContactListIndexScroll
        // The index scroll height is updated on every state change while the index scroll is
        // enabled.
        if (indexScroll.indexScrollPresenterHelper.mIsIndexScrollEnabled) {
            Logger.info("ContactListIndexScroll", "updateSeslIndexScrollHeight")
            indexScroll.updateHeight(indexScroll.listHeight)
        }
        // In state 1 the keyboard is hidden only when the search bar was not updated and inline
        // search is supported.
        if (state == 1 && !actionModeController!!.updateSearchBar(isInlineSearchMode())
            && contactListController!!.supportsInlineSearch()
        ) {
            KeyboardUtils.hideSoftInput(recyclerView)
        }
    }

    final override fun showGarveNexDialog(
        position: Int,
        isDialType: Boolean,
        list: ArrayList<*>,
        dataType: String?,
        id: Long,
        view: View?
    ) {
        DebugLog.logIntBoolean("showGarveNexDialog : ", position, ", ", isDialType, "ContactListFragment")
        val listPresenter = presenter
        // Dial-type data shows with display type 2, and all other data with 1.
        val displayType = if (isDialType) 2 else 1
        val browseType = listPresenter!!.mGarveNexType
        val fragmentManager = parentFragmentManager
        Logger.info("GarveNexDialogContactsFragment", "show")
        if (listPresenter == null) {
            Logger.warn("GarveNexDialogContactsFragment", "presenter is null")
        } else if (list.size <= 1) {
            Logger.warn("GarveNexDialogContactsFragment", "data size is 1")
        } else {
            val dialog = GarveNexDialogContactsFragment()
            dialog.presenter = listPresenter
            dialog.position = position
            val items = dialog.dataList
            items.clear()
            items.addAll(list)
            dialog.garveNexType = browseType
            dialog.dataType = dataType
            dialog.isExtended = false
            dialog.anchorView = view
            dialog.displayType = displayType
            GarveNexDialogContactsFragment.showDialog(dialog, fragmentManager, this)
        }
    }

    fun setBottomNavigationVisibility(visible: Boolean, skipAnimation: Boolean) {
        if (bottomNavigationManager != null) {
            // Animation needs a large screen or split mode, no skip request, and the system
            // remove_animations setting off.
            val animationAllowed = if (!ViewUtils.isLargeScreen() && !isSplitMode()) 0 else 1
            val animate: Boolean
            if (!skipAnimation && animationAllowed != 0 && !SettingsRepository.isFlagSet(
                    Settings.System.getInt(
                        (presenter!!.mDependencies.repositories.getSettingsRepository() as SettingsRepository).systemSettings.contentResolver,
                        "remove_animations",
                        0
                    )
                )
            ) {
                animate = true
            } else {
                animate = false
            }
            Logger.info(
                "ContactListFragment",
                StringBuilder("setBottomNavigationVisibility : ").append(visible).append(", isAnimation : ").append(animate)
                    .append("mPresenter.isRemoveAnimationsEnabled() ").append(
                    SettingsRepository.isFlagSet(
                        Settings.System.getInt(
                            (presenter!!.mDependencies.repositories.getSettingsRepository() as SettingsRepository).systemSettings.contentResolver,
                            "remove_animations",
                            0
                        )
                    )
                ).toString()
            )
            val navigationManager = bottomNavigationManager!!
            val manager = recyclerViewManager
            Logger.info("ContactListFragment.ContactListBottomNavigationManager", "setBottomNavigationVisibility : $visible")
            if (visible) {
                LogHelper.logBoolean(
                    "showBottomNavigation - isAnimation : ",
                    "ContactListFragment.ContactListBottomNavigationManager", animate
                )
                if (animate) {
                    val container = navigationManager.bottomNavigationContainer as View?
                    if (container != null) {
                        // A running hide is cancelled before showing. The show animation starts
                        // only while hiding or not visible, so an already shown bar is left alone.
                        if (navigationManager.isHideAnimating || container.visibility != View.VISIBLE) {
                            if (navigationManager.isHideAnimating) {
                                val hideAnimation = navigationManager.hideAnimation as Animation?
                                hideAnimation?.cancel()
                                navigationManager.isHideAnimating = false
                            }
                            val showTarget = navigationManager.bottomNavigationContainer as View
                            showTarget.startAnimation(navigationManager.showAnimation as Animation?)
                        }
                    } else {
                        Logger.error(
                            "ContactListFragment.ContactListBottomNavigationManager",
                            "mBottomNavigationContainer is null"
                        )
                    }
                } else {
                    navigationManager.setBottomNavigationVisibility(true)
                }
            } else {
                LogHelper.logBoolean(
                    "hideBottomNavigation - isAnimation : ",
                    "ContactListFragment.ContactListBottomNavigationManager", animate
                )
                if (navigationManager.bottomNavigationContainer as View? != null) {
                    // Any pending show is cancelled and cleared before the bar is marked hiding.
                    val showAnimation = navigationManager.showAnimation as Animation?
                    showAnimation?.cancel()
                    val container = navigationManager.bottomNavigationContainer as View
                    container.clearAnimation()
                    navigationManager.isHideAnimating = true
                    if (animate) {
                        val hideTarget = navigationManager.bottomNavigationContainer as View
                        hideTarget.startAnimation(navigationManager.hideAnimation as Animation?)
                    } else {
                        navigationManager.setBottomNavigationVisibility(false)
                    }
                } else {
                    Logger.error(
                        "ContactListFragment.ContactListBottomNavigationManager",
                        "mBottomNavigationContainer is null"
                    )
                }
            }
            // Bottom padding is adjusted only without animation and for caller types other than 5.
            // Hiding zeroes only the bottom padding.
            if (!animate && navigationManager.callerActivityType != 5) {
                Logger.debug("ContactListFragment.ContactListBottomNavigationManager", "updateBottomPadding : $visible")
                if (visible) {
                    manager!!.updateBottomPadding()
                } else {
                    val bottomContainer = manager!!.contentView
                    if (bottomContainer != null) {
                        bottomContainer.setPadding(
                            bottomContainer.paddingLeft,
                            bottomContainer.paddingTop,
                            bottomContainer.paddingRight,
                            0
                        )
                    }
                }
            }
        }
    }

    final override fun onContextItemSelected(item: MenuItem): Boolean {
        val manager = recyclerViewManager!!
        val hostActivity = activity
        val added = isAdded
        if (hostActivity == null) {
            Logger.error("ContactListFragment.ContactListRecyclerViewManager", "getActivity() is null")
        } else if (!added) {
            Logger.error("ContactListFragment.ContactListRecyclerViewManager", "Fragment is not added()")
        } else if (item.groupId == 100) {
            if (manager.adapter == null) {
                Logger.warn("ContactListFragment.ContactListRecyclerViewManager", "mAdapter is null")
            } else {
                val itemStrategy = manager.itemStrategy
                if (itemStrategy != null) {
                    val handler = itemStrategy.contextMenuHandler
                    handler?.onContextItemSelected(item)
                }
            }
        }
        return false
    }

    /** The list's view exists: the fragment is added and its root view is inflated. */
    fun isUiReady(): Boolean = isAdded && rootView != null

    fun showContactUnavailable(show: Boolean) {
        val root = rootView
        // Before the view exists, the action is chained onto pendingTask so that x0 can replay it.
        if (root == null) {
            Logger.error("ContactListFragment", "showContactUnavailable,  mView == null")
            if (pendingTask == null) {
                pendingTask = Completable.complete()
            }
            pendingTask = pendingTask!!.doOnComplete(ContactUnavailableAction(this, show, 1))
            return
        }
        if (show) {
            // The container is inflated from its stub once. Showing it hides the coordinator
            // layout, and hiding it shows that layout again.
            if (unavailableViewContainer == null) {
                val stub: ViewStub? = root.findViewById(2131362279)
                if (stub != null) {
                    unavailableViewContainer = stub.inflate()
                } else {
                    Logger.error("ContactListFragment", "viewStub is null : " + LogHelper.callerTypeName(callerActivityType))
                }
                unavailableView = rootView!!.findViewById(2131362278)
            }
            val container = unavailableViewContainer
            if (container != null) {
                container.visibility = View.VISIBLE
                rootView!!.findViewById<View>(2131362333)!!.visibility = View.GONE
            }
            val view = unavailableView
            if (view != null) {
                view.visibility = View.VISIBLE
            }
        } else {
            val container = unavailableViewContainer
            if (container != null) {
                container.visibility = View.GONE
                rootView!!.findViewById<View>(2131362333)!!.visibility = View.VISIBLE
            }
            val view = unavailableView
            if (view != null) {
                view.visibility = View.GONE
            }
        }
    }

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu(true)
    }

    fun showMaxCountReachedToast(count: Int) {
        LogHelper.logCount(count, "showMaxCountReachedToast ", "ContactListFragment")
        val current = toast
        // The previous toast is cancelled so the count messages don't queue up.
        current?.cancel()
        toast = Toast.makeText(context, String.format(getString(2131952522), Integer.valueOf(count)), Toast.LENGTH_SHORT)
        toast!!.show()
    }

    final override fun showToast(message: String?) {
        // The message is dropped when the fragment has no context.
        if (context == null) {
            return
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    final override fun h0() {
        val helper = startActivityHelper!!
        // Posts the QR task parked by c0, once.
        if (helper.pendingTask != null) {
            helper.fragment.requireView().post(helper.pendingTask)
            helper.pendingTask = null
        }
    }

    fun showGuideContainer(show: Boolean, useAlternativeText: Boolean) {
        if (show) {
            val stub: ViewStub? = rootView!!.findViewById(2131363513)
            // The stub is inflated only the first time. Later calls reuse roundedCornerContainer.
            if (stub != null) {
                roundedCornerContainer = stub.inflate() as RoundedCornerRelativeLayout
                roundedCornerContainer!!.setRoundedCorners(15)
                if ("VZW" == CscFeatureUtil.getOpStyleVariation()) {
                    val view = roundedCornerContainer!!.findViewById<TextView>(2131363510)!!
                    if (useAlternativeText) {
                        view.setText(2131953033)
                    } else {
                        view.setText(2131953032)
                    }
                }
            }
            val container: View? = roundedCornerContainer
            if (container != null) {
                container.visibility = View.VISIBLE
            }
        } else {
            val container: View? = roundedCornerContainer
            if (container != null) {
                container.visibility = View.GONE
            }
        }
    }

    final override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Only caller type 1 passes the coordinator layout.
        if (presenter!!.getCallerActivityType() == 1) {
            onChangeAppbarLayout(rootView!!.findViewById<CoordinatorLayout>(2131362333), appBarLayout, offset)
        } else {
            onChangeAppbarLayout(null, appBarLayout, offset)
        }
        actionModeController!!.appBarOffset = offset
        if (recyclerView != null) {
            // The offset is 0 or negative, so a range of 300 with an offset of -100 leaves 200
            // visible.
            val visibleHeight = appBarLayout.totalScrollRange + offset
            contactListController!!.onListVisibleHeightChanged(recyclerView!!.measuredHeight, visibleHeight)
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Trace.beginSection("ContactListFragment.onCreateView")
        savedState = savedInstanceState
        // The root is inflated with no parent.
        rootView = inflater.inflate(2131558787, null)
        val view = rootView!!.findViewById<ContactRecyclerView>(2131362246)!!
        recyclerView = view
        val listAdapter = adapter
        val listPresenter = presenter
        val splitMode = isSplitMode()
        val popupMode = DeviceInfo.INSTANCE.isPopupMode()
        // Popup mode takes precedence over split mode when choosing the item strategy.
        val itemStrategy: ContactListItemStrategy = if (popupMode) {
            ItemStrategyFactory.create(11)
        } else if (splitMode) {
            ItemStrategyFactory.create(5)
        } else {
            ItemStrategyFactory.create(1)
        }
        val manager = ContactListRecyclerViewManager()
        manager.focusPosition = -1
        manager.pendingDrag = false
        // The adapter is built in onViewCreated, after this; a restored fragment may have one already.
        if (listAdapter != null) manager.adapter = listAdapter
        manager.recyclerView = view
        manager.presenter = listPresenter!!
        manager.itemStrategy = itemStrategy
        recyclerViewManager = manager
        val hostContext: Context? = activity
        val embedded = isEmbedded
        val layoutCallback = ListViewCallback(this, 0)
        val fragmentCallback = ListViewCallback(this, 1)
        val root = rootView
        manager.fragmentCallback = fragmentCallback
        manager.context = hostContext!!
        view.visibility = View.VISIBLE
        // The item animator is removed for every caller type except 6 and 7.
        if (manager.presenter.getCallerActivityType() != 7 && manager.presenter.getCallerActivityType() != 6) {
            view.itemAnimator = null
        }
        val list = manager.recyclerView
        if (embedded) {
            list.setRoundedCorners(0)
        } else {
            list.setRoundedCorners(15)
            list.updateCorners(15, manager.context.getColor(2131099659))
        }
        view.J0(hostContext!!.getColor(2131099659))
        view.K0(true)
        view.a2 = false
        // The recycled pool for view type -1 is capped at 15, and any scrap beyond 15 is trimmed
        // now.
        view.recycledViewPool.setMaxRecycledViews(-1, 15)
        view.seslSetGoToTopEnabled((manager.context as Activity).resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        view.addOnLayoutChangeListener(LayoutChangeListener(3, layoutCallback))
        // The drag listener is attached only when drag and drop is supported and the request code
        // is not 42.
        if (FeatureFlags.isDragAndDropSupported() && manager.presenter.mRequest.code != 42) {
            view.V1 = manager
        }
        if (PreviewFeature.isSupported()) {
            val previewContext = manager.context
            val previewPresenter = manager.presenter
            manager.itemStrategy.initPreview(manager, previewContext, previewPresenter)
        }
        manager.verticalDivider = root!!.findViewById(2131362247)
        manager.contentView = root.findViewById(2131362251)
        val divider = manager.verticalDivider
        if (divider != null) {
            if (embedded) {
                divider.setBackgroundResource(2131099941)
            } else {
                divider.setBackgroundResource(2131101408)
            }
        }
        view.W1 = manager
        view.setOnGenericMotionListener(ListGenericMotionListener(manager))
        // Pre-inflation runs only on the first start, with async inflation on, for caller type 1.
        // The inflater is created once and reused.
        if (isFirstStart && isAsyncInflateEnabled && callerActivityType == 1) {
            val asyncManager = recyclerViewManager!!
            val inflateContext = context
            val strategy = asyncManager.itemStrategy
            // When no item strategy is set, the fixed list-item layout is used.
            val layoutRes = if (strategy != null) strategy.getItemLayoutRes() else 2131558788
            if (asyncManager.asyncInflater == null) {
                asyncManager.asyncInflater = analytics.tracker.NetworkHelper(inflateContext!!)
            }
            val callback = InflateCallback(2)
            // Pre-inflate roughly one screen of list items
            val countOfList = Math.ceil(
                ((ScreenUtils.getHeightDp(inflateContext as Activity) - 56.0f - 72.0f) / 56.0f).toDouble()
            ).toInt()
            LogHelper.logCount(
                countOfList, "asyncInflateLayout countOfList : ",
                "ContactListFragment.ContactListRecyclerViewManager"
            )
            for (i in 0 until countOfList) {
                asyncManager.asyncInflater.f(layoutRes, asyncManager.recyclerView, callback)
            }
        }
        val callerType = callerActivityType
        startActivityHelper = ContactListStartActivityHelper(this, callerType)
        collapsingToolbar = rootView!!.findViewById(2131362214)
        // With async inflation, the first load starts here. Later starts load in v0. Without async
        // inflation, x0 loads instead.
        if (isFirstStart && isAsyncInflateEnabled) {
            presenter!!.loadContacts()
        }
        val strategyActivity = activity
        val strategyPresenter = presenter
        val strategyFeatureHelper = featureHelper
        contactListController = ContactListStrategy(strategyActivity, strategyPresenter, strategyFeatureHelper)
        contactListController!!.emptyViewHelper = contactlist.empty.ContactListEmptyViewHelper(recyclerView, strategyActivity as androidx.appcompat.app.AppCompatActivity, strategyPresenter)
        val toolbar = rootView!!.findViewById<Toolbar>(2131363941)
        searchView = rootView!!.findViewById(2131362267)
        val controller = contactListController!!
        val searchBar: View? = searchView
        val listView = recyclerView
        val searchPresenter = presenter
        val search = controller.actionModeSearch as ActionModeSearch
        Logger.debug("ContactListActionModeSearch", "createCustomSearchBar")
        search.host = searchPresenter
        search.recyclerView = listView
        search.searchView = searchBar
        if (searchBar != null) {
            searchBar.visibility = View.GONE
        }
        search.refreshSearchView()
        // With no saved state the app bar starts extended.
        val appBarExtended = if (savedInstanceState != null) savedInstanceState.getBoolean("is_appbar_extended") else true
        val appBarActivity = activity
        val appBarPresenter = presenter
        val appBarRoot = rootView
        val largeDevice = DeviceInfo.INSTANCE.isLargeDevice
        val inlineSearch = isInlineSearchMode()
        isSplitMode()
        val appBarController = ContactListAppBarController(
            appBarActivity as? androidx.appcompat.app.AppCompatActivity, appBarPresenter!!, appBarRoot!!, largeDevice, this, inlineSearch, appBarExtended, null
        )
        actionModeController = appBarController
        val titleToolbar = rootView!!.findViewById<Toolbar>(2131363941)
        val title = getString(2131952002)
        appBarController.toolbar = titleToolbar
        appBarController.setTitle(title)
        rootView!!.clearFocus()
        val searchRoot = rootView!!
        val clickPresenter = presenter
        val barController = searchBarController
        // The search bar is inflated only if it is enabled at creation. Its stub is consumed on
        // inflation.
        if (barController.isEnabled) {
            val stub: ViewStub? = searchRoot.findViewById(2131362786)
            if (stub != null) {
                val bar: View = stub.inflate() as LinearLayout
                barController.searchBar = bar
                bar.isFocusable = true
                (barController.searchBar as LinearLayout).setOnClickListener(SearchBarClickListener(6, clickPresenter))
                val layout = (barController.searchBar as LinearLayout)
                    .findViewById<RoundedCornerLinearLayout>(2131363504)!!
                layout.setRoundedCorners(15)
                layout.updateCorners(15, androidx.core.content.ContextCompat.getColor(searchRoot.context, 2131099659))
            }
        }
        // Selected ids come back through SavedStateCache, not the bundle, and the bundle boolean
        // only says that an entry was stored. The entry is removed once it is read, so it is
        // consumed once. If the cache lost it, mRestoredSelectedIds is null.
        if (savedInstanceState != null) {
            val restorePresenter = presenter!!
            restorePresenter.mSearchState.setQuery(savedInstanceState.getString("searchQuery"))
            val listModel = restorePresenter.mListModel
            listModel.setActionMode(savedInstanceState.getBoolean("isActionMode", false))
            listModel.mIsSelectAllChecked = savedInstanceState.getBoolean("isSelectAllChecked", false)
            if (listModel.mIsActionMode) {
                if (savedInstanceState.getBoolean("selectedContactIds")) {
                    val cache = SavedStateCache.cache
                    val selectedIds = cache["selectedContactIds"]
                    cache.remove("selectedContactIds")
                    listModel.mRestoredSelectedIds = selectedIds as LongArray?
                }
                // mIsSelectionRestored is set whenever action mode is restored, even when no id
                // array came back.
                listModel.mIsSelectionRestored = true
            }
            // -9 is the default when the bundle has no two-pane selection.
            listModel.mTwoPaneSelectedContactId = savedInstanceState.getLong("two_pane_selected_contact_id", -9L)
            val helper = startActivityHelper!!
            // startActivityHelper is created earlier in this method, so it exists before the QR
            // request is restored into it.
            helper.qrScanRequest = savedInstanceState.getSerializable("mQrScanRequest") as QrScanRequest?
        }
        Trace.endSection()
        return rootView
    }

    fun showContactDetail(contact: BaseContact) {
        val anchor = DialogAnchorInfo(
            getAnchorView(2131363052),
            getAnchorType(),
            activity!!.findViewById<View>(2131363052).let { if (it != null) it.measuredWidth * 0.5f else 0.0f }
        )
        contactDetailController!!.show(context, contact, anchor)
    }

    final override fun onContactInfoLoaded(info: ContactInfo?) {}

    fun showLoadingDialog() {
        val helper = progressDialogHelper!!
        // Only one loading dialog exists at a time. It can't be cancelled by back or by touching
        // outside.
        if (helper.dialog as LoadingDialog? == null) {
            val dialog: Dialog = LoadingDialog(helper.context as Context)
            helper.dialog = dialog
            Optional.ofNullable(dialog.window).ifPresent(WindowConsumer(2))
            (helper.dialog as LoadingDialog).progressBar.isIndeterminate = true
            (helper.dialog as LoadingDialog).setOnCancelListener(ProgressCancelListener(0, helper))
            (helper.dialog as LoadingDialog).setOnDismissListener(DismissListener(1, helper))
            (helper.dialog as LoadingDialog).setCanceledOnTouchOutside(false)
            (helper.dialog as LoadingDialog).setCancelable(false)
            (helper.dialog as LoadingDialog).window!!.setGravity(Gravity.CENTER)
            (helper.dialog as LoadingDialog).show()
        }
    }

    /**
     * With async inflation off, the presenter is fully released. With it on, only the loader and
     * query subscriptions are disposed and the loaded flags reset, so the next loadContacts
     * queries again. w0 does the reverse.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        if (!isAsyncInflateEnabled) {
            presenter!!.release()
        } else {
            val listPresenter = presenter!!
            listPresenter.mLoaderDisposables.clear()
            listPresenter.mQueryHelper.mDisposables.clear()
            listPresenter.mIsDataLoaded = false
            listPresenter.mIsQueryLoaded = false
        }
        contactListController!!.indexScroll.indexScrollPresenterHelper.release()
        bottomNavigationManager = null
        // The scroll position is kept for the next view: the data loader restores it once the
        // new list data is laid out.
        savedListState = recyclerView?.layoutManager?.onSaveInstanceState()
        recyclerView = null
        selectAllView = null
        val contactSearchView = searchView
        if (contactSearchView != null) {
            val observer = contactSearchView.queryTextDebounceListener
            if (observer != null) {
                contactSearchView.release()
            }
            searchView = null
        }
        // The cache flag is set under the ContactCache class lock.
        synchronized(ContactCache::class.java) {
            ContactCache.sInvalidated = true
        }
    }

    fun startActionMode() {
        // Does nothing without an activity. Setup continues when setActionMode(true) returns true or the mode's
        // views have not started (a long click's drag path or a restored state turned the flag on already).
        if (activity == null) {
            return
        }
        Logger.info("ContactListFragment", "startActionMode")
        val listModel = presenter!!.mListModel
        if (listModel.setActionMode(true) || !contactListController!!.actionModeDelegate.isStarted) {
            val hasItems = presenter!!.getListInfo().itemCount > 0
            val manager = recyclerViewManager!!
            // With items, the item strategy updates the expand state. With none, the item state is
            // reset.
            if (hasItems) {
                val managerPresenter = manager.presenter
                val callback = ExpandStateCallback(manager, 0)
                manager.itemStrategy.updateExpandState(managerPresenter, callback)
            } else {
                manager.resetItemState()
            }
            // The bottom navigation manager is built once and reused on later action modes. Caller
            // type 5 uses its own stub.
            if (bottomNavigationManager == null) {
                // The presenter's caller type, as the long click reads it (nothing sets the fragment's own field).
                val callerType = presenter!!.getCallerActivityType()
                if (callerType == 0) throw NullPointerException("callerActivityType")
                val navigationManager = ContactListBottomNavigationManager()
                navigationManager.callerActivityType = callerType
                bottomNavigationManager = navigationManager
                val hostActivity = activity!!
                var appBar: AppBarLayout? = actionModeController!!.appBarLayout
                val listener = bottomNavListener
                if (navigationManager.bottomNavigationContainer as View? == null) {
                    Logger.info("ContactListFragment.ContactListBottomNavigationManager", "configureBottomNavigation")
                    val stub: ViewStub?
                    if (callerType == 5) {
                        stub = hostActivity.findViewById(2131362725)
                    } else {
                        stub = hostActivity.findViewById(2131362248)
                    }
                    stub?.inflate()
                    val container: View? = hostActivity.findViewById(2131361959)
                    navigationManager.bottomNavigationContainer = container
                    if (container != null) {
                        val insetsTarget = navigationManager.bottomNavigationContainer as View
                        val insetTypes = WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout() or
                                WindowInsets.Type.navigationBars()
                        val ime = WindowInsets.Type.ime()
                        container.setWindowInsetsAnimationCallback(InsetsAnimationCallback(insetsTarget, insetTypes, ime))
                        val navigationContainer = navigationManager.bottomNavigationContainer as View
                        navigationManager.keypadView =
                            navigationContainer.findViewById<BottomNavigationView>(2131361958)
                        val borderContainer = navigationManager.bottomNavigationContainer as View
                        navigationManager.roundedCornerView =
                            borderContainer.findViewById<BorderlessRoundedCornerView>(2131361962)
                    }
                }
                if (navigationManager.keypadView as BottomNavigationView? == null) {
                    navigationManager.keypadView = hostActivity.findViewById<BottomNavigationView>(2131361958)
                }
                val navigationView: View = navigationManager.keypadView as BottomNavigationView
                val navigationContext = navigationView.context
                val mainContent = (navigationContext as Activity).findViewById<View>(2131362333)
                navigationManager.coordinatorLayout = mainContent as CoordinatorLayout
                val bottomNavigation = navigationManager.keypadView as BottomNavigationView?
                bottomNavigation?.setOnNavigationItemSelectedListener(NavigationItemListener(1, listener))
                val border = navigationManager.roundedCornerView as BorderlessRoundedCornerView?
                if (border != null) {
                    border.setRoundedCorners(12)
                    val roundedBorder = navigationManager.roundedCornerView as BorderlessRoundedCornerView
                    roundedBorder.a(hostActivity.resources.getColor(2131099942, null))
                }
                if (appBar == null) {
                    appBar = hostActivity.findViewById(2131361925)
                }
                appBar?.k(navigationManager.keypadView as BottomNavigationView?)
                navigationManager.appBarLayout = appBar
                // The hide and show animations are loaded once each. The listener flag is 0 for
                // hide and 1 for show.
                if (navigationManager.hideAnimation as Animation? == null) {
                    val animation = AnimationUtils.loadAnimation(hostActivity, 2130772148)
                    navigationManager.hideAnimation = animation
                    animation.setAnimationListener(BottomNavigationAnimationListener(navigationManager, listener, 0))
                }
                if (navigationManager.showAnimation as Animation? == null) {
                    val animation = AnimationUtils.loadAnimation(hostActivity, 2130772147)
                    navigationManager.showAnimation = animation
                    animation.setAnimationListener(BottomNavigationAnimationListener(navigationManager, listener, 1))
                }
            }
            val listPresenter = presenter!!
            // A two-pane selection id of -10 triggers restoring the two-pane selection.
            if (listPresenter.mListModel.mTwoPaneSelectedContactId == -10L) {
                listPresenter.mRecyclerViewPresenterHelper.restoreTwoPaneSelection()
            }
            val controller = contactListController!!
            val hostActivity = activity
            val helper = selectionHelper
            val navigationView = bottomNavigationManager!!.keypadView as BottomNavigationView
            val modePresenter = presenter
            val splitMode = isSplitMode()
            controller.actionModeDelegate.start(hostActivity, helper, this, navigationView, modePresenter, splitMode)
            // The title and bar for a contact checked before the mode started (a long click's).
            updateToolbar()
        }
    }

    final override fun onItemClick(view: View?, position: Int) {
        val manager = recyclerViewManager!!
        Logger.info("ContactListFragment.ContactListRecyclerViewManager", "onItemClick : $position")
        // Clicks are ignored while the list is disabled.
        if (manager.recyclerView.isEnabled) {
            val listPresenter = manager.presenter
            val listPosition = position - manager.adapter.getHeaderViewCount()
            listPresenter.mRecyclerViewPresenterHelper.onItemClick(
                listPosition, listPresenter.mListModel.mIsActionMode, false, view
            )
        }
    }

    fun deliverIntent(intent: Intent) {
        val helper = startActivityHelper!!
        val returnsResult = helper.callerActivityType == 5
        val fragment = helper.fragment as BaseFragment
        // For caller type 5, the intent goes back to the caller as result -1 and the activity
        // finishes. Otherwise the intent is started. Action mode ends in both cases.
        if (returnsResult) {
            fragment.activity!!.setResult(-1, intent)
            fragment.activity!!.finish()
        } else {
            fragment.startActivity(intent)
        }
        finishActionMode()
    }

    final override fun isItemExpanded(position: Int): Boolean {
        val headerCount = adapter!!.getHeaderViewCount()
        // Returns false when no holder is bound at that position.
        val holder = recyclerView!!.findViewHolderForLayoutPosition(position + headerCount) as ContactItemViewHolder?
        return holder != null && holder.expandController.isExpanded()
    }

    fun startContactEditor(account: AccountInfo) {
        if (activity != null) {
            val anchor: View? = activity!!.findViewById(2131362994)
            val helper = startActivityHelper!!
            val intent = Intent()
            intent.action = "android.intent.action.INSERT"
            intent.data = ContactsContract.Contacts.CONTENT_URI
            intent.setPackage("com.samsung.android.app.contacts")
            intent.component = ComponentName(
                "com.samsung.android.app.contacts",
                "com.samsung.android.contacts.editor.ContactEditorActivity"
            )
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("EXTRA_SELECT_ACCOUNT_NAME", account.accountName)
            intent.putExtra("EXTRA_SELECT_ACCOUNT_TYPE", account.accountType)
            val options = helper.makeOptions(anchor)
            try {
                val popupMode = DeviceInfo.INSTANCE.isPopupMode()
                val fragment = helper.fragment as BaseFragment
                // In popup mode the editor is launched for result with request 4 and asked to
                // finish once it saves.
                if (popupMode) {
                    intent.putExtra("finishActivityOnSaveCompleted", true)
                    val hostActivity = fragment.activity
                    Objects.requireNonNull(hostActivity)
                    ActivityStarter.launchForResult(hostActivity, intent, options, 4)
                    return
                }
                val hostActivity = fragment.activity
                Objects.requireNonNull(hostActivity)
                ActivityStarter.launch(hostActivity, intent, options)
            } catch (e: ActivityNotFoundException) {
                Logger.error("ContactListFragment.ContactListStartActivityHelper", "contact app disabled")
            }
        }
    }

    final override fun showQuickContact(uri: Uri?) {
        val helper = startActivityHelper!!
        Logger.info("ContactListFragment.ContactListStartActivityHelper", "showQuickContact")
        ContactsContract.QuickContact.showQuickContact(helper.fragment.activity, Rect(), uri, 4, null)
    }

    fun prepareForSelection() {
        Logger.info("ContactListFragment", "callerType : " + LogHelper.callerTypeName(callerActivityType))
        // Selection is not prepared for caller type 5 in locked mode.
        if (presenter!!.mDependencies.isLockedMode() && callerActivityType == 5) {
            return
        }
        recyclerView!!.S1 = true
    }

    final override fun updateExpandView(position: Int, expand: Boolean, runnable: Runnable?) {
        Logger.info("ContactListFragment", "updateExpandView position : $position")
        // Calls that arrive after detach are ignored.
        if (!isAdded) {
            Logger.notice("ContactListFragment", "updateExpandView called after fragment detached")
            return
        }
        val headerCount = adapter!!.getHeaderViewCount()
        try {
            val holder = recyclerView!!.findViewHolderForLayoutPosition(position + headerCount) as ContactItemViewHolder?
            if (holder != null) {
                val listPresenter = presenter
                if (listPresenter != null) {
                    if (expand) {
                        listPresenter.onExpand()
                    }
                    val manager = recyclerViewManager!!
                    val listView = recyclerView
                    val hostActivity = activity
                    val listInfo = presenter!!.getListInfo()
                    manager.itemStrategy.updateExpandView(holder, listView, hostActivity, expand, listInfo, position, runnable)
                    return
                }
            }
            adapter!!.notifyItemChanged(position)
        } catch (e: ClassCastException) {
            Logger.error("ContactListFragment", "updateExpandView HeaderCount : $headerCount")
        }
    }

    fun showActionModeSearchView() {
        val view: View? = searchView
        if (view == null) {
            Logger.error("ContactListFragment", "updateActionModeSearchViewVisibility : mSearchView == null")
            return
        }
        view.visibility = View.VISIBLE
        // The app bar is collapsed before the search field takes focus and shows the keyboard.
        actionModeController!!.collapse()
        val search = contactListController!!.actionModeSearch as ActionModeSearch
        val searchBar = search.searchView as ContactSearchView?
        if (searchBar != null) {
            searchBar.autoCompleteTextView.requestFocus()
            KeyboardUtils.showInputMethod((search.searchView as ContactSearchView).autoCompleteTextView, 1)
        }
        contactListController!!.actionModeDelegate.updateMenu()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        val appBarController = actionModeController
        if (appBarController != null) {
            val inlineSearch = isInlineSearchMode()
            isSplitMode()
            appBarController.updateLayout()
            // The app bar collapses only when the search bar is neither shown nor updated.
            if (!appBarController.isSearchBarShown && !appBarController.updateSearchBar(inlineSearch)) {
                appBarController.collapse()
            }
            appBarController.isSearchBarShown = appBarController.checkExtended(appBarController.extendState)
        }
        val manager = recyclerViewManager!!
        val splitMode = isSplitMode()
        val list = manager.recyclerView
        if (splitMode) {
            list.setRoundedCorners(0)
        } else {
            list.setRoundedCorners(15)
            list.updateCorners(15, manager.context.getColor(2131099659))
        }
        if (splitMode) {
            val managerPresenter = manager.presenter
            val callback = ExpandStateCallback(manager, 1)
            manager.itemStrategy.updateExpandState(managerPresenter, callback)
        }
        val landscapeLayout = (manager.context as Activity).resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        manager.recyclerView.seslSetGoToTopEnabled(landscapeLayout)
        contactListController!!.actionModeDelegate.updateMenu()
        val controller = contactListController!!
        val view: View? = searchView
        val searchVisible = view != null && view.visibility == View.VISIBLE
        controller.actionModeSearch.setSearchMode(searchVisible)
        val layoutHelper = contactListController!!.listLayoutHelper as ListLayoutHelper
        val layoutList = layoutHelper.recyclerView as ContactRecyclerView?
        if (layoutList != null) {
            ViewUtils.postOnLayout(layoutList, layoutHelper)
        }
        // In action mode the bottom navigation shows only outside split screen and with at least
        // one item selected. It changes without animation here.
        if (isActionMode()) {
            setBottomNavigationVisibility(
                !ListUtils.isSplitScreen(activity) && presenter!!.mSelectionModel.getSelectedCount() > 0,
                true
            )
        }
        updateListLayoutWidth()
        val sizeManager = recyclerViewManager
        if (sizeManager != null) {
            val hostContext: Context? = activity
            val split = isSplitMode()
            val oldWidthDp = sizeManager.screenWidthDp
            val screenWidthDp = configuration.screenWidthDp
            // The stored size is updated on any change. The divider and layout are refreshed only
            // when the 250dp width line, the resource minimum width or the resource minimum height
            // is crossed. For example, 240dp to 260dp crosses 250, while 300dp to 320dp crosses
            // only if a resource limit lies between them.
            if (oldWidthDp != screenWidthDp || sizeManager.screenHeightDp != configuration.screenHeightDp) {
                // Refresh the divider only when a size breakpoint is crossed
                run breakpoints@{
                    // These crossings are checked in order. If none is crossed, only the stored
                    // size is updated.
                    if ((oldWidthDp > 250.0f) == (screenWidthDp > 250.0f)) {
                        val oldHeightDp = sizeManager.screenHeightDp
                        val minWidth = hostContext!!.resources.getInteger(2131427572)
                        if ((oldWidthDp >= minWidth) == (screenWidthDp >= minWidth)) {
                            val screenHeightDp = configuration.screenHeightDp
                            val minHeight = hostContext.resources.getInteger(2131427571)
                            if ((oldHeightDp >= minHeight) == (screenHeightDp >= minHeight)) {
                                return@breakpoints
                            }
                        }
                    }
                    val divider = sizeManager.verticalDivider
                    if (divider != null) {
                        if (split) {
                            divider.setBackgroundResource(2131099941)
                        } else {
                            divider.setBackgroundResource(2131101408)
                        }
                    }
                    sizeManager.updateLayout()
                }
                sizeManager.screenWidthDp = configuration.screenWidthDp
                sizeManager.screenHeightDp = configuration.screenHeightDp
            }
        }
        // Any open contact detail popup is dismissed on every configuration change.
        val detailController = contactDetailController!!
        val popup = detailController.popup
        if (popup != null) {
            popup.dismiss()
            detailController.popup = null
        }
        if (isSplitMode() && callerActivityType == 2) {
            GarveNexDialogContactsFragment.dismissIfShown(parentFragmentManager)
        }
        super.onConfigurationChanged(configuration)
    }

    fun notifyContactChanged(limit: Int, contactId: Long) {
        val manager = recyclerViewManager!!
        val headerCount = manager.adapter.getHeaderViewCount()
        val list = manager.recyclerView
        // The scan covers the visible rows plus 2 more on each side, in list coordinates. For
        // example, first visible 10 with 1 header starts at 7, and last visible 20 ends at 22.
        // Indices below 0 are skipped, and the scan stops once index reaches limit.
        var index = list.firstVisiblePosition - headerCount - 2
        val last = list.lastVisiblePosition + 2
        while (index <= last) {
            if (index >= 0) {
                if (limit <= index) {
                    return
                }
                if (manager.presenter.mListModel.getContactId(index) == contactId) {
                    // The header count is added back to turn the list index into an adapter
                    // position.
                    manager.adapter.notifyItemChanged(index + headerCount)
                }
            }
            index++
        }
    }

    fun updateGoogleAccountContactSyncTip(visible: Boolean) {
        LogHelper.logBoolean("updateGoogleAccountContactSyncTip, isVisible:", "ContactListFragment", visible)
        val listAdapter = recyclerViewManager!!.adapter
        val headerKeys = listAdapter.headerKeys
        // The sync tip header is added at index 0 at most once. The adapter is refreshed only when
        // the header set changes.
        if (!headerKeys.contains("GOOGLE_ACCOUNT_SYNC") && visible) {
            listAdapter.addHeader(0, "GOOGLE_ACCOUNT_SYNC")
            listAdapter.notifyDataSetChanged()
        } else if (headerKeys.contains("GOOGLE_ACCOUNT_SYNC") && !visible) {
            listAdapter.removeHeader("GOOGLE_ACCOUNT_SYNC")
            listAdapter.notifyDataSetChanged()
        }
    }

    final override fun onPause() {
        super.onPause()
        presenter!!.mViewState.isInactive = true
    }

    fun updateListLayoutWidth() {
        var wideScreen = ScreenUtils.isNarrowScreen(context)
        val splitMode = isSplitMode()
        if (splitMode) {
            val callerType = callerActivityType
            // In split mode the wide layout applies to every caller type except 1 and 2. Caller
            // type 5 never gets it.
            wideScreen = callerType != 2 && callerType != 1
        }
        // Caller type 5 always takes the reset branch.
        if (if (callerActivityType != 5) wideScreen else false) {
            val layoutContext = context!!
            val listLayout: View? = rootView!!.findViewById(2131362251)
            val startSpace: View? = rootView!!.findViewById(2131363787)
            val endSpace: View? = rootView!!.findViewById(2131362631)
            if (listLayout != null && startSpace != null && endSpace != null) {
                val screenWidth = ScreenUtils.getScreenWidth(layoutContext)
                val dividerWidth = layoutContext.resources.getDimensionPixelSize(2131166144)
                // Each side space is an equal share of the width the list does not use, less the
                // divider width. The list gets what remains. For example, a 2000px screen with
                // ratio 0.6 and a 10px divider gives sides of 390 and a list of 1220.
                val sideWidth = ((1.0f - ScreenUtils.getWidthRatio(layoutContext)) / 2.0f * screenWidth).toInt() - dividerWidth
                val startParams = startSpace.layoutParams as LinearLayout.LayoutParams
                startParams.width = sideWidth
                startSpace.layoutParams = startParams
                val endParams = endSpace.layoutParams as LinearLayout.LayoutParams
                endParams.width = sideWidth
                endSpace.layoutParams = endParams
                val listParams = listLayout.layoutParams as LinearLayout.LayoutParams
                listParams.width = screenWidth - sideWidth * 2
                listLayout.layoutParams = listParams
            } else {
                Logger.info("ScreenUtils", "target view is null")
            }
        } else {
            ScreenUtils.resetLayoutWeights(
                rootView!!.findViewById(2131362251),
                rootView!!.findViewById(2131363787),
                rootView!!.findViewById(2131362631),
                java.lang.Boolean.FALSE
            )
        }
    }

    final override fun viewContact(uri: Uri?) {
        val helper = startActivityHelper!!
        val intent = Intent("com.samsung.contacts.action.VIEW_CONTACT", uri)
        helper.fragment.startActivity(intent)
    }

    final override fun onResume() {
        super.onResume()
        Trace.beginSection("ContactListFragment.onResume")
        val listPresenter = presenter!!
        val selectAll = isSelectAllChecked()
        // Select-all is refreshed on resume only in action mode.
        if (listPresenter.mListModel.mIsActionMode) {
            listPresenter.updateSelectAllState(selectAll)
        }
        listPresenter.mSelectionModel.observe(listPresenter.mDisposables, listPresenter.mSchedulerRunner)
        recyclerViewManager!!.contactListStrategy.sweepActionController.isSweeping = false
        isChooserVisible = false
        Trace.endSection()
        Logger.info("ContactListFragment", "onResume - finish")
    }

    /**
     * Only a boolean marker goes into the bundle. The selected ids are kept in SavedStateCache,
     * and i0 reads them back and removes them.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        val listPresenter = presenter!!
        if (listPresenter.mListModel.mIsSearchMode) {
            outState.putString("searchQuery", listPresenter.mSearchState.query)
        }
        // Select-all is resolved before saving, so a select-all reached through the delegate is
        // stored as well.
        listPresenter.mListModel.mIsSelectAllChecked = listPresenter.resolveSelectAll(listPresenter.mView.isSelectAllChecked())
        val listModel = listPresenter.mListModel
        val selectedBaseContacts = listPresenter.mSelectionModel.getSelectedBaseContacts()
        outState.putBoolean("isActionMode", listModel.mIsActionMode)
        if (listModel.mIsActionMode) {
            val selectedIds = CollectionUtils.toLongArray(selectedBaseContacts.keys)
            SavedStateCache.cache["selectedContactIds"] = selectedIds
            outState.putBoolean("selectedContactIds", true)
            // isSelectAllChecked is written only in action mode. i0 then reads it with a default
            // of false.
            outState.putBoolean("isSelectAllChecked", listModel.mIsSelectAllChecked)
        }
        outState.putLong("two_pane_selected_contact_id", listModel.mTwoPaneSelectedContactId)
        val deleteDialog = deleteController!!.dialog
        outState.putBoolean("isDeleteDialogVisible", if (deleteDialog != null) deleteDialog.isShowing else false)
        outState.putSerializable("mQrScanRequest", startActivityHelper!!.qrScanRequest)
        val appBar = actionModeController!!.appBarLayout
        // This is true only when an app bar exists and is extended. i0 treats a missing
        // key as extended.
        outState.putBoolean("is_appbar_extended", appBar != null && actionModeController!!.checkExtended(actionModeController!!.extendState))
        outState.putBoolean("is_chooser_visible", isChooserVisible)
    }

    final override fun onChooserDismissed() {
        isChooserVisible = false
        finishActionMode()
    }

    /**
     * isFirstStart is cleared only here. The first-start checks in i0 therefore apply only until
     * the first v0.
     */
    final override fun onStart() {
        super.onStart()
        if (isAsyncInflateEnabled && !isFirstStart) {
            presenter!!.loadContacts()
        }
        isFirstStart = false
        Logger.info("VerificationLog", "Executed")
    }

    /**
     * Any in-flight delete is cancelled, the expand state is reset and the async inflater is
     * dropped. The release depth is the reverse of k0: a full release only when async inflation is
     * on.
     */
    final override fun onStop() {
        super.onStop()
        val controller = deleteController!!
        Logger.info("ContactListDeleteController", "stopDeleting")
        val menuHelper = controller.presenter.mMenuPresenterHelper
        Logger.debug("ContactListPresenter.ContactListMenuPresenterHelper", "onDeleteCancel")
        val deleteTask = menuHelper.mDeleteDisposable
        deleteTask?.dispose()
        val manager = recyclerViewManager!!
        val asyncEnabled = isAsyncInflateEnabled
        val managerPresenter = manager.presenter
        manager.itemStrategy.updateExpandState(managerPresenter, null)
        if (asyncEnabled) {
            val inflater = manager.asyncInflater
            inflater?.n()
            manager.asyncInflater = null
        }
        if (isAsyncInflateEnabled) {
            presenter!!.release()
        } else {
            val listPresenter = presenter!!
            listPresenter.mLoaderDisposables.clear()
            listPresenter.mQueryHelper.mDisposables.clear()
            listPresenter.mIsDataLoaded = false
            listPresenter.mIsQueryLoaded = false
        }
        hideIndexScrollbar(false)
        GarveNexDialogContactsFragment.dismissIfShown(parentFragmentManager)
    }

    /**
     * Actions queued by showContactUnavailable before the view existed are replayed once, then
     * cleared.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Trace.beginSection("ContactListFragment.onViewCreated")
        val task = pendingTask
        if (task != null) {
            task.subscribe().dispose()
            pendingTask = null
        }
        val listAdapter = ContactListAdapter(this)
        adapter = listAdapter
        listAdapter.stateRestorationPolicy = androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        // listAdapter.a.f(): the policy setter already notifies the adapter's observers.
        // This needs the manager and controller built in i0. The adapter is created here, and the
        // manager, adapter and strategy are linked before the sweep and index-scroll setup that
        // use them.
        val manager = recyclerViewManager!!
        val sweepContext = context
        val managerAdapter = adapter!!
        val listPresenter = presenter
        val controller = contactListController
        manager.presenter = listPresenter!!
        manager.adapter = managerAdapter
        managerAdapter.recyclerViewManager = manager
        val list: RecyclerView = manager.recyclerView
        list.adapter = managerAdapter
        manager.contactListStrategy = controller!!
        val sweepHelper = manager.presenter.mContactListSweepActionPresenterHelper
        val sweepAdapter = manager.adapter
        val sweepController = controller!!.sweepActionController as SweepActionController
        val sweepList = manager.recyclerView
        sweepController.tracker = androidx.recyclerview.widget.SeslSwipeListAnimator(sweepContext!!, sweepList)
        sweepController.isSweeping = false
        sweepController.threshold = sweepContext!!.resources.getDimensionPixelSize(2131168090)
        // The layout direction comes from the default locale, not from the view.
        sweepController.isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1
        val swipeSettings = androidx.recyclerview.widget.SeslSwipeListAnimator.SwipeConfiguration()
        val sweepTask = ArgsTask(sweepController, 14, sweepContext)
        val sweepCallback = SweepActionCallback(sweepController, sweepHelper, sweepAdapter, sweepTask, sweepList)
        val touchHelper = androidx.recyclerview.widget.ItemTouchHelper(sweepCallback)
        // The sweep tracker is configured and the touch helper attached after the sweep controller
        // fields are set.
        sweepController.tracker.f(swipeSettings)
        touchHelper.attachToRecyclerView(sweepList)
        val headerAdapter = manager.adapter
        val headerPresenter = manager.presenter
        val itemStrategy = manager.itemStrategy
        headerAdapter.presenter = headerPresenter
        headerAdapter.itemStrategy = itemStrategy
        itemStrategy.presenter = headerPresenter
        val headerProvider = HeaderProvider(6)
        manager.headerProvider = headerProvider
        manager.adapter.headerProvider = headerProvider
        // The yellow page entrance exists only for caller type 1 with that package installed. It
        // is kept off in secure or factory mode, and mHasYellowPage records the result either way.
        if (manager.presenter.getCallerActivityType() == 1 && PackageUtils.isPackageInstalled("com.sec.android.yellowpage")) {
            val entranceEnabled: Boolean
            if (!Logger.isSecureMode() && !Logger.isFactoryMode()) {
                entranceEnabled = true
            } else {
                entranceEnabled = false
            }
            LogHelper.logBooleanDebug(
                "setYellowPageEntrance : ",
                "ContactListFragment.ContactListRecyclerViewManager",
                entranceEnabled
            )
            if (entranceEnabled) {
                val entrance = ActionModeSearch(13, false)
                entrance.host = list
                manager.setHeaderEnabled(true)
                manager.headerProvider.yellowPageEntrance = entrance
            }
            manager.presenter.mListModel.mHasYellowPage = entranceEnabled
            manager.refreshHeaders()
        }
        val strategyAdapter = adapter!!
        strategyAdapter.contactListStrategy = contactListController
        val strategy = contactListController!!
        val hostActivity = activity
        val indexPresenter = presenter!!
        val root = rootView
        val listView = recyclerView
        val indexAdapter = adapter
        val indexScroll = strategy.indexScroll as ContactListIndexScroll
        indexScroll.activity = hostActivity
        val indexHelper = indexPresenter.mContactListIndexScrollPresenterHelper
        indexScroll.indexScrollPresenterHelper = indexHelper
        indexScroll.rootView = root
        indexScroll.recyclerView = listView
        indexScroll.adapter = indexAdapter
        // The row layout helper works on the same list (the data loader reads it through getListLayout()).
        strategy.listLayoutHelper.recyclerView = listView
        if (indexScroll.indexScrollView == null) {
            val stub: ViewStub? = root!!.findViewById(2131363610)
            if (stub != null) {
                indexScroll.indexScrollView = stub.inflate().findViewById(2131363609)
            }
        }
        if (CscFeatureUtil.isOpStyleCHN() || CscFeatureUtil.isOpStyleHKTW()) {
            Logger.info("ContactListIndexScroll", "setIndexBarTextMode")
            indexScroll.indexScrollView.setIndexBarTextMode(true)
        }
        // getLayoutDirectionFromLocale returns 1 for right-to-left. The index scroll stores 1 for
        // RTL and 2 otherwise, and RTL puts the index bar at gravity 0.
        indexScroll.layoutDirection = if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 1) 2 else 1
        val scrollView = indexScroll.indexScrollView
        val target = indexScroll.recyclerView
        // Rebind the index bar's scroll tracking to the contact list
        if (target != null) {
            scrollView.attachToRecyclerView(target)
        }
        val indexEnabled = indexScroll.indexScrollPresenterHelper.mIsIndexScrollEnabled
        val indexList: ContactRecyclerView? = indexScroll.recyclerView
        if (indexList != null) {
            // The normal vertical scrollbar is enabled only when the index scroll is disabled, so
            // only one of the two is ever shown.
            val scrollbarEnabled = !indexEnabled
            indexList.I0(scrollbarEnabled)
            indexScroll.recyclerView.scrollBarStyle = 33554432
            indexScroll.recyclerView.isVerticalScrollBarEnabled = scrollbarEnabled
            if (!indexEnabled) {
                indexScroll.hide(false)
            }
            val indexBar = indexScroll.indexScrollView
            if (indexBar != null && indexEnabled) {
                if (indexScroll.layoutDirection == 1) {
                    indexBar.setIndexBarGravity(0)
                } else {
                    indexBar.setIndexBarGravity(1)
                }
            }
        }
        val indexActivity = indexScroll.activity
        val indexerHolder = IndexerHolder()
        indexerHolder.activity = indexActivity
        indexScroll.indexerHolder = indexerHolder
        // Without async inflation the contacts load here. With it, i0 or v0 load them.
        if (!isAsyncInflateEnabled) {
            presenter!!.loadContacts()
        }
        updateListLayoutWidth()
        val scrollManager = recyclerViewManager!!
        val scrollListener = ListScrollListener(1, scrollManager)
        scrollManager.recyclerView.addOnScrollListener(scrollListener)
        val deletePresenter = presenter
        val deleteCallerType = callerActivityType
        // The delete, detail and progress helpers exist only from here on. dismissProgress,
        // showContactDetail and showLoadingDialog throw if called earlier.
        deleteController = ContactListDeleteController(deleteCallerType, deletePresenter)
        // The share and warning dialogs of the mode's Share via (the menu presenter's share reads them).
        contextMenuController = ContactListMenuActionManager(null, app.bootstrap.ListType.PHONE)
        val detailPresenter = presenter
        val detailCallerType = callerActivityType
        contactDetailController = ContactDetailDialogController(detailCallerType, detailPresenter)
        val dialogActivity = activity
        val dialogHelper = ProgressDialogHelper(6, false)
        dialogHelper.context = dialogActivity
        progressDialogHelper = dialogHelper
        val callerType = callerActivityType
        // Caller types 1 and 2 run the presenter in picker mode.
        if (callerType == 2 || callerType == 1) {
            presenter!!.mIsPickerMode = true
        }
        Trace.endSection()
    }

    /** The index bar and the action mode's selection state, as the data loader updates them after a load. */
    class ListComponents(
        @JvmField val indexScroller: ContactListIndexScroll?,
        @JvmField val selectionToolbar: ActionModeDelegate?
    )

    fun getListComponents(): ListComponents {
        val controller = contactListController
        return ListComponents(controller?.indexScroll, controller?.actionModeDelegate)
    }

    /** The row layout of the list, laid out again when the list's width changes. */
    fun getListLayout(): ListLayoutHelper = contactListController!!.listLayoutHelper

    /** What the list is used for, as the presenter's list data holds it (PHONE in the dialer). */
    val listType: app.bootstrap.ListType?
        get() = presenter?.dataManager?.listType

    /** The list itself; the data loader restores the saved scroll position on it. */
    fun getRecyclerView(): ContactRecyclerView = recyclerView!!

    /** Whether the delete dialog was showing when the list was saved (restored by the data loader). */
    @JvmField var isDeleteDialogVisible: Boolean = false

    /** The list's scroll position kept across a view re-creation; applied once after the next load. */
    @JvmField var savedListState: android.os.Parcelable? = null

    /** The same kept scroll position, under the name the restore task clears it by. */
    var pendingListState: android.os.Parcelable?
        get() = savedListState
        set(value) {
            savedListState = value
        }

    /** A task still running when the list was recreated: its progress is shown again. */
    fun showProgress() {
        Logger.info("ContactListFragment", "showProgress")
        showLoadingDialog()
    }

    /** Brings the action mode's title and menu in step with the current selection. */
    fun updateToolbar() {
        val listPresenter = presenter ?: return
        val hasSelection = isActionMode() && listPresenter.mSelectionModel.getSelectedCount() > 0
        actionModeController?.setTitle(listPresenter.getSelectionTitle(hasSelection))
        // In the mode its title (the count) shows in the list's toolbar, and the bar once a contact is selected.
        actionModeController?.toolbar?.title = if (isActionMode()) listPresenter.getSelectionTitle(hasSelection) else null
        setBottomNavigationVisibility(hasSelection && !ListUtils.isSplitScreen(activity), true)
        contactListController?.actionModeDelegate?.updateMenu()
        // The All box is ticked while every selectable row (not the profile) is.
        selectAllView?.updateSelection(listPresenter.mSelectionModel.getSelectedCount(),
            listPresenter.mListModel.items.indices.count { listPresenter.mRecyclerViewPresenterHelper.mSelectableChecker.canSelect(it) })
    }

    /** The list data failed to load: a loading dialog still shown is dismissed (the presenter loads again). */
    fun onLoadFailed() {
        Logger.info("ContactListFragment", "onLoadFailed")
        progressDialogHelper?.dismiss()
    }

    /** The share and warning dialogs of the list's menu, under the name the menu presenter reads them. */
    val menuActionManager: ContactListMenuActionManager?
        get() = contextMenuController

    /** The context the list's dialogs are built on; null while the fragment is detached. */
    fun getHostContext(): Context? = context

    /** The same context, under the name the presenter's suggestion handlers call. */
    fun hostContext(): Context? = getHostContext()

    /** Scrolls the list to [position] (the presenter's saved list position on return). */
    fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    /**
     * Redraws the rows after the presenter cleared the photo and profile suggestions (media access
     * below FULL), so no suggestion stays on screen.
     */
    fun resetList() = notifyDataSetChanged()

    /**
     * Shows a favourite photo suggestion on the PHONE list (presenter, suggestion). Nothing in the
     * tree sets it, so a suggestion is dropped while it is null.
     */
    var photoSuggestionCallback: ((ContactListPresenter?, com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData) -> Unit)? = null

    /**
     * Shows a profile suggestion on the PHONE list (host context, suggestion). Nothing in the tree
     * sets it, so a suggestion is dropped while it is null.
     */
    var profileSuggestionCallback: ((Context?, Any) -> Unit)? = null

    /**
     * Drops the favourite photo suggestion for [suggestion] (no media access, or its reload
     * failed). No suggestion card exists in this list's headers (only the sync / SIM / yellow-page
     * rows), so the rows are redrawn and the drop is logged.
     */
    fun dismissFavoritePhotoSuggestion(suggestion: com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData) {
        Logger.debug("ContactListFragment", "dismissFavoritePhotoSuggestion")
        resetList()
    }

    /**
     * The favourite tip (TipsObserver: pref 0, card mode, one favourite at least). The adapter has
     * no tip header type, so the request is logged only.
     */
    fun showFavoriteTip(visible: Boolean) {
        LogHelper.logBoolean("showFavoriteTip, isVisible:", "ContactListFragment", visible)
    }

    /** The birthday sharing tip; logged only, as [showFavoriteTip]. */
    fun showBirthdayTip(visible: Boolean) {
        LogHelper.logBoolean("showBirthdayTip, isVisible:", "ContactListFragment", visible)
    }

    /**
     * Whether a profile suggestion is on screen. Nothing in the tree sets
     * [profileSuggestionCallback] or shows one, so none is.
     */
    fun hasProfileSuggestion(): Boolean = false

    /**
     * SuggestionAction's name for the birthday sharing tip: the tip is for turning sharing on, so it shows while
     * sharing is off (null reads as on).
     */
    fun updateBirthdaySharingTip(isBirthdaySharingOff: Boolean?) = showBirthdayTip(isBirthdaySharingOff == true)

    /** SuggestionAction's name for [hasProfileSuggestion]. */
    fun isProfileCardSuggestionVisible(): Boolean = hasProfileSuggestion()

    /** The PHONE list's profile card suggestion handler; nothing in the tree sets it, so SuggestionAction skips it. */
    @JvmField var profileCardSuggestController: app.calllog5.AppBarSuggestionHandler? = null

    /** Takes the profile card suggestion down (SuggestionAction): from the app bar, where other lists show it. */
    fun removeProfileCardSuggestAppBar() {
        Logger.debug("ContactListFragment", "removeProfileCardSuggestAppBar")
        if (callerType != app.bootstrap.ListType.PHONE) {
            appBarManager?.appBarStateManager?.hideProfileSuggestion(false)
        }
    }

    /** The merge tip, when it was already shown for this OS version; logged only. */
    fun hideMergeTip() {
        Logger.debug("ContactListFragment", "hideMergeTip")
    }

    /**
     * Shows (true) or hides (false) the merge suggestion on the PHONE list (show, presenter, duplicate
     * count, OS version), the shape of the contacts tab's MergeSuggestionHandler. Nothing in the tree
     * sets it, so on the PHONE list the suggestion is dropped while it is null.
     */
    var mergeSuggestController: ((Boolean, app.contacts.callbacks.ContactListListener, Int, Int) -> Unit)? = null

    /** The app bar other lists show the merge suggestion in (its suggestion app bar): [favoriteListHelper]. */
    val appBarManager: ContactListAppBarController?
        get() = favoriteListHelper

    /** Takes the merge suggestion down again (no duplicates left): through [mergeSuggestController] on the PHONE list, else from the app bar. */
    fun removeMergeSuggestAppBar() {
        Logger.debug("ContactListFragment", "removeMergeSuggestAppBar")
        if (callerType == app.bootstrap.ListType.PHONE) {
            val listPresenter = presenter ?: return
            mergeSuggestController?.invoke(false, listPresenter, 0, 0)
        } else {
            appBarManager?.appBarStateManager?.hideMergeSuggestion(false)
        }
    }

    /**
     * The app bar helper non-PHONE lists bind photo and profile suggestions through: the
     * ContactListAppBarManager this view builds (the app bar of app.contacts.ui, imported under
     * the name this view gives it).
     * Null before the app bar is set up.
     */
    val favoriteListHelper: ContactListAppBarController?
        get() = actionModeController

    /** The app bar, as the presenter's profile-suggestion path names it ([favoriteListHelper]). */
    val appBar: ContactListAppBarController?
        get() = favoriteListHelper

    /** Which list the profile-suggestion path serves: the list type (PHONE binds through the callback). */
    val profileSource: app.bootstrap.ListType?
        get() = listType

    /**
     * The list's tips by key (e.g. "SCLOUD_BACKUP"). The adapter has no tip header type (only the
     * sync / SIM / yellow-page rows), so a tip's visibility is recorded and logged only.
     */
    class ContactListTips {
        val visibleKeys = HashSet<String>()

        fun setVisible(key: String, visible: Boolean) {
            if (visible) visibleKeys.add(key) else visibleKeys.remove(key)
            Logger.debug("ContactListFragment", "tip $key, isVisible:$visible")
        }

        fun isVisible(key: String): Boolean = key in visibleKeys
    }

    /** Holds the list's [ContactListTips]. */
    class ContactListTipController {
        val tipList = ContactListTips()
    }

    private val contactListTipController = ContactListTipController()

    /** The tip controller the presenter shows and hides tips through. */
    fun tipController(): ContactListTipController = contactListTipController

    /** The menu item (in action mode, the bottom navigation's) a dialog is anchored to. */
    fun findMenuView(id: Int): View? = getAnchorView(id)

    /** How a dialog anchors to findMenuView's view (see getAnchorType). */
    fun getAnchorOffset(): Int = getAnchorType()

    /** The action mode's bottom navigation; null before action mode first starts. */
    fun getBottomNavigationView(): BottomNavigationView? = bottomNavigationManager?.keypadView as BottomNavigationView?

    fun getSearchView(): ContactSearchView? = searchView

    fun getLocalizedString(id: Int): String = getString(id)

    /** Leaves the selection (action) mode, as after a delete finished. */
    fun exitSelectionMode() {
        finishActionMode()
    }

    /**
     * Every row is selected (Ctrl+A, and the menu's selection start when the list has one row),
     * as the action mode's select all does: the select-all state and the menu follow, and the
     * rows redraw.
     */
    /**
     * Forward-Delete and Ctrl+D on the list (ContactKeyHandler): in action mode the selection menu's
     * delete item (people_selection_mode's menu_delete) in the shown bottom navigation is clicked
     * when it is visible and enabled, its own listener asking to delete the selection, and the key
     * is consumed; otherwise the key is left unhandled (written from the key handler).
     */
    fun showSelectionPopup(): Boolean {
        if (!isActionMode()) {
            return false
        }
        val navigation = bottomNavigationManager?.keypadView as BottomNavigationView? ?: return false
        if (navigation.visibility != View.VISIBLE) {
            return false
        }
        val deleteId = com.samsung.android.dialer.R.id.menu_delete
        val item = navigation.menu.findItem(deleteId)
        if (item == null || !item.isVisible || !item.isEnabled) {
            return false
        }
        return navigation.menu.performIdentifierAction(deleteId, 0)
    }

    /**
     * Action mode ended while hidden (ContactListRunnable2 kind 4): every row goes back to unchecked, the reverse of
     * [selectAll]; the presenter clears its own selection state after.
     */
    fun resetActivatedItems() {
        val listPresenter = presenter ?: return
        for (contact in listPresenter.mListModel.items) {
            listPresenter.mSelectionModel.setSelected(contact, false)
        }
        notifyDataSetChanged()
    }

    fun selectAll() {
        val listPresenter = presenter ?: return
        for ((position, contact) in listPresenter.mListModel.items.withIndex()) {
            // The user's profile is never selectable.
            if (listPresenter.mRecyclerViewPresenterHelper.mSelectableChecker.canSelect(position)) listPresenter.mSelectionModel.setSelected(contact, true)
        }
        listPresenter.onCompleteSelectAll(true)
        notifyDataSetChanged()
    }

    /**
     * Ctrl+N and the menu's create item: the contacts app's editor opens on a new contact, in the
     * account the filter names when it is one account's filter (as startContactEditor passes an
     * account); otherwise the editor picks the account. Nothing opens without a host activity.
     */
    fun startCreateContact(filter: com.samsung.android.dialtacts.model.data.AccountFilter?) {
        val hostActivity = activity ?: return
        val intent = Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI)
        intent.setPackage("com.samsung.android.app.contacts")
        intent.component = ComponentName(
            "com.samsung.android.app.contacts",
            "com.samsung.android.contacts.editor.ContactEditorActivity"
        )
        if (filter != null && filter.isAccountFilter()) {
            intent.putExtra("EXTRA_SELECT_ACCOUNT_NAME", filter.accountName)
            intent.putExtra("EXTRA_SELECT_ACCOUNT_TYPE", filter.accountType)
        }
        try {
            hostActivity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error("ContactListFragment", "contact app disabled")
        }
    }

    /**
     * The list's bottom padding under the action-mode search field: the field's height plus the
     * list's bottom margin (as the bottom bar's height plus that margin elsewhere).
     */
    fun calculateBottomMargin(searchViewHeight: Int): Int =
        searchViewHeight + resources.getDimensionPixelSize(com.samsung.android.dialer.R.dimen.contact_list_margin_bottom)

    /** The list content's bottom padding, so the last rows clear what is laid over the list's bottom. */
    fun setHeaderSortMode(bottomMargin: Int) {
        val content = recyclerViewManager?.contentView ?: return
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, bottomMargin)
    }

    /** The list is attached to its host and its recycler view is set up (the bottom bar animations' check). */
    val isContactListReady: Boolean
        get() = isAdded && recyclerView != null

    /** Whether the list is in selection (action) mode; the property form of [isActionMode]. */
    val isActionModeActive: Boolean
        get() = isActionMode()

    /** The caller as a ListType ([callerActivityType] is its ordinal + 1, 0 for none, as LogHelper reads it). */
    val callerType: app.bootstrap.ListType?
        get() {
            val types = app.bootstrap.ListType.values()
            return if (callerActivityType in 1..types.size) types[callerActivityType - 1] else null
        }

    /** The host activity whose floating bottom container is checked (null when detached). */
    fun isTwoPaneMode(): Activity? = activity

    fun getContactRecyclerView(): ContactRecyclerView = recyclerView!!

    /** The resources the list's bottom padding is read from. */
    fun progressDialogController(): android.content.res.Resources = resources

    /** A selection change held back while the bottom bar shows; delivered when its show animation ends. */
    var isSelectionPending: Boolean = false

    /** The bottom container's layout listener that keeps the list's padding in step with it. */
    var layoutChangeListener: View.OnLayoutChangeListener? = null

    /**
     * The list's bottom padding: [extra] plus the list's bottom margin, plus the bottom navigation's
     * height while it shows.
     */
    fun getListBottomPadding(extra: Int): Int {
        val bottomNav = getBottomNavigationView()
        val navHeight = if (bottomNav != null && bottomNav.visibility == View.VISIBLE) bottomNav.height else 0
        return extra + navHeight + resources.getDimensionPixelSize(com.samsung.android.dialer.R.dimen.contact_list_margin_bottom)
    }

    /**
     * The satellite (NTN) inline cue under the list: shown with [text] while the SIM slot is
     * eligible (inflated from its stub on first use), hidden when [text] is empty.
     */
    fun setSatelliteInlineCue(text: String) {
        val hostActivity = activity ?: return
        var cue: View? = hostActivity.findViewById(com.samsung.android.dialer.R.id.floating_sat_mode_inline_cue)
        if (text.isEmpty()) {
            cue?.visibility = View.GONE
            return
        }
        if (cue == null) {
            val stub: ViewStub = hostActivity.findViewById(com.samsung.android.dialer.R.id.floating_sat_mode_inline_cue_stub) ?: return
            cue = stub.inflate()
        }
        val description: TextView? = cue!!.findViewById(com.samsung.android.dialer.R.id.sat_mode_description)
        description?.text = text
        cue.visibility = View.VISIBLE
    }

    /**
     * The delete stream failed (ContactListMenuCallback kind 2, after the error is logged): the
     * progress dialog that DeleteContactsTask showed for a multi-contact delete is closed, since no
     * completion will close it, and the list is redrawn because part of the selection may already
     * be gone. Nothing is shown when the fragment is detached.
     */
    fun showDeleteError() {
        Logger.info("ContactListFragment", "showDeleteError")
        if (activity == null || deleteController == null) {
            return
        }
        dismissProgress()
        if (adapter != null) {
            refreshList()
        }
    }

    /**
     * What BlockDialogFragment's result is applied to (DialpadActionConsumer kind 8, bound to this
     * list by ContactListMenuPresenterHelper.showBlockDialog): the block helper and the list state
     * whose account filter the block is made for.
     */
    val viewModel: BlockViewModel
        get() = BlockViewModel(this)

    /** The list's block target: [blockHelper] blocks numbers; [state] is the list's filter state. */
    class BlockViewModel(val view: ContactListView) {
        val blockHelper: BlockHelper = BlockHelper(view)
        val state: ListState = ListState(view)
    }

    /** The list state the block dialog's result reads. */
    class ListState(val view: ContactListView) {
        /** The account name of the list's filter; null when the list shows every account. */
        val accountName: String?
            get() = view.presenter?.accountTitle
    }

    /**
     * Blocks or unblocks the numbers the block dialog returned, one at a time, through the block
     * number model (as ContactListMenuPresenterHelper.setNumbersBlocked does), then reloads the list
     * so the blocked state shows. A null or empty list does nothing.
     */
    class BlockHelper(val view: ContactListView) {
        fun block(isBlock: Boolean, numbers: List<String>?, accountName: String?) {
            if (numbers == null || numbers.isEmpty()) {
                return
            }
            Logger.info("ContactListFragment", "block " + isBlock + " for " + numbers.size + " numbers, account " + (accountName != null))
            val model = ModelFactories.createBlockNumberModel()
            for (number in numbers) {
                if (isBlock) {
                    model.blockNumber(number, false)
                } else {
                    model.unblockNumber(number)
                }
            }
            if (view.activity != null && view.adapter != null) {
                view.refreshList()
            }
        }
    }
}

/** The sync tip's header set, under the names the list reads (the adapter's headerTypes). */
private val ContactListAdapter.headerKeys: List<String>
    get() = headerTypes

private fun ContactListAdapter.addHeader(position: Int, headerType: String) = addHeaderView(position, headerType)

private fun ContactListAdapter.removeHeader(headerType: String) = removeHeaderView(headerType)

/** The item strategy's row layout (pre-inflation), under the name the list reads. */
private fun ContactListItemStrategy.getItemLayoutRes(): Int = getLayoutResId()

/** Re-binds the rows after an expand change (the strategy's requestRefresh). */
private fun ContactListItemStrategy.updateExpandState(presenter: ContactListPresenter?, callback: Runnable?) =
    requestRefresh(presenter, callback)

/**
 * Sets the strategy's context menu listener (the recycler view manager) and row action helper
 * before holders are created: the strategy's initialize, which nothing else calls.
 */
private fun ContactListItemStrategy.initPreview(
    manager: ContactListRecyclerViewManager,
    context: Context,
    presenter: ContactListPresenter
) = initialize(manager, context, presenter)

/** The row context menu's handler: the strategy's action helper, which also builds the menu. */
private val ContactListItemStrategy.contextMenuHandler: app.calls.ui.ContextMenuHandler?
    get() = actionHelper

private fun app.calls.ui.ContextMenuHandler.onContextItemSelected(item: MenuItem): Boolean = onMenuItemSelected(item)

/**
 * The row's expand state as the list reads it: the holder's expanded part (created when the row
 * first expands), or null before that.
 */
private val ContactItemViewHolder.expandController: dialer.placedetail.PlaceDetailPresenter?
    get() = expandView

/** Whether the row is expanded: a row whose expanded part was never created is not. */
private fun dialer.placedetail.PlaceDetailPresenter?.isExpanded(): Boolean = this != null && expanded

/** Queues one pre-inflation of [resId] for [parent] (the AsyncLayoutInflateManager's inflateAsync). */
private fun analytics.tracker.NetworkHelper?.f(resId: Int, parent: RecyclerView, callback: InflateCallback) {
    this?.inflateAsync(resId, parent, callback)
}

/** Releases the pre-inflater (its destroy: no more inflation, the handler thread quits). */
private fun analytics.tracker.NetworkHelper.n() = destroy()

/**
 * The contact list's pre-inflation callback ([kind] 2, the only one the list builds): a row
 * inflated ahead of time is only logged, as the call-log and tab lists' callbacks do.
 */
private fun InflateCallback(kind: Int): InflateCallback = InflateCallback { layoutId ->
    Logger.debug("ContactListFragment.ContactListRecyclerViewManager", "async inflated $layoutId (kind $kind)")
}

/** The colour outside the border's rounded corners (set right after its corners): setRoundedCornerColor. */
private fun BorderlessRoundedCornerView.a(color: Int) = setRoundedCornerColor(color)

/*
 * The app bar (ContactListAppBarManager) under the names this view calls: its layouts,
 * its title (updateTitle, which also sets the account subtitle) and its collapse (closeAppBar).
 */
private val ContactListAppBarController.collapsingToolbarLayout: CollapsingToolbarLayout?
    get() = collapsingToolbar

private val ContactListAppBarController.appBarLayout: AppBarLayout?
    get() = mAppBarLayout

private fun ContactListAppBarController.setTitle(title: String?) = updateTitle(title.orEmpty())

private fun ContactListAppBarController.collapse() = closeAppBar()

/** 1 while the app bar is extended, 0 once collapsed: read from the layout, as the manager's start does. */
private val ContactListAppBarController.extendState: Int
    get() = if (mAppBarLayout != null && !mAppBarLayout.seslIsCollapsed()) 1 else 0

private fun ContactListAppBarController.checkExtended(state: Int): Boolean = state == 1

/**
 * Binds the action-mode search view to the host's searchable info on its first set-up, as the
 * call-log picker does right before it sets the IME options: subscribeSearch.
 */
private fun ContactSearchView.F(context: Context?) = ContactSearchView.subscribeSearch(this, context)

/** The hidden search bar drops its focus (its clearFocus, which logs). Assumed: by position only. */
private fun ContactSearchView.G() = clearFocus()

/**
 * Hands the swipe settings to the sweep tracker set just before (SweepActionController keeps it as
 * an Object): the SESL swipe list animator's setSwipeConfiguration.
 */
private fun Any?.f(configuration: androidx.recyclerview.widget.SeslSwipeListAnimator.SwipeConfiguration) =
    (this as androidx.recyclerview.widget.SeslSwipeListAnimator).setSwipeConfiguration(configuration)
