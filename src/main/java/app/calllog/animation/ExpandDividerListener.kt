/*
 * Keeps the two expand dividers of a call log item in step with an animator. When it starts, each
 * divider that is not flagged hidden is made visible. When it ends, each such divider gets the
 * full divider height and stays visible only when expanding. Dividers whose hidden flag is set are
 * never touched.
 */
package app.calllog.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout

class ExpandDividerListener(
    private val layout: CallLogItemLayout,
    private val dividerHeight: Int,
    private val expanding: Boolean
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!layout.expandDividerTopHidden) {
            layout.getExpandDividerTop().layoutParams.height = dividerHeight
            // The height is set to the full value in both directions, so a collapsed divider is
            // hidden at full height rather than at zero.
            layout.getExpandDividerTop().visibility = if (expanding) View.VISIBLE else View.GONE
        }
        if (!layout.expandDividerBottomHidden) {
            layout.getExpandDividerBottom().layoutParams.height = dividerHeight
            layout.getExpandDividerBottom().visibility = if (expanding) View.VISIBLE else View.GONE
        }
    }

    override fun onAnimationStart(animation: Animator) {
        if (!layout.expandDividerTopHidden) {
            layout.getExpandDividerTop().visibility = View.VISIBLE
        }
        if (!layout.expandDividerBottomHidden) {
            layout.getExpandDividerBottom().visibility = View.VISIBLE
        }
    }
}
