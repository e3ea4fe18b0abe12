/*
 * Drives swipes on the search list's contact rows through ItemTouchHelper. getMovementFlags picks
 * the allowed swipe directions per row. onSelectedChanged starts a swipe on the presenter and
 * records the row in the shared swipe state. onChildDraw hands drawing to the swipe animator and
 * keeps the horizontal offset, and onSwiped reports the direction to the presenter. The swiping
 * field links these calls, so a draw or swipe result from a row whose swipe was not started here
 * does nothing. Positions sent to the presenter leave out the adapter's header rows.
 */
package app.contactlist

import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.work.multiprocess.i
import app.Logger2
import app.common.LockTaskUtil
import app.accessibility.TaskRunnable
import app.dialer.belvero.BelveRoFragment
import app.dialer.support.DelegatingAdapter
import app.text.DebugLog
// The search rows' holder: every contact row of the search list is a ContactListItemViewHolder (search2's
// SearchResultViewHolder extends it), which holds the swiped rootView.
import app.contactlist.ui.ContactListItemViewHolder as SearchResultViewHolder

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * Long-press drag and moves are off, so only swipes reach this callback; every presenter lookup
 * casts adapterHost's delegate to BelveRoFragment.
 */
internal class SearchSwipeCallback(
    private val adapterHost: DelegatingAdapter?,
    private val swipeState: ContactRowHolder,
    private val selectionHandler: i
) : ItemTouchHelper.Callback() {

    /**
     * The last horizontal drag distance drawn; onSwiped reads its sign, and zero or less counts as
     * a leftward swipe.
     */
    private var swipeOffset = 0.0f
    /**
     * True from a swipe start on a presenter row until onSwiped, and guards both drawing and the
     * swipe result.
     */
    private var swiping = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        Logger2.info("BelveRoSwipeAction", "clearView")
        val itemView = (viewHolder as SearchResultViewHolder).rootView
        if (itemView != null) {
            Logger2.info("BelveRoSwipeAction", "mSeslSwipeListAnimator.clearSwipeAnimation")
            swipeState.item!!.clearSwipeAnimation(itemView)
            // Leaves the state selected, so the next swipe start resets this row's translation and
            // alpha before tracking a new row.
            swipeState.selected = true
        }
        super.clearView(recyclerView, viewHolder)
    }

    override fun getAnimationDuration(recyclerView: RecyclerView, type: Int, animateDx: Float, targetDx: Float): Long {
        // The swipe animator has to be set up before any animation runs
        swipeState.item!!
        // ItemTouchHelper passes type 4 (ANIMATION_TYPE_SWIPE_CANCEL) when a swipe springs back,
        // which takes 250 ms; every other animation takes 100 ms.
        return if (type == 4) 250L else 100L
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val adapterPosition = viewHolder.bindingAdapterPosition
        // With RecyclerView.NO_POSITION the row is not bound, and zero flags turn off both drag
        // and swipe for it.
        if (adapterPosition == -1) {
            return 0
        }
        var dragFlags: Int = if (viewHolder.itemViewType == 1 || viewHolder.itemViewType == 15 ||
            viewHolder.itemViewType == 14 || viewHolder.itemViewType == 17
        ) {
            if (!adapterHost!!.isPresenterItemPosition(adapterPosition)) 2 else 1
        } else {
            1
        }

        val fragment = adapterHost!!.delegate as BelveRoFragment
        val presenter = fragment.presenter
        // Subtracting the header count maps an adapter position to the presenter's: with two
        // header rows, adapter position 5 becomes presenter position 3.
        val swipeEnabled = presenter.isSwipeEnabled &&
                presenter.isSwipeablePosition(adapterPosition - fragment.adapter!!.headerItems.size)

        val hasSwipeAction = presenter.isSwipeSupported

        // Swipe flags are START (16) and END (32). With both checks on, the result is always 48,
        // whatever expanded is. With only the position check, expanded gives START and otherwise
        // END. With only the message swipe it is the reverse.
        var swipeFlags = if (swipeEnabled) {
            if (swipeState.expanded) 16 else 32
        } else {
            0
        }

        if (hasSwipeAction) {
            swipeFlags += if (swipeState.expanded) 32 else 16
        }

        return makeFlags(dragFlags, swipeFlags)
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        Logger2.info("BelveRoSwipeAction", "isLongPressDragEnabled")
        return false
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        hasTargetAnimator: Boolean
    ) {
        // This override has no super call, so ItemTouchHelper never moves the row itself. Nothing
        // is drawn unless a swipe was started here and the row is not highlighted after a refused
        // swipe.
        if (swiping && !swipeState.highlighted) {
            swipeOffset = dX
            (viewHolder as SearchResultViewHolder).rootView?.let {
                swipeState.item!!.drawSwipe(canvas, it, dX, hasTargetAnimator)
            }
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        Logger2.info("BelveRoSwipeAction", "onMove")
        // Rows are swiped, never moved.
        return false
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        DebugLog.logInt("onSelectedChanged : ", actionState, "BelveRoSwipeAction")
        // Acts only when a swipe (ACTION_STATE_SWIPE, 1) begins on a row whose view type is not
        // 10; idle and drag changes are only logged.
        if (actionState == 1 && viewHolder != null && viewHolder.itemViewType != 10) {
            if (adapterHost != null) {
                val adapterPosition = viewHolder.bindingAdapterPosition
                if (adapterPosition != -1 && adapterHost.isPresenterItemPosition(adapterPosition)) {
                    val fragment = adapterHost.delegate as BelveRoFragment
                    fragment.presenter.beginSwipe(
                        adapterPosition - fragment.adapter!!.headerItems.size,
                        selectionHandler
                    )
                    swiping = true

                    swipeState.run {
                        // An earlier row that is still selected has its animation cleared and its
                        // translation and alpha restored before this row replaces it.
                        if (selected && itemView != null) {
                            item!!.clearSwipeAnimation(itemView)
                            itemView!!.translationX = 0.0f
                            itemView!!.alpha = 1.0f
                        }
                        itemView = (viewHolder as SearchResultViewHolder).rootView
                        selected = true
                    }
                } else {
                    // For a row that is not a presenter item, the RecyclerView asks its parents
                    // not to intercept touches, and swiping stays false so the gesture gives no
                    // result.
                    swipeState.recyclerView?.requestDisallowInterceptTouchEvent(
                        !adapterHost.isPresenterItemPosition(adapterPosition)
                    )
                    swiping = false
                }
            }
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (swiping) {
            Logger2.info("BelveRoSwipeAction", "onSwiped")
            // Direction comes from the last drawn offset, not the direction argument: a dX of -120
            // gives 1, and any positive dX gives 0.
            val isLeftDirection = swipeOffset <= 0.0f
            val adapterPosition = viewHolder.bindingAdapterPosition
            if (adapterPosition != -1) {
                val fragment = adapterHost!!.delegate as BelveRoFragment
                val completed = fragment.presenter.completeSwipe(
                    adapterPosition - fragment.adapter!!.headerItems.size,
                    if (isLeftDirection) 1 else 0
                )
                // If the presenter refuses the swipe and the lock task mode is not 2, the row is
                // highlighted, which stops drawing. TaskRunnable kind 27 then runs on the main
                // thread one second later.
                if (!completed && LockTaskUtil.getLockTaskMode() != 2) {
                    swipeState.run {
                        highlighted = true
                        Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(27, swipeState), 1000L)
                    }
                }
            }

            (viewHolder as SearchResultViewHolder).rootView?.let {
                Logger2.info("BelveRoSwipeAction", "mSeslSwipeListAnimator.onSwiped")
                swipeState.run {
                    item!!.onSwiped(it)
                    selected = false
                }
            }
        }
        // Cleared even when no swipe started here, so later draws are ignored until
        // onSelectedChanged starts another swipe.
        swiping = false
    }
}

/** The drag and swipe direction flags of a row, combined as ItemTouchHelper reads them (makeMovementFlags). */
private fun makeFlags(dragFlags: Int, swipeFlags: Int): Int =
    androidx.recyclerview.widget.ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)

// The search presenter's swipe members under the names this callback reads them by: a row's swipe
// check, start and fire are the list presenter's (DialerListPresenter) own.
private fun searchcontract.SearchPresenter.isSwipeablePosition(position: Int): Boolean = isSwipeActionEnabled(position)

private fun searchcontract.SearchPresenter.beginSwipe(position: Int, callback: i) = onSwipeActionStarted(position, callback)

private fun searchcontract.SearchPresenter.completeSwipe(position: Int, direction: Int): Boolean =
    onSwipeActionFired(position, direction)

/**
 * Whether rows may be swiped at all: the swipe-to-call setting, which the other lists' swipe
 * callbacks check first.
 */
private val searchcontract.SearchPresenter.isSwipeEnabled: Boolean
    get() = (app.phone.AppServices.shared.getSettingModel() as app.settings.SettingModel).isSwipeToCall()

/**
 * Whether the message swipe is offered: swiping is on and a messaging app can send (as the
 * keypad search's swipe callback checks messaging).
 */
private val searchcontract.SearchPresenter.isSwipeSupported: Boolean
    get() = isSwipeEnabled && Logger2.isMessagingEnabled()
