/*
 * Finishes setting up a tip card once its children are inflated. It scales the description and
 * both buttons' text from one dimen, gives the close button an accessibility label, and turns on
 * button shapes for both buttons. It also shows the background image only when the feature check
 * passes and recolors both buttons under the wallpaper theme.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import app.calllog.history2.ViewUtils as TextSizeUtils
import app.ui2.DialerUiUtils
import com.samsung.android.sem.semSetButtonShapeEnabled

class CallLogTipLayout(context: Context, attrs: AttributeSet?) : RoundedCornerRelativeLayout(context, attrs) {
    init {
        setRoundedCorners(0x0000000F)
    }

    /**
     * onFinishInflate runs after the children from XML are added, which is why the findViewById
     * lookups below can reach them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<TextView>(R.id.tip_description).run {
            TextSizeUtils.setScaledTextSizeView(this, context, R.dimen.tip_title_description_size)
        }

        findViewById<TextView>(R.id.tip_close).run {
            TextSizeUtils.setScaledTextSizeView(this, context, R.dimen.tip_title_description_size)
            // Joins the "not now" string and the "button" string with a comma, so the label and
            // the role are read out together.
            contentDescription = "${context.getString(R.string.not_now)}, ${context.getString(R.string.button)}"
            semSetButtonShapeEnabled(true)
        }

        findViewById<TextView>(R.id.tip_start).run {
            TextSizeUtils.setScaledTextSizeView(this, context, R.dimen.tip_title_description_size)
            semSetButtonShapeEnabled(true)
        }

        // Set on every inflate. The view is GONE whenever the feature check fails, and !! throws
        // if the layout lacks this view.
        findViewById<View>(R.id.smart_tip_bg_imageview)!!.visibility =
            if (DialerUiUtils.isFeatureEnabled()) VISIBLE else GONE

        // Both buttons use the primary text color while the wallpaper theme is on
        if (DialerUiUtils.isWallpaperThemeOn()) {
            findViewById<TextView>(R.id.tip_start)!!.setTextColor(context.getColor(R.color.primary_text_color))
            findViewById<TextView>(R.id.tip_close)!!.setTextColor(context.getColor(R.color.primary_text_color))
        }
    }
}
