/*
 * A dialpad key container that sizes and places its ripple hotspot and plays a press animation.
 * The init block reads an accessible-mode flag, loads three colors and builds animators whose
 * updates go to DialpadKeyButtonAnimatorListener instances told apart by an index. onMeasure picks
 * the ripple size from accessibleMode and displayType, and onLayout then uses that size for the
 * hotspot. Because setDisplayType only stores the value, a new type takes effect at the next
 * measure and layout. setPressed keeps a small state so the animation starts once per press.
 */
package com.samsung.android.dialer.dialpad.view.keypadbutton.binder

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.calendar.AnimationCurves
import app.calllog9.DialpadUtils
import app.parcel4.AccessibilityHelper
import app.dialer.keypad.DialpadKeyButtonAnimatorListener
import app.dialer.keypad.KeyButtonAccessibilityDelegate
import app.text.DebugLog
import com.samsung.android.dialer.R
import dialtacts.ui.DialpadKeyButtonStyleable

class DialpadKeyButton(context: Context, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet) {
    /**
     * True when the accessibility helper is enabled or the styled attribute at index 0 is set; it
     * selects the larger ripple size.
     */
    private var accessibleMode = false
    /**
     * Compared with literal codes in onMeasure and onLayout. The initial 0 is not in the onLayout
     * list, so it takes the centered-hotspot path.
     */
    private var displayType = 0
    // Fields: DialpadKeypadBaseBinder (Java) sets the four views it finds in the key's layout.
    @JvmField
    var iconView: ImageView? = null
    @JvmField
    var primaryLabel: TextView? = null
    @JvmField
    var secondaryLabel: TextView? = null
    @JvmField
    var tertiaryLabel: TextView? = null
    /**
     * Written in onMeasure and read in onLayout, which runs after measuring, so the hotspot uses
     * the size from the latest pass.
     */
    private var rippleEffectSize = 0
    private val activeColor: Int
    private val baseColor: Int
    private val pressAnimator: ValueAnimator
    private val releasedColor: Int
    /**
     * 0 before any press, 1 once a press has started the animation, 2 after that press is
     * released.
     */
    private var pressState = 0

    init {
        if (attributeSet != null) {
            val obtainStyledAttributes =
                context.obtainStyledAttributes(attributeSet, DialpadKeyButtonStyleable.attrs)
            // An enabled accessibility helper forces accessible mode regardless of the attribute.
            this.accessibleMode = if (AccessibilityHelper.isEnabled()) {
                true
            } else {
                obtainStyledAttributes.getBoolean(0, false)
            }
            obtainStyledAttributes.recycle()
        }
        this.releasedColor = context.getColor(R.color.accessibility_keypad_button)
        this.activeColor = context.getColor(R.color.accessibility_dialer_menu_color)
        this.baseColor = context.getColor(R.color.dialpad_key_background_color)
        ValueAnimator.ofObject(
            ArgbEvaluator(),
            this.baseColor,
            this.releasedColor
        ).addUpdateListener(
            DialpadKeyButtonAnimatorListener(
                this,
                0
            )
        )
        // Runs from 0.75 to 1.0 on the emphasized curve, and each update goes to the listener
        // built with index 1.
        val animatorPress = ValueAnimator.ofFloat(0.75f, 1.0f)
        animatorPress.setInterpolator(AnimationCurves.emphasizedCurve)
        animatorPress.addUpdateListener(
            DialpadKeyButtonAnimatorListener(
                this,
                1
            )
        )
        this.pressAnimator = animatorPress
        ValueAnimator.ofObject(
            ArgbEvaluator(),
            this.baseColor,
            this.activeColor
        ).addUpdateListener(
            DialpadKeyButtonAnimatorListener(
                this,
                2
            )
        )
        accessibilityDelegate = KeyButtonAccessibilityDelegate(0)
        background = getResources().getDrawable(R.drawable.keypad_background, null)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        DebugLog.logValue(this.rippleEffectSize, "rippleEffectSize : ", "DialpadKeyButton")
        val i = this.displayType
        // These six types place the hotspot from the ripple size alone; every other type centers
        // it on the primary label.
        if (i == 10 || i == 50 || i == 80 || i == 120 || i == 130 || i == 140) {
            DialpadUtils.setRippleHotspot(
                this,
                this.rippleEffectSize,
                this.rippleEffectSize
            )
        } else {
            DialpadUtils.setRippleHotspotCentered(
                this,
                this.primaryLabel,
                this.rippleEffectSize,
                this.rippleEffectSize
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Type 150 always gets the default size, and accessible mode gets the maximum size for
        // every other type. Example: accessibleMode true with displayType 150 gives
        // dialpad_button_size_default; with 10 it gives dialpad_button_size_max.
        this.rippleEffectSize = if (this.accessibleMode && this.displayType != 150) {
            getResources().getDimensionPixelSize(R.dimen.dialpad_button_size_max)
        } else {
            getResources().getDimensionPixelSize(R.dimen.dialpad_button_size_default)
        }
    }

    fun setDisplayType(type: Int) {
        this.displayType = type
    }

    override fun setPressed(pressed: Boolean) {
        // Repeated calls with an unchanged value return here, so neither super nor the animation
        // is touched.
        if (this.isPressed == pressed) {
            return
        }
        super.setPressed(pressed)
        if (pressed) {
            // A second press while still in state 1 does not restart the animation.
            if (this.pressState != 1) {
                this.pressState = 1
                val valueAnimator = this.pressAnimator
                valueAnimator?.start()
            }
        } else if (this.pressState == 1 && pressState != 2) {
            this.pressState = 2
        }
    }
}
