/*
 * A card layout for yellow-page entries that draws a rounded, stroked border over its children and
 * launches an entry's intent. launchAction sends a statistic first only when the title equals the
 * localized show-all string. It logs a NullPointerException or ActivityNotFoundException instead
 * of letting it escape.
 */
package com.samsung.android.dialer.detail.calllog.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import app.Logger2
import app.common.StatisticLogger
import app.place.review.CallUtils
import app.viewitem.YellowPageViewItem
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.CardDecorator
import androidx.core.content.ContextCompat

class YellowPageCardView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {
    private val cornerClipper: CardDecorator = CardDecorator(getContext())
    fun launchAction(viewItem: YellowPageViewItem) {
        try {
            if (viewItem.title == context.getString(R.string.show_all)) {
                StatisticLogger.sendLog("111", "5117")
            }
            context.startActivity(viewItem.intent)
        } catch (e: NullPointerException) {
            Logger2.logError(
                "YellowPageCardView",
                e.message
            )
        } catch (e: ActivityNotFoundException) {
            Logger2.logError(
                "YellowPageCardView",
                e.message
            )
        }
    }

    init {
        cornerClipper.setRadius(15)
        cornerClipper.setStroke(15, ContextCompat.getColor(context, R.color.stroke_color))
        CallUtils.applyDarkBackground(this)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first, so the border is painted on top of their edges.
        super.dispatchDraw(canvas)
        // Fills the decorator's bounds with the current clip rectangle on every draw, so the
        // border follows the drawn area.
        canvas.getClipBounds(cornerClipper.clipBounds)
        cornerClipper.draw(canvas)
    }
}
