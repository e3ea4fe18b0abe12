/*
 * Makes its view visible when the animation starts. When the animation ends, it resets alpha to 1
 * and makes the view visible or gone according to visible.
 */
package app.calllog.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ViewVisibilityListener(view: View, mode: Int, visible: Boolean) : AnimatorListenerAdapter() {

	val mode: Int = mode
	val view: View = view
	val visible: Boolean = visible

	override fun onAnimationEnd(animation: Animator) {
		when (mode) {
			0 -> {
				view.alpha = 1.0f
				view.visibility = if (visible) View.VISIBLE else View.GONE
				return
			}
		}
		view.alpha = 1.0f
		view.visibility = if (visible) View.VISIBLE else View.GONE
	}

	override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
		when (mode) {
			0 -> {
				view.visibility = View.VISIBLE
				return
			}
		}
		view.visibility = View.VISIBLE
	}

}
