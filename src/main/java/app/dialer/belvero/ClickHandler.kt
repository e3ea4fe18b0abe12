package app.dialer.belvero

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.Logger2
import call.history.CallLogItem
import androidx.recyclerview.widget.RecyclerView
import app.drasanor.TagListAdapter
import app.tag.TagItem
import app.ui.listeners2.DialpadSearchAdapter

/**
 * One listener for several lists. The kind picks the branch and how target and payload are cast,
 * so a wrong pairing throws ClassCastException on click.
 */
class ClickHandler : View.OnClickListener {
    private val target: RecyclerView.Adapter<*>
    private val payload: Any
    private val position: Int
    private val kind: Int

    /**
     * Header rows always use kind 0.
     */
    constructor(
        adapter: BelveRoAdapter,
        position: Int,
        itemHolder: HeaderViewHolder,
    ) {
        this.target = adapter
        this.payload = itemHolder
        this.position = position
        this.kind = 0
    }

    constructor(target: RecyclerView.Adapter<*>, payload: Any, position: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.position = position
    }

    override fun onClick(v: View) {
        when (this.kind) {
            0 -> {
                val adapter = target as BelveRoAdapter
                val itemHolder = payload as HeaderViewHolder
                val itemContainer = itemHolder.headerContainer
                val indicator = itemHolder.indicator
                // Both presenter and touchHelper must be set before a header is clicked, or this
                // throws NullPointerException.
                val presenter = adapter.presenter!!
                val listener = adapter.headerClickListener
                val item = presenter.getDirectoryData(position)

                presenter.onHeaderClicked(position)

                adapter.touchHelper!!.accept(true)
                // Children start one row after the header, offset by the adapter's own header
                // items: flat position 4 with two header items gives 7.
                var flatPos = presenter.getFlatPosition(position)
                flatPos += adapter.headerItems.size
                flatPos++

                val isExpanding = presenter.isCollapsed(position)
                // The collapsed state is read before expanding or collapsing, so it decides the
                // direction.
                if (isExpanding) {
                    // The child count is taken before the header state changes and sizes the
                    // inserted range.
                    val childCount = presenter.getChildCount(position)
                    presenter.expandHeader(position)
                    adapter.insertRange(flatPos, childCount)
                    // The indicator turns 180 degrees on expand and back on collapse, over 300 ms.
                    val animator = ObjectAnimator.ofFloat(indicator, "rotation", 0.0f, 180.0f)
                    animator.addListener(listener)
                    animator.duration = 300
                    animator.start()
                    adapter.reportClick(item, 1)
                    // The container tag records whether the header is now expanded.
                    itemContainer.tag = true
                } else {
                    val childCount = presenter.getChildCount(position)
                    presenter.collapseHeader(position)
                    adapter.removeRange(flatPos, childCount)
                    val animator = ObjectAnimator.ofFloat(indicator, "rotation", 180.0f, 0.0f)
                    animator.addListener(listener)
                    animator.duration = 300
                    animator.start()
                    adapter.reportClick(item, 0)
                    itemContainer.tag = false
                }
                Logger2.log(
                    "BelveRoAdapter",
                    "notify change (setHeaderContainerClickListener)"
                )
            }

            2 -> {
                val adapter = target as TagListAdapter
                val item = payload as TagItem
                val presenter = adapter.presenter
                val id = item.id
                val selectedIds = presenter.checkedIds
                val view = presenter.view
                // Outside selection mode a click changes nothing.
                if (view.isSelectionMode()) {
                    if (!selectedIds.remove(id)) {
                        selectedIds.add(id)
                    }
                    view.onItemCheckedChanged(position)
                    view.updateSelectionCount()
                }
            }

            3 -> {
                val adapter = target as DialpadSearchAdapter
                val itemContainer = payload as ViewGroup
                val listener = adapter.callback
                // A null callback makes the click do nothing.
                listener?.onItemClick(itemContainer, position)
            }

            else -> {
                // Any kind other than 0 to 3 lands here and expects a TextView payload.
                val adapter = target as DialpadSearchAdapter
                val item = payload as TextView
                val listener = adapter.callback
                listener?.onItemClick(item, position)
            }
        }
    }
}

/*
 * A directory header click (kind 0) under the names of the integrated search presenter
 * (searchcontract.SearchPresenter) and the adapter: a header is a partition, its children the
 * partition's rows. One thing, two names.
 */

/** An open expanded row closes before the header moves the rows below it. */
private fun searchcontract.SearchPresenter.onHeaderClicked(partitionIndex: Int) = resetExpandedItems()

/** The header's own flat position: where the partition starts in the list. */
private fun searchcontract.SearchPresenter.getFlatPosition(partitionIndex: Int): Int = getPartitionStart(partitionIndex)

private fun searchcontract.SearchPresenter.isCollapsed(partitionIndex: Int): Boolean = isPartitionCollapsed(partitionIndex)

/** The partition's rows, whatever its collapsed state: the range the header inserts or removes. */
private fun searchcontract.SearchPresenter.getChildCount(partitionIndex: Int): Int = getPartition(partitionIndex).count

private fun searchcontract.SearchPresenter.expandHeader(partitionIndex: Int) = expandPartition(partitionIndex)

private fun searchcontract.SearchPresenter.collapseHeader(partitionIndex: Int) = collapsePartition(partitionIndex)

/** The rows of an expanded header come into the list (animated inserts). */
private fun BelveRoAdapter.insertRange(start: Int, count: Int) = notifyItemRangeInserted(start, count)

/** The rows of a collapsed header leave the list (animated removes). */
private fun BelveRoAdapter.removeRange(start: Int, count: Int) = notifyItemRangeRemoved(start, count)

/*
 * A tag row click in selection mode (kind 2, app.drasanor.TagListAdapter) under the tag screen's
 * names: the row id is the item's itemId, the checked row is rebound (notifyItemChanged) and the
 * action mode title shows the new count (updateActionModeTitle). One thing, two names.
 */
private val TagItem.id: Long
    get() = itemId

private fun app.drasanor.DrasaNorFragment.onItemCheckedChanged(position: Int) = notifyItemChanged(position)

private fun app.drasanor.DrasaNorFragment.updateSelectionCount() = updateActionModeTitle()
