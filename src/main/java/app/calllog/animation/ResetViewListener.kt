/*
 * Restores a view when an animation ends. Mode 0 sets alpha back to 1, mode 1 sets both scales
 * back to 1, and any other mode sets the layout height back to wrap content.
 */
package app.calllog.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

class ResetViewListener(val view: View, val mode: Int) : AnimatorListenerAdapter() {

	override fun onAnimationEnd(animation: Animator) {
		when (mode) {
			0 -> {
				view.alpha = 1.0f
				return
			}
			1 -> {
				view.scaleX = 1.0f
				view.scaleY = 1.0f
				return
			}
			else -> {
				view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
				return
			}
		}
	}
}
