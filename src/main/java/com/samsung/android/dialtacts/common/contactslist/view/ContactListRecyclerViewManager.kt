/*
 * Manages the contact list's RecyclerView. It builds a grid layout whose span count follows the
 * list width, and keeps the spacing decoration and the adapter's header helper in step with that
 * count. It also turns long-press, drag-selection and context-menu gestures into calls on the
 * presenter. A drag selection needs two calls in order: onMultiSelectStart records the start
 * position and column in fields, and onMultiSelectStop reads them back to select a range. Every
 * use of listController casts it to ContactListPresenter, so it must be one at runtime. The
 * presenter's notifyOnSelect flag is switched off during multi-selection and switched back on for
 * the final item.
 */
package com.samsung.android.dialtacts.common.contactslist.view

import android.app.Activity
import android.content.Context
import android.view.ContextMenu
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R
import analytics.tracker.NetworkHelper as DispatchHelper
import app.util.AppUtils
import app.text.DebugLog
import app.zenlarel.ViewFinder
import app.contactphoto.GridSpacingItemDecoration
import androidx.appcompat.app.AppCompatActivity
import app.dialer.dialog.LayoutChangeDispatcher
import app.contacts.ui.ContactItemAnimator
import app.calls.ui.ContactListAdapter
import app.calls.ui.ContactListItemStrategy
import app.contacts.ui.ContactListRunnable2
import app.contacts.callbacks.ContactListListener
import app.bootstrap.ListType
import app.Logger2
import logging.LogFormatter
import app.ui2.DisplayUtils as NodeUtils
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.ContactsPresenterBase
import recycler.LongPressSelectionListener
import recycler.MultiSelectionListener
import strategy.ContactListStrategy
import io.reactivex.rxjava3.disposables.Disposable
import app.card.ActionItem
import app.ui2.ScreenUtils
import app.ui2.ToastRunnable
import java.util.LinkedList

/**
 * Each member that touches listController casts it to ContactListPresenter, so passing any other
 * ContactListListener makes those calls throw ClassCastException.
 */
class ContactListRecyclerViewManager(
    val recyclerView: ContactRecyclerView,
    @JvmField var contactListAdapter: ContactListAdapter,
    var listController: ContactListListener,
    val selectionController: ContactListItemStrategy
) : LongPressSelectionListener, ViewFinder, MultiSelectionListener, View.OnCreateContextMenuListener {
    var touchHelper: Disposable? = null
    var pendingStartX = 0
    var pendingStartY = 0
    var gridItemDecoration: GridSpacingItemDecoration? = null
    var layoutChangeListener: LayoutChangeDispatcher? = null
    var headerView: View? = null
    /**
     * Adapter position where the current drag selection began. onMultiSelectStart sets it and
     * onMultiSelectStop reads it.
     */
    var selectionStartPosition = 0
    /**
     * Grid column under the drag's start point, or -1 when the header helper or the width gave no
     * column.
     */
    var selectionStartColumn = 0
    /**
     * startActionMode and onMultiSelectStop run this, so it must be assigned before either is
     * reached.
     */
    lateinit var startActionModeRunnable: ContactListRunnable2
    var itemViewProvider: ActionItem? = null
    /**
     * List index as the presenter counts it, meaning the adapter position minus the header views;
     * selectItemAndNotify reads it.
     */
    var selectedPosition = 0
    /**
     * Raw adapter position of the last selected item, with headers included; it is handed to the
     * task posted after a long-press ends.
     */
    var itemPosition = 0
    var isLongPressSelecting = false
    /**
     * startActionMode reads its delegate, so it must be assigned first.
     */
    lateinit var contactListStrategy: ContactListStrategy
    /**
     * onLongPressMultiSelectionEnded casts this to Activity, which throws while it is still null.
     */
    var activity: AppCompatActivity? = null
    var floatingBottomView: View? = null
    /**
     * -1 means no single item; startActionMode then refreshes the whole adapter instead of one
     * row.
     */
    var pendingPosition = -1

    /**
     * Converts the adapter position to a presenter index by subtracting the header views; for
     * example, position 5 with 2 headers selects index 3.
     */
    override fun onItemSelected(view: RecyclerView?, child: View?, position: Int, id: Long) {
        Logger2.info("ContactListFragment.ContactListRecyclerViewManager", "onItemSelected " + position + " , " + id)
        itemPosition = position
        val selectedPosition = position - contactListAdapter.getHeaderViewCount()
        (listController as ContactListPresenter).selectItem(child, selectedPosition)
        this.selectedPosition = selectedPosition
    }

    /**
     * Stops the presenter from reacting to each selection while the long-press selection runs;
     * onLongPressMultiSelectionEnded turns it back on.
     */
    override fun onLongPressMultiSelectionStarted() {
        Logger2.info(
            "ContactListFragment.ContactListRecyclerViewManager",
            "onLongPressMultiSelectionStarted"
        )
        (listController as ContactListPresenter).notifyOnSelect = false
    }

    /**
     * Returns null whenever no itemViewProvider is set.
     */
    override fun findViewById2(i: Int): View? {
        return itemViewProvider?.findView(i)
    }

    // Walks horizontally in steps of 100px until an item is found under the point.
    fun findPositionAt(x: Int, y: Int): Int {
        var x = x
        // Example: a start at x=5 steps right through 105, 205 and on until x passes the list
        // width, while a start at x=500 steps left through 400, 300, 200, 100 and stops at 0.
        val step = if (x <= NodeUtils.dpToPx(10)) 100 else -100
        // Rightward walks end once x passes the width and leftward walks end at 0, so the loop
        // never probes outside the list horizontally.
        while (x > 0 && (step < 0 || x <= this.recyclerView.width)) {
            val findChildViewUnder: View? = this.recyclerView.findChildViewUnder(x.toFloat(), y.toFloat())
            if (findChildViewUnder != null) {
                // The result is an adapter position and can itself be RecyclerView.NO_POSITION
                // (-1) if the found child has no adapter position.
                return this.recyclerView.getChildAdapterPosition(findChildViewUnder)
            }
            // A start within 10dp of the left edge steps right across the list, and any other
            // start steps left toward the edge.
            x += step
            if (x <= 0) {
                break
            }
        }
        // -1 means no child was found before x left the list, or x started at 0 or less.
        return -1
    }

    fun setupGridLayoutManager(context: Context?) {
        // Before the first layout the view width is 0, so the width comes from the window in
        // landscape (orientation value 2) or from the display otherwise.
        val width: Int = if (this.recyclerView.width == 0) {
            val context2: Context = context ?: this.recyclerView.context
            if (context2.resources.configuration.orientation == 2) {
                ScreenUtils.getWindowSizeWithInsets(context2, 647).x
            } else {
                ScreenUtils.getDisplayWidth(context2)
            }
        } else {
            this.recyclerView.width
        }
        // Span count derived from the width, shared by the layout manager, the decoration and the
        // header helper below.
        val calculateSpanCount: Int = AppUtils.calculateSpanCount(width)
        Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "calculateSpanCount $calculateSpanCount")
        val favoriteGridLayoutManager =
            ContactRecyclerView.FavoriteGridLayoutManager(calculateSpanCount)
        // The lookup is given both the new manager and this object, so it is rebuilt along with
        // each new manager.
        favoriteGridLayoutManager.spanSizeLookup = FavoriteSpanSizeLookup(favoriteGridLayoutManager, this)
        updateGridDecoration(calculateSpanCount, context, this.contactListAdapter)
        val headerBindHelper = contactListAdapter.headerBindHelper
        // The header helper keeps its own span count; its selected item is re-bound at itemOffset
        // + selectedIndex + headerOffset, for example 1 + 2 + 3 = position 6.
        if (headerBindHelper != null) {
            headerBindHelper.spanCount = calculateSpanCount
            val selectedIndex = headerBindHelper.selectedIndex
            if (selectedIndex >= 0) {
                val adapter = headerBindHelper.adapter
                if (adapter != null) {
                    val offset = selectedIndex + headerBindHelper.headerOffset
                    adapter.notifyItemChanged(adapter.getItemOffset() + offset)
                }
            }
        }
        // A new layout manager is set on every call, which discards the previous manager's state.
        this.recyclerView.layoutManager = favoriteGridLayoutManager
        // The layout-change listener is created and added only once, so repeated setup calls do
        // not register duplicates.
        if (layoutChangeListener == null) {
            val trackingEventHelper = LayoutChangeDispatcher(27, this)
            val trackingEventHelper2 = trackingEventHelper
            this.layoutChangeListener = trackingEventHelper
            this.recyclerView.addOnLayoutChangeListener(trackingEventHelper2)
        }
    }

    /**
     * Reuses the existing decoration and only changes its span count, so repeated calls never
     * stack several spacing decorations; the adapter argument is used only when the first
     * decoration is created.
     */
    fun updateGridDecoration(i: Int, context: Context?, contactListAdapter: ContactListAdapter) {
        val decoration: GridSpacingItemDecoration? = gridItemDecoration
        if (decoration != null) {
            decoration.spanCount = i
            this.recyclerView.invalidateItemDecorations()
        } else {
            val gridItemDecoration = GridSpacingItemDecoration(i, context, contactListAdapter)
            this.gridItemDecoration = gridItemDecoration
            recyclerView.addItemDecoration(gridItemDecoration)
        }
        DebugLog.debug("setupGridLayout spanCount : ", i, "ContactListFragment.ContactListRecyclerViewManager")
    }

    /**
     * When the first visible position lies beyond the number of attached children, the list first
     * jumps to that index, so the smooth scroll covers a short distance. For example, with 10
     * children and first visible 300, it jumps to 10 and then animates to 0. Posting defers the
     * animation until after the jump.
     */
    fun smoothScrollToTop() {
        Logger2.info(
            "ContactListFragment.ContactListRecyclerViewManager",
            "smoothScrollToTop"
        )
        val childCount: Int = this.recyclerView.childCount
        this.recyclerView.stopScroll()
        if (this.recyclerView.firstVisiblePosition > childCount) {
            this.recyclerView.scrollToPosition(childCount)
        }
        this.recyclerView.post { recyclerView.smoothScrollToPosition(0) }
    }

    /**
     * When the strategy's delegate is inactive, it refreshes either the pending row or every row,
     * refreshes the selection and runs startActionModeRunnable. Otherwise it dispatches an action
     * through selectionController and calls the delegate's dispatch. Both branches cast the
     * delegate to DispatchHelper.
     */
    fun startActionMode() {
        if (!(contactListStrategy.delegate as DispatchHelper).isActive) {
            if (pendingPosition != -1) {
                contactListAdapter.notifyItemChanged(pendingPosition)
            } else {
                contactListAdapter.notifyDataSetChanged()
            }
            contactListAdapter.refreshSelection()
            startActionModeRunnable.run()
            return
        }
        selectionController.dispatchAction(
            listController, ToastRunnable(3)
        )
        (contactListStrategy.delegate as DispatchHelper).dispatch()
    }

    /**
     * Action mode is entered before the stored selectedPosition is selected, using the presenter's
     * current selection mode.
     */
    fun selectItemAndNotify() {
        startActionMode()
        val selectedPosition = selectedPosition
        val presenter: ContactsPresenterBase = listController as ContactListPresenter
        presenter.itemSelector.select(selectedPosition, presenter.selectionMode)
    }

    /**
     * Passing false removes the animator entirely, while true installs one with change animations
     * turned off.
     */
    fun setItemAnimatorEnabled(enableAnimation: Boolean) {
        val contactItemAnimator = if (enableAnimation) {
            ContactItemAnimator().also { it.supportsChangeAnimations = false }
        } else {
            null
        }
        this.recyclerView.itemAnimator = contactItemAnimator
    }

    /**
     * Unlike setupGridLayoutManager, this uses the current width with no fallback and acts only
     * when a grid manager exists and the computed span count differs from the current one.
     */
    fun updateSpanCount() {
        val rv = this.recyclerView
        val calculateSpanCount: Int = AppUtils.calculateSpanCount(rv.width)
        val layoutManager = rv.layoutManager
        if (layoutManager is GridLayoutManager) {
            if (calculateSpanCount != layoutManager.spanCount) {
                layoutManager.spanCount = calculateSpanCount
                val headerBindHelper = contactListAdapter.headerBindHelper
                if (headerBindHelper != null) {
                    headerBindHelper.spanCount = calculateSpanCount
                    val selectedIndex = headerBindHelper.selectedIndex
                    if (selectedIndex >= 0) {
                        val adapter = headerBindHelper.adapter
                        if (adapter != null) {
                            val offset = selectedIndex + headerBindHelper.headerOffset
                            adapter.notifyItemChanged(adapter.getItemOffset() + offset)
                        }
                    }
                }
                // Cached span indices were computed for the old count and must be dropped before
                // the relayout.
                layoutManager.spanSizeLookup.invalidateSpanIndexCache()
                layoutManager.requestLayout()
                // The decoration is updated only if setupGridLayoutManager already created it.
                gridItemDecoration?.spanCount = calculateSpanCount
                rv.invalidateItemDecorations()
                Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "setupGridLayout spanCount : $calculateSpanCount")
                rv.requestLayout()
            }
        }
    }

    override fun onMultiSelectStart(startX: Int, startY: Int) {
        LogFormatter.logTwoValues(startX, startY, "onMultiSelectStart startX:", " startY:", "ContactListFragment.ContactListRecyclerViewManager")
        this.selectionStartPosition = findPositionAt(startX, startY)
        val headerBindHelper = contactListAdapter.headerBindHelper
        // Grid column under startX, or -1 when it cannot be determined.
        var columnWidth = -1
        if (headerBindHelper != null) {
            val rv = recyclerView
            val i2 = rv.width
            val spanCount = headerBindHelper.spanCount
            // Column width is width / spanCount; for example, a width of 1080 with 4 spans gives
            // 270, so startX 600 falls in column 2.
            val columnWidth2 = if (spanCount > 0 && i2 > 0) i2 / spanCount else 0
            if (columnWidth2 != 0 && startX >= 0 && startX < i2) {
                columnWidth = startX / columnWidth2
            }
        }
        this.selectionStartColumn = columnWidth
        if (selectionStartPosition == -1) {
            // With no item under the point, a start below the top maps to itemCount minus the
            // footer count (50 items with 2 footers gives 48), and any other start maps to 0.
            selectionStartPosition = if (startY > 0) contactListAdapter.itemCount - contactListAdapter.footerItems.size else 0
        }
        DebugLog.info("onMultiSelectStart mSelectionStartPosition :", selectionStartPosition, "ContactListFragment.ContactListRecyclerViewManager")
    }

    /**
     * Does nothing in action mode. Otherwise it reads the item position from the view's tag and
     * starts a drag only when the callback built a menu, dragging is enabled, the list is enabled
     * and the current list type is not PHONE. The callback runs first, before the drag checks are
     * evaluated.
     */
    override fun onCreateContextMenu(contextMenu: ContextMenu?, view: View, contextMenuInfo: ContextMenu.ContextMenuInfo?) {
        if ((listController as ContactListPresenter).selectionState.isActionMode) {
            Logger2.warn("ContactListFragment.ContactListRecyclerViewManager", "cannot createContextMenu in ActionMode")
            return
        }
        if (view.getTag(R.integer.tag_view_position) != null) {
            val position = view.getTag(R.integer.tag_view_position) as? Int
            if (position != null) {
                val contextMenuCallback = selectionController.contextMenuCallback
                if ((contextMenuCallback?.createContextMenu(contextMenu, position, view) ?: false) &&
                    (listController as ContactListPresenter).config.isDragEnabled &&
                    this.recyclerView.isEnabled &&
                    !ListType.PHONE.isCurrent()
                ) {
                    val contactsPresenterBase: ContactsPresenterBase = listController as ContactListPresenter
                    contactsPresenterBase.itemSelector.startDrag(position, contactsPresenterBase.selectionState.isActionMode, false, view)
                }
            }
        }
    }

    /**
     * Reverses onLongPressMultiSelectionStarted, selects the stored item through
     * selectItemAndNotify, and then, if the activity has a floating_bottom_container view, posts a
     * task built from that view, the list, itemPosition and 10 to run 200 ms later.
     */
    override fun onLongPressMultiSelectionEnded(startX: Int, startY: Int) {
        Logger2.info(
            "ContactListFragment.ContactListRecyclerViewManager",
            "onLongPressMultiSelectionEnded"
        )
        (listController as ContactListPresenter).notifyOnSelect = true
        isLongPressSelecting = false
        selectItemAndNotify()
        val selectedPos = itemPosition
        val findViewById = (activity as Activity).findViewById<View>(R.id.floating_bottom_container)
        if (findViewById != null) {
            this.recyclerView.postDelayed(
                androidx.work.multiprocess.b_2(
                    findViewById,
                    recyclerView,
                    selectedPos,
                    10
                ), 200L
            )
        }
    }

    override fun onMultiSelectStop(startX: Int, startY: Int) {
        val contactListFilterWrapper = (listController as ContactListPresenter).selectionState
        // Action mode starts here only if it is not already active and the drag checked at least
        // one item.
        if (!contactListFilterWrapper.isActionMode && contactListFilterWrapper.getCheckedCount() > 0) {
            startActionModeRunnable.run()
        }
        val headerBindHelper = contactListAdapter.headerBindHelper
        headerBindHelper?.reset()
        val rv = recyclerView
        // Looked up once at the end point and passed to every selectItem call in the loop below.
        val findChildViewUnder = rv.findChildViewUnder(startX.toFloat(), startY.toFloat())
        var selectionEndPosition: Int = findPositionAt(startX, startY)
        // With no item under the end point, a drag ending below the top extends to the last
        // visible position and any other drag ends at 0.
        if (selectionEndPosition == -1) {
            selectionEndPosition = if (startY > 0) {
                rv.lastVisiblePosition
            } else {
                0
            }
        }
        Logger2.info("ContactListFragment.ContactListRecyclerViewManager", "onMultiSelectStop mSelectionStartPosition :" + selectionStartPosition)
        Logger2.info("ContactListFragment.ContactListRecyclerViewManager", "onMultiSelectStop selectionEndPosition :" + selectionEndPosition)
        // Ordering the two ends lets an upward drag select the same range as a downward one.
        var min: Int = Math.min(selectionStartPosition, selectionEndPosition)
        var max: Int = Math.max(selectionStartPosition, selectionEndPosition)
        ((listController as ContactListPresenter).itemSelector.recentSelection.items as LinkedList<*>).clear()
        Logger2.info("ContactListFragment.ContactListRecyclerViewManager", "onMultiSelectStop startPos:$min endPos:$max")
        val selectionStartColumn = this.selectionStartColumn
        val headerBindHelper2 = contactListAdapter.headerBindHelper
        var columnWidth = -1
        if (headerBindHelper2 != null) {
            val i2 = rv.width
            val spanCount = headerBindHelper2.spanCount
            val columnWidth2 = if (spanCount > 0 && i2 > 0) i2 / spanCount else 0
            if (columnWidth2 != 0 && startX >= 0 && startX < i2) {
                columnWidth = startX / columnWidth2
            }
        }
        // Columns between the start and the end of the drag.
        val columnList: List<Int> = (Math.min(selectionStartColumn, columnWidth)..Math.max(selectionStartColumn, columnWidth)).toList()
        val headerBindHelper3 = contactListAdapter.headerBindHelper
        var startColumn = -1
        if (headerBindHelper3 != null) {
            startColumn = headerBindHelper3.getColumn(min)
        }
        val headerBindHelper4 = contactListAdapter.headerBindHelper
        var endColumn = -1
        if (headerBindHelper4 != null) {
            endColumn = headerBindHelper4.getColumn(max)
        }
        Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "onMultiSelectStop : columnList $columnList")
        (listController as ContactListPresenter).notifyOnSelect = false
        val columnDiff = startColumn - endColumn
        // The column of min lies right of the column of max, so min moves back by the difference.
        // If max is a view type 265 item, max moves forward by the same amount, capped at the
        // helper's last position. Example: min 10 in column 3 and max 21 in column 1 give a
        // difference of 2, so min becomes 8 and max becomes 23.
        if (endColumn < startColumn) {
            min -= columnDiff
            if (contactListAdapter.getItemViewType(max) == 265) {
                max += columnDiff
                val lastPositionHelper = contactListAdapter.headerBindHelper
                if (lastPositionHelper != null) {
                    val lastPosition = lastPositionHelper.getLastPosition()
                    if (max > lastPosition) {
                        max = lastPosition
                    }
                }
            }
        }
        // Walks every position from min to max inclusive and returns after handling max.
        var position = min
        if (position <= max) {
            while (true) {
                val headerBindHelper5 = contactListAdapter.headerBindHelper
                var column = -1
                if (headerBindHelper5 != null) {
                    column = headerBindHelper5.getColumn(position)
                }
                DebugLog.debug("onMultiSelectStop : for loof column ", column, "ContactListFragment.ContactListRecyclerViewManager")
                // Items whose view type is not 265 are always selected, while type 265 items are
                // selected only when their column lies inside columnList.
                if (contactListAdapter.getItemViewType(position) != 265 || columnList.contains(column)) {
                    // Notifications come back on just before the last item, so only the final
                    // selectItem call makes the presenter react.
                    if (position == max) {
                        (listController as ContactListPresenter).notifyOnSelect = true
                    }
                    val b1 = contactListAdapter
                    val b2 = b1.headerBindHelper
                    // Turns the adapter position into a presenter index. When favorites are
                    // visible, positions past the helper's end position subtract itemOffset plus
                    // favoritesOffset and earlier ones subtract itemOffset plus headerOffset;
                    // otherwise only itemOffset is subtracted. Example: itemOffset 1, headerOffset
                    // 2 and position 5 give index 2. The helper must be non-null whenever
                    // favorites are visible.
                    val offset = if ((b1.getListener() as ContactListPresenter).isFavoritesVisible) {
                        if (position > b2!!.getEndPosition()) {
                            b1.getItemOffset() + b2.getFavoritesOffset()
                        } else {
                            b1.getItemOffset() + b2.headerOffset
                        }
                    } else {
                        b1.getItemOffset()
                    }
                    val index = position - offset
                    // Indexes at or past the presenter's item count are skipped.
                    if (index < (listController as ContactListPresenter).selectionState.getCount()) {
                        (listController as ContactListPresenter).selectItem(findChildViewUnder, index)
                    }
                }
                if (position == max) {
                    (listController as ContactListPresenter).notifyOnSelect = true
                    return
                }
                position++
            }
        }
    }
}
