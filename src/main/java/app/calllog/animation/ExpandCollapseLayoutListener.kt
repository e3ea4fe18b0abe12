/*
 * Rewires the ConstraintLayout constraints of a call log row's text container and label around an
 * expand or collapse animation. When the animation starts, it detaches the label's start
 * constraint and ends the container at the expanded photo if the photo is visible, otherwise at
 * the parent. When the animation ends, and only for a collapse, it restores the row's resting
 * constraints and default end margin. Both views must hold ConstraintLayout.LayoutParams, or the
 * casts throw.
 */
package app.calllog.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout

class ExpandCollapseLayoutListener(
  private val container: ViewGroup,
  private val label: View,
  private val layout: CallLogItemLayout,
  private val expanding: Boolean,
) : AnimatorListenerAdapter() {

  //<editor-fold desc="Listener Methods">
  override fun onAnimationStart(animation: Animator) {
    val layoutParams = container.layoutParams as ConstraintLayout.LayoutParams
    val labelParams = label.layoutParams as ConstraintLayout.LayoutParams
    labelParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
    when {
      layout.isPhotoVisible() -> {
        layoutParams.endToStart = R.id.expand_photo_layout
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
      }

      else -> {
        layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
      }
    }
    // Reassigning layoutParams is what requests a new layout; editing the params object alone
    // would not.
    container.layoutParams = layoutParams
    label.layoutParams = labelParams
  }

  /**
   * An expand keeps the constraints set at start; only a collapse restores the resting layout
   * here.
   */
  override fun onAnimationEnd(animation: Animator, boolean: Boolean) {
    if (!expanding) {
      val layoutParams = container.layoutParams as ConstraintLayout.LayoutParams
      val labelParams = label.layoutParams as ConstraintLayout.LayoutParams
      when {
        // Large-text rows end the container at the parent with the label left unattached. Other
        // rows place the label after the text container and end the container at the time/extra
        // container.
        layout.largeTextLayout -> {
          labelParams.apply {
            startToEnd = ConstraintLayout.LayoutParams.UNSET
          }
          layoutParams.apply {
            endToStart = ConstraintLayout.LayoutParams.UNSET
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
          }
        }

        else -> {
          labelParams.apply {
            startToEnd = R.id.container_call_log_text
          }
          layoutParams.apply {
            endToStart = R.id.continer_call_log_time_extra
            endToEnd = ConstraintLayout.LayoutParams.UNSET
          }
        }
      }
      label.layoutParams = labelParams
      // The end margin is reset along with the constraints, so a collapsed row always returns to
      // callLogTextDefaultEndMargin.
      layoutParams.marginEnd = layout.callLogTextDefaultEndMargin
      container.layoutParams = layoutParams
    }
  }
  //</editor-fold>
}
