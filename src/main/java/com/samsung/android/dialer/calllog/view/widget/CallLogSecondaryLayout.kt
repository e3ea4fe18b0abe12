/*
 * Builds the secondary line of a call log item from sub text, a badge and several small icons.
 * Each part is inflated from a ViewStub the first time it has to be shown, and after that it is
 * only switched between VISIBLE and GONE. Text, badge, prefix icon and sub icon call
 * inflatePreIcon before their own stub is looked up. The validation icon and the scam-cancel icon
 * call inflatePostIcon first. A setter that gets empty or sentinel input hides a part that already
 * exists and never inflates one. getSingleLineMaxWidth adds up the visible parts to give the width
 * the line needs on one row.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon
import kotlin.math.ceil
import app.ui2.IconShape
import app.ui2.TintedIconBinder

class CallLogSecondaryLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    companion object {
        private const val NO_VALUE = 0
    }

    /**
     * Each of these views stays null until its setter first inflates it, so null means the part
     * has never been shown.
     */
    var prefixSubIcon: ImageView? = null
    var subIcon: ImageView? = null
    var subText: CallLogTextView? = null
    var subTextBadge: CallLogTextView? = null
    var secondaryIcon: ImageView? = null
    private var preIconLayout: LinearLayout? = null
    var extraIcon: ImageView? = null
    private var scamCancelIcon: ImageView? = null
    /**
     * Derived from subText's typeface the first time setSubTextBold needs them, then reused on
     * every later call.
     */
    private var normalTypeface: Typeface? = null
    private var boldTypeface: Typeface? = null
    var validationIcon: ImageView? = null

    /**
     * Returns `true` when the sub text or the sub icon is visible.
     */
    fun hasVisibleSubContent(): Boolean {
        return subText?.visibility == VISIBLE || subIcon?.visibility == VISIBLE
    }

    fun inflatePostIcon() {
        // The ?. skips the inflate when no view with this id is found, and the cast result is
        // thrown away.
        findViewById<ViewStub>(R.id.stub_secondary_post_icon)?.inflate() as LinearLayout?
    }

    fun inflatePreIcon() {
        // The null check makes repeated calls do nothing, since a ViewStub can be inflated only
        // once.
        if (preIconLayout == null) {
            preIconLayout = findViewById<ViewStub>(R.id.stub_secondary_pre_icon)!!.inflate() as LinearLayout
        }
    }

    /**
     * When enabled, the post-icon stub and then the scam-cancel icon are inflated once. Each
     * enabling call then sets the tag, description and listener on the delete image again. When
     * disabled, an existing icon is hidden, and nothing happens if it was never inflated.
     */
    fun setOnDeviceScamVisible(enable: Boolean, listener: OnClickListener?) {
        if (enable) {
            if (scamCancelIcon == null) {
                inflatePostIcon()
                scamCancelIcon = findViewById<ViewStub>(R.id.stub_on_device_scam_cancel_icon)!!.inflate() as ImageView
            }
            findViewById<ImageView>(R.id.image_call_log_on_device_scam_delete).apply {
                tag = 92
                contentDescription = context.getString(R.string.not_scam)
                setOnClickListener(listener)
            }
        }
        scamCancelIcon?.visibility = if (enable) VISIBLE else GONE
    }

    /**
     * textColor is a color resource id, resolved through resources.getColor, not a color value.
     * Null or empty text only hides an existing view.
     */
    fun setSubText(textColor: Int, text: String?) {
        if (text.isNullOrEmpty()) {
            subText?.visibility = GONE
            return
        }

        if (subText == null) {
            inflatePreIcon()
            subText = findViewById<ViewStub>(R.id.text_call_log_sub)!!.inflate() as CallLogTextView
        }

        subText?.run {
            setTextColor(context.resources.getColor(textColor, null))
            visibility = VISIBLE
            setText(text)
        }
    }

    /**
     * The two text widths come from the current text of each view and are summed, then rounded up.
     * Icon widths are their laid-out widths. For example, 100.4 plus 20.3 rounds up to 121. A
     * visible badge with padding 4 and margin 6 adds 4*2+6, giving 135. A visible 24px sub icon
     * then makes it 159.
     */
    fun getSingleLineMaxWidth(): Int {
        var maxWidth = ceil((subText?.getSingleLineMaxWidth() ?: 0F)
            + (subTextBadge?.getSingleLineMaxWidth() ?: 0F)).toInt()

        if (subTextBadge?.visibility == VISIBLE) {
            val marginEnd = context.resources.getDimensionPixelSize(R.dimen.call_log_list_item_sub_text_badge_margin_end)
            val horizontalPadding = context.resources.getDimensionPixelSize(
                R.dimen.call_log_list_item_sub_text_badge_padding_horizontal) * 2

            maxWidth += horizontalPadding + marginEnd
        }
        validationIcon?.let {
            if (it.visibility == VISIBLE) {
                maxWidth += it.width
            }
        }
        subIcon?.let {
            if (it.visibility == VISIBLE) {
                maxWidth += it.width
            }
        }
        prefixSubIcon?.let {
            if (it.visibility == VISIBLE) {
                maxWidth += it.width
            }
        }
        extraIcon?.let {
            if (it.visibility == VISIBLE) {
                maxWidth += it.width
            }
        }
        // A visible scam-cancel icon adds its width and this dimen and returns at once. It is the
        // last part counted, so nothing is skipped.
        scamCancelIcon?.run {
            if (visibility == VISIBLE) {
                val endMargin = context.resources.getDimensionPixelSize(
                    R.dimen.expand_view_on_device_scam_delete_icon_start_margin)
                return maxWidth + width + endMargin
            }
        }

        return maxWidth
    }

    /**
     * -1 is the hide sentinel. Any other value is used as a drawable resource id.
     */
    fun setPrefixSubIcon(drawableId: Int) {
        if (drawableId == -1) {
            prefixSubIcon?.visibility = GONE
            return
        }

        if (prefixSubIcon == null) {
            inflatePreIcon()
            prefixSubIcon = findViewById<ViewStub>(R.id.image_call_log_prefix_sub_icon)!!.inflate() as ImageView
        }

        prefixSubIcon?.run {
            visibility = VISIBLE
            setImageDrawable(resources.getDrawable(drawableId, null))
        }
    }

    /**
     * An icon of -1 hides the view and leaves it uninflated if it was never shown.
     */
    fun setSubIcon(tintedIcon: TintedIcon) {
        if (-1 == tintedIcon.icon) {
            subIcon?.visibility = GONE
            return
        }
        if (subIcon == null) {
            inflatePreIcon()
            subIcon = findViewById<ViewStub>(R.id.image_call_log_sub_icon)!!.inflate() as ImageView
        }
        subIcon?.let {
            it.visibility = VISIBLE
            TintedIconBinder.setTintedIcon(context, it, tintedIcon, IconShape.BASIC)
            // Both sides are set on every call, so padding from an earlier binding is cleared.
            // Start padding is added only for the smart call tint color, and end padding only for
            // that logo drawable.
            it.setPaddingRelative(if (tintedIcon.tintColor == R.color.smart_call_icon_tint_color)
                resources.getDimensionPixelOffset(R.dimen.call_log_list_item_smart_call_margin_start) else 0, 0,
                if (tintedIcon.icon == R.drawable.phone_recents_whowho_ic_logo)
                    resources.getDimensionPixelOffset(R.dimen.call_log_list_item_smart_call_margin_end) else 0, 0)
        }
    }

    /**
     * Null or empty description hides an existing badge without inflating one.
     */
    fun setSubTextBadge(description: String?) {
        if (description.isNullOrEmpty()) {
            subTextBadge?.visibility = GONE
            return
        }
        if (subTextBadge == null) {
            inflatePreIcon()
            subTextBadge = findViewById<ViewStub>(R.id.text_call_log_sub_badge)!!.inflate() as CallLogTextView
        }
        subTextBadge?.run {
            visibility = VISIBLE
            text = description
        }
    }

    /**
     * This does nothing until subText has been inflated.
     */
    fun setSubTextBold(isBold: Boolean) {
        subText?.run {
            if (isBold) {
                // The cached typeface is built from whatever typeface subText has the first time,
                // and later calls reuse it even if the base typeface changes.
                boldTypeface = boldTypeface
                    ?: Typeface.create(typeface, Typeface.BOLD)
                typeface = boldTypeface
            } else {
                normalTypeface = normalTypeface
                    ?: Typeface.create(typeface, Typeface.NORMAL)
                typeface = normalTypeface
            }
        }
    }

    /**
     * Showing inflates the post-icon stub and then the icon, once. Hiding only touches an icon
     * that already exists.
     */
    fun setValidationIconVisibility(visible: Boolean) {
        if (visible) {
            if (validationIcon == null) {
                inflatePostIcon()
                validationIcon = findViewById<ViewStub>(R.id.image_call_log_validation_icon_secondary)!!.inflate() as ImageView
            }
            validationIcon?.run {
                visibility = VISIBLE
            }
        } else {
            validationIcon?.run {
                visibility = GONE
            }
        }
    }
}
