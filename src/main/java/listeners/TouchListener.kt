package listeners

import android.view.MotionEvent
import android.view.View

/**
 * A view's touch handling by kind:
 * - 3: the recent-calls widget settings' opacity seek bar once the screen has enabled it (made
 *   clickable and focusable): touches are not consumed, so the seek bar handles them itself.
 * Any other kind is built by nothing here and throws AssertionError on the first touch.
 */
class TouchListener(@JvmField val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean =
        when (kind) {
            3 -> false
            else -> throw AssertionError(kind)
        }
}
