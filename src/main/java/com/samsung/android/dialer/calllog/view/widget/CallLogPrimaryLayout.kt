/*
 * Lays out a call-log row's primary line: the name text and a grouping count that share one
 * typeface weight, plus validation and tag icons inflated from ViewStubs on first use. The text
 * views and the two weight values come from lazy providers. getSingleLineMaxWidth adds the texts'
 * single-line widths to the widths of whichever icons are visible. setTextWeight derives both
 * texts' typefaces from one base typeface cached across all instances.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.callduration.PrimaryViewProvider

import com.samsung.android.dialer.R

import java.util.Locale

import kotlin.math.ceil

class CallLogPrimaryLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    @JvmField
    var validationIcon: ImageView? = null
    @JvmField
    val countTextLazy = lazy(PrimaryViewProvider(this, 1))
    @JvmField
    var tagIcon: ImageView? = null
    @JvmField
    var extraIcon: ImageView? = null
    @JvmField
    val mainTextLazy = lazy(PrimaryViewProvider(this, 0))

    /**
     * Read once from the default locale at construction, so a locale change after the view is
     * built does not update it. The value 1 is the RTL result of getLayoutDirectionFromLocale.
     */
    @JvmField
    val isRtl: Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1
    @JvmField
    val defaultTextWeightLazy = lazy(PrimaryViewProvider(this, 2))
    @JvmField
    val expandedTextWeightLazy = lazy(PrimaryViewProvider(this, 3))

    private val defaultTextWeight: Int
        get() = defaultTextWeightLazy.value as Int

    private val expandedTextWeight: Int
        get() = expandedTextWeightLazy.value as Int

    val countText: CallLogTextView
        get() = countTextLazy.value as CallLogTextView

    val mainText: CallLogTextView
        get() = mainTextLazy.value as CallLogTextView

    fun getSingleLineMaxWidth(): Int {
        // Example: text widths 120.4 and 30.2 give ceil(150.6) = 151. Each visible icon then adds
        // its measured width, which is 0 if it has not been laid out yet.
        var width = ceil((mainText.getSingleLineMaxWidth() + countText.getSingleLineMaxWidth()).toDouble()).toInt()
        if (validationIcon?.visibility == View.VISIBLE) {
            width += validationIcon!!.width
        }
        return if (tagIcon?.visibility == View.VISIBLE) width + tagIcon!!.width else width
    }


    fun setCountText(groupingCount: Int) {
        // A count of 1 or less hides the count text. A count of 3 shows " (3)" in LTR and "(3) "
        // in RTL. The content description is set in both cases.
        if (groupingCount <= 1) {
            countText.setVisibility(View.GONE)
            countText.setText("")
        } else {
            countText.setVisibility(View.VISIBLE)
            val countView = countText
            val countStr = String.format(Locale.getDefault(), "%d", *arrayOf<Any?>(groupingCount))
            countView.text = if (isRtl) "(" + countStr + ") " else " (" + countStr + ")"
        }
        countText.contentDescription = context.getString(R.string.grouping_count_content_description, groupingCount)
    }

    fun setSemiBold(isSemiBold: Boolean) {
        val weight = if (isSemiBold) expandedTextWeight else defaultTextWeight
        setTextWeight(weight)
    }

    fun setTagIconVisibility(isVisible: Boolean) {
        if (isVisible) {
            // Inflated once and then kept, because the stub leaves the hierarchy on inflation and
            // cannot be found again. If the stub is missing on the first show, the !! throws.
            if (tagIcon == null) {
                tagIcon = findViewById<ViewStub>(R.id.stub_tag)!!.inflate() as ImageView
                tagIcon!!.layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            }
            tagIcon?.visibility = View.VISIBLE
        } else {
            tagIcon?.visibility = View.GONE
        }
    }

    fun setTextWeight(weight: Int) {
        // The base typeface comes from the first mainText to reach this point and is cached for
        // every instance. Each weight is therefore applied to that base and never to a face that
        // is already weighted.
        var typeface = cachedTypeface
        if (typeface == null) {
            typeface = mainText.typeface
            cachedTypeface = typeface
        }
        typeface = Typeface.create(typeface, weight, false)
        mainText.setTypeface(typeface)
        countText.setTypeface(typeface)
    }

    fun setValidationIconVisibility(isVisible: Boolean) {
        if (isVisible) {
            if (validationIcon == null) {
                validationIcon = findViewById<ViewStub>(R.id.image_call_log_validation_icon_primary)!!.inflate() as ImageView
                validationIcon!!.layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            }
            validationIcon?.visibility = View.VISIBLE
        } else {
            validationIcon?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Shared by all instances and never reset. setTextWeight fills it on first use.
         */
        @JvmField
        var cachedTypeface: Typeface? = null
    }
}
