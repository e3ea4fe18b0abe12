package swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.calls.ui.ContactListAdapter
import contactlist.presenter.SweepActionPresenterHelper

/**
 * Swipe callback of the contact list's rows: a row the sweep helper allows may be swept left or
 * right; a row swept past the controller's threshold loads the sweep action of that direction
 * (0 start to end, 1 end to start) for its list position, and the row is then redrawn in place.
 * onSwept runs after each fired sweep.
 */
class SweepActionCallback(
    private val controller: SweepActionController,
    private val sweepHelper: SweepActionPresenterHelper?,
    private val adapter: ContactListAdapter,
    private val onSwept: Runnable?,
    private val recyclerView: RecyclerView
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    private fun listPosition(viewHolder: RecyclerView.ViewHolder): Int =
        viewHolder.bindingAdapterPosition - adapter.getHeaderViewCount()

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = listPosition(viewHolder)
        if (position < 0 || sweepHelper == null || !sweepHelper.canSweepItem(position)) {
            return 0
        }
        return super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        val width = recyclerView.width
        if (width <= 0 || controller.threshold <= 0) {
            return super.getSwipeThreshold(viewHolder)
        }
        return controller.threshold.toFloat() / width
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        controller.isSweeping = actionState == ItemTouchHelper.ACTION_STATE_SWIPE
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val adapterPosition = viewHolder.bindingAdapterPosition
        val position = adapterPosition - adapter.getHeaderViewCount()
        controller.isSweeping = false
        if (position >= 0) {
            val startToEnd = controller.isStartToEnd(direction == ItemTouchHelper.RIGHT)
            sweepHelper?.loadSweepAction(position, if (startToEnd) 0 else 1)
            onSwept?.run()
        }
        adapter.notifyItemChanged(adapterPosition)
    }
}
