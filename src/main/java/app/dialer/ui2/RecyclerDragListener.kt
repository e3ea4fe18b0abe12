/*
 * Expands the cover-screen search list when the user drags down on it. ACTION_DOWN records the
 * start y. On ACTION_MOVE, once the finger is more than 50 px below that point, the listener
 * animates host.d's height from the min to the max dimension, sets host.a, marks the adapter
 * expanded and hides the keypad if it is showing. This happens at most once per gesture and only
 * while host.a is false. ACTION_UP and ACTION_CANCEL reset the gesture state.
 */
package app.dialer.ui2

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadSearchViewManager
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import app.Logger2
import app.SaLogger
import app.view.PreferredGroupListAdapter as DialpadWidgetSearchListAdapter
import appbar.AppBarHolder

class RecyclerDragListener(
    val host: CoverScreenDialpadSearchViewManager,
) : View.OnTouchListener {
    /**
     * The y of the last ACTION_DOWN in view coordinates; it is reset to 0 when the gesture ends.
     */
    var startY = 0f
    /**
     * Whether this gesture triggered the expansion; it decides which MOVE and UP events are
     * consumed.
     */
    var expanded = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = event.y
                expanded = false
            }

            MotionEvent.ACTION_MOVE -> {
                // Screen y grows downward, so a positive value means a downward drag: down at 100
                // and a move at 160 give 60, which is over 50 and triggers.
                val diffY = event.y - startY

                // Expand the list once it is dragged down far enough and no expansion is running yet
                if (!expanded && diffY > 50 && !host.a) {
                    Logger2.info(
                        "CoverScreenDialpadSearchViewManager",
                        "RecyclerView dragged down, expanding RecyclerView"
                    )

                    // Set first so that later MOVE events in the same gesture skip this block and
                    // just return true.
                    expanded = true

                    if (Logger2.isFeatureEnabled()) {
                        // The bottom margin is changed only when the feature check passes; the
                        // list grows either way.
                        val params = (host.d as View).layoutParams as ViewGroup.MarginLayoutParams

                        params.bottomMargin = Logger2.getAppContext().resources.getDimensionPixelSize(R.dimen.dialpad_widget_recycler_view_container_bottom_margin)
                    }

                    val animator = ValueAnimator.ofInt(
                        Logger2.getAppContext().resources.getDimensionPixelSize(R.dimen.dialpad_widget_recycler_view_container_min_height),
                        Logger2.getAppContext().resources.getDimensionPixelSize(R.dimen.dialpad_widget_recycler_view_container_max_height)
                    )

                    animator.duration = 400
                    animator.addUpdateListener(
                        HeightAnimatorListener(
                            host,
                            1,
                        )
                    )

                    // Set before the animation starts, so every later gesture sees host.a true and
                    // skips this block while it stays set.
                    host.a = true

                    animator.start()

                    SaLogger.sendScreenLog("218", "1939")

                    val adapter = host.e as DialpadWidgetSearchListAdapter

                    // false lets the adapter show all rows instead of one.
                    adapter.collapsed = false

                    adapter.refreshWhenIdle(host.c as ContactRecyclerView)

                    val activity = (host.b as AppBarHolder).activity

                    // The flag is cleared before the primary keypad animator runs, so the
                    // activity's stored state already reads hidden.
                    if (activity.keypadVisible) {
                        activity.keypadVisible = false

                        val animatorHolder = activity.animationManager

                        val animator = animatorHolder.primary as ObjectAnimator

                        animator.start()
                    }

                    return true
                }

                // Returning false for short drags leaves those events to the list's own touch
                // handling.
                return expanded
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                startY = 0f

                // The UP or CANCEL that ends an expanding drag is consumed, and the flag is
                // cleared for the next gesture.
                if (expanded) {
                    expanded = false

                    return true
                }
            }
        }

        // ACTION_DOWN always ends here, so the view still receives the down event.
        return false
    }
}

// The cover-screen list's adapter is app.view.PreferredGroupListAdapter (it logs as DialpadWidgetSearchListAdapter):
// its `host` holds the collapsed flag (true shows one row only).
private var DialpadWidgetSearchListAdapter.collapsed: Any?
    get() = host
    set(value) {
        host = value
    }

// The activity's keypad state and its hide/show animator pair, under the names this listener reads.
private var CoverScreenDialpadActionActivity.keypadVisible: Boolean
    get() = isKeypadVisible
    set(value) {
        isKeypadVisible = value
    }

private val CoverScreenDialpadActionActivity.animationManager
    get() = keypadAnimator
