/*
 * Implements a call-log tab as a LinearLayout with an icon, a title and a badge that is inflated
 * only when needed, plus a pressed ripple driven by three animators that are reused. A touch or an
 * Enter key marks buttonPressed, selects the title and calls the listener's removeTab. A release
 * then reaches handleClick, which calls detachTab, while a cancel calls attachTab. rippleActive
 * feeds onCreateDrawableState, and rippleHidePending holds back the fade-out until the click is
 * handled. Width is the larger of a requested minimum and the measured title width.
 */
package com.samsung.android.dialer.tab.view

import app.calendar.AnimationCurves
import app.calendar.CalendarLayoutUtils

import app.calllog3.TabButtonAnimatorListener
import app.calllog3.TabButtonBgAnimatorUpdater
import app.calllog3.TabViewHost

import app.Logger2

import app.phone.PhoneUtils

import app.util4.ModelNameUtils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.samsung.android.dialer.R

open class TabButton(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var iconView: ImageView? = null
    private lateinit var titleTextView: TextView
    private var badgeView: TextView? = null
    private lateinit var badgeViewStub: ViewStub
    private val titlePadding = resources.getDimensionPixelSize(R.dimen.calllog_tab_button_title_horizontal_padding)
    /**
     * The extra title width applies only when 1.2 times the raw text width exceeds the text plus
     * both paddings, which happens when the text is wider than ten paddings.
     */
    private val textWidthRatio = 1.2
    private val additionalWidth = lazy {
        resources.getDimensionPixelSize(R.dimen.calllog_tab_button_title_additional_width)
    }

    /**
     * While true, onCreateDrawableState merges the finger-pressed state. startRippleHideAnimation
     * clears it directly when the view can't animate.
     */
    internal var rippleActive = false
    /**
     * Set on 12-key models by onKeyDown, so the fade-out starts only after the click has been
     * handled.
     */
    internal var rippleHidePending = false
    /**
     * Set on ACTION_DOWN or an Enter key and cleared by the first click or cancel, so one press
     * yields at most one handleClick.
     */
    internal var buttonPressed = false
    private var rippleScaleAnimator: ValueAnimator? = null
    private var rippleOpacityShowAnimator: ValueAnimator? = null
    private var rippleOpacityHideAnimator: ValueAnimator? = null
    internal lateinit var bgDrawable: Drawable
    private var badgeCount = 0
    internal var bgWidth = 0
    internal var bgHeight = 0
    /**
     * The last value requested through setMinimumWidth, kept so setBadgeCount can apply the width
     * rule again.
     */
    private var minimumWidth = 0
    var tabLayoutHeight = resources.getDimensionPixelSize(R.dimen.calllog_tab_button_height)

    var listener: TabViewHost? = null
    var position = 0

    private val titleTextAdditionalWidth: Int
        get() = additionalWidth.value

    // Animators are created on first use and reused afterwards
    private val rippleScale: ValueAnimator
        get() {
            if (rippleScaleAnimator == null) {
                val animator = ValueAnimator.ofFloat(0.95f, 1.0f)
                animator.duration = 350L
                animator.interpolator = AnimationCurves.standardCurve
                animator.addUpdateListener(TabButtonBgAnimatorUpdater(this, 2))
                animator.addListener(TabButtonAnimatorListener(this, 1))
                rippleScaleAnimator = animator
            }
            return rippleScaleAnimator!!
        }

    private val rippleOpacityShow: ValueAnimator
        get() {
            if (rippleOpacityShowAnimator == null) {
                val animator = ValueAnimator.ofInt(0, 255)
                animator.duration = 100L
                animator.addUpdateListener(TabButtonBgAnimatorUpdater(this, 0))
                rippleOpacityShowAnimator = animator
            }
            return rippleOpacityShowAnimator!!
        }

    private val rippleOpacityHide: ValueAnimator
        get() {
            if (rippleOpacityHideAnimator == null) {
                val animator = ValueAnimator.ofInt(255, 0)
                animator.duration = 400L
                animator.addUpdateListener(TabButtonBgAnimatorUpdater(this, 1))
                animator.addListener(TabButtonAnimatorListener(this, 0))
                rippleOpacityHideAnimator = animator
            }
            return rippleOpacityHideAnimator!!
        }

    /**
     * Picks the icon by matching the title against localized strings, so a null, empty or
     * unmatched title leaves the current icon unchanged. Selection is read from the title, so a
     * selected counter tab gets the highlight drawable, while voicemail gets the same drawable in
     * either state.
     */
    private fun setButtonIcon(str: String?) {
        var valueOf: Number? = null
        if (str != null && str.length != 0) {
            val textView = titleTextView
            val isSelected = textView.isSelected
            var drawable: Drawable? = null
            if (str == context.getString(R.string.voicemail)) {
                valueOf = R.drawable.tab_strip_all_icon_01_voicemail
            } else if (str == context.getString(R.string.voicemail_outgoing_calls)) {
                valueOf = if (isSelected) R.drawable.tab_strip_all_icon_02_voicemail_highlight else R.drawable.tab_strip_all_icon_02_voicemail
            } else if (str == context.getString(R.string.calllog_tab_text_tcall)) {
                valueOf = if (isSelected) R.drawable.tab_strip_all_icon_02_call_duration_highlight else R.drawable.tab_strip_all_icon_02_call_duration
            } else if (str == context.getString(R.string.calllog_tab_text_message)) {
                valueOf = R.drawable.tab_strip_all_icon_02_message
            } else if (str == context.getString(R.string.calllog_tab_text_count)) {
                valueOf = if (isSelected) R.drawable.tab_strip_all_icon_02_counter_highlight else R.drawable.tab_strip_all_icon_02_counter
            } else if (str == context.getString(R.string.calllog_tab_text_multimedia)) {
                valueOf = if (isSelected) R.drawable.tab_strip_all_icon_02_multimedia_highlight else R.drawable.tab_strip_all_icon_02_multimedia
            }
            if (valueOf != null) {
                drawable = context.getDrawable(valueOf.toInt())
            }
            if (drawable != null) {
                iconView!!.setImageDrawable(drawable)
                iconView!!.isSelected = isSelected
            }
        }
    }

    /**
     * The listener's detachTab runs first and the up-focus target is then taken from the listener.
     * A deferred fade-out starts only after that.
     */
    fun handleClick() {
        Logger2.info("TabButton",  "click : $this")
        listener?.let {
            it.detachTab(this)
            nextFocusUpId = it.newNextFocusUpId

        }
        if (rippleHidePending) {
            rippleHidePending = false
            startRippleHideAnimation()
        }
    }

    fun onClick(view: View?) {
        Logger2.debug("TabButton","onClick : $view, isButtonPressed : ${buttonPressed}")
        if (buttonPressed) {
            buttonPressed = false
            handleClick()
        }
    }

    fun handleTouch(view : View?, event : MotionEvent) {
        Logger2.debug("TabButton", "event :$event")
        when (event.action) {
            MotionEvent.ACTION_UP -> onClick(view)
            // A cancelled gesture hands the tab back with attachTab instead of detachTab and still
            // starts any pending fade-out.
            MotionEvent.ACTION_CANCEL -> {
                Logger2.debug("TabButton", "onPressedCancel")
                buttonPressed = false
                listener?.attachTab(this)
                if (rippleHidePending) {
                    rippleHidePending = false
                    startRippleHideAnimation()
                }
            }

            // Marks the press, forces the pressed drawable state and selects the title before
            // calling the listener's removeTab.
            MotionEvent.ACTION_DOWN -> {
                buttonPressed = true
                rippleActive = true
                refreshDrawableState()
                setSelected(true)
                listener?.removeTab(this)
                // An animator that is still running is jumped to its end first, so repeated taps
                // restart from the initial values instead of stacking.
                if (rippleScale.isRunning) rippleScale.end()
                if (rippleOpacityShow.isRunning) rippleOpacityShow.end()
                if (rippleOpacityHide.isRunning) rippleOpacityHide.end()
                rippleScale.start()
                rippleOpacityShow.start()
            }
        }
    }

    /**
     * A detached or hidden view gets no animation. Its ripple state is dropped at once so the
     * pressed look doesn't linger.
     */
    fun startRippleHideAnimation() {
        Logger2.info("TabButton", "startRippleHideAnimation : $isAttachedToWindow")
        if (isAttachedToWindow() && visibility == View.VISIBLE) {
            rippleOpacityHide.start()
        } else {
            rippleActive = false
            refreshDrawableState()
        }
    }

    /**
     * Example: with a padding of 10 and text width 120, the title width is 140, and 120 × 1.2 =
     * 144 exceeds it, so the extra is added. Text width 80 gives 96 < 100, so nothing is added.
     */
    fun getTitleTextWidth(): Int {
        var titleWidth = measureTextWidth(titleTextView) + titlePadding * 2
        if (measureTextWidth(titleTextView) * textWidthRatio > titleWidth) {
            titleWidth += titleTextAdditionalWidth
        }
        return titleWidth
    }

    final override fun onCreateDrawableState(i: Int): IntArray {
        // Requests one extra slot so mergeDrawableStates has room to append the finger-pressed
        // state.
        val drawableState = super.onCreateDrawableState(i + 1)
        if (rippleActive) {
            mergeDrawableStates(drawableState, pressedStateSet)
        }
        return drawableState!!
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        iconView = findViewById(R.id.icon)
        titleTextView = requireViewById(R.id.title)
        badgeViewStub = requireViewById(R.id.badge_stub)
        // The font scale is applied by hand and capped at 1.2, because dip sizes ignore it. For
        // example, a ratio of 14 at font scale 1.5 gives 16.8 dip.
        var textScale = 1.0f
        val configuration = resources.configuration
        configuration.fontScale.run {
            textScale = if (this > 1.2f) 1.2f
            else configuration.fontScale
        }

        val typedValue = TypedValue()
        resources.getValue(R.dimen.calllog_tab_text_size_ratio, typedValue, true)
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TypedValue.complexToFloat(typedValue.data) * textScale)

        // Applies the themed background and text color to the title
        val textView = titleTextView
        Logger2.info("ThemeUtils", "setTabButtonBackgroundAndText view : $textView")
        // The themed branch uses one fixed text color. The other branch uses a color state list,
        // which can vary with the title's selected state.
        if (CalendarLayoutUtils.isThemeEnabled()) {
            textView.setBackgroundResource(R.drawable.tab_button_theme_background)
            textView.setTextColor(Logger2.getAppContext().getColor(R.color.tab_button_theme_text_color))
        } else {
            textView.background = textView.background
            textView.setTextColor(Logger2.getAppContext().getColorStateList(R.color.tab_button_text_color))
        }
        bgDrawable = background
    }

    final override fun onInitializeAccessibilityEvent(accessibilityEvent: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent)
        // Builds the spoken text on accessibility focus: a selected prefix, then the title, then,
        // only when a listener is set, a badge phrase for counts of one or more and a tab-position
        // phrase.
        if (accessibilityEvent.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            val stringBuilder = StringBuilder()
            if (titleTextView.isSelected) {
                stringBuilder.append(resources.getString(R.string.tab_selected))
                stringBuilder.append(", ")
            }
            stringBuilder.append(titleTextView.text)
            listener?.run {
                stringBuilder.append(" ")
                if (badgeCount >= 1) {
                    stringBuilder.append(resources.getQuantityString(R.plurals.tab_counter, badgeCount, badgeCount))
                    stringBuilder.append(", ")
                }
                stringBuilder.append(resources.getString(R.string.accessibility_tab_control, position, tabCount))
            }
            contentDescription = stringBuilder.toString()
        }
    }

    final override fun onKeyDown(i: Int, keyEvent: KeyEvent): Boolean {
        // These keys act as a full press and click on key down, so buttonPressed is already
        // cleared again by the time this block ends.
        if ((i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_NUMPAD_ENTER || i == KeyEvent.KEYCODE_DPAD_CENTER) && keyEvent.action == KeyEvent.ACTION_DOWN) {
            buttonPressed = true
            setSelected(true)
            listener?.removeTab(this)
            onClick(this)
        }

        // Leaving with up, left or right while a press is still outstanding completes the click,
        // and the fade-out is deferred into it.
        if (PhoneUtils.is12KeyboardModel()) {
            if (buttonPressed && (i == KeyEvent.KEYCODE_DPAD_UP || i == KeyEvent.KEYCODE_DPAD_LEFT || i == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                rippleHidePending = true
                onClick(this)
            }
        }
        return super.onKeyDown(i, keyEvent)
    }

    override fun onMeasure(i: Int, i2: Int) {
        super.onMeasure(i, i2)
        bgWidth = getMeasuredWidth()
        bgHeight = getMeasuredHeight()
    }

    final override fun onPopulateAccessibilityEvent(accessibilityEvent: AccessibilityEvent) {
        super.onPopulateAccessibilityEvent(accessibilityEvent)
        // An accessibility click goes straight to handleClick, but only while a listener is
        // attached.
        if (accessibilityEvent.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            listener?.run {
                handleClick()
            }
        }
    }

    fun setBadgeCount(i: Int) {
        this.badgeCount = i
        // A zero count never inflates the badge. Once inflated, the badge view is reused, because
        // a ViewStub can inflate only once.
        if (i == 0 && badgeView == null) return

        badgeView = badgeView ?: (badgeViewStub.inflate() as TextView)
        var str: String? = null
        if (i != 0) {
            str = when {
                // Counts over 999 are capped, so 1500 shows as a localized 999 followed by +. A
                // count of zero leaves the text null and the badge gone.
                i > 999 -> ModelNameUtils.concatStrings(PhoneUtils.localizeDigits("999") , "+")
                else -> PhoneUtils.localizeDigits("" + i)
            }
        }

        badgeView?.apply {
            this.text = str
            visibility = if (i == 0) View.GONE else View.VISIBLE
            iconView?.let {
                // Places the badge one fixed padding to the right of the icon's current x.
                badgeView?.x = it.x + resources.getDimensionPixelSize(R.dimen.tab_text_count_horizontal_padding)
            }
        }

        setMinimumWidth(minimumWidth)
    }

    fun setButton(str: String?) {
        setTitle(str)
        setButtonIcon(str)
    }

    /**
     * A request of 200 with a title width of 240 gives 240. layoutParams is written directly, so
     * the view must already have layout params.
     */
    override fun setMinimumWidth(i: Int) {
        minimumWidth = i
        val max = i.coerceAtLeast(getTitleTextWidth())
        layoutParams.width = max
        super.setMinimumWidth(max)
    }

    /**
     * Selection is stored on the title view rather than passed to the superclass. The text style
     * and the icon are both refreshed to match it.
     */
    override fun setSelected(z: Boolean) {
        titleTextView.isSelected = z
        titleTextView.setTextAppearance(if (z) R.style.CallLogTabTextStyle_Calllog_Tab_Text_SelectedStyle else R.style.CallLogTabTextStyle_Calllog_Tab_Text_DefaultStyle)
        setButtonIcon(titleTextView.text.toString())
    }

    fun setTitle(str: String?) {
        var stringBuilder = StringBuilder()
        titleTextView.text = str
        stringBuilder.append(str)
        titleTextView.contentDescription = stringBuilder.toString()
    }

    companion object {

        val pressedStateSet = intArrayOf(R.attr.state_finger_pressed)

        /**
         * Adds each character's glyph width from the title's paint and truncates the sum to whole
         * pixels. An empty title gives 0.
         */
        private fun measureTextWidth(textView: TextView): Int {
            val charSequence = textView.text.toString()
            val widths = FloatArray(charSequence.length)
            textView.paint.getTextWidths(charSequence, widths)
            var f = 0.0f
            var i = 0
            while (i < charSequence.length) {
                f += widths[i]
                i++
            }
            return f.toInt()
        }
    }
}
