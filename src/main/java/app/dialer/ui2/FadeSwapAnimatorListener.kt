package app.dialer.ui2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * Swaps visibility around a cross-fade. The second constructor passes fadeInLayout as layout, so
 * layout is faded out for type 0 and faded in for type 1.
 */
public class FadeSwapAnimatorListener private constructor(public val layout: LinearLayout, public val imageView: ImageView, private val animationType: Int) : AnimatorListenerAdapter() {

    // Type 0 shows the image view when the animation starts and hides the layout when it ends
    public constructor(fadeOutLayout: LinearLayout, fadeInImageView: ImageView) : this(fadeOutLayout, fadeInImageView, 0)

    // Type 1 hides the image view and shows the layout when the animation starts
    public constructor(fadeOutImageView: ImageView, fadeInLayout: LinearLayout) : this(
        fadeInLayout,
        fadeOutImageView,
        animationType = 1
    )

    /**
     * Only type 0 changes visibility at the end. Type 1 has already set both views at start.
     */
    override fun onAnimationEnd(animator: Animator) {
        when (animationType) {
            0 -> { 
                super.onAnimationEnd(animator)
                layout.visibility = View.GONE
            }
            else -> { 
                super.onAnimationEnd(animator)
            }
        }
    }

    /**
     * Visibility is set at start so the incoming view is visible for the whole animation.
     */
    override fun onAnimationStart(animator: Animator) {
        when (animationType) {
            0 -> { 
                super.onAnimationStart(animator)
                imageView.visibility = View.VISIBLE
            }
            else -> {
                super.onAnimationStart(animator)
                imageView.visibility = View.GONE
                layout.visibility = View.VISIBLE
            }
        }
    }
}
