/*
 * Handles swipes on a RecyclerView's rows, leaving drawing and animation to a
 * SeslSwipeListAnimator and leaving to subclasses which view moves and whether a swipe counts. The
 * enabled and swiped flags decide whether a row may start a swipe. onSwiped sets swiped from
 * isSwipeable, clears it in pinned lock task mode, and when it stays set posts a TaskDispatcher of
 * kind 1 on the row one second later. Both the success and the failure path rebind the row and end
 * the animator's swipe.
 */
package swipe

import android.app.ActivityManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.Logger2 as Logger
import app.dialer.dialog.TaskDispatcher
import com.samsung.android.dialer.R
import androidx.recyclerview.widget.SeslItemTouchHelperCallback
import androidx.recyclerview.widget.SeslSwipeListAnimator
import androidx.recyclerview.widget.SeslSwipeListAnimator.SwipeConfiguration

abstract class SwipeCommonHelper(val callback: SeslSwipeListAnimator, val context: Context, val recyclerView: RecyclerView) : SeslItemTouchHelperCallback() {
    var enabled = false
    @JvmField
    val actionBarWidth: Lazy<Int> = lazy { context.resources.getDimensionPixelOffset(R.dimen.swipe_action_background_width) }
    val messageLabel: String = context.getString(R.string.message)
    val noPhoneNumberText: String = context.getString(R.string.no_phone_number)
    val swipeConfig: SwipeConfiguration = SwipeConfiguration().also {
        it.iconPadding = context.resources.getDimensionPixelOffset(R.dimen.swipe_action_bar_padding)
        // Pixel size is divided by density and truncated: 40 px at density 2.625 gives 15.238,
        // stored as 15.
        it.textSize = (context.resources.getDimensionPixelSize(R.dimen.swipe_action_bar_text_size) / context.resources.displayMetrics.density).toInt()
        it.textColor = context.getColor(R.color.swipe_text_color)
        it.primaryColor = context.getColor(R.color.swipe_call_background_color)
        it.secondaryColor = context.getColor(R.color.swipe_message_background_color_new)
    }
    /**
     * Written by onSwiped; while true, isItemViewSwipeEnabled returns false, so no row can start a
     * swipe.
     */
    var swiped = false

    init {
        callback.setSwipeConfiguration(swipeConfig)
    }

    companion object {
        @JvmStatic
        fun buildFlags(
                endToStart: Boolean,
                startToEnd: Boolean
        ): Int {
            // endToStart adds bit 8 and startToEnd adds bit 4, so both give 12 and neither gives
            // 0.
            var makeMovementFlags = 0
            if (endToStart) {
                makeMovementFlags = makeMovementFlags or 8
            }
            if (startToEnd) {
                makeMovementFlags = makeMovementFlags or 4
            }
            return makeMovementFlags
        }

        @JvmStatic
        fun setIconBounds(swipeIcon: Drawable) {
            val iconHeight = swipeIcon.intrinsicHeight
            swipeIcon.setBounds(0, 0, swipeIcon.intrinsicWidth, iconHeight)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        callback.clearSwipeAnimation(getSwipeView(viewHolder))
        // Row alpha goes back to 1 and icon alphas to 255, fully opaque, before the row is handed
        // back.
        getSwipeView(viewHolder).alpha = 1f
        val state = swipeConfig
        state.icon?.alpha = 255
        state.secondaryIcon?.alpha = 255
        super.clearView(recyclerView, viewHolder)
    }

    fun getActionBarWidth(): Int {
        return actionBarWidth.value
    }

    final override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
        // Animation type 4 takes 250 ms; every other type takes 100 ms.
        return if (animationType == 4) 250L else 100L
    }

    final override fun isItemViewSwipeEnabled(): Boolean {
        val result = enabled && !swiped
        Logger.debug("SwipeCommonHelper", "Enabled : $enabled, isSwiped : $swiped")
        return result
    }

    override fun onChildDraw(c: Canvas, view: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        Logger.debug("SwipeCommonHelper", "onChildDraw : $actionState, $isCurrentlyActive, $dX")
        callback.drawSwipe(c, getSwipeView(viewHolder), dX, isCurrentlyActive)
    }

    /**
     * Rows are only swiped, never moved: a move is refused.
     */
    final override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    final override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        Logger.info("SwipeCommonHelper", "onSwiped")
        // Set before the lock-task check, so in pinned mode it drops back to false and nothing is
        // posted.
        swiped = isSwipeable(viewHolder, direction)

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (activityManager != null && activityManager.lockTaskModeState == ActivityManager.LOCK_TASK_MODE_PINNED)
            swiped = false

        if (swiped) {
            getSwipeView(viewHolder).postDelayed(TaskDispatcher(1, this), 1000)
        }

        // Runs whether or not the swipe was accepted, the same as in onSwipeFailed.
        // The row is handed back to the adapter, so it shows its number and time again.
        recyclerView.adapter?.notifyItemChanged(viewHolder.bindingAdapterPosition)
        callback.onSwiped(getSwipeView(viewHolder))
        Logger.info("SwipeCommonHelper", "onSwiped end")
    }

    final override fun onSwipeFailed(viewHolder: RecyclerView.ViewHolder) {
        Logger.error("SwipeCommonHelper", "onSwipeFailed")
        // The same rebind and animator reset as at the end of onSwiped, but swiped keeps its old
        // value.
        recyclerView.adapter?.notifyItemChanged(viewHolder.bindingAdapterPosition)
        callback.onSwiped(getSwipeView(viewHolder))
    }

    /**
     * clearView, onChildDraw and both swipe outcomes use this view.
     */
    abstract fun getSwipeView(viewHolder: RecyclerView.ViewHolder): View

    /**
     * onSwiped stores the answer in swiped.
     */
    abstract fun isSwipeable(viewHolder: RecyclerView.ViewHolder, direction: Int): Boolean
}
