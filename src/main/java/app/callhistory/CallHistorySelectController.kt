/*
 * Bundles four unrelated jobs, chosen by which constructor runs: the select-mode UI of the call
 * history, a set of call history adapters with a row-count helper, the call history list as one
 * ConcatAdapter, and the section indicator of a RecyclerView fast scroller. The untyped fields
 * from adapter to current hold different objects in each job and are cast where used, so calling a
 * method meant for another job fails on a cast. In select mode, refreshSelection pushes the
 * presenter's selection to the bottom bar, the select-all view and the toolbar. In the scroller
 * job, updateSection finds the section of the first visible row, redraws the indicator text and
 * switches scroll states through setState.
 */
package app.callhistory

import androidx.recyclerview.widget.ConcatAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.StaticLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.SectionIndexer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.q
import androidx.appcompat.app.AppCompatActivity
import app.callhistory.history.HistoryAdapter as CallHistoryAdapter
import calllist.CompactCallHistoryAdapter
import callhistory.CallHistoryPresenter as CallLogPresenter
import com.samsung.android.dialer.R
import common.ValueHolder
import ui.ViewUtils as DeviceUtils
import app.model4.FilterState
import app.media.MultiHandler as ContentLoader
import app.callhistory.CallHistoryFragment as ItemListener
import app.callhistory.CallHistoryFragment
import app.callhistory.BottomFooterAdapter as FooterAdapter
import scroller.DragState
import androidx.recyclerview.widget.SeslRecyclerViewFastScroller
import scroller.IndexedScrollState
import scroller.ItemAdapter
import scroller.ScrollState
import scroller.ScrollerTask
import actionmode.SelectAllView as SelectAllController
import app.callhistory.CallHistoryBottomNavController as BottomNaviController
import app.callhistory.CallHistoryToolbar as OnePaneToolbarController
import settings.ListSettings
import widget.RecyclerRef
import androidx.fragment.app.FragmentActivity
import callhistory.CallHistoryPresenter
import app.callhistory.history.HistoryAdapter
import app.dialer.controller.ForwardingDelegate
import app.media.MultiHandler

/**
 * Serves one of three roles, picked by the constructor: select mode of the call history,
 * the set of call history adapters, or the section indicator of a fast scroller.
 * The fields hold different objects for each role.
 */
class CallHistorySelectController {
    /**
     * The history adapter in the first three jobs. In the scroller job it is the reference to the
     * scrolled RecyclerView.
     */
    val adapter: Any
    /**
     * Select mode on or off. refreshSelection does nothing while it is false.
     */
    var active: Boolean = false
    /**
     * Holds the activity (select mode, list), the pinned adapter (adapter set) or the fast
     * scroller view.
     */
    val host: Any
    /**
     * Holds the older call log presenter, the count adapter, the history presenter or the section
     * holder, depending on the job.
     */
    val presenter: Any
    /**
     * Holds the bottom bar controller, the primary filter, the media handler, or the scroller's
     * idle state IndexedScrollState(1), which updateSection falls back to.
     */
    val bottomNavi: Any
    val selectAllView: Any
    val toolbar: Any
    /**
     * Holds a lazy select-all controller, the header adapter, the additional info adapter or
     * IndexedScrollState(0).
     */
    val selectAll: Any

    /**
     * Holds the select-mode title, the combined adapter, or the active scroll state, which is
     * replaced only through setState.
     */
    var current: Any

    // Call history list role only: the list's adapters and the pane state they are laid out for.
    var historyAdapter: Any? = null
    /**
     * Like historyAdapter, these stay null unless the list constructor ran.
     */
    var communicationCardAdapter: Any? = null
    var additionalInfoAdapter: Any? = null
    var yellowPageAdapter: Any? = null
    var memberAdapter: Any? = null
    var listAdapter: Any? = null
    var isTwoPane: Boolean = false

    /**
     * Call history list role only: the rows in front of the history items, the offset of the
     * first history row in the list.
     */
    fun getItemCount(): Int {
        // Sums the row counts of the adapters placed before historyAdapter, compared by identity.
        // For example, card 1, info card 1, yellow page 0 and members 3 give 5. If historyAdapter
        // is not in the list, every adapter is counted.
        val concat = listAdapter as ConcatAdapter
        return concat.adapters.takeWhile { it !== historyAdapter }.sumOf { it.itemCount }
    }

    /**
     * Adapter-set job: adds counts for the adapters that come before the call adapter in the
     * constructor's array. The header counts 1 only when shown, and the primary filter counts 1
     * only when its keyword is non-empty, not its own item count. For example, nested 2, header
     * shown, secondary 0, keyword "ab", count 1 and pinned 3 give 8.
     */
    fun itemCount(): Int {
        val nestedCount = (toolbar as NestedListAdapter).count()
        val withHeader = (if ((selectAll as HeaderAdapter).isShown()) 1 else 0) + nestedCount
        val withSecondary = (selectAllView as FilterAdapter).count() + withHeader
        val withQuery =
            (if (((bottomNavi as FilterAdapter).filter as FilterState).text.length > 0) 1 else 0) + withSecondary
        val withCount = (presenter as CompositeAdapter).count() + withQuery
        return ((host as PinnedAdapter).items as List<*>).size + withCount
    }

    /**
     * The first call runs the lazy's initializer, and later calls return the same controller.
     */
    fun selectAllController(): SelectAllController {
        return (selectAll as Lazy<*>).value as SelectAllController
    }

    // Select-mode role (CallHistoryActionMode, ClickDispatcher2): the names they read it by.
    var selectModeActive: Boolean
        get() = active
        set(value) {
            // Only stores the flag. Call updateSelectMode afterwards so the bars refresh.
            active = value
        }

    /** The select-all container the select-all view is built on. */
    val customLayout: Any
        get() = selectAllView

    val bottomNaviController: Any
        get() = bottomNavi

    /** The select-mode title, which the select-all view shows while nothing is selected. */
    val mode: Any
        get() = current

    /** After the selection changed (select all, a row toggled): refreshes the select-mode UI. */
    fun updateSelectMode() = refreshSelection()

    /**
     * Select-mode job. The title string is read from resources once, at construction.
     */
    constructor(
        activity: FragmentActivity,
        presenter: CallLogPresenter,
        callHistoryAdapter: CallHistoryAdapter,
        bottomNaviController: BottomNaviController,
        selectAllView: View,
        onePaneToolbarController: OnePaneToolbarController
    ) {
        host = activity
        this.presenter = presenter
        adapter = callHistoryAdapter
        bottomNavi = bottomNaviController
        this.selectAllView = selectAllView
        toolbar = onePaneToolbarController
        // Lazy, so the select-all controller is created on the first selectAllController() call.
        selectAll = lazy(DeferredAction(0, this))
        current = activity.resources.getString(R.string.call_log_selectmode_title)
    }

    /**
     * Adapter-set job. It turns on stable IDs for every adapter except the compact one, which
     * lives inside the nested adapter with its callback bound back to it.
     */
    constructor(
        activity: AppCompatActivity,
        inflater: LayoutInflater,
        context: Context,
        presenter: CallLogPresenter,
        listener: ItemListener,
        loader: ContentLoader,
        settings: ListSettings,
        active: Boolean
    ) {
        val callAdapter = CallHistoryAdapter(activity, inflater, presenter, loader, listener)
        callAdapter.setStableIds(true)
        adapter = callAdapter
        val compactAdapter = CompactCallHistoryAdapter(activity, inflater, presenter, loader, listener)
        val pinnedEntries = presenter.pinnedEntries
        val pinnedAdapter = PinnedAdapter(pinnedEntries, settings)
        pinnedAdapter.setStableIds(true)
        host = pinnedAdapter
        val countAdapter = CompositeAdapter(presenter)
        countAdapter.setStableIds(true)
        this.presenter = countAdapter
        val primaryFilter = FilterAdapter(presenter, 0)
        primaryFilter.setStableIds(true)
        bottomNavi = primaryFilter
        val secondaryFilter = FilterAdapter(presenter, 1)
        secondaryFilter.setStableIds(true)
        selectAllView = secondaryFilter
        val nestedAdapter = NestedListAdapter(context)
        nestedAdapter.setStableIds(true)
        nestedAdapter.innerAdapter = compactAdapter
        compactAdapter.callback = DeferredAction(2, nestedAdapter)
        toolbar = nestedAdapter
        val headerModel = HeaderModel(presenter)
        val headerAdapter = HeaderAdapter(headerModel)
        headerAdapter.setStableIds(true)
        selectAll = headerAdapter
        val footerAdapter = FooterAdapter()
        footerAdapter.setStableIds(true)
        // With isolated stable IDs, ConcatAdapter keeps equal IDs from different child adapters
        // apart, since each child sets its own stable IDs.
        val config = ConcatAdapter.Config.Builder().setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS).build()
        // itemCount sums in this array order. It leaves out the call and footer adapters at the
        // end.
        val adapters = arrayOf<ItemAdapter>(
            nestedAdapter,
            headerAdapter,
            secondaryFilter,
            primaryFilter,
            countAdapter,
            pinnedAdapter,
            callAdapter,
            footerAdapter
        )
        current = CompositeAdapter(config, *adapters)
        this.active = active
    }

    /**
     * Call history list role (CallHistoryFragment): the two-pane communication card, the
     * additional info card and the history items, in that order, in one list adapter. The
     * fragment flips isTwoPane when the pane mode changes and refreshes the card adapter.
     */
    constructor(
        activity: FragmentActivity,
        inflater: LayoutInflater,
        context: Context,
        presenter: CallHistoryPresenter,
        fragment: CallHistoryFragment,
        activityHolder: MultiHandler,
        cardListener: ForwardingDelegate,
        isTwoPane: Boolean
    ) {
        // List job. The activity must be an AppCompatActivity, or this cast throws.
        val history = HistoryAdapter(activity as AppCompatActivity, inflater, presenter, activityHolder, fragment)
        val cardAdapter = TwoPaneCommunicationCardAdapter(context)
        // The additional info card's actions go to the fragment.
        val infoAdapter = CallHistoryAdditionalInfoAdapter(CardActionListener(fragment))
        // Card 1 is the yellow page list; it counts no rows until its list is filled.
        val yellowPage = CallHistoryCardAdapter(presenter, 1)
        // A group call's members; their clicks go to the fragment's delegate.
        val members = GroupCallMemberAdapter(emptyList(), cardListener)
        historyAdapter = history
        communicationCardAdapter = cardAdapter
        additionalInfoAdapter = infoAdapter
        yellowPageAdapter = yellowPage
        memberAdapter = members
        // ConcatAdapter shows its children in this order, so the cards and members sit above the
        // history rows. getItemCount measures that offset.
        val concat = ConcatAdapter(
            cardAdapter,
            infoAdapter,
            yellowPage,
            members,
            history as RecyclerView.Adapter<*>
        )
        listAdapter = concat
        this.isTwoPane = isTwoPane
        adapter = history
        host = activity
        this.presenter = presenter
        bottomNavi = activityHolder
        selectAllView = fragment
        toolbar = cardListener
        selectAll = infoAdapter
        current = concat
    }

    /**
     * Scroller job. Three indexed states and a drag state are made up front. The idle state (1)
     * becomes current without its onEnter being called.
     */
    constructor(recyclerView: RecyclerView, indexer: SectionIndexer, recyclerRef: RecyclerRef) {
        bottomNavi = IndexedScrollState(1)
        selectAllView = DragState(this)
        toolbar = IndexedScrollState(2)
        selectAll = IndexedScrollState(0)
        current = bottomNavi
        active = false
        host = SeslRecyclerViewFastScroller(recyclerView.context, recyclerView)
        val sectionHolder = ValueHolder(26, false)
        sectionHolder.sections = arrayOfNulls<Any>(0)
        sectionHolder.indexer = indexer
        val sections = indexer.sections
        // A null section array stops construction before presenter and adapter are set.
        if (sections == null) {
            throw IllegalStateException("SectionIndexer.getSections() must not return null.")
        }
        sectionHolder.sections = sections
        presenter = sectionHolder
        adapter = recyclerRef
    }

    /**
     * Does nothing for the state that is already current. Otherwise the old state's onExit runs
     * before current changes, and the new state's onEnter runs after, so it sees itself as
     * current.
     */
    fun setState(state: ScrollState) {
        val previous = current as ScrollState
        if (previous === state) {
            return
        }
        previous.onExit(this)
        current = state
        state.onEnter(this)
    }

    /**
     * Cancels any running animation first. A 0-to-0 animator changes no value, so it works as a
     * 450 ms timer for its listener, ScrollerTask(this, 1).
     */
    fun startHideAnimation() {
        val scroller = host as SeslRecyclerViewFastScroller
        val endAction = ScrollerTask(this, 1)
        scroller.cancelAnimation()
        val animator = ValueAnimator.ofFloat(0.0f, 0.0f)
        scroller.animator = animator
        animator.setDuration(450L)
        animator.addListener(endAction)
        animator.start()
    }

    /**
     * Stores the range, marks it set, then lays the scroller out again so the range takes effect.
     */
    fun setRange(start: Int, end: Int, startOffset: Int, endOffset: Int) {
        val scroller = host as SeslRecyclerViewFastScroller
        scroller.rangeStart = start
        scroller.rangeStartOffset = startOffset
        scroller.rangeEndOffset = endOffset
        scroller.rangeEnd = end
        scroller.hasRange = true
        scroller.refreshLayout()
    }

    /**
     * Select-mode job. For example, with 3 of 10 rows selected on a phone, the bottom bar shows
     * and the select-all view gets 3 and 10. The delete item's title then depends on whether every
     * row is selected.
     */
    fun refreshSelection() {
        val callLog = presenter as CallLogPresenter
        val navi = bottomNavi as BottomNaviController
        if (active) {
            val size = callLog.selectedItems().size
            if (size > 0) {
                // Records the request before showing the bar. On large screens the bar stays
                // hidden.
                navi.requested = true
                navi.setVisible(!DeviceUtils.isLargeScreen())
            } else if (size == 0) {
                navi.setVisible(false)
            }
            val total = callLog.totalCount()
            selectAllController().update(size, total)
            if (size != 0) {
                // The delete item is retitled only when something is selected and the menu has
                // that item.
                val allSelected = selectAllController().isAllSelected()
                val menuHolder = navi.menuHolder
                val menuContext = menuHolder.context as Context
                val title: String
                if (allSelected) {
                    title = menuContext.getString(R.string.menu_delete_all_contact)
                } else {
                    title = menuContext.getString(R.string.menu_deleteContact)
                }
                val deleteItem = menuHolder.deleteItem as MenuItem?
                if (deleteItem != null) {
                    deleteItem.setTitle(title)
                }
            }
            // The toolbar always gets the latest count and delete-all state, even when nothing is
            // selected.
            val onePaneToolbar = toolbar as OnePaneToolbarController
            val allSelected = selectAllController().isAllSelected()
            onePaneToolbar.selectedCount = size
            onePaneToolbar.allSelected = allSelected
            onePaneToolbar.toolbarView.refresh()
        }
    }

    /**
     * Scroller job: the section of the first visible row drives the indicator. state, delta and
     * fromUser are passed on to the current scroll state.
     */
    fun updateSection(state: Int, delta: Int, visible: Boolean, fromUser: Boolean) {
        val scroller = host as SeslRecyclerViewFastScroller
        val idleState = bottomNavi as ScrollState
        val sectionHolder = presenter as ValueHolder
        val recyclerRef = adapter as RecyclerRef
        val layoutManager = (recyclerRef.view as RecyclerView).layoutManager
        val position: Int
        if (layoutManager is LinearLayoutManager) {
            // The first child partly inside the list, along its orientation (-1 without one).
            position = layoutManager.findFirstVisibleItemPosition()
        } else if (layoutManager is StaggeredGridLayoutManager) {
            // For a staggered grid, the first span's first visible position is used.
            position = layoutManager.findFirstVisibleItemPositions(null)[0]
        } else {
            position = -1
        }

        var section: String? = null
        // A missing position, a section index outside the array or a null section leaves section
        // null.
        if (position != -1) {
            val sectionIndex = (sectionHolder.indexer as SectionIndexer).getSectionForPosition(position)
            if (sectionIndex >= 0) {
                val sections = sectionHolder.sections as Array<*>
                if (sectionIndex < sections.size) {
                    val value = sections[sectionIndex]
                    if (value != null) {
                        section = value.toString()
                    }
                }
            }
        }

        // An empty section or a hidden indicator drops back to the idle state.
        if (TextUtils.isEmpty(section)) {
            setState(idleState)
            return
        }
        if (!visible) {
            setState(idleState)
            return
        }
        // In state 1, if the list is still scrolling and delta is not negative, scrolling stops.
        // This update then ends before any text or state work.
        if (state == 1) {
            val recyclerView = recyclerRef.view as RecyclerView
            if (recyclerView.scrollState != 0 && delta >= 0) {
                recyclerView.stopScroll()
                return
            }
        }
        val text = section ?: ""
        // The text and its layout are rebuilt only when the section changes. The layout is at
        // least 1 px wide.
        if (!TextUtils.equals(scroller.sectionText, text)) {
            scroller.previousText = scroller.sectionText
            scroller.sectionText = text
            val paint = scroller.textPaint
            val width = Math.max(1, Math.ceil(paint.measureText(text).toDouble()).toInt())
            scroller.sectionLayout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width).build()
            if (TextUtils.isEmpty(scroller.shownText)) {
                scroller.shownText = scroller.sectionText
                scroller.shownLayout = scroller.sectionLayout
            } else if (!TextUtils.equals(scroller.sectionText, scroller.shownText)) {
                // A shorter or equal text replaces the shown layout at once. shownText changes
                // immediately in both cases.
                val longer = scroller.sectionText.length > scroller.shownText.length
                val swapTask = scroller.textSwapRunnable
                scroller.shownText = scroller.sectionText
                if (!longer) {
                    scroller.shownLayout = scroller.sectionLayout
                } else {
                    // A longer text is swapped in after a short delay.
                    scroller.removeCallbacks(swapTask)
                    scroller.postDelayed(swapTask, 90L)
                }
            }
            scroller.refreshLayout()
            scroller.invalidate()
        }
        (current as ScrollState).onScrolled(this, state, delta, fromUser)
        if (scroller.indicator.isAnimating) {
            scroller.invalidate()
        }
    }

    /**
     * True only when both dx and dy are non-zero and the list's q() returns true.
     */
    fun canScroll(dx: Int, dy: Int): Boolean {
        if (dx != 0 && dy != 0) {
            val recyclerView = (adapter as RecyclerRef).view as RecyclerView
            if (recyclerView.q()) {
                return true
            }
        }
        return false
    }
}

// Select-mode role: the history presenter's selection, the bottom bar and the one-pane toolbar as
// refreshSelection reads them.
private fun CallLogPresenter.selectedItems(): Set<Long> = selectedIds

private fun CallLogPresenter.totalCount(): Int = callLogItems.size

private fun SelectAllController.update(selected: Int, total: Int) = updateSelection(selected, total)

/** The state asked for; showBottomLayout keeps it (and clears it on large screens). */
private var BottomNaviController.requested: Boolean
    get() = visible
    set(value) {
        visible = value
    }

private fun BottomNaviController.setVisible(show: Boolean) = showBottomLayout(show)

private val BottomNaviController.menuHolder: BottomNaviController
    get() = this

/**
 * Menu.findItem returns null when the bottom menu has no delete item, and refreshSelection checks
 * for that.
 */
private val BottomNaviController.deleteItem: MenuItem?
    get() = bottomNavigation.menu.findItem(R.id.menu_delete)

/** All rows selected: the toolbar offers delete all. */
private var OnePaneToolbarController.allSelected: Boolean
    get() = isDeleteAll
    set(value) {
        isDeleteAll = value
    }

private val OnePaneToolbarController.toolbarView: OnePaneToolbarController
    get() = this

/** Re-applies the toolbar's current state, so the new count and delete-all show. */
private fun OnePaneToolbarController.refresh() = updateState()

// Adapter-set role: the names the constructor and itemCount call.
/** The older presenter's group call members, the rows pinned above the history (a guess from the list order of role 3). */
private val CallLogPresenter.pinnedEntries: List<Any>
    get() = groupMembers

/**
 * RecyclerView throws if this is called after the adapter has observers. The constructors call it
 * before the combined adapter is built.
 */
private fun androidx.recyclerview.widget.RecyclerView.Adapter<*>.setStableIds(stable: Boolean) = setHasStableIds(stable)

private fun CompositeAdapter.count(): Int = itemCount

/** The filter's query text. */
private val FilterState.text: String
    get() = keyword
