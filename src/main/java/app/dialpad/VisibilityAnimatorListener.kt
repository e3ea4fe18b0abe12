/*
 * Swaps visibility between an image and a layout around an animation. The two public constructors
 * differ only in argument order, and that order picks the mode. Mode 0 (layout first) shows the
 * image at start and hides the layout at end. Mode 1 (image first) hides the image and shows the
 * layout at start, and changes nothing at end.
 */
package app.dialpad

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

class VisibilityAnimatorListener private constructor(
    val mode: Int,
    val imageView: ImageView,
    val layout: LinearLayout
) :
    AnimatorListenerAdapter() {

    constructor(layout: LinearLayout, image: ImageView) : this(0, image, layout)

    constructor(image: ImageView, layout: LinearLayout) : this(1, image, layout)

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> {
                super.onAnimationStart(animation)
                imageView.visibility = View.VISIBLE
            }

            else -> {
                super.onAnimationStart(animation)
                imageView.visibility = View.GONE
                layout.visibility = View.VISIBLE
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                super.onAnimationEnd(animation)
                layout.visibility = View.GONE
            }

            else -> {
                super.onAnimationEnd(animation)
            }
        }
    }
}
