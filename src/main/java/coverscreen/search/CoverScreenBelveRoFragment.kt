/*
 * Shows cover-screen search results in a rounded, edge-fading contact list whose adapter takes its
 * rows from the presenter and a card binder. The search loader's calls land in onDataLoaded,
 * prepareReload and onItemUpdated, which write call log rows into the binder's adapter, and every
 * redraw goes through refreshAdapter. The order of setup matters: the view and list come first,
 * then the adapter, and only then does the presenter start. onResume restarts the presenter and
 * requests a search. onPause resets the search mode and ends and releases the presenter. The
 * private extensions at the end map the names this fragment uses onto the members of the
 * presenter, the empty view, the filter state and the list.
 */
package coverscreen.search

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.seslSetGoToTopBottomPadding
import androidx.recyclerview.widget.O0
import androidx.recyclerview.widget.R0
import androidx.recyclerview.widget.P0
import androidx.recyclerview.widget.Q0
import androidx.recyclerview.widget.S0

import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import app.filter.ContactData2 as ContactData

import app.action.ListActionData
import emptyview.IntegratedSearchEmpty as AppBarHolder
import androidx.recyclerview.widget.listCallback
import app.calls.BaseFragment
import app.calls.PhoneUtils
import app.callhistory.DelegatingHolder
import app.callhistory.DialerCallbacks
import app.calllog4.CallLogViewItem
import app.ims.EntryPoint as CallFromType
import app.ims.ImsUiManager as DisplayNameSource
import coverscreen.search.ContactCard
import app.contacts.ui.ContactListCallbacks
import app.garvenex.GarveNexDialogFragment
import app.callduration.CallLogItemDecoration
import dialog.disambig.PhoneDisambiguationDialogFragment
import dispatch.TaskDispatcher
import app.model4.FilterState
import app.model4.SearchMode
import search.highlight.HighlightHelper
import coverscreen.search.CoverScreenSearchView as DialerListView
import app.Logger2 as Logger
import app.dialer.belvero.CallLogPartition
import app.dialer.dialog.RecyclerScrollListener
import ek.CoverScreenBelveRoPresenter
import app.belvero.ContactSearchDataManager
import app.listener.ContactSelectionListener
import app.listener2.LongPressSimSelectionDialog
import app.accessibility.TaskRunnable
import app.ui2.InputMethodUtils
import app.ui2.DialerUiUtils as ScreenUtils

/**
 * Acts at once as the search view, the loader's call log target, a contact list and selection
 * listener and the app bar offset listener; callbacks with empty bodies or fixed false results
 * leave those events unhandled here.
 */
class CoverScreenBelveRoFragment :
    BaseFragment(),
    DialerListView,
    belvero.CallLogListTarget,
    ContactListCallbacks,
    ContactSelectionListener,
    AppBarLayout.OnOffsetChangedListener {
    override fun getLogTag(): String {
        return "CoverScreenBelveRoFragment"
    }

    /**
     * Assigned in onCreateView; any method reaching it earlier throws, which is why
     * setFragmentVisible checks isInitialized first.
     */
    lateinit var recyclerView: ContactRecyclerView

    lateinit var searchView: ContactSearchView

    @JvmField
    var searchContainer: View? = null

    @JvmField
    var appBarHolder: AppBarHolder? = null

    lateinit var presenter: CoverScreenBelveRoPresenter

    lateinit var adapter: CoverScreenBelveRoAdapter

    /**
     * Every call log method casts this card's binder to CallLogBinder, so a binder of another type
     * makes those calls throw ClassCastException.
     */
    lateinit var viewManager: ContactCard

    /**
     * Rebuilt on each onDataLoaded, so a configuration change arriving before the first load finds
     * it uninitialized and skips the recolour.
     */
    lateinit var callLogTextHighlighter: HighlightHelper

    /**
     * Starts at 0, so the first configuration change always stores the new width and counts the
     * old width as narrow.
     */
    var lastScreenWidthDp = 0
    var selectionStartIndex = -1
    var selectionEndIndex = -1

    /**
     * RecyclerView throws if notified while it computes a layout, so in that case the refresh is
     * posted to the list's queue as a TaskRunnable built with 10 and this fragment, instead of
     * running now.
     */
    fun refreshAdapter() {
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(TaskRunnable(10, this))
        } else {
            Logger.info("CoverScreenBelveRoFragment", "notifyDataSetChanged")
            adapter.notifyDataSetChanged()
        }
    }

    /** ek's presenter refreshes its view through refreshList (the main search view's name for it). */
    fun refreshList() = refreshAdapter()

    /**
     * The activity hides the result list while its recent-search list is showing
     * (CoverScreenBelveRoActivity.updateFragmentsVisibility). With [animate] the list fades to the
     * new state instead of switching at once. Before the view exists there is nothing to change.
     */
    fun setFragmentVisible(visible: Boolean, animate: Boolean) {
        if (!this::recyclerView.isInitialized) {
            return
        }
        val list = recyclerView
        val target = if (visible) View.VISIBLE else View.GONE
        // Cancelling first stops an earlier hide from finishing later; a cancelled fade does not
        // run its end action, so a show that follows a hide cannot be undone to GONE.
        list.animate().cancel()
        // Setting alpha back to 1 undoes any partial fade left by the cancelled animation.
        if (!animate || list.visibility == target) {
            list.alpha = 1.0f
            list.visibility = target
            return
        }
        if (visible) {
            // Starting a show: the list is made visible but transparent, then fades to opaque over
            // 150 ms.
            list.alpha = 0.0f
            list.visibility = View.VISIBLE
            list.animate().alpha(1.0f).setDuration(150L).start()
        } else {
            // Hiding: the list fades out first and only becomes GONE at the end, then its alpha
            // goes back to 1 so a later instant show is opaque.
            list.animate().alpha(0.0f).setDuration(150L).withEndAction {
                list.visibility = View.GONE
                list.alpha = 1.0f
            }.start()
        }
    }

    /** Shown again by the activity's transaction: the result list hidden by [setFragmentVisible] comes back. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the show case is handled; hiding is left to the fragment transaction itself.
        if (!hidden) {
            setFragmentVisible(true, false)
        }
    }

    fun updateRecyclerLayout() {
        // The cast assumes the list's parent is a FrameLayout and throws otherwise.
        val listLayoutParams = recyclerView.layoutParams as FrameLayout.LayoutParams
        listLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        val res = resources
        val padding = res.getDimensionPixelSize(R.dimen.list_default_padding)

        // Only the horizontal padding is replaced; the top and bottom padding are kept.
        // Reassigning layoutParams afterwards makes the list lay out again.
        recyclerView.setPadding(
            padding,
            recyclerView.paddingTop,
            padding,
            recyclerView.paddingBottom,
        )
        recyclerView.layoutParams = listLayoutParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.integrated_search_fragment, container, false)
        searchContainer = view.findViewById(R.id.integrated_search_container)

        recyclerView = view.findViewById<ContactRecyclerView>(R.id.contact_list)!!
        recyclerView.itemAnimator!!.let {
            recyclerView.itemAnimator = null
        }
        configureRecyclerView()

        recyclerView.P0(requireContext().getColor(R.color.dialtacts_background_color))
        recyclerView.Q0(true)
        recyclerView.listCallback = DialerCallbacks(10)
        recyclerView.addItemDecoration(CallLogItemDecoration(requireContext(), false))
        recyclerView.S0(true)
        updateGoToTopPadding()

        recyclerView.setBackgroundResource(R.color.zxing_transparent)
        recyclerView.R0()
        // The fading edge length comes from a dimension, so rows fade out along the list's top and
        // bottom edges.
        recyclerView.isVerticalFadingEdgeEnabled = true
        recyclerView.setFadingEdgeLength(
            requireContext().resources.getDimensionPixelOffset(R.dimen.cover_screen_flex_screen_scroll_gradient_masking_dp),
        )
        // Runs last so the width and padding apply after the styling calls above.
        updateRecyclerLayout()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewManager and presenter are lateinit and must be assigned before the view is
        // created, otherwise this throws UninitializedPropertyAccessException.
        adapter = CoverScreenBelveRoAdapter(adapterListener, refreshRunnable)
        // Both must be set before presenter.start below, because the presenter's refreshes reach
        // this adapter through refreshList.
        adapter.viewManager = viewManager
        adapter.presenter = presenter

        // The adapter is attached before the presenter starts, so any refresh the presenter
        // triggers finds it in place.
        recyclerView.adapter = adapter

        // Looked up but not used further
        val appBarLayout: AppBarLayout = requireActivity().findViewById<AppBarLayout>(com.samsung.android.dialer.R.id.appbar_layout)!!

        presenter.start()

        recyclerView.O0(true)
        recyclerView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        recyclerView.isVerticalScrollBarEnabled = true
        recyclerView.addOnScrollListener(RecyclerScrollListener(4, this))

        // Only a recreated fragment has saved state; a fresh one keeps the presenter's defaults.
        if (savedInstanceState != null) {
            presenter.restoreInstanceState(savedInstanceState)
        }

        // A new empty view is made for each created view; showEmptyView and onOffsetChanged do
        // nothing while it is still null.
        val appBarHolder = AppBarHolder(null)
        this.appBarHolder = appBarHolder
        appBarHolder.attach(requireActivity(), this.view!!)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.debug("CoverScreenBelveRoFragment", "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)

        // The highlight colour is read again from resources because a configuration change can
        // change the colour values.
        if (::callLogTextHighlighter.isInitialized) {
            val highlightColor = requireContext().getColor(com.samsung.android.dialer.R.color.dialtacts_color_primary_dark)
            callLogTextHighlighter.color = highlightColor
        }

        val currentWidthDp = newConfig.screenWidthDp
        // Only crossing 250 dp forces a full redraw. Going from 240 to 300 gives wasWide false and
        // isWide true, so the list refreshes; going from 300 to 320 only stores the new width.
        if (lastScreenWidthDp != currentWidthDp) {
            val wasWide = lastScreenWidthDp > 250
            val isWide = currentWidthDp > 250

            if (wasWide != isWide) {
                refreshAdapter()
            }
            lastScreenWidthDp = currentWidthDp
        }

        // Corner colour, go-to-top padding and list padding all come from resources, so they are
        // applied again after every configuration change.
        configureRecyclerView()
        recyclerView.S0(true)
        updateGoToTopPadding()
        updateRecyclerLayout()
    }

    fun configureRecyclerView() {
        recyclerView.setRoundedCorners(15)
        recyclerView.roundedCornerEnabled = true
        recyclerView.updateCorners(15, requireContext().getColor(R.color.action_bar_tab_color))
    }

    fun updateGoToTopPadding() {
        // Folder devices use the display-cutout offset for the go-to-top button; all other devices
        // use the plain offset.
        if (Logger.isFolderDevice()) {
            recyclerView.seslSetGoToTopBottomPadding(
                resources.getDimensionPixelSize(R.dimen.widget_search_go_to_top_offset_display_cutout),
            )
        } else {
            recyclerView.seslSetGoToTopBottomPadding(
                resources.getDimensionPixelSize(R.dimen.widget_search_go_to_top_offset),
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any such dialog held by the child fragment manager, so it does not outlive the
        // view it was shown over.
        GarveNexDialogFragment.dismissFragment(childFragmentManager)
    }

    override fun onDestroy() {
        Logger.debug("CoverScreenBelveRoFragment", "onDestroy")

        Logger.debug("CoverScreenBelveRoFragment", "clearSearchViewFocus")
        // Focus is cleared and the keyboard hidden before super.onDestroy, while searchView is
        // still usable.
        searchView.clearFocus()
        InputMethodUtils.hideSoftInput(searchView)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
        // Runs after the presenter resumes, so the request reaches a loader that has been started
        // again; the flag passed is the query model's search mode.
        presenter.searchHandler.requestSearch(presenter.searchConfig.value.searchType)
    }

    override fun onPause() {
        super.onPause()
        val filterState = appBarHolder?.host
        if (filterState != null) {
            // Takes effect only when the state is currently the integrated search list; it then
            // falls back to recent history, and any other state is left unchanged.
            filterState.modes.remove(SearchMode.INTEGRATED_SEARCH_LIST)
        }
        // end() disposes the subscriptions before release() runs the destroy step; the presenter
        // is started again in onResume.
        presenter.end()
        presenter.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        presenter.saveInstanceState(outState)
    }

    override fun onDataLoaded(
        tokens: Int,
        query: String?,
        partitions: ArrayList<*>,
    ) {
        (viewManager.getBinder() as CallLogBinder).adapter.items = ArrayList(partitions.filterIsInstance<CallLogViewItem>())
        (viewManager.getBinder() as CallLogBinder).adapter.selection.query = query

        // A fresh highlighter is built on each load and handed to the adapter's selection together
        // with the query.
        callLogTextHighlighter = HighlightHelper(this.requireContext().getColor(R.color.dialtacts_color_primary_dark))
        (viewManager.getBinder() as CallLogBinder).adapter.selection.highlighter = callLogTextHighlighter
    }

    /**
     * The search loader calls this before every reload so the list is empty before new partitions
     * arrive (the BelveRo twin's clearList): the rows and the expanded row are dropped and the list
     * is redrawn.
     */
    fun prepareReload() {
        val callLogAdapter = (viewManager.getBinder() as CallLogBinder).adapter
        callLogAdapter.items = ArrayList()
        // Reset to -1 so no expanded index is left pointing past the emptied list.
        callLogAdapter.expandedPosition = -1
        onDataChanged()
    }

    override fun scrollToTopIfNeeded() {
        // Only halts a scroll or fling in progress; the position is left where it is.
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.stopScroll()
        }
    }

    override fun showEmptyView(
        isEmpty: Boolean,
        isInit: Boolean,
    ) {
        Logger.debug("CoverScreenBelveRoFragment", "showEmptyView : $isEmpty")

        val appProvider = appBarHolder

        // Returns while the fragment is detached or before onViewCreated has built the empty view.
        if (!isAdded || appProvider == null) {
            return
        }

        // Results shown with a non-empty query make the container transparent. Empty results, or
        // results with an empty query, paint it with the opaque background colour.
        if (!isEmpty) {
            if (presenter.getQuery().isNotEmpty()) {
                this.setContainerBackground(false)
            } else {
                this.setContainerBackground(true)
            }
        } else {
            // for empty
            this.setContainerBackground(true)
        }
        appProvider.updateEmptyState(isEmpty, isInit)

        if (PhoneUtils.isFolderTypeDevice()) {
            // The SESL SearchView's query field (obfuscated `z`; on a plain View `z` is the elevation getter).
            searchView.autoCompleteTextView.requestFocus()
        }
    }

    override fun showToast(resId: Int) {
        Toast.makeText(requireActivity(), resId, Toast.LENGTH_SHORT).show()
    }

    override fun showDisambiguation(
        items: ArrayList<*>?,
        callId: Long,
        source: String?,
        keypad: String?,
    ) {
        // The dialog is held by the child fragment manager and gets the presenter along with the
        // call details.
        PhoneDisambiguationDialogFragment.show(
            childFragmentManager,
            presenter,
            items,
            callId,
            source,
            keypad,
        )
    }

    fun setContainerBackground(isUiReset: Boolean) {
        // The container is looked up again on each call; with no view, the safe calls make this a
        // no-op.
        val searchContainer = view?.findViewById<View>(R.id.integrated_search_container)

        // true paints the opaque background colour, and false makes the container transparent.
        if (isUiReset) {
            searchContainer?.setBackgroundColor(requireActivity().getColor(R.color.dialtacts_background_color))
        } else {
            searchContainer?.setBackgroundColor(requireActivity().getColor(R.color.zxing_transparent))
        }
    }

    override fun onContactSelected(commonContactData: ContactData) {
        // no-op
    }

    override fun onIntentResult(
        data: Intent?,
        intentUid: Long,
    ) {
        // no-op
    }

    override fun onUriSelected(contactUri: Uri?) {
        // no-op
    }

    /**
     * Always empty: this fragment tracks no selection.
     */
    override fun getSelectedList(): List<Any> = listOf()

    override fun onOffsetChanged(
        appBarLayout: AppBarLayout?,
        verticalOffset: Int,
    ) {
        // The activity check avoids a throw from requireActivity while detached.
        if (activity != null) {
            // In portrait the offset is the space below the app bar, for example coordinator
            // bottom 800 minus app bar bottom 200 gives 600. Landscape passes -1, and a null
            // appBarLayout in portrait throws.
            val offset = if (ScreenUtils.isScreenPortrait()) (requireActivity().findViewById<View>(R.id.coordinator_layout)!!.bottom - appBarLayout!!.bottom) else -1
            appBarHolder?.setOffset(offset)
        }
    }

    override fun handleIntent(intent: Intent): Boolean = false

    override fun scrollToPosition(position: Int) { // no-op
    }

    override fun scrollToBottom() { // no-op
    }

    override fun showLoading(isLoading: Boolean) { // no-op
    }

    override fun onRefreshRequested() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Built when the fragment is constructed, so it exists before onViewCreated hands it to the
     * adapter.
     */
    val adapterListener = CoverScreenItemClickListener(this)

    override fun onContactExpand(
        view: View?,
        action: ListActionData?,
    ) {
        val listener = androidx.work.multiprocess.i(12, this, action)
        // Shows the SIM chooser over the long-pressed view, with the presenter's SIM call options
        // and the contact-expand entry point, on the activity's fragment manager.
        LongPressSimSelectionDialog(
            listener,
            view,
            presenter.getSimInfoList(),
            CallFromType.INTEGRATED_SEARCH_CONTACT_EXPAND,
        ).show(requireActivity().supportFragmentManager, null)
    }

    /**
     * Passed to the adapter in onViewCreated along with adapterListener.
     */
    val refreshRunnable = DelegatingHolder(14, this)

    override fun onViewBound(
        intentId: Int,
        position: Int,
        isSelected: Boolean,
        viewInfo: View?,
        index: Int,
        root: View?,
    ) { // no-op
    }

    override fun onRowsChanged(
        startPos: Int,
        endPosAfter: Int,
        additionalOps: Int,
        select: Boolean,
        newRows: Boolean,
    ) { // no-op
    }

    override fun onCountUpdated(newCount: Int) { // no-op
    }

    override fun onBindingDone() { // no-op
    }

    override fun onItemViewClick(viewInfo: View?, position: Int) { // no-op
    }

    override fun onActionClick(viewInfo: View?, actionInfo: ListActionData) { // no-op
    }

    override fun onActionBound(actionData: ListActionData) { // no-op
    }

    override fun onExpandedChanged(expanded: Boolean) { // no-op
    }

    override fun onActionReset(actionData: ListActionData) { // no-op
    }

    override fun onActionDismissed(actionData: ListActionData) { // no-op
    }

    override fun onActionExpanded(actionData: ListActionData) { // no-op
    }

    override fun onLongClickAction(viewInfo: View?, actionInfo: ListActionData) { // no-op
    }

    override fun onQuickActionClick(viewInfo: View?, actionInfo: ListActionData) { // no-op
    }

    override fun onItemDetached(adapterPos: Int, actionData: ListActionData?) { // no-op
    }

    /**
     * Throws on any call, so nothing may ask this target for a partition.
     */
    override fun getPartition(dataIndex: Int): CallLogPartition =
        throw RuntimeException("Not used")

    override fun getActionData(intentId: Int, position: Int): ListActionData {
        // intentId is not read; the row is taken by position from the card adapter, and a missing
        // row throws through the non-null assertion.
        return (viewManager.getBinder() as CallLogBinder).adapter.getInfoAt(position)!!
    }

    override fun isRangeValid(startIndex: Int, endIndex: Int): Boolean = false

    override fun onItemUpdated(adapterPos: Int, listIndex: Int, itemData: CallLogViewItem) {
        val binder = (viewManager.getBinder() as CallLogBinder)
        // The row is replaced inside the card adapter's own list at listIndex.
        binder.adapter.updateItem(itemData, listIndex, binder.adapter.items as MutableList<CallLogViewItem>)
        // Partition 1's flat start is its header row, so the +1 skips that header. If partition 0
        // has 3 rows and listIndex is 2, the outer adapter redraws position 3 + 2 + 1 = 6.
        val headerOffset = presenter.partitionHelper.getPartitionStart(1)
        adapter.notifyItemChanged(headerOffset + listIndex + 1)
    }

    // belvero.CallLogListTarget: the calls of the search loader (FenvoTiaLoader, built by
    // fk.SearchDataLoader), answered as the dialer's search list (BelveRoFragment) answers them.

    /** The types of the presenter's partitions, in list order. */
    override fun getPartitionTypes(): List<Int> = presenter.partitionHelper.partitions.map { it.dataType }

    /**
     * Checks only the types present in the presenter's partitions, not whether any rows are
     * loaded.
     */
    override fun isPartitionShown(partitionType: Int): Boolean = getPartitionTypes().contains(partitionType)

    /**
     * The cover list holds one call log list: the loaded rows replace it as onDataLoaded does; the
     * presenter redraws the list once the result is handled (SearchDataLoader calls its onStop).
     */
    override fun showCallLogs(partitionIndex: Int, query: String?, items: List<CallLogViewItem>) =
        onDataLoaded(partitionIndex, query, ArrayList(items))

    /** A reloaded row (CallLogItemUpdater): replaced and redrawn as onItemUpdated does. */
    override fun updateCallLogItem(groupPosition: Int, childPosition: Int, item: CallLogViewItem) =
        onItemUpdated(groupPosition, childPosition, item)

    override fun onDataChanged() {
        // Once the fragment is detached, redraws are skipped.
        if (!isAdded) {
            return
        }
        Logger.debug("CoverScreenBelveRoFragment", "notifyDataSetChanged")
        refreshAdapter()
    }

    override fun hasPendingItems(): Boolean = false

    override fun isSelectionMode(): Boolean = false

    override fun onLoadingChanged(isLoading: Boolean) { // no-op
    }

    override fun onIndexChanged(headerIndex: Int) { // no-op
    }

    override fun onItemAction(contactName: String?, uri: TaskDispatcher?, query: String?, anchorView: View?, position: Int) { // no-op
    }

    override fun onListUpdated(adapterPos: Int, updates: List<*>?) { // no-op
    }

    override fun onListChanged(newList: List<*>?) { // no-op
    }

    override fun onSecondaryActionClick(viewInfo: View?, actionInfo: ListActionData) { // no-op
    }

    override fun onActionSelected(actionData: ListActionData) { // no-op
    }

    override fun onRestore() {
    }

    override fun onNewIntent(data: Intent?) {
    }

    override fun onRangeSelected(
        startIndex: Int,
        endIndex: Int,
        isSelectAll: Boolean,
    ) {
    }

    override fun onResumeCheck() {
    }

    override fun onLayoutChanged() {
    }

    override fun isItemCheckable(): Boolean = false

    override fun onChecked(position: Int, checked: Boolean) {
    }

    override fun onSelectionToggled(position: Int, selected: Boolean) {
    }

    override fun onActionToggled(actionData: ListActionData, actionActive: Boolean) {
    }

    override fun onFilter(callState: Int): Boolean = false

    override fun onPhotoUriChanged(photoUri: Uri?) {
    }

    override fun onDisplayNameSourced(originalName: DisplayNameSource?, contactName: String?, phoneId: Long, vcsName: String?, anchorView: View?) {
    }

    override fun onItemChanged(adapterPos: Int) {
        // The position goes to the outer adapter unchanged, with no header offset added as
        // onItemUpdated does.
        adapter.notifyItemChanged(adapterPos)
    }

    override fun onContactUpdated(eventData1: Long, eventData2: Long, eventData3: String?) {
    }

    override fun onActionRemoved(actionData: ListActionData) {
    }

    override fun onSelectionIdChanged(intentId: Int, itemId: Long) {
    }
}

// The search list's empty view (emptyview.IntegratedSearchEmpty, BelveRoFragment's emptyView twin) under the app-bar
// names this fragment gives it: bound to the fragment's view, shown for an empty result, holding the search state.
private fun AppBarHolder.attach(activity: android.app.Activity, view: View) = bindView(activity, view)
/**
 * Forwards the loaded or empty state, plus the first-load flag, to the empty view.
 */
private fun AppBarHolder.updateEmptyState(isEmpty: Boolean, isInit: Boolean) = showEmptyView(isEmpty, isInit)
/**
 * Null until the empty view holds a search state, in which case onPause changes nothing.
 */
private val AppBarHolder.host: FilterState?
    get() = searchState

/**
 * The filter state's search modes as onPause drops one: it holds one mode (state), so removing the integrated
 * search list mode puts the state back to its default (RECENT_HISTORY).
 */
private class FilterModes(val filterState: FilterState) {
    /**
     * A new FilterModes is made on each access and keeps no state of its own, so the change goes
     * straight to filterState. A state that is not mode is left unchanged and gives false.
     */
    fun remove(mode: SearchMode): Boolean {
        if (filterState.state != mode) {
            return false
        }
        filterState.state = SearchMode.RECENT_HISTORY
        return true
    }
}
/**
 * Wraps this state in a new FilterModes on every access.
 */
private val FilterState.modes: FilterModes
    get() = FilterModes(this)

// ek's presenter under the names this fragment calls it by (its members of the same role).
private fun CoverScreenBelveRoPresenter.restoreInstanceState(savedInstanceState: Bundle) = restoreState(savedInstanceState)
private fun CoverScreenBelveRoPresenter.saveInstanceState(outState: Bundle) = saveState(outState)
private fun CoverScreenBelveRoPresenter.getQuery(): String = getQueryText()
/** Restarts the search data loader released in onPause (start() re-reads the directories and reloads). */
private fun CoverScreenBelveRoPresenter.resume() = start()
/** The lifecycle's destroy step (LifecycleListener.onDestroy), after end() disposed the subscriptions. */
private fun CoverScreenBelveRoPresenter.release() = onDestroy()
/** The search request: the search loader reloads every partition for the search mode (setRecording). */
private val CoverScreenBelveRoPresenter.searchHandler: CoverScreenSearchRequest
    get() = CoverScreenSearchRequest(this)
/**
 * The query model; onResume reads its value's search-mode flag.
 */
private val CoverScreenBelveRoPresenter.searchConfig
    get() = queryModel
/**
 * The search flag handed to setRecording in onResume.
 */
private val app.contactlist2.ContactListDataManager.searchType: Boolean
    get() = isSearchMode
/**
 * Made anew on each searchHandler access; it holds only the presenter.
 */
private class CoverScreenSearchRequest(val presenter: CoverScreenBelveRoPresenter) {
    /**
     * Passes the boolean search mode straight to the presenter adapter's setRecording.
     */
    fun requestSearch(searchMode: Boolean) = presenter.adapter.setRecording(searchMode)
}
/** The SIM rows of the SIM chooser: the IMS manager's call options, as the expand view's long press reads them. */
private fun CoverScreenBelveRoPresenter.getSimInfoList(): List<*> = repository.getImsUiManager().simCallInterfaces
/**
 * The presenter's partition data; partition types and header offsets are both read from it.
 */
private val CoverScreenBelveRoPresenter.partitionHelper: ContactSearchDataManager
    get() = twoPaneSelection
/** The flat position of the partition's header row (the rows of the partitions before it). */
private fun ContactSearchDataManager.getPartitionStart(partitionIndex: Int): Int = getItemCountUpTo(partitionIndex)

/** Whether the list paints its rounded-corner drawable along its outline. */
private var ContactRecyclerView.roundedCornerEnabled: Boolean
    get() = isRoundedCornerDrawableOutline
    set(value) {
        // Paired with setRoundedCorners and updateCorners in configureRecyclerView, which set the
        // corner flags and colour.
        isRoundedCornerDrawableOutline = value
    }
