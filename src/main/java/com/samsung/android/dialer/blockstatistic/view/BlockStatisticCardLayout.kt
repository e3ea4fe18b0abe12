/*
 * Draws a card whose child views show the blocked-call total, per-category counts and fraction
 * views, with rounded corners and a shadow painted by a CardShadowHelper. The helper is configured
 * once in the initializer. On each draw pass it is given the canvas clip bounds and asked to paint
 * after the children.
 */
package com.samsung.android.dialer.blockstatistic.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.dialer.R
import app.roundedcorner.CardShadowHelper

/**
 * Statistics layout. Displays three categories and total number for each block category.
 */
class BlockStatisticCardLayout : ConstraintLayout {
    private var roundedDrawer: CardShadowHelper
    /**
     * Each view is looked up on first access and then cached; requireViewById throws if the id is
     * absent, so these must not be read before the children are inflated.
     */
    val fractionAll: View by lazy { requireViewById<View>(R.id.fraction_all) }
    val fractionManual: View by lazy { requireViewById<View>(R.id.fraction_manual) }
    val fractionSpam: View by lazy { requireViewById<View>(R.id.fraction_spam) }
    val fractionRisk: View by lazy { requireViewById<View>(R.id.fraction_risk) }
    val totalBlockedText: TextView by lazy { requireViewById<TextView>(R.id.blocked_total_number) }
    val allCallCountText: TextView by lazy { requireViewById<TextView>(R.id.all_call_count) }
    val manualBlockedCountText: TextView by lazy { requireViewById<TextView>(R.id.manual_blocked_count) }
    val spamBlockedCountText: TextView by lazy { requireViewById<TextView>(R.id.spam_blocked_count) }
    val riskBlockedCountText: TextView by lazy { requireViewById<TextView>(R.id.risk_blocked_count) }

    /**
     * The only constructor, matching XML inflation; the init block runs after this super call, and
     * that is where the non-null roundedDrawer gets its value.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs)

    init {
        // Rounded corner and shadow
        val context = getContext()
        val nightMode = getContext().getResources().getBoolean(R.bool.night_mode)
        val cornersRadius = 15
        val shadowRadius = 15
        // The corner radius and the first setShadowColor argument are both 15; the color passed is
        // the dialer background color, the same one the list and window use.
        val cardShadowHelper = CardShadowHelper(context, 0)
        cardShadowHelper.setCornerRadius(cornersRadius)
        cardShadowHelper.setShadowColor(
            shadowRadius,
            resources.getColor(R.color.dialtacts_background_color, null),
        )
        roundedDrawer = cardShadowHelper
    }

    /**
     * Children are drawn first, so the shadow and corner painting land on top of them.
     * getClipBounds writes into the helper's own clipBounds rect, updating it in place right
     * before drawShadow.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val cardShadowHelper = roundedDrawer
        val drawableBounds = cardShadowHelper.clipBounds
        canvas.getClipBounds(drawableBounds)
        cardShadowHelper.drawShadow(canvas)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
