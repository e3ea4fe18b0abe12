package app.ui.animation2

import android.animation.ValueAnimator
import android.graphics.BlendMode
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.LinearInterpolator
import androidx.appcompat.graphics.drawable.SeslRecoilDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import app.panes.ListHolder
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout

/**
 * kind picks both the cast applied to target and the property updated on each frame, so a target
 * whose type does not match its kind throws ClassCastException on the first update.
 */
// Kinds 0-3, the SizedBuffer default and its constructor are constructed by nothing here (only kinds 4 and 5 are);
// they stand in AnimationUpdateListenerLegacyKinds.kt, out of the build.
class AnimationUpdateListener(val kind: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            4 -> {
                val viewGroup = target as ViewGroup
                // Requires an Int animated value and ConstraintLayout.LayoutParams on the group;
                // anything else fails the cast.
                val value = animation.animatedValue as Int
                val layoutParams = viewGroup.layoutParams
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.marginEnd = value
                viewGroup.layoutParams = lp
            }
            5 -> {
                val itemLayout = target as CallLogItemLayout
                // Hidden dividers keep their height; each visible divider takes the same animated
                // height.
                if (!itemLayout.expandDividerTopHidden) {
                    val layoutParams = itemLayout.getExpandDividerTop().layoutParams
                    layoutParams.height = animation.animatedValue as Int
                    itemLayout.getExpandDividerTop().requestLayout()
                }
                if (!itemLayout.expandDividerBottomHidden) {
                    val layoutParams = itemLayout.getExpandDividerBottom().layoutParams
                    layoutParams.height = animation.animatedValue as Int
                    itemLayout.getExpandDividerBottom().requestLayout()
                }
            }
        }
    }
}
