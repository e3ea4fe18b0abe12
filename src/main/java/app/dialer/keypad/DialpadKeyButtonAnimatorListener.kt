/*
 * Drives a dial-pad key's look from a ValueAnimator's current value on every animation update. The
 * mode fixed at construction picks which property the value feeds, so one listener must be
 * attached to an animator of Int colours and another to one of Float scales. The cast inside each
 * branch must match the animator's value type, or it throws ClassCastException.
 */
package app.dialer.keypad

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import com.samsung.android.dialer.dialpad.view.keypadbutton.binder.DialpadKeyButton

// Mode 0 animates the primary label colour, mode 1 the button scale, any other mode the colour of the remaining views.
class DialpadKeyButtonAnimatorListener(val keyButton: DialpadKeyButton, val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val primaryLabel = keyButton.primaryLabel
                if (primaryLabel != null) {
                    primaryLabel.setTextColor(animation.animatedValue as Int)
                }
            }

            // Each check sets the same scale on the whole button rather than on the view it tests.
            // The button therefore scales when at least one of its four child views exists, and
            // stays untouched when all four are null.
            1 -> {
                if (keyButton.primaryLabel != null) {
                    keyButton.scaleX = animation.animatedValue as Float
                    keyButton.scaleY = animation.animatedValue as Float
                }
                if (keyButton.secondaryLabel != null) {
                    keyButton.scaleX = animation.animatedValue as Float
                    keyButton.scaleY = animation.animatedValue as Float
                }
                if (keyButton.tertiaryLabel != null) {
                    keyButton.scaleX = animation.animatedValue as Float
                    keyButton.scaleY = animation.animatedValue as Float
                }
                if (keyButton.iconView != null) {
                    keyButton.scaleX = animation.animatedValue as Float
                    keyButton.scaleY = animation.animatedValue as Float
                }
            }

            else -> {
                // The value is read once and shared, so the secondary label, tertiary label and
                // icon all get the same colour in a given frame.
                val intValue = animation.animatedValue as Int
                val secondaryLabel = keyButton.secondaryLabel
                if (secondaryLabel != null) {
                    secondaryLabel.setTextColor(intValue)
                }
                val tertiaryLabel = keyButton.tertiaryLabel
                if (tertiaryLabel != null) {
                    tertiaryLabel.setTextColor(intValue)
                }
                val iconView = keyButton.iconView
                if (iconView != null) {
                    // The icon takes its colour through a tint list rather than a text colour, and
                    // valueOf applies that one colour in every view state.
                    iconView.imageTintList = ColorStateList.valueOf(intValue)
                }
            }
        }
    }
}
