/*
 * A ContactSearchView variant whose constructor restyles the inherited search plate and text
 * field, adds ripple foregrounds to the more, close and optional voice buttons, and sets the text
 * size and icon tint. The text size depends on useLargeText and the font scale, and the tint
 * depends on the theme's isLightTheme flag. Both are recomputed on configuration changes, and the
 * tint is also recomputed on window focus changes. release switches off voice input and clears the
 * text field's listeners after the parent's own release.
 */
package com.samsung.android.dialtacts.common.widget.bottomsearchview

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import app.ui2.DisplayUtils

class BottomSearchView(context: Context, attrs: AttributeSet?)
    : ContactSearchView(context, attrs) {

    @JvmField
    val moreButton: ImageView
    @JvmField
    val closeButton: ImageView
    @JvmField
    val voiceButton: ImageView?

    @JvmField
    var useLargeText = false

    init {
        // searchPlateFrame must already be non-null here, or the !! throws before the field is
        // replaced by the view with id search_plate.
        searchPlateFrame!!.layoutParams = searchPlateFrame!!.layoutParams
        searchPlateFrame = findViewById(R.id.search_plate)
        searchPlateFrame!!.layoutParams!!.apply {
            this as MarginLayoutParams
            this.marginStart = 0
            searchPlateFrame!!.setLayoutParams(this)
        }
        autoCompleteTextView.run {
            setTextCursorDrawable(R.drawable.search_view_cursor)
            val plateFrame = searchPlateFrame
            val plateHeight = this@BottomSearchView.resources
                    .getDimensionPixelSize(R.dimen.bottom_search_view_plate_height)
            val plateParams = plateFrame?.layoutParams
            // Writes back only on a real change, so no layout is requested when the height already
            // matches.
            if (plateParams != null && plateParams.height != plateHeight) {
                plateParams.height = plateHeight
                plateFrame?.layoutParams = plateParams
            }

            layoutParams.apply {
                this as MarginLayoutParams
                marginStart = this@BottomSearchView.resources
                        .getDimensionPixelSize(R.dimen.bottom_search_view_textview_start_margin)
                setLayoutParams(this)
            }
        }
        // This runs while useLargeText is still false, so the first size always comes from the
        // sesl dimension; setting useLargeText later takes effect only on the next updateTextSize
        // call.
        updateTextSize()

        // The more and close buttons must exist in the layout or construction fails; the voice
        // button may be absent.
        moreButton = findViewById<ImageView>(R.id.search_more_btn)!!
        moreButton.setRippleForeground()
        closeButton = findViewById<ImageView>(R.id.search_close_btn)!!
        closeButton.setRippleForeground()
        voiceButton = findViewById(R.id.search_voice_btn)
        voiceButton?.setRippleForeground()
        for (button in arrayOf(moreButton, closeButton)) {
            button.layoutParams.apply {
                this as MarginLayoutParams
                marginEnd = DisplayUtils.dpToPx(10)
                button.layoutParams = this
            }
        }
        updateIconTint()
    }

    override fun release() {
        super.release()
        setVoiceEnabled(false)
        autoCompleteTextView.keyListener = null
        autoCompleteTextView.onFocusChangeListener = null
        autoCompleteTextView.setOnClickListener(null)
    }

    @Suppress("DEPRECATION")
    fun updateIconTint() {
        val isLightTheme = TypedValue().let {
            context.theme.resolveAttribute(R.attr.isLightTheme, it, true)
            // A nonzero resolved value means a light theme; if the attribute does not resolve,
            // data stays 0 and the dark colour is used.
            it.data != 0
        }
        val color = context.getColor(if (isLightTheme) {
            R.color.sesl_search_view_background_icon_color_light
        } else {
            R.color.sesl_search_view_background_icon_color_dark
        })
        for (icon in arrayOf(moreButton, closeButton, voiceButton)) {
            icon?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    @Suppress("DEPRECATION")
    fun updateTextSize() {
        val dimen = if (useLargeText) {
            R.dimen.bottom_search_view_textview_font_size
        } else {
            R.dimen.sesl_search_view_search_text_size_with_background
        }
        val configuration = resources.configuration
        val scale = configuration.fontScale
        var textSize = resources.getDimension(dimen)
        // Cap the text size at a font scale of 1.3
        if (scale > 1.3f) {
            // Scales the size down to what a font scale of 1.3 would give: 26px at font scale 1.5
            // becomes 26 / 1.5 * 1.3 ≈ 22.5px.
            textSize = textSize / scale * 1.3f
        }
        autoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateTextSize()
        updateIconTint()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        updateIconTint()
    }

    companion object {
        @JvmStatic
        fun ImageView.setRippleForeground() {
            (this.parent as ViewGroup).run {
                clipChildren = false
                clipToPadding = false
                clipToOutline = false
            }
            foreground = context.getDrawable(R.drawable.sesl_action_bar_item_background)
        }
    }
}
