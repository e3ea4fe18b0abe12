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
import y5.a0_2
import y5.c2_2
import y5.d2_2
import androidx.recyclerview.widget.RecyclerView.ViewHolder as s1_2

/**
 * Base for swipe handling on one RecyclerView. The subclass picks the view to draw and decides
 * whether a swipe counts. Drawing and clean-up are passed to callback, which gets swipeConfig
 * once, in init.
 */
abstract class SwipeCommonHelper(val callback: d2_2, val context: Context, val recyclerView: RecyclerView) : a0_2() {
    var enabled = false
    @JvmField
    val actionBarWidth: Lazy<Int> = lazy { context.resources.getDimensionPixelOffset(R.dimen.swipe_action_background_width) }
    val messageLabel: String = context.getString(R.string.message)
    val noPhoneNumberText: String = context.getString(R.string.no_phone_number)
    val swipeConfig: c2_2 = c2_2().also {
        it.g = context.resources.getDimensionPixelOffset(R.dimen.swipe_action_bar_padding)
        // The pixel size is divided by density and truncated to Int, e.g. 42 px at density 3.0
        // gives 14.
        it.h = (context.resources.getDimensionPixelSize(R.dimen.swipe_action_bar_text_size) / context.resources.displayMetrics.density).toInt()
        it.i = context.getColor(R.color.swipe_text_color)
        it.c = context.getColor(R.color.swipe_call_background_color)
        it.d = context.getColor(R.color.swipe_message_background_color_new)
    }
    var swiped = false

    init {
        // Runs after every swipeConfig field above is set, so callback never sees a half-filled
        // config.
        callback.f(swipeConfig)
    }

    companion object {
        @JvmStatic
        fun buildFlags(
                endToStart: Boolean,
                startToEnd: Boolean
        ): Int {
            // endToStart sets bit 8 and startToEnd sets bit 4. Both give 12; neither gives 0.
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
            // The bounds start at the origin and use the drawable's own size, so the icon is not
            // scaled.
            val iconHeight = swipeIcon.intrinsicHeight
            swipeIcon.setBounds(0, 0, swipeIcon.intrinsicWidth, iconHeight)
        }
    }

    override fun a(recyclerView: RecyclerView, viewHolder: s1_2) {
        callback.b(getSwipeView(viewHolder))
        // Full opacity is restored on the row and both optional drawables (255 is fully opaque).
        // This lets a reused row start fresh after a partial swipe.
        getSwipeView(viewHolder).alpha = 1f
        val state = swipeConfig
        state.e?.alpha = 255
        state.f?.alpha = 255
        super.a(recyclerView, viewHolder)
    }

    fun getActionBarWidth(): Int {
        return actionBarWidth.value
    }

    final override fun d(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
        // Type 4 animates for 250 ms; every other type takes 100 ms.
        return if (animationType == 4) 250L else 100L
    }

    final override fun g(): Boolean {
        // Once a swipe has been accepted, this stays false until swiped is cleared, even while
        // enabled is true.
        val result = enabled && !swiped
        Logger.debug("SwipeCommonHelper", "Enabled : $enabled, isSwiped : $swiped")
        return result
    }

    final override fun j(c: Canvas, view: RecyclerView?, viewHolder: s1_2, dX: Float, actionState: Int, isCurrentlyActive: Boolean) {
        Logger.debug("SwipeCommonHelper", "onChildDraw : $actionState, $isCurrentlyActive, $dX")
        callback.c(c, getSwipeView(viewHolder), dX, isCurrentlyActive)
    }

    /**
     * Left empty on purpose: this helper ignores the k call.
     */
    final override fun k(recyclerView: RecyclerView, viewHolder: s1_2, target: s1_2?) {
    }

    final override fun m(viewHolder: s1_2, direction: Int) {
        Logger.info("SwipeCommonHelper", "onSwiped")
        // The subclass decides first; the lock-task check below can only turn the result to false.
        swiped = isSwipeable(viewHolder, direction)

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (activityManager != null && activityManager.lockTaskModeState == ActivityManager.LOCK_TASK_MODE_PINNED)
            swiped = false

        if (swiped) {
            // The task is posted on the row's view with a 1000 ms delay, and only for an accepted
            // swipe.
            getSwipeView(viewHolder).postDelayed(TaskDispatcher(1, this), 1000)
        }

        // Runs whether or not the swipe was accepted, the same as in n.
        callback.e(getSwipeView(viewHolder))
        Logger.info("SwipeCommonHelper", "onSwiped end")
    }

    final override fun n(viewHolder: s1_2) {
        Logger.error("SwipeCommonHelper", "onSwipeFailed")
        recyclerView.adapter?.g(viewHolder.c())
        callback.e(getSwipeView(viewHolder))
    }

    abstract fun getSwipeView(viewHolder: s1_2): View

    abstract fun isSwipeable(viewHolder: s1_2, direction: Int): Boolean
}
