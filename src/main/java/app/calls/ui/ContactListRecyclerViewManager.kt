package app.calls.ui

import android.content.Context
import android.view.ContextMenu
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.common.PackageManagerUtil
import app.contactlist.ContactListController
import app.dialer.MultiModeHolder
import app.lazy.LazyHolder
import recycler.MultiSelectionListener as ItemSelectionObserver
import recycler.LongPressSelectionListener as MultiSelectionListener
import app.selection2.SelectionLog
import app.text.DebugLog
import io.reactivex.rxjava3.functions.Consumer
import app.view.ViewLookup
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import app.contacts.list2.ContactListPresenter
import fragment.ViewFinder
import java.util.LinkedList
import app.calls.ui.ContactListItemStrategy as ItemStrategy
import app.calls.ui.ContactListItemStrategy
import androidx.recyclerview.widget.F0
import androidx.recyclerview.widget.X0
import androidx.recyclerview.widget.GridLayoutManager
import app.util.AppUtils

/**
 * Connects the list view, adapter and presenter for drag multi-selection, context menus, headers
 * and padding.
 */
class ContactListRecyclerViewManager : MultiSelectionListener, ViewFinder, ItemSelectionObserver,
    View.OnCreateContextMenuListener, app.selection2.e0_2 {
    lateinit var context: Context
    lateinit var adapter: ContactListAdapter
    lateinit var presenter: ContactListPresenter
    lateinit var recyclerView: ContactRecyclerView
    lateinit var scrollListener: LazyHolder
    var selectedPosition = 0
    var selectionStart = 0
    var multiSelecting = false
    /** Starts the list's action mode (ContactListView.startActionMode), as the sibling manager's startActionModeRunnable does. */
    val pendingRunnable: Runnable
        get() = Runnable { presenter.contactListView.startActionMode() }
    var selectionController: MultiModeHolder? = null
    var viewLookup: ViewLookup? = null
    /** The list's item strategy (ContactListView sets it as itemStrategy), under the name the lift and context menu read. */
    val menuFactory: ItemStrategy?
        get() = itemStrategy
    @JvmField
    var focusPosition = 0
    var contentView: View? = null
    var headerView: View? = null
    var touchHelper: io.reactivex.rxjava3.disposables.Disposable? = null
    /** The same last-motion release timer under the name RecyclerViewMotionListener reads. */
    var pendingMotionTask: io.reactivex.rxjava3.disposables.Disposable?
        get() = touchHelper
        set(value) { touchHelper = value }
    var lastX = 0
    var lastY = 0

    // Contact list fragment (ContactListView): its long click and drag state, strategies, views
    // and the screen size last laid out for.
    var longClickPosition = -1
    /** Set when a long click asked for a drag; cleared once the drag started or was refused. */
    var pendingDrag = false
    lateinit var contactListStrategy: strategy.ContactListStrategy
    lateinit var itemStrategy: ContactListItemStrategy
    var fragmentCallback: Runnable? = null
    var verticalDivider: View? = null
    /** The list's item pre-inflater: ContactListView makes it on the first start and releases it. */
    var asyncInflater: analytics.tracker.NetworkHelper? = null

    // The SESL list's long-press multi-selection listener (e0_2, set as the view's W1): p for each
    // item the drag passes over, u when the drag selection starts, b when it ends.
    override fun p(parent: RecyclerView?, view: View?, position: Int, id: Long) = onItemSelected(parent, view, position, id)
    override fun u(x: Int, y: Int) = onLongPressMultiSelectionStarted()
    override fun b() = onLongPressMultiSelectionEnded(0, 0)
    lateinit var headerProvider: helper.HeaderProvider
    @set:JvmName("headerEnabledValue") // setHeaderEnabled(Boolean) below is the callers' setter
    var headerEnabled = false
    var screenWidthDp = 0
    var screenHeightDp = 0

    /** No row stays pressed (before a drag or a focus move). */
    fun clearPressedState() {
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(i).isPressed = false
        }
    }

    /** The list's controller under the name the layout listener (LayoutChangeDispatcher kind 27) reads. */
    val listController: ContactListPresenter
        get() = presenter

    /**
     * The favourite card grid takes the column count of the list's new width (3 to 7 by the dp
     * breakpoints of AppUtils.getGridColumnCount), and the favourite card adapter is told it too.
     * Nothing is touched when the count is unchanged or the list is not a grid.
     */
    fun updateSpanCount() {
        val spanCount = AppUtils.getGridColumnCount(recyclerView.width)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager && spanCount != layoutManager.spanCount) {
            layoutManager.spanCount = spanCount
            adapter.favoriteCardAdapter?.spanCount = spanCount
            // Cached span indices were computed for the old count and must be rebuilt.
            layoutManager.spanSizeLookup.invalidateSpanIndexCache()
            recyclerView.invalidateItemDecorations()
            Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "updateSpanCount spanCount : $spanCount")
            recyclerView.requestLayout()
        }
    }

    /**
     * Posted once a shown contacts tab has laid its list out (ContactListRunnable2 kind 0): the grid's span count
     * follows the list's width, which is known only after that layout.
     */
    fun update() = updateSpanCount()

    /** The rows are laid out again for a new width (after a size breakpoint was crossed). */
    fun updateLayout() {
        recyclerView.requestLayout()
        adapter.notifyDataSetChanged()
    }

    /** No row is focused or expanded any more. */
    fun resetItemState() {
        focusPosition = -1
        adapter.notifyDataSetChanged()
    }

    fun setHeaderEnabled(enabled: Boolean) {
        headerEnabled = enabled
    }

    /** Shows the yellow page header when it is enabled and the header provider has its entrance. */
    fun refreshHeaders() {
        toggleYellowPageTag(headerEnabled && headerProvider.hasYellowPageEntrance())
    }



    override fun findViewById2(id: Int): View? {
        return viewLookup?.findView(id)
    }

    override fun onLongPressMultiSelectionStarted() {
        Logger2.info("ContactListFragment.ContactListRecyclerViewManager", "onLongPressMultiSelectionStarted")
    }

    fun updateBottomPadding() {
        // Does nothing until contentView is set.
        contentView ?: return
        if (presenter.getCallerActivityType() == 5) {
            contentView!!.setPadding(contentView!!.paddingLeft, contentView!!.paddingTop, contentView!!.paddingRight, context.resources.getDimensionPixelSize(2131165641))
        } else {
            contentView!!.setPadding(contentView!!.paddingLeft, contentView!!.paddingTop, contentView!!.paddingRight, context.resources.getDimensionPixelSize(2131168153))
        }
    }

    fun refreshSelection() {
        // -1 marks that no focus position is set.
        if (focusPosition != -1) {
            adapter.notifyItemRangeChanged(0, focusPosition + 1)
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    fun notifyDataSetChangedRange() {
        Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "notifyDataSetChangedRange")
        val firstVisiblePosition = recyclerView.firstVisiblePosition
        // Covers the visible rows plus three on each side. With first 10 and last 20, this is 16
        // items from index 7. Near the top the start clamps to 0, but the count does not shrink.
        val num = recyclerView.lastVisiblePosition - firstVisiblePosition + 6
        val index = Math.max(firstVisiblePosition - 3,0)
        adapter.notifyItemRangeChanged(index, num)
    }

    fun smoothScrollToTop() {
        Logger2.info("ContactListFragment.ContactListRecyclerViewManager", "smoothScrollToTop")
        recyclerView.apply {
            val count = childCount
            X0()
            if (firstVisiblePosition > count) {
                F0(count)
            }
            post(ContactListRunnable(this@ContactListRecyclerViewManager, 2))
        }
    }

    fun runDeferredUpdate() {
        // Skipped while the controller reports itself active.
        if (!contactListStrategy.actionModeDelegate.isStarted) {
            menuFactory!!.requestRefresh(presenter, ContactListRunnable(this@ContactListRecyclerViewManager, 3))
            pendingRunnable.run()
        }
    }

    fun toggleYellowPageTag(show: Boolean) {
        if (show) {
            // Inserts after the later of the two sync headers. If neither exists, max(-1, -1) + 1
            // puts it at 0.
            adapter.addHeaderView(Math.max(adapter.headerTypes.indexOf("ACCOUNT_SYNC"), adapter.headerTypes.indexOf("GOOGLE_ACCOUNT_SYNC")) + 1, "YELLOW_PAGE")

        } else {
            adapter.removeHeaderView("YELLOW_PAGE")
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        if (presenter.suggestionHelper.actionMode) {
            Logger2.warn("ContactListFragment.ContactListRecyclerViewManager", "cannot createContextMenu in ActionMode")
        } else if (::adapter.isInitialized && view.getTag(2131427569) != null) {
            val position = view.getTag(2131427569) as Int
            menuFactory?.actionHelper?.createContextMenu(menu, position, view)
        }
    }

    override fun onItemSelected(parent: RecyclerView?, view: View?, position: Int, id: Long) {
        Logger2.info("ContactListFragment.ContactListRecyclerViewManager", "onItemSelected $position   $id")
        // Adapter positions include headers, but the presenter takes contact indexes. With 2
        // headers, position 5 becomes 3.
        val index = position - adapter.getHeaderViewCount()
        presenter.onItemSelectedForMultiSelection(view, index)
        selectedPosition = index
    }

    override fun onMultiSelectStart(x: Int, y: Int) {
        SelectionLog.logCoordinates("onMultiSelectStart startX:", x, " startY:", y, "ContactListFragment.ContactListRecyclerViewManager")
        selectionStart = childPosition(recyclerView.findChildViewUnder(x.toFloat(), y.toFloat()))
        // -1 means no position was found under the touch point, so a fallback based on y is used.
        if (selectionStart == -1) {
            selectionStart = if(y > 0) adapter.itemCount else 0
        }
        DebugLog.appendAndLog(StringBuilder("onMultiSelectStart mSelectionStartPosition :"), selectionStart, "ContactListFragment.ContactListRecyclerViewManager")
    }

    override fun onLongPressMultiSelectionEnded(x: Int, y: Int) {
        Logger2.info("ContactListFragment.ContactListRecyclerViewManager", "onLongPressMultiSelectionEnded")
        if (presenter.getCallerActivityType() != 5) {
            runDeferredUpdate()
            presenter.recyclerViewPresenterHelper.onListItemClick(presenter.mContext, selectedPosition)
        }
        // Cleared for every caller type, including 5.
        multiSelecting = false
    }

    override fun onMultiSelectStop(x: Int, y: Int) {
        SelectionLog.logCoordinates("onMultiSelectStop endX:", x, " endY:", y, "ContactListFragment.ContactListRecyclerViewManager")
        presenter.suggestionHelper.apply {
            // Runs only outside action mode and when at least one contact exists.
            if (!actionMode && getOnlyContactCount() > 0) {
                pendingRunnable.run()
            }
        }
        val view: View? = recyclerView.findChildViewUnder(x.toFloat(), y.toFloat())
        var selectionEndPosition = childPosition(view)
        if (selectionEndPosition == -1) {
            selectionEndPosition = if (y > 0)recyclerView.lastVisiblePosition else 0
        }
        Logger2.info("ContactListFragment.ContactListRecyclerViewManager", "onMultiSelectStop mSelectionStartPosition :$selectionStart")
        Logger2.info("ContactListFragment.ContactListRecyclerViewManager", "onMultiSelectStop selectionEndPosition :$selectionEndPosition")
        // Ordering the ends lets an upward drag select the same inclusive range as a downward one.
        val startPos = Math.min(selectionStart, selectionEndPosition)
        val endPos = Math.max(selectionStart, selectionEndPosition)
        presenter.recyclerViewPresenterHelper.mPendingItems.clear()
        Logger2.info("ContactListFragment.ContactListRecyclerViewManager", "onMultiSelectStop startPos:$startPos endPos:$endPos")
        for (position in startPos..endPos) {
            val index = position - adapter.getHeaderViewCount()
            // Positions past the contact count, such as trailing items, are skipped.
            if (index < presenter.suggestionHelper.getTotalCount()) {
                presenter.onItemSelectedForMultiSelection(view, index)
            }
        }
    }


}

/**
 * The adapter position of a row view of [ContactListRecyclerViewManager.recyclerView], or -1
 * (RecyclerView.NO_POSITION) when no row is under the touch point.
 */
private fun ContactListRecyclerViewManager.childPosition(view: View?): Int =
    if (view == null) RecyclerView.NO_POSITION else recyclerView.getChildAdapterPosition(view)

/** The drag-selection form of the call: the row view is not needed to select the contact at [position]. */
private fun ContactListPresenter.onItemSelectedForMultiSelection(view: View?, position: Int) =
    onItemSelectedForMultiSelection(position)

/**
 * The end of a long-press multi-selection starts the drag of the checked rows from the last selected row: the helper's
 * startDrag, called in the same shape (caller type not 5, the presenter's context, the row) as ContactListView's long
 * click does.
 */
private fun ContactListPresenter.RecyclerViewPresenterHelper.onListItemClick(context: Context, position: Int) =
    startDrag(context, position)
