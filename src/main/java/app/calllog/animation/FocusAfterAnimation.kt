/*
 * Moves focus when an expand or collapse animation ends. After expanding it goes to the voicemail
 * play button, and after collapsing to the item's quick-call button. The chosen view gets both
 * accessibility focus and input focus.
 */
package app.calllog.animation

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import app.calltimer.CallLogExpandLayout
import com.samsung.android.dialer.R
import com.samsung.android.sem.semRequestAccessibilityFocus

class FocusAfterAnimation : Animator.AnimatorListener {

	val expanded: Boolean
	val holder: CallLogExpandLayout

	override fun onAnimationCancel(animation: Animator) {}

	/**
	 * This also runs after a cancel, because a cancelled animator still calls onAnimationEnd. The
	 * cast throws if the view is missing or is not an ImageView.
	 */
	override fun onAnimationEnd(animation: Animator) {
		val view = if (expanded) {
			holder.voicemailContainer.findViewById<View>(R.id.vm_play) as ImageView
		} else {
			holder.itemView.findViewById<View>(R.id.call_log_quick_call) as ImageView
		}
		view.semRequestAccessibilityFocus()
		view.requestFocus()
	}

	override fun onAnimationRepeat(animation: Animator) {}

	override fun onAnimationStart(animation: Animator) {}

	constructor(expanded: Boolean, holder: CallLogExpandLayout) {
		this.expanded = expanded
		this.holder = holder
	}

}

/**
 * The item view the expanded part was inflated into: the quick-call button sits in the item, outside
 * the expanded views.
 */
private val CallLogExpandLayout.itemView: View
	get() = rootView.parent as View
