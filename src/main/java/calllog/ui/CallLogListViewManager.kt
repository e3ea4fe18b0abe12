/*
 * Runs the call log list screen: it builds and styles the RecyclerView, wires the adapter, swipe
 * helper, selection action mode, tip managers, empty view and floating bars, and routes row clicks
 * and long presses. onViewCreated must run first, because it sets the lateinit view and list
 * fields in a fixed order that the later setup steps read. restoreState only stores the saved
 * scroll state, app bar flag and expanded row id. updateCallLogs applies them once rows arrive.
 * onDestroyView undoes the listener registrations that setupSatelliteTipViewManager made. The
 * companion prefetches extra data for the visible rows and sends click analytics. The private
 * extensions at the end give readable names to the calls the list code makes.
 */
package calllog.ui
import androidx.recyclerview.widget.H0
import androidx.recyclerview.widget.H1
import androidx.recyclerview.widget.L0
import androidx.recyclerview.widget.N0
import androidx.recyclerview.widget.R0
import androidx.recyclerview.widget.U0
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import android.app.Activity
import androidx.recyclerview.widget.O1
import androidx.recyclerview.widget.P1
import android.content.Context
import android.graphics.Insets
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.view.WindowInsets
import androidx.lifecycle.b1_2
import androidx.recyclerview.widget.LinearLayoutManager
import app.accessibility.ListAccessibilityDelegate
import app.accessibility3.ItemClickCallback
import app.action.ListActionData
import app.zenlarel.ViewFinder
import app.blur2.FloatingSlotAnimationAction
import app.callduration.CallLogItemAnimator
import app.callduration.CallLogItemDecoration
import app.calltimer.CallLogSectionIndexer
import app.calllog.history2.ViewUtils
import app.calllog.swipe.CallLogSwipeCallback
import app.calllog.util.AppUtils
import app.calllog10.CallLogAdapter
import app.calllog10.CallLogViewHolder
import app.calllog10.CallLogAdapterImpl
import app.calllog7.CallLogListCallback as CallLogErrorHandler
import app.calllog7.CallbackAdapter
import app.contactlist2.ContactListMenuPresenter
import app.text.DebugLog
import app.delegate.ActionHelperCommon
import app.calllog4.CallLogViewItem
import app.dialer.data.DialerView
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import app.dispatch2.DispatchLambda
import app.factory3.CallLogController
import app.hover.HoverScrollCallback
import app.multiselect.MultiSelectionListener
import app.parcel3.ConfigRefreshTask
import app.touch.SelectionTouchListener
import app.ui2.PostedAction
import calllog.ui.PreInflater
import app.ui2.ScreenUtils
import app.contacts.sync.CmcSetting as CmcSettings
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger
import app.callrecord.CallRecordSyncScheduler
import calllog4.CallLogBatchTask2
import calllog4.CallbackDispatcher
import com.google.android.material.oneui.floatingactioncontainer.FloatingOverlapChecker
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import dialer.contacts.MultiCallback
import dialpad4.ActionRunnable
import dialpad4.ImsRegistrationListener
import dialpad4.VoWifiChangedListener
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import androidx.recyclerview.widget.SeslSwipeListAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.appbar.o
import com.google.android.material.appbar.u
import com.google.android.material.appbar.k0

/**
 * Owns the list and its helpers for one call log view. It is the adapter's click and long-click
 * callback and its source of pre-inflated rows. The constructor casts context to Activity in
 * several places, so it must be an Activity.
 */
open class CallLogListViewManager(
    @JvmField
    val context: Context,
    @JvmField
    val host: CallLogController
) : ViewFinder, ItemClickCallback, CallLogAdapterListener {
    /**
     * Found in the activity by setupFloatingLayouts. createOverlapChecker reads it, so
     * setupFloatingLayouts must run first.
     */
    lateinit var floatingBottomLayout: FloatingBottomLayout
    /**
     * Assigned near the end of setupRecyclerView. Almost every method reads it, so none of them
     * may run before onViewCreated.
     */
    lateinit var recyclerView: RoundedCornerRecyclerView

    lateinit var floatingToolbarLayout: FloatingToolbarLayout
    /**
     * Built by createOverlapChecker. setVisibleState reads it, so that call must not come before
     * onViewCreated.
     */
    lateinit var overlapChecker: FloatingOverlapChecker

    /**
     * Set inside setupRecyclerView before setAnimationsEnabled reads it. The swipe helper also
     * receives it.
     */
    lateinit var itemAnimator: CallLogItemAnimator
    /**
     * Created in onViewCreated. setupItemTouchListeners, notifyAdapterChanged and setSwipeEnabled
     * read it.
     */
    lateinit var callLogSwipeHelper: CallLogSwipeCallback
    /**
     * Read by saveState, restoreState, setVisibleState and the click handlers. Because it is
     * lateinit, each of them throws if it was not set first.
     */
    lateinit var paneInteraction: DialerView
    /**
     * The fragment root. It is set first in onViewCreated because setupRecyclerView and
     * applyBackgroundStyle look up and paint views through it.
     */
    lateinit var view: View

    /**
     * Its owner is cast to the app bar manager by collapseAppBar, isAppBarHidden and onResumeView.
     * Its isTabSelected flag decides whether the call log view counts as visible.
     */
    lateinit var callLogFragmentEventListener: ActionHelperCommon

    @JvmField
    val adapter = CallLogAdapter(context as Activity, this, this)

    /**
     * The row shown as selected in two-pane mode. -1 means none. onItemClick sets it to the tapped
     * position in two-pane mode and to -1 otherwise.
     */
    var selectedPosition = -1
    /** Call log id of the row last checked in selection mode; -1 after an uncheck. */
    var checkedCallId = -1L

    /**
     * The lazy values are used through casts: the value built with 0 becomes the controller's
     * CallLogTouchHelper in onViewCreated, and the one built with 1 is used as the PreInflater.
     */
    val lazyTouchHelper = lazy(CallLogSupplier(this, 0))
    val lazyPreInflater = lazy(CallLogSupplier(this, 1))

    val selectionController = ListAccessibilityDelegate(host, adapter)

    /**
     * A call log id taken from saved state. It waits until updateCallLogs can find and expand that
     * row. -1 means nothing is pending. clearSelection also drops it.
     */
    var pendingExpandedId = -1L

    /**
     * Read once at construction and copied into the adapter controller's twoPane flag and the item
     * decoration. A later change here does not reach those copies. It also picks the background
     * style, the click path and whether the touch helper is installed.
     */
    var isEnabled = ViewUtils.isEnabled(context)

    init {
        // Runs after adapter and isEnabled are initialised, because Kotlin runs property
        // initialisers and init blocks in declaration order.
        adapter.controller.twoPane = isEnabled
    }

    val actionModeController = CallLogActionModeManager(context, host, this)

    val listBinder = CallLogExpandViewManager(context, host, this)

    /**
     * Receives the host, this manager and a tip listener. onViewCreated later stores the list in c
     * and the adapter in d, and showCallLogTip reads the adapter back from d.
     */
    val tipViewManager = b1_2().apply {
        a = host
        b = this@CallLogListViewManager
        o_3 = CallLogTipListener(this)
    }
    /**
     * Its satellite and VoWiFi listeners are registered in setupSatelliteTipViewManager and
     * removed in onDestroyView.
     */
    val satelliteTipViewManager = ContactListMenuPresenter(context, host, this)

    /**
     * Gets the list and the empty-view stub at the end of onViewCreated. emptyViewRoot stays null
     * until the stub is inflated.
     */
    val emptyViewManager = CallLogEmptyViewManager(context, host)
    /** The empty view the bar offset listener sizes (null until the empty view is first inflated). */
    val overlayView: View?
        get() = emptyViewManager.emptyViewRoot

    /**
     * Built with the two-pane flag as it is at construction.
     */
    val itemDecoration = CallLogItemDecoration(context, isEnabled)

    /**
     * When false, onItemLongClick does nothing and returns false.
     */
    var longPressEnabled = true

    /**
     * Set to -1 in onViewCreated.
     */
    var initialPosition = 0
    /**
     * Held from restoreState until restoreSavedState applies it after the first data update. This
     * keeps the scroll position from being restored against an empty list.
     */
    var savedLayoutManagerState: Parcelable? = null
    /**
     * Set by restoreState and consumed once by restoreSavedState, which collapses the app bar and
     * clears it.
     */
    var hideAppBarOnRestore = false

    /**
     * Configures the list found in the root view: linear layout, adapter, scroll listener, hover
     * callback, decoration and item animator. It then applies the background, pre-inflates rows
     * and turns change animations off. The !! throws if the layout has no list with that id.
     */
    open fun setupRecyclerView() {
        val findViewById = view.findViewById<RoundedCornerRecyclerView>(R.id.recycler_view_call_log)!!
        findViewById.run {
            setLayoutManager(LinearLayoutManager(context))
            setAdapter(this@CallLogListViewManager.adapter)
            isVerticalScrollBarEnabled = false
            Q0(true)
            addOnScrollListener(CallLogScrollListener(this, this@CallLogListViewManager))
            H0 = HoverScrollCallback(3, this@CallLogListViewManager)
            R0()
            addItemDecoration(itemDecoration)
            // Kept in a field because setAnimationsEnabled later switches its change animations on
            // and off.
            val callLogItemAnimator = CallLogItemAnimator(this@CallLogListViewManager)
            setItemAnimator(callLogItemAnimator)
            this@CallLogListViewManager.itemAnimator = callLogItemAnimator
            N0(true, true)
            context.resources.getColor(R.color.dialtacts_background_color, null).let {
                L0(it)
            }
        }
        // The field is assigned only after configuration, but before the next three calls, which
        // all read recyclerView or itemAnimator.
        recyclerView = findViewById
        applyBackgroundStyle()
        preInflateItems()
        // Starts with change animations off. Passing false only clears the list's isSearching
        // flag; it does not flush buffered items.
        setAnimationsEnabled(false)
    }

    /**
     * In two-pane mode the list has square corners and no outline, and the root view paints the
     * background. Otherwise the list gets 15-pixel rounded corners with an outline and a
     * transparent fill, and the root background is removed. Both modes apply the same horizontal
     * padding with none at the top and bottom.
     */
    fun applyBackgroundStyle() {
        if (isEnabled) {
            recyclerView.setRoundedCorners(0)
            recyclerView.isRoundedCornerDrawableOutline = false
            view.setBackgroundColor(context.getColor(R.color.dialtacts_background_color))
        } else {
            recyclerView.setRoundedCorners(15)
            recyclerView.isRoundedCornerDrawableOutline = true
            recyclerView.setBackgroundColor(context.getColor(android.R.color.transparent))
            view.background = null
            recyclerView.updateCorners(15, context.getColor(R.color.dialtacts_background_round_corner_color))
        }
        val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.call_log_list_padding_horizontal)
        recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        recyclerView.P0(context.getColor(R.color.dialtacts_background_color))
    }

    /**
     * Inflates getCountLimit() call log rows ahead of time into the pre-inflater. findViewById2
     * later hands them out by layout id. A limit of zero or less inflates nothing, because repeat
     * runs no iterations. All rows share one callback.
     */
    fun preInflateItems() {
        val cacheSize = host.getListImpl().getCountLimit()
        val callback = MultiCallback(13)
        repeat(cacheSize) {
            (lazyPreInflater.value as PreInflater).preInflate(R.layout.list_item_call_log, recyclerView, callback)
        }
    }

    /**
     * Sets the list's isSearching flag to the argument. When enabling, it first pushes every item
     * buffered in positionItems to the view by key, then empties the buffer. For example, a buffer
     * {3: A, 7: B} produces updateCallLogItem(A, 3), then (B, 7), then clear. Disabling leaves the
     * buffer untouched. The animator's change animations follow the flag either way.
     */
    fun setAnimationsEnabled(enabled: Boolean) {
        val list = host.getListImpl()
        val collection = list.positionItems
        list.isSearching = enabled
        if (enabled) {
            var i = 0
            val size = collection.size()
            while (i < size) {
                val key = collection.keyAt(i)
                val value = collection.valueAt(i) as CallLogViewItem
                list.injectData.view.updateCallLogItem(value, key)
                i++
            }
            collection.clear()
        }
        itemAnimator.supportsChangeAnimations = enabled
    }

    /**
     * Writes the selection ids and the action-mode flag only while selecting. It always saves the
     * pane state. It saves the layout manager state when a layout manager exists, and the
     * hidden-app-bar flag only when true.
     */
    open fun saveState(outState: Bundle) {
        with(outState) {
            adapter.takeIf { it.isSelectionMode }?.let {
                putLongArray("KEY_CHECKED_ID_LIST", it.getSelectedIds().toLongArray())
                putBoolean("KEY_IS_ACTION_MODE", true)
            }
            paneInteraction.onSaveState(this)
            recyclerView.layoutManager?.also {
                putParcelable("KEY_CALL_LOG_LAYOUT_MANAGER", it.onSaveInstanceState())
            }
            if (isAppBarHidden()) putBoolean("KEY_HIDE_APP_BAR", true)
            // -1 means no row is expanded. The expanded row's id is saved only if that item has
            // isBlocked set, the flag restorePendingExpandedItem sets and clearSelection clears.
            getExpandedPosition().takeIf { it != -1 }?.let { expandedPosition ->
                adapter.controller.getItemAt(expandedPosition)?.takeIf { it.isBlocked }
                    ?.let { item ->
                        outState.putLong("saved_expanded_call_log_id", item.callLogId)
                    }
            }
        }
    }

    /**
     * Order matters here. In action mode the pane state is restored before the action mode and the
     * checked ids. Without action mode, a showing delete dialog still restores the manager's
     * state, and the pane is restored afterwards. The scroll state, app bar flag and expanded id
     * are only stored here; updateCallLogs applies them.
     */
    open fun restoreState(savedInstanceState: Bundle) {
        val isActionMode = savedInstanceState.getBoolean("KEY_IS_ACTION_MODE", false)
        val manager = actionModeController
        if (isActionMode) {
            paneInteraction.onRestoreState(savedInstanceState)
            host.getActionModeImpl().injectData.view.restoreActionMode()
            // A missing id array counts as no checked rows.
            val lastCheckedItems = savedInstanceState.getLongArray("KEY_CHECKED_ID_LIST") ?: LongArray(0)

            with(adapter.controller.selection) {
                // The saved ids are added to whatever the selection already holds; they do not
                // replace it.
                lastCheckedItems.forEach { selectedIds.add(it) }
            }

            manager.restoreInstanceState(savedInstanceState)
        } else if (savedInstanceState.getBoolean("KEY_IS_DELETE_CALL_LOG_DIALOG_SHOWING", false)) {
            manager.restoreInstanceState(savedInstanceState)
        }

        if (!isActionMode) paneInteraction.onRestoreState(savedInstanceState)

        // Uses the typed Bundle.getParcelable overload. The value stays null when the key is
        // absent.
        savedLayoutManagerState = savedInstanceState.getParcelable(
            "KEY_CALL_LOG_LAYOUT_MANAGER", Parcelable::class.java
        )
        if (savedInstanceState.getBoolean("KEY_HIDE_APP_BAR", false)) {
            hideAppBarOnRestore = true
        }
        // -1 when nothing was saved, which leaves restorePendingExpandedItem idle.
        pendingExpandedId = savedInstanceState.getLong("saved_expanded_call_log_id", -1L)
    }

    /**
     * If no action mode is running, this returns early when selection is blocked. Otherwise it
     * clears the old ids, rebinds the visible rows so their check boxes animate in, and starts the
     * action mode. For example, visible rows 4 to 10 give notifyItemRangeChanged(4, 7). Whether
     * the mode is new or not, the pressed row is then checked and becomes the start of drag
     * selection.
     */
    fun enterSelectionMode(view: View, position: Int) {
        val manager = actionModeController
        if (!manager.isInActionMode()) {
            if (DebugLog.isSelectionBlocked()) {
                return
            }
            manager.isStartingActionMode = true
            manager.adapter.controller.selection.selectedIds.clear()
            manager.adapter.controller.selection.isSelectionReset = true
            val firstVisible = manager.recyclerView.getFirstVisiblePosition()
            val lastVisible = manager.recyclerView.getLastVisiblePosition()
            manager.setCheckBoxAnimating(true)
            manager.adapter.notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1)
            manager.startActionMode(manager.context as Activity)
        }
        manager.dragStartPosition = position
        manager.recyclerView.H1 = true
        manager.setItemSelected(position, true)
        manager.startDragSelection(position)
        // Clears the pressed state so the long-pressed row does not stay highlighted once
        // selection takes over.
        view.isPressed = false
    }

    /**
     * Reloads the rows from the provider after a refresh was asked for (the search closed), and
     * clears that request.
     */
    fun reloadList() {
        // The flag is cleared before reloading, so a reload that raises the request again is not
        // lost.
        host.getActionImpl().isRefreshNeeded = false
        host.getListImpl().reloadCallLogs()
    }

    /**
     * Rebinds the list after the fragment's selection mode changed, and for the first draw of a
     * fresh list: decorations and rows are redrawn, and while selecting the action mode's title and
     * menu follow the checked rows.
     */
    fun refresh(selecting: Boolean) {
        updateListDecoration()
        notifyAdapterChanged()
        if (selecting) {
            // refreshActionMode checks the adapter's selection mode itself, so selecting=true
            // without an active selection does nothing more.
            refreshActionMode()
        }
    }

    /**
     * Does nothing outside selection mode. Otherwise it lets the action mode update its title and
     * menu from the checked rows.
     */
    open fun refreshActionMode() {
        if (adapter.isSelectionMode) {
            actionModeController.refreshActionMode()
        }
    }

    /**
     * RecyclerView throws if its adapter is notified while it computes a layout. In that case the
     * full rebind is posted as a ConfigRefreshTask for the adapter, which runs after the current
     * pass.
     */
    fun notifyAdapterChanged() {
        val recyclerView = recyclerView
        val swipeHandler = callLogSwipeHelper
        Logger2.debug(LOG_TAG, "isSwipeActive :" + swipeHandler.isSwiping)
        if (recyclerView.isComputingLayout) {
            recyclerView.post(ConfigRefreshTask(28, adapter))
        } else {
            Logger2.debug(LOG_TAG, "notifyDataSetChanged")
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Same guard as notifyAdapterChanged, for one row. The posted action carries the position and
     * this manager.
     */
    fun notifyItemChanged(position: Int) {
        if (recyclerView.isComputingLayout) {
            recyclerView.post(PostedAction(position, 8, this))
            return
        }
        Logger2.debug(LOG_TAG, "notifyItemChanged")
        adapter.notifyItemChanged(position)
    }

    /**
     * Updates the empty view first. When the view becomes visible, any action mode is ended and
     * the pane's onDestroy runs. The floating toolbar is then re-attached to the list or the empty
     * view.
     */
    open fun setVisibleState(isFragmentVisible: Boolean) {
        emptyViewManager.updateEmptyView(isFragmentVisible)
        if (isFragmentVisible) {
            actionModeController.endActionMode()
            paneInteraction.onDestroy()
        }
        updateFloatingLayoutRecycler()
        overlapChecker.c()
    }

    /**
     * A request to hide (false) is ignored while the satellite tip's view is visible. In every
     * other case the flag goes to the adapter's setPaused.
     */
    fun setTipVisible(tipVisible: Boolean) {
        if (!tipVisible) {
            val tipView = satelliteTipViewManager.callSettingItem as View?
            if (tipView != null && tipView.visibility == View.VISIBLE) return
        }

        adapter.setPaused(tipVisible)
    }

    open fun setAllItems(allList: List<CallLogViewItem>) {
        // Stores a copy, so later changes to the caller's list do not reach the adapter.
        adapter.callLogs = ArrayList(allList)
    }

    /**
     * Replaces the adapter's visible rows in place and its full list with a copy. If there is no
     * header and the tip type is not HIDE, it adds a tip row. Only then does it hand the display
     * list to the controller, so the controller's positions include the tip.
     */
    open fun updateCallLogs(list: List<CallLogViewItem>) {
        with(adapter) {
            visibleItems.run {
                clear()
                addAll(list)
            }
            callLogs = ArrayList(list)
            takeIf { !hasHeader() }?.run {
                if (tipType != CallLogTipType.HIDE) {
                    addTip(CallLogAdapter.tipTypeToId(tipType))
                }
            }
            controller.items = currentDisplayList()
        }
        // The pending expansion is applied before the saved scroll state, so the restored scroll
        // position lands on the final row layout.
        restorePendingExpandedItem()
        restoreSavedState()
    }

    /**
     * Expands the row whose group contains the saved id, once the rows are loaded. It binds the
     * row's action icons, marks it with isBlocked, makes it the controller's expanded item and
     * expands it without a row layout. pendingExpandedId is cleared only on success. For example,
     * an id that is not yet in the list stays pending and is retried on the next updateCallLogs.
     */
    fun restorePendingExpandedItem() {
        if (pendingExpandedId == -1L) return

        with(adapter) {
            // -1 when no item in the display list contains the id.
            val index = CallLogAdapterImpl.indexOfItemContaining(pendingExpandedId, currentDisplayList())
            val info = if (index != -1) currentDisplayList()[index] else null

            info?.takeIf { !it.isBlocked }?.let { item ->
                currentDisplayList().indexOf(item).takeIf { it != -1 }?.let { position ->
                    controller.getInfoAt(position)?.also {
                        this@CallLogListViewManager.host.getActionImpl().listActionHelper.applyAction(it, true)
                    }
                    item.isBlocked = true
                    val itemCallbacks = controller.getSelectionController()
                    itemCallbacks.imageRef?.let { expanded ->
                        if (expanded != item && item.items.contains(expanded.callLogId)) {
                            item.listActionData.isBlockState = expanded.listActionData.isBlockState
                        }
                    }
                    itemCallbacks.imageRef = item
                    setExpandedItem(null, position, true, true, true)
                    this@CallLogListViewManager.pendingExpandedId = -1L
                }
            }
        }
    }

    fun restoreSavedState() {
        // Applied only once a layout manager exists, and then cleared so later data updates do not
        // jump back to the old position.
        savedLayoutManagerState?.takeIf { recyclerView.layoutManager != null }?.let { state ->
            recyclerView.layoutManager?.onRestoreInstanceState(state)
            savedLayoutManagerState = null
        }

        if (hideAppBarOnRestore) {
            collapseAppBar()
            hideAppBarOnRestore = false
        }
    }

    /**
     * Setup order matters. The view is stored before setupRecyclerView reads it. The swipe helper
     * exists before setupItemTouchListeners. The floating layouts are found before
     * createOverlapChecker uses floatingBottomLayout. CallRecordSyncScheduler.rescheduleAll also
     * runs again in onDestroyView.
     */
    open fun onViewCreated(view: View) {
        this.view = view
        CallRecordSyncScheduler.rescheduleAll()

        setupRecyclerView()

        val swipeHelper = CallLogSwipeCallback(
            SeslSwipeListAnimator(context, recyclerView),
            context,
            host,
            recyclerView,
            adapter,
            itemAnimator
        )
        initialPosition = -1
        swipeHelper.swipeListener = CallbackDispatcher(27, this)
        callLogSwipeHelper = swipeHelper
        // Attaching through ItemTouchHelper is what lets the swipe callback receive row swipe
        // gestures.
        ItemTouchHelper(swipeHelper).attachToRecyclerView(recyclerView)

        setupItemTouchListeners()

        val binder = listBinder
        val controller = adapter.controller
        binder.recyclerView = recyclerView
        // The row callbacks live in the adapter's CallerRecord: accountInfo is the click listener,
        // contactInfo the long-click listener, callerInfo the context action listener.
        val itemCallbacks = controller.getSelectionController()
        // These assignments follow the key in the comment above: the binder's layoutChangeHelper
        // becomes the click listener, and its scrollListener the long-click listener.
        itemCallbacks.accountInfo = binder.layoutChangeHelper
        itemCallbacks.contactInfo = binder.scrollListener
        val textHighlighter = binder.textHighlighter.value
        // Creates the binder's lazy highlighter now and shares the same instance with the
        // adapter's highlighter holder.
        controller.highlighterHolder.value.textHighlighter = textHighlighter
        controller.getSelectionController().callerInfo = CallbackDispatcher(26, binder)
        binder.callLogAdapter = adapter

        // The tip manager gets the list in c and the adapter in d, the slot showCallLogTip reads.
        // The adapter gets back the CallLogTipListener made at construction.
        tipViewManager.c = recyclerView
        adapter.tipListener = tipViewManager.o_3 as CallLogTipListener
        tipViewManager.d = adapter

        // The controller gets no touch helper only in single-pane mode when selection is not
        // blocked. In every other case the lazily built helper is installed.
        if (!isEnabled && !DebugLog.isSelectionBlocked()) {
            controller.itemTouchHelper = null
        } else {
            controller.itemTouchHelper = lazyTouchHelper.value as CallLogTouchHelper
        }

        setupSatelliteTipViewManager()
        setupFloatingLayouts()
        createOverlapChecker()
        // Runs last. The cast throws if the view with that id is not a ViewStub.
        emptyViewManager.apply {
            recyclerView = this@CallLogListViewManager.recyclerView
            emptyViewStub = this@CallLogListViewManager.view.findViewById<View>(R.id.call_log_empty_view_stub) as ViewStub
        }
    }

    /**
     * Hands the list, adapter and swipe helper to the action mode manager, then installs the
     * selection touch listener. The multi-selection listener is added only on devices that support
     * it. The swipe helper must already be set, which onViewCreated ensures.
     */
    open fun setupItemTouchListeners() {
        val recyclerView = recyclerView
        val swipeHelper = callLogSwipeHelper
        val manager = actionModeController
        manager.recyclerView = recyclerView
        manager.adapter = adapter
        manager.swipeHelper = swipeHelper
        recyclerView.P1 = SelectionTouchListener(manager)
        if (DeviceSpec.supportsMultiSelection()) {
            manager.recyclerView.O1 = MultiSelectionListener(16, manager)
        }
    }

    /**
     * Slot 0's satellite listener is created once and reused, and it is registered on every call.
     * Slot 1's listener is created and registered only when none is held. If either slot supports
     * satellite, the CMC IMS listener is added once, guarded by useShortDelay, and the VoWiFi
     * listener once. The tip is refreshed whether or not any slot supports satellite.
     */
    open fun setupSatelliteTipViewManager() {
        val manager = satelliteTipViewManager
        manager.callLogAdapter = adapter
        val dependencies = (manager.menu as CallLogController).dependencies
        val primarySupported = dependencies.modelSet.getNonTerrestrialModel().isCarrierRoamingNtnSupported(0)
        if (primarySupported) {
            if ((manager.modelSet as CarrierRoamingNtnListener?) == null) {
                manager.modelSet = CarrierRoamingNtnListener(manager, 0)
            }
            val listener = manager.modelSet as CarrierRoamingNtnListener?
            dependencies.modelSet.getNonTerrestrialModel()
                .registerForCarrierRoamingNtnModeChanged(0, listener!!, 1)
        }
        val secondarySupported = dependencies.modelSet.getNonTerrestrialModel().isCarrierRoamingNtnSupported(1)
        if (secondarySupported && (manager.uiModel as CarrierRoamingNtnListener?) == null) {
            val listener = CarrierRoamingNtnListener(manager, 1)
            manager.uiModel = listener
            dependencies.modelSet.getNonTerrestrialModel()
                .registerForCarrierRoamingNtnModeChanged(1, listener, 1)
        }
        if (primarySupported || secondarySupported) {
            // The CMC listener is added only when CMC is enabled. useShortDelay records that it
            // was added, so onDestroyView removes it just once.
            if ((dependencies.modelSet.getCmcSettingManager() as CmcSettings).isCmcEnabled() && !manager.useShortDelay) {
                Logger2.debug("CallLogSatelliteTipViewManager", "addCmcImsRegistrationListener: start")
                dependencies.modelSet.getNonTerrestrialModel()
                    .addCmcImsRegistrationListener(manager.makeCallsWithItem as ImsRegistrationListener?)
                manager.useShortDelay = true
            }
            // The VoWiFi listener is registered only while videoCallItem is null; onDestroyView
            // clears it.
            if ((manager.videoCallItem as VoWifiChangedListener?) == null) {
                val voWifiListener = VoWifiChangedListener(2, manager)
                manager.videoCallItem = voWifiListener
                dependencies.modelSet.getImsUiManager().registerVoWifiChangedListener(voWifiListener)
            }
        }
        manager.refresh()
    }

    open fun createOverlapChecker() {
        // Calls onOverlapChanged whenever the checker reports a change in overlap between the
        // bottom bar and the list.
        overlapChecker = FloatingOverlapChecker(floatingBottomLayout, recyclerView, ::onOverlapChanged)
    }

    /**
     * Both layouts come from the activity, not from this fragment view, and are bound to the list.
     * The !! throws if the activity layout lacks either one.
     */
    open fun setupFloatingLayouts() {
        (context as Activity).run {
            with(findViewById<FloatingBottomLayout>(R.id.floating_bottom_container)!!) {
                setRecyclerView(this@CallLogListViewManager.recyclerView)
                floatingBottomLayout = this
            }
            with(findViewById<FloatingToolbarLayout>(R.id.sesl_floating_toolbar_layout)!!) {
                setRecyclerView(this@CallLogListViewManager.recyclerView)
                floatingToolbarLayout = this
            }
        }
    }

    override fun supportsSwipe() = true

    override val otherManager: CallLogActionModeManager
        get() = actionModeController

    /**
     * Lets the adapter take a pre-inflated row instead of inflating a new one.
     */
    override fun getPreInflatedView(layoutId: Int): View? = findViewById2(layoutId)

    /** Turns swipe-to-call and swipe-to-message on the rows on or off. */
    fun setSwipeEnabled(enabled: Boolean) {
        callLogSwipeHelper.enabled = enabled
    }

    /**
     * Takes a pre-inflated view for the layout id from the pre-inflater, which may give null, and
     * logs the id. It is final so subclasses keep this lookup.
     */
    final override fun findViewById2(layoutId: Int): View? {
        return (lazyPreInflater.value as PreInflater).get(layoutId).also {
            DebugLog.logInt(" getPreInflatedView ", layoutId, LOG_TAG)
        }
    }

    /**
     * Does nothing if the position has no action data. Otherwise it copies the current selection
     * mode into the data before passing it to the host's doAction.
     */
    fun dispatchItemEvent(position: Int) {
        adapter.controller.getInfoAt(position)?.also {
            it.isActionMode = adapter.isSelectionMode
            host.doAction(60, it, null)
        }
    }

    fun isPositionVisible(position: Int): Boolean {
        // Both ends are inclusive. With first 3 and last 9, positions 3 and 9 count as visible and
        // 10 does not.
        return recyclerView.getFirstVisiblePosition() <= position && position <= recyclerView.getLastVisiblePosition()
    }

    open fun showCallLogTip(type: CallLogTipType) {
        // Returns silently if the tip manager has no adapter yet. onViewCreated stores it.
        val adapter = tipViewManager.d as? CallLogAdapter ?: return
        Logger2.info("CallLogTipViewManager", "showCallLogTip $type")
        adapter.showTip(type)
    }

    /**
     * Expands a collapsed app bar first. It then calls u(false) on the app bar layout, unless the
     * layout is null or o() returns true.
     */
    open fun collapseAppBar() {
        (callLogFragmentEventListener.owner as AppBarManager).run {
            if (isAppBarCollapsed()) {
                expandAppBar(false, false)
            }
            takeUnless { appBarLayout?.o() == true }
                ?.appBarLayout?.u(false)
        }
    }

    /**
     * Only in action mode: it re-applies the selection and reloads the projection insets from
     * resources into the slot provider. It then installs the provider on the floating toolbar and
     * posts the toolbar and anchor updates to run after layout.
     */
    open fun updateProjectionMenu() {
        recyclerView.S0(ScreenUtils.isMinHeight320(context as Activity))

        val manager = actionModeController
        if (manager.isInActionMode()) {
            manager.onSelectionUpdated()
            val callback = manager.getActionModeCallbackLazy()
            // Read before the insets change, then carried into the posted anchor action.
            val offset = callback.getAnchorView().toolbarState.offset
            val slotProvider = callback.slotProvider
            with(slotProvider.context) {
                slotProvider.menuTextStartInset = resources.getDimensionPixelSize(R.dimen.sesl_projection_bg_text_menu_start_padding_inset)
                slotProvider.menuIconStartInset = resources.getDimensionPixelSize(R.dimen.sesl_projection_bg_icon_menu_start_padding_inset)
                slotProvider.menuEndInset = resources.getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_end_padding_inset)
                resources.getDimensionPixelSize(R.dimen.sesl_projection_bg_text_menu_end_padding_inset)
                slotProvider.moreIconStartInset = resources.getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_more_icon_start_padding_inset)
                slotProvider.moreIconEndInset = resources.getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_more_icon_end_padding_inset)
                slotProvider.navUpStartPadding = resources.getDimensionPixelSize(R.dimen.sesl_projection_bg_navup_start_padding)
                slotProvider.toolbarComponentHeight = resources.getDimensionPixelSize(R.dimen.sesl_projection_bg_toolbar_component_height)
                slotProvider.singleCustomMenuIconDelta = resources.getDimensionPixelSize(R.dimen.sesl_projection_bg_single_custom_menu_icon_item_delta)
            }
            callback.getFloatingToolbar().setFloatingSlotProvider(slotProvider)
            val floatingToolbar = callback.getFloatingToolbar()
            floatingToolbar.post(ActionRunnable(18, callback.actionModeManager, callback))
            callback.getAnchorView().post(PostedAction(offset, callback))
        }
    }

    /**
     * Raises the bottom bar's background to the medium elevation while it overlaps the list, and
     * to the small one otherwise.
     */
    open fun onOverlapChanged(overlapped: Boolean) {
        context.run {
            val dimension = resources.getDimension(R.dimen.sesl_figma_elevation_md)
            val smallDimension = resources.getDimension(R.dimen.sesl_figma_elevation_sm)
            floatingBottomLayout.setElevationForFloatingBackground(if (!overlapped) smallDimension else dimension)
        }
    }

    /**
     * Does nothing while the tab is not selected. A visible empty view takes the toolbar's nested
     * scrolling. In all other cases, including when the empty view was never inflated, the list
     * takes it.
     */
    fun updateFloatingLayoutRecycler() {
        if (isCallLogFragmentVisible()) {
            if (emptyViewManager.emptyViewRoot?.visibility == View.VISIBLE) {
                floatingToolbarLayout.setNestedScrollView(emptyViewManager.emptyView)
                return
            }
            floatingToolbarLayout.setRecyclerView(recyclerView)
        }
    }

    /**
     * Runs only after the list's listeners are attached. It rebuilds the section indexer from the
     * current list on every call.
     */
    fun updateListDecoration() {
        if (host.getListImpl().listenersAttached) {
            adapter.currentList().run {
                adapter.sectionIndexer = CallLogSectionIndexer(this)
                if (!recyclerView.L0 && !ScreenUtils.isOnSecondaryDisplay(context)) {
                    recyclerView.U0(true)
                }
            }
        }
    }

    /**
     * -1 when no row is expanded.
     */
    fun getExpandedPosition() = adapter.controller.expandedPosition

    open fun isCallLogFragmentVisible() = callLogFragmentEventListener.isTabSelected

    /**
     * Whether the floating satellite-mode cue is shown over the list. The satellite tip manager
     * (ContactListMenuPresenter.hideSatModeCue) clears it when the cue is hidden while the app
     * bar is collapsed; the adapter keeps the flag and rebinds the first date header.
     */
    open fun setSatModeCueShown(shown: Boolean) {
        adapter.setSatModeCueEnabled(shown)
    }

    /**
     * Tests bit 4 of the app bar's state bits. For example, flags 6 give 6 and 4 = 4, so true;
     * flags 2 give false. A layout that is not yet set reads as 0, so false.
     */
    open fun isAppBarHidden() =
        with((callLogFragmentEventListener.owner as AppBarManager)) {
            (getScrollFlags() and 4) == 4
        }

    /**
     * The tip is hidden only if the call log tab is selected, the satellite cue is not visible and
     * no suggestion is showing. All rows are then collapsed and rebound. The action mode is
     * refreshed both before and after the rebind.
     */
    open fun onResumeView() {
        refreshActionMode()
        if (isCallLogFragmentVisible()) {
            val tipView = satelliteTipViewManager.callSettingItem as View?
            if (tipView == null || tipView.visibility != View.VISIBLE) {
                if (!(callLogFragmentEventListener.owner as AppBarManager).isSuggestShown()) {
                    setTipVisible(false)
                }
            }
        }
        adapter.collapseAll()
        updateListDecoration()
        notifyAdapterChanged()
        refreshActionMode()
    }

    fun getItemLayout(position: Int) =
        (recyclerView.findViewHolderForLayoutPosition(position) as? CallLogViewHolder)?.itemLayout

    /**
     * Takes the bottom inset as the union of system bars, display cutout and navigation bars. If
     * the view is not attached, rootWindowInsets is null and the inset is left unchanged.
     */
    open fun updateBottomInset() {
        val recyclerView = recyclerView
        recyclerView.S0(ScreenUtils.isMinHeight320(context as Activity))
        floatingBottomLayout.rootWindowInsets?.getInsets(
            WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars()
        )?.bottom?.let {
            floatingBottomLayout.setWindowBottomInset(it)
        }
    }

    /**
     * Stops media playback in the expanded row, if it is laid out. With no expanded row nothing
     * happens.
     */
    fun resetCurrentItemLayout() {
        listBinder.also { binder ->
            binder.callLogAdapter.controller.expandedPosition.takeIf { it != -1 }?.let {
                binder.itemFinder.getItemLayout(it)?.stopPlayer()
            }
        }
    }

    /**
     * After resetting both floating layouts, it rebinds the list and refreshes the action mode.
     */
    open fun resetFloatingLayouts() {
        floatingToolbarLayout.y(true, true, false)
        floatingBottomLayout.y(true, true, false)
        floatingToolbarLayout.l(false, true)
        floatingBottomLayout.l(false, true)
        updateListDecoration()
        notifyAdapterChanged()
        refreshActionMode()
    }

    open fun refreshFloatingLayouts() {
        // Two-pane mode resets the action mode. Single pane only clears the row selection with -1.
        if (isEnabled) actionModeController.resetActionMode() else adapter.selectPosition(-1)
        floatingToolbarLayout.l(true, true)
        floatingBottomLayout.l(true, true)
        notifyAdapterChanged()
    }

    /**
     * The footer is rebuilt only when the bottom inset really changes. For example, 0 to 48
     * refreshes it, while 48 to 48 skips the rebind. The same bottom value is also cached as the
     * empty view's tab height.
     */
    open fun applyWindowInsets(insets: Insets) {
        floatingBottomLayout.setRecyclerView(recyclerView)
        floatingBottomLayout.setWindowBottomInset(insets.bottom)

        with(adapter) {
            if (footerBaseHeight != insets.bottom) {
                footerBaseHeight = insets.bottom
                refreshFooter()
            }
        }

        actionModeController.updateBottomPadding()
        updateFloatingLayoutRecycler()
        emptyViewManager.cachedTabHeight = insets.bottom
    }

    /**
     * Drops any pending expansion, even when no row is expanded. If the expanded row is laid out,
     * its running animation is cancelled before it collapses. Every visible row then loses
     * isBlocked, and the controller forgets the expanded position and item.
     */
    fun clearSelection(animate: Boolean) {
        pendingExpandedId = -1L
        val binder = listBinder
        val expandedPosition = binder.callLogAdapter.controller.expandedPosition
        if (expandedPosition != -1) {
            val layout = binder.itemFinder.getItemLayout(expandedPosition)
            if (layout != null) {
                binder.expandStateLazy.value.cancelAnimation()
                binder.callLogAdapter.setExpandedItem(layout, expandedPosition, false, animate, false)
            }
            val callLogAdapter = binder.callLogAdapter
            for (item in callLogAdapter.visibleItems) {
                item.isBlocked = false
            }
            val controller = callLogAdapter.controller
            controller.expandedPosition = -1
            controller.getSelectionController().imageRef = null
        }
    }

    /**
     * Two-pane mode: in selection, a checked row is unselected and the keypad shown, while an
     * unchecked row is selected and its event dispatched; both then toggle the check. Outside
     * selection the click is logged, selected and dispatched. Single pane acts only while the list
     * is enabled. Outside selection it disables the list, so later taps are ignored by this check,
     * before the host handles the row.
     */
    override fun onItemClick(view: View, position: Int) {
        if (isEnabled) {
            adapter.controller.getItemAt(position)?.also { item ->
                if (adapter.isSelectionMode) {
                    if (item.isMarked) {
                        selectItem(-1)
                        paneInteraction.showKeypad()
                    } else {
                        selectItem(position)
                        dispatchItemEvent(position)
                    }
                    actionModeController.toggleSelection(position)
                } else {
                    adapter.controller.getInfoAt(position)?.also { logCallEvent(it) }
                    selectItem(position)
                    dispatchItemEvent(position)
                }
                paneInteraction.hideKeypad()
            }
            // Two-pane mode keeps the tapped position even when the position has no item. Single
            // pane always resets it to -1.
            selectedPosition = position
            return
        }

        if (recyclerView.isEnabled) {
            val controller = adapter.controller
            controller.getItemAt(position)?.also { item ->
                if (adapter.isSelectionMode) {
                    if (item.isMarked) {
                        selectItem(-1)
                        paneInteraction.onPause()
                    } else {
                        adapter.selectPosition(position)
                    }
                    actionModeController.toggleSelection(position)
                } else {
                    recyclerView.isEnabled = false

                    controller.getInfoAt(position)?.also { actionData ->
                        logCallEvent(actionData)
                        host.updateCallLogItem(
                            controller.getItemAt(position)?.isBlocked ?: false, actionData, position
                        )
                    }
                }
            }
        }
        selectedPosition = -1
    }

    /**
     * Passing -1 clears the adapter's selection. The two-pane selectedPosition is updated only
     * when the adapter reports a real selection, so -1 keeps the previous value.
     */
    fun selectItem(position: Int) {
        adapter.selectPosition(position)
        paneInteraction.setDisplayType(position)
        if (isEnabled) {
            with(adapter.selectedPosition) {
                if (this != -1) {
                    selectedPosition = this
                }
            }
        }
    }

    /**
     * Returns true only when long press is enabled and the device capability check for a vibrator
     * passes. In all other cases it returns false, including after selection mode has started.
     */
    override fun onItemLongClick(view: View, position: Int): Boolean {
        DebugLog.logBoolean("onItemLongClick ", LOG_TAG, longPressEnabled)
        if (longPressEnabled) {
            SaLogger.sendScreenLog("101", "1108")
            if (isEnabled) {
                enterSelectionMode(view, position)
                dispatchItemEvent(position)
                // In two-pane mode the long-pressed row is also dispatched and shown as the
                // selected row once the action mode is started.
                adapter.notifySelectedChanged()
                selectItem(position)
            } else {
                enterSelectionMode(view, position)
            }
            if (host.getListImpl().injectData.modelSet.getDeviceCapabilityModel().hasDcMotorVibrator()) {
                return true
            }
        }
        return false
    }

    /**
     * Detaches the adapter and empties the pre-inflater. It unregisters whichever satellite
     * listeners exist. Slot 0's listener stays stored for reuse, while slot 1's and the VoWiFi
     * listener are dropped so the next setup creates new ones. The CMC listener is removed only if
     * it was added.
     */
    open fun onDestroyView() {
        recyclerView.setAdapter(null)
        (lazyPreInflater.value as PreInflater).clear()
        satelliteTipViewManager.run {
            val controller = menu as CallLogController
            val listener = modelSet as CarrierRoamingNtnListener?
            listener?.run {
                controller.dependencies.modelSet.getNonTerrestrialModel()
                    .unregisterForCarrierRoamingNtnModeChanged(0, this, 1)
            }

            val listener2 = uiModel as CarrierRoamingNtnListener?
            listener2?.run {
                controller.dependencies.modelSet.getNonTerrestrialModel()
                    .unregisterForCarrierRoamingNtnModeChanged(1, this, 1)
            }
            uiModel = null
            if (useShortDelay) {
                controller.dependencies.modelSet.getNonTerrestrialModel()
                    .removeCmcImsRegistrationListener(
                        makeCallsWithItem as ImsRegistrationListener?
                    )
                useShortDelay = false
            }
            (videoCallItem as VoWifiChangedListener?)?.run {
                controller.dependencies.modelSet.getImsUiManager()
                    .unregisterVoWifiChangedListener(this)
            }
            videoCallItem = null
        }
        CallRecordSyncScheduler.rescheduleAll()
    }

    companion object {
        private const val LOG_TAG = "CallLogListViewManager"

        // Loads extra call log info for the visible rows that have not been loaded yet.
        fun prefetchVisibleItems(callLogViewManager: CallLogListViewManager) {
            // Collects the visible, unpinned call log rows and loads their first call logs in one
            // batch on the list's executor. It maps the result on that thread and delivers it on
            // the main thread. For example, visible rows 2 to 6 with row 4 pinned give positions
            // [2, 3, 5, 6]. Nothing runs when no row qualifies.
            val adapter = callLogViewManager.adapter
            val firstVisible = callLogViewManager.recyclerView.getFirstVisiblePosition()
            val lastVisible = callLogViewManager.recyclerView.getLastVisiblePosition()

            val visibleItems = ArrayList<CallLogViewItem>()
            val validPositions = ArrayList<Int>()

            for (i in firstVisible..lastVisible) {
                adapter.controller.getItemAt(i)?.let { item ->
                    if (!item.isPinned && item.isCallLog()) {
                        visibleItems.add(item)
                        validPositions.add(i)
                    }
                }
            }

            if (visibleItems.isNotEmpty()) {
                val listManager = adapter.host.host.getListImpl()
                val injectData = listManager.injectData

                val primaryLogs = visibleItems.map { it.callLogGroup.firstCallLog }
                // These copies are taken on the calling thread before the load starts, and the
                // result consumer receives them alongside the originals.
                val logCopies = primaryLogs.map { AppUtils.copyCallLog(it) }

                val modelSet = injectData.modelSet
                val schedulers = injectData.schedulers
                val model = modelSet.getCallLogModel()

                val source = Single.fromCallable(CallLogBatchTask2(model, primaryLogs, 0))
                val subscribed = source.subscribeOn(schedulers.fromExecutor(listManager.executor))
                val mapped = subscribed.map(
                    CallbackAdapter(2, DispatchLambda(18, listManager, visibleItems)),
                ).observeOn(schedulers.mainThread())
                val observer = ConsumerSingleObserver(
                    CallbackAdapter(
                        11,
                        FloatingSlotAnimationAction(
                            listManager,
                            visibleItems,
                            ArrayList(logCopies),
                            ArrayList(primaryLogs),
                            validPositions
                        )
                    ),
                    CallbackAdapter(26, CallLogErrorHandler(listManager, 9))
                )
                mapped.subscribe(observer)
                // Adding the observer to the list's disposables lets disposing them cancel or drop
                // a load still in flight.
                listManager.disposables.add(observer)
            }
        }

        /**
         * Sends one analytics detail event per row click. The type is "1104" for switchCallLogType
         * 1850, "1105" for legacy calls and "1106" otherwise. The detail is a fixed label for one
         * connection service, the OCP detail when sortKey is set, a legacy code, or a logType
         * label. For example, logType 100 with switch 1800 and type 5 gives "1105" and "3";
         * logType 500 with switch 0 gives "1106" and "Video Call (ViLTE)".
         */
        fun logCallEvent(data: ListActionData) {
            val customStrListType = if (data.switchCallLogType == 1850) "1104" else if (
                isLegacyCall(
                    data
                )
            ) "1105" else "1106"

            val actionData = data.actionData
            val str = if ("com.google.android.apps.tachyon/com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService" == actionData.photoUri) {
                "Duo"
            } else if (!TextUtils.isEmpty(actionData.sortKey)) {
                data.ocpVideoCallSaLogDetail
            } else if (isLegacyCall(data)) {
                if (listOf(
                        900, 950, 1800
                    ).contains(data.logType)
                ) "1" else if (
                    data.switchCallLogType == 1800 && actionData.type == 1
                ) "2" else if (
                    data.switchCallLogType == 1800 && actionData.type == 5
                ) "3" else null
            } else {
                when (data.logType) {
                    100, 150 -> "Voice Call (VoLTE)"
                    200, 300 -> "Message"
                    500, 1050 -> "Video Call (ViLTE)"
                    1000 -> "Voice Call (VoLTE)"
                    1600, 1650 -> "Message"
                    else -> null
                }
            }
            SaLogger.sendDetailLog(
                "101", customStrListType, str
            )
        }

        /**
         * True when logType is 900, 950 or 1800, or when switchCallLogType is 1800.
         */
        fun isLegacyCall(data: ListActionData) =
            listOf(900, 950, 1800).contains(data.logType)
                    || data.switchCallLogType == 1800
    }
}

// Schedulers' factories are Java statics; the list code reads them through the injected instance.
private fun app.dispatch.Schedulers.fromExecutor(executor: java.util.concurrent.Executor) =
    app.dispatch.Schedulers.fromExecutor(executor)
/**
 * Like fromExecutor above, this ignores the receiver and calls the static factory.
 */
private fun app.dispatch.Schedulers.mainThread() = app.dispatch.Schedulers.mainThread()

/*
 * The satellite calls of setupSatelliteTipViewManager / onDestroyView, in the form they are written
 * there, handed on to the non-terrestrial model AppServices builds (telephony.satellite
 * NonTerrestrialModelFactory.create(), a NonTerrestrialDataSource).
 */

/** Whether the carrier supports satellite (carrier roaming NTN) on the slot. */
private fun satellite.ntn.SatelliteCheckerBase.isCarrierRoamingNtnSupported(simSlot: Int): Boolean =
    (this as telephony.satellite.NonTerrestrialDataSource).isSupportSatellite2(simSlot)

/**
 * Casts to the concrete data source, so any other checker type throws ClassCastException. The same
 * applies to the unregister call below.
 */
private fun satellite.ntn.SatelliteCheckerBase.registerForCarrierRoamingNtnModeChanged(
    simSlot: Int,
    listener: android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper,
    screen: Int
) = (this as telephony.satellite.NonTerrestrialDataSource).registerForCarrierRoamingNtnModeChanged2(simSlot, listener, screen)

private fun satellite.ntn.SatelliteCheckerBase.unregisterForCarrierRoamingNtnModeChanged(
    simSlot: Int,
    listener: android.telephony.satellite.wrapper.CarrierRoamingNtnModeListenerWrapper,
    screen: Int
) = (this as telephony.satellite.NonTerrestrialDataSource).unregisterForCarrierRoamingNtnModeChanged2(simSlot, listener, screen)

/** A null listener (none was made) adds nothing. */
private fun satellite.ntn.SatelliteCheckerBase.addCmcImsRegistrationListener(listener: ImsRegistrationListener?) {
    if (listener != null) {
        (this as telephony.satellite.NonTerrestrialDataSource).addCmcImsRegistrationListener(listener)
    }
}

/** A null listener (none was added) removes nothing. */
private fun satellite.ntn.SatelliteCheckerBase.removeCmcImsRegistrationListener(listener: ImsRegistrationListener?) {
    if (listener != null) {
        (this as telephony.satellite.NonTerrestrialDataSource).removeCmcImsRegistrationListener(listener)
    }
}

/**
 * The satellite tip's refresh: it re-reads the SIMs' inline satellite cue and shows or hides it, which
 * ContactListMenuPresenter does in onSearchTextChanged (getSatelliteInlineCueTextForMultiSim).
 */
private fun ContactListMenuPresenter.refresh() = onSearchTextChanged()

/**
 * Whether a long press that starts selection vibrates: the vibrator is a supported type or a DC motor.
 * The model set's device capability model (app.device2.DeviceCapabilityModel) checks that in
 * isVibrationSupported; device.DeviceCapabilityModel's copy of the same check is hasDcMotorVibrator.
 */
private fun app.device2.DeviceCapabilityApi.hasDcMotorVibrator(): Boolean =
    (this as app.device2.DeviceCapabilityModel).isVibrationSupported()

/**
 * The app bar's SESL state bits (AppBarLayout.k0.a; 4 = hidden), read the way the other app bar
 * manager copy (app.dialer.ui.AppBarManager.getScrollFlags) reads them; 0 before the layout is set.
 */
private fun AppBarManager.getScrollFlags(): Int =
    try {
        appBarLayout.k0.a
    } catch (e: UninitializedPropertyAccessException) {
        // Reached when appBarLayout is an uninitialised lateinit.
        0
    }

/** Set while a long press starts the action mode; onLongPressSelectionEnded clears it. */
private var CallLogActionModeManager.isStartingActionMode: Boolean
    get() = longPressSelecting
    set(value) {
        // enterSelectionMode sets this to true while it starts the action mode from a long press.
        longPressSelecting = value
    }

/** The swipe helper the action mode manager holds (its selectionCallback slot). */
private var CallLogActionModeManager.swipeHelper: app.calllog.swipe.CallLogSwipeCallback?
    get() = selectionCallback
    set(value) {
        selectionCallback = value
    }

/**
 * Set after the ids are cleared on entering selection: the selection now also tracks numbers
 * (CallLogSelectionState.selectionMode).
 */
private var app.calllog10.CallLogSelectionState.isSelectionReset: Boolean
    get() = selectionMode
    set(value) {
        selectionMode = value
    }

/**
 * The rows keep their layout while the selection check boxes animate in (the manager's
 * setAllItemsKeepLayout, which nothing else calls).
 */
private fun CallLogActionModeManager.setCheckBoxAnimating(animating: Boolean) = setAllItemsKeepLayout(animating)

/** Shows the tip row of the given type, or takes it away for HIDE (the adapter's updateTipType). */
private fun CallLogAdapter.showTip(type: CallLogTipType) = updateTipType(type)

/** The missed-call name highlighter the expand manager builds lazily (its helperLazy, CallLogItemFactory opcode 1). */
private val CallLogExpandViewManager.textHighlighter: Lazy<Any?>
    get() = helperLazy

/** The adapter's holder of the query highlighter its rows' sub text goes through (textFormatter, an ItemHolder). */
private val app.calllog10.CallLogAdapterImpl.highlighterHolder: Lazy<app.calllog10.ItemHolder>
    get() = textFormatter

/** The highlighter an ItemHolder holds (its one field, item). */
private var app.calllog10.ItemHolder.textHighlighter: Any?
    get() = item
    set(value) {
        // A value that is not a HighlightHelper throws ClassCastException. Null is stored as is.
        item = value as search.highlight.HighlightHelper?
    }

/** Binds the restored expanded row's action icons with the expand menu shown (the helper's addIcons). */
private fun actions.ListActionHelperCommon.applyAction(item: ListActionData, isExpandMenuShown: Boolean) =
    addIcons(item, isExpandMenuShown)

/**
 * The select-mode app bar's SESL state holder (AppBarLayout.k0); its bits are what the posted
 * action compares (PostedAction: acts when the value was 4 and the bar now reads 2).
 */
private val com.google.android.material.appbar.AppBarLayout.toolbarState: com.google.android.material.appbar.AppBarStateHolder
    get() = k0

/** The state bits the holder keeps (its field a). */
private val com.google.android.material.appbar.AppBarStateHolder.offset: Int
    get() = a
