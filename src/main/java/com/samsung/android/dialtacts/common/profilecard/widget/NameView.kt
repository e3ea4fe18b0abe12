package com.samsung.android.dialtacts.common.profilecard.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ProfileCardData
import app.factory3.CommonUtils
import media.layout.ProfileCardUtils
import app.profilecard.NameViewObservable
import app.profilecard.ProfileCardFontSize
import app.profilecard.preview.FontType as ProfileCardFontType
import app.ui2.DialerUiUtils
import app.common.DeviceSpec
import app.Logger2
import java.util.Arrays

/**
 * TextView that sizes its font from its own measured height and steps the size down when the name
 * wraps: single-line size, then second-line size, then multi-line size with extra line spacing.
 */
class NameView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
        TextView(context, attrs) {
    private val fontWeightDelegate =
        NameViewObservable(this, 0) as kotlin.properties.ReadWriteProperty<Any?, Int>
    private val fontTypeDelegate =
        NameViewObservable(this, 1) as kotlin.properties.ReadWriteProperty<Any?, ProfileCardFontType>

    /**
     * -1 means no full measure pass has run yet. A height of 0 never takes the cached path either,
     * because that path requires height > 0.
     */
    var lastMeasuredHeight = -1
    /**
     * Holds the width spec used by the cached re-measure path. After the first full pass it is the
     * computed EXACTLY spec, not the parent's spec.
     */
    var widthMeasureSpec = 0
    var layoutChangedCallback: (() -> Unit)? = null

    var fontType: ProfileCardFontType by fontTypeDelegate
    var fontWeight: Int by fontWeightDelegate
    var nameColors: IntArray = IntArray(0)
    var gradientAngle: Float = 0f


    /**
     * This method is called to determine the text font size.
     * It first scales the text size by the ratio of the layout's height to the screen height.
     *
     * If more than one line, change font size one step down and re-measure
     * If it doesn't fit again, reduce font size more and re-measure
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MeasureSpec.getSize(heightMeasureSpec).also { height ->
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)

            // Only the first incoming spec is captured here; later passes overwrite it with the
            // computed width.
            if (this.widthMeasureSpec == 0) {
                this.widthMeasureSpec = widthMeasureSpec
            }

            // If height remains the same, do re-measure only
            if (height > 0 && height == lastMeasuredHeight) {
                // Reuses the stored width spec so a width narrowed by an earlier pass stays in
                // effect.
                super.onMeasure(this.widthMeasureSpec, heightMeasureSpec)
                return
            }

            // Calculate initial text size ratio based on device height
            var heightRatio: Float? = height.toFloat() / ProfileCardUtils.getScreenSize(context).height
            // A zero height would scale the text to 0px, so the ratio falls back to 1.
            if (heightRatio == 0f) {
                heightRatio = null
            }

            // E.g. a height of 240 on a 2400px screen gives ratio 0.1, so a 400px dimension
            // becomes 40px.
            val ratio = heightRatio ?: 1f
            setScaledTextSizeForSingleLine(ratio)
            // Measure with the single-line text size
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)


            var width = if (DeviceSpec.getInstance().isTablet) {
                // Tablet: removes a margin at a ratio of the width on both sides and adds the horizontal padding
                val nameHorizontalMarginRatio =
                        resources.getFloat(R.dimen.profile_card_name_horizontal_margin_tablet_ratio)

                // E.g. a margin ratio of 0.1 and widthSize 1000 give 800, before the scaled
                // padding is added.
                val baseMarginRatio = (1 - 2 * nameHorizontalMarginRatio) * widthSize
                val paddingMargin = resources.getDimensionPixelSize(R.dimen.profile_card_name_padding_horizontal) * ratio * 2
                baseMarginRatio + paddingMargin
            } else {
                // Default: adds the horizontal padding and removes the text margin on both sides
                val paddingHorizontal = resources.getDimension(R.dimen.profile_card_name_padding_horizontal)
                val textMarginHorizontal = resources.getDimension(R.dimen.profile_card_name_text_margin_horizontal)


                val paddingMargin = paddingHorizontal * ratio * 2
                val textMargin = textMarginHorizontal * ratio * 2

                widthSize + paddingMargin - textMargin
            }.toInt().coerceAtLeast(0)  // If the width is negative, set it to 0

            // The width is capped at the width measured at single-line size and forced EXACTLY, so
            // wrapping is judged against a fixed width.
            this.widthMeasureSpec = if (width > measuredWidth) {
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
            } else {
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            }
            // Measure text height
            super.onMeasure(this.widthMeasureSpec, heightMeasureSpec)

            // When the text is multi-line, the text size is adjusted step by step.
            if (lineCount > 1) {
                setScaledTextSizeForSecondLine(ratio)
                super.onMeasure(this.widthMeasureSpec, heightMeasureSpec)
            }
            // This is a separate check: the multi-line size applies only if the text still wraps
            // at the second-line size.
            if (lineCount > 1) {
                setScaledTextSizeForMultiLine(ratio)
                // Measure text
                super.onMeasure(this.widthMeasureSpec, heightMeasureSpec)

                // The smaller multi-line size can make the name fit on one line. The width then
                // shrinks 5% per pass (1000 → 950 → 902) until it wraps again.
                while (lineCount == 1) {
                    // Shrink the width until the text wraps again
                    width = (measuredWidth * 0.95f).toInt()
                    this.widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    super.onMeasure(this.widthMeasureSpec, heightMeasureSpec)
                }
            }

            // Stored only after a full pass, so the next measure at this height skips straight to
            // the cached path.
            lastMeasuredHeight = height
        }
    }


    private fun setScaledTextSizeForSingleLine(ratio: Float) {
        val fontSize = getCurrentFontSize()
        val singleLineScaledSize = resources.getDimension(fontSize.textSize) * ratio

        setTextSize(TypedValue.COMPLEX_UNIT_PX, singleLineScaledSize)
        // Clears the extra spacing that the multi-line size may have set.
        setLineSpacing(0f, 1f)
    }

    private fun setScaledTextSizeForSecondLine(ratio: Float) {
        val fontSize = getCurrentFontSize()
        val secondLineScaledSize = resources.getDimension(fontSize.secondTextSize) * ratio

        setTextSize(TypedValue.COMPLEX_UNIT_PX, secondLineScaledSize)
        setLineSpacing(0f, 1f)
    }

    private fun setScaledTextSizeForMultiLine(ratio: Float) {
        val fontSize = getCurrentFontSize()
        val multiLineScaledSize = resources.getDimension(fontSize.multiLineTextSize) * ratio
        // Dividing by density and converting back from DIP gives the resource's own pixel value,
        // e.g. 24px at density 3 → 8 → 24px.
        val lineSpacingInPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            resources.getDimension(fontSize.multiLineLineSpace) / resources.displayMetrics.density,
            resources.displayMetrics
        )

        setTextSize(TypedValue.COMPLEX_UNIT_PX, multiLineScaledSize)
        setLineSpacing(lineSpacingInPx * ratio, 1f)
    }

    /**
     * Tablets always use desktop sizes. Phones use them only when the activity's display has the
     * desktop flag set. A null context or no activity gives the regular size.
     */
    private fun getCurrentFontSize(): ProfileCardFontSize {
        return if (DeviceSpec.getInstance().isTablet) {
            fontType.desktopFontSize
        } else {
            val context = context ?: run {
                Logger2.log("DeviceConfigUtil", "Cannot check desktop mode from null context")
                return fontType.fontSize
            }
            val activity = CommonUtils.getActivity(context)
            when {
                activity == null -> fontType.fontSize

                // Display flag checked for desktop mode
                activity.display?.let { display ->
                    (display.flags and 0x20000) != 0
                } == true -> fontType.desktopFontSize

                else -> fontType.fontSize
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The callback fires only when the view's bounds actually changed.
        if (changed) {
            layoutChangedCallback?.invoke()
        }

    }

    /**
     * Sizes the name again for the current window (PreviewLayout on a configuration change and
     * after new text): the next measure is a full pass of onMeasure's height-ratio text sizing,
     * with the width spec taken afresh from the parent.
     */
    fun applyResponsiveSizing() {
        lastMeasuredHeight = 0
        widthMeasureSpec = 0
        requestLayout()
    }

    companion object {
        /**
         * Paints the name in nameColors: one colour as the text colour, several as a gradient along
         * gradientAngle (NameViewUpdater's colour kind).
         */
        @JvmStatic
        fun refreshText(view: NameView) {
            app.profilecard.preview.NameViewUpdater(view, 1).run()
        }
    }

    fun setLayoutChangedListener(listener: () -> Unit) {
        layoutChangedCallback = listener
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Forces a full measure pass for new text, even if the height is unchanged.
        lastMeasuredHeight = -1
        super.setText(text, type)
    }

    fun setStyle(data: ProfileCardData) {
        val blackColorCode = Color.BLACK
        val fontFace = data.fontFace
        // The first type whose family matches the data's font face wins; SANS is used when none
        // match.
        fontType = Arrays.stream(ProfileCardFontType.values())
            .filter { profileCardFontType ->
                profileCardFontType.displayName == fontFace
            }.findFirst()
            .orElse(ProfileCardFontType.SANS)


        fontWeight = data.fontWeight ?: 500

        val nameColor = data.nameColor
        // The color is a comma-separated list of ints, e.g. "-1, -256" gives two colors. A null or
        // blank value gives black, and a non-integer entry throws NumberFormatException.
        nameColors = (if (nameColor != null && !nameColor.isBlank()) {
            data.nameColor?.let { colorString ->
                colorString.split(",").map {
                    Integer.parseInt(it.trim().toString())
                }
            } ?: listOf(blackColorCode)
        } else {
            listOf(blackColorCode)
        }).toIntArray()

        gradientAngle = data.gradientAngle

        // DEFAULT applies the weight through Typeface.create, non-italic. Other types set it on
        // the variable font's 'wght' axis.
        val typeface = if (fontType == ProfileCardFontType.SANS) {
            val baseTypeface = Typeface.Builder(fontType.fontFamily).setFallback(fontType.fallbackFontFamily).build()
            Typeface.create(baseTypeface, fontWeight, false)
        } else {
            Typeface.Builder(fontType.fontFamily).setFallback(fontType.fallbackFontFamily)
                .setFontVariationSettings("'wght' $fontWeight").build()
        }


        setTypeface(typeface)

        val updateLayout = Runnable {
            // 0 can never match a measured height, since the cached path needs height > 0, so the
            // next measure does a full pass.
            this.lastMeasuredHeight = 0
            this.requestLayout()
        }

        // Before the first layout the size is 0, so the update is deferred until layout has run.
        if (width == 0 || height == 0) {
            DialerUiUtils.runAfterLayout(this, updateLayout)
        } else {
            updateLayout.run()
        }
    }

}
