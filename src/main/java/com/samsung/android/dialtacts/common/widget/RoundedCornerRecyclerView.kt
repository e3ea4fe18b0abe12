package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.RoundedCornerTarget
import app.delegate.ContactCard
import app.Logger2 as Logger
import app.roundedcorner.CardShadowHelper

class RoundedCornerRecyclerView(context: Context, attrs: AttributeSet?)
    : RecyclerView(context, attrs), RoundedCornerTarget {

    /**
     * Created lazily. Every accessor and dispatchDraw creates it on first use, so it is non-null
     * after any of them runs.
     */
    @JvmField
    var roundedCorner: CardShadowHelper? = null
    @JvmField
    val cornerLayoutHelper = ContactCard(this)

    /**
     * The flags argument is ignored here.
     */
    override fun updateCorners(flags: Int, cornerRadius: Int) {
        if (roundedCorner == null) {
            roundedCorner = CardShadowHelper(context, 0)
        }
        // The list always applies the update to all corners
        roundedCorner!!.updateCorners(15, cornerRadius)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (roundedCorner == null) {
            roundedCorner = CardShadowHelper(context, 0)
        }
        // Insets by horizontal padding only and uses the full height.
        val rect = Rect(paddingLeft, 0, width - paddingRight, height)
        roundedCorner!!.draw(canvas, rect)
    }

    /**
     * Returns -1 and logs when layoutManager is not a LinearLayoutManager, including when it is
     * null.
     */
    fun getFirstVisiblePosition() =
            layoutManager.let {
                if (it is LinearLayoutManager) it.findFirstVisibleItemPosition()
                else {
                    Logger.log("RoundedCornerRecyclerView", "F: layoutManager =$it")
                    -1
                }
            }

    /**
     * Uses the same -1 fallback as getFirstVisiblePosition.
     */
    fun getLastVisiblePosition() =
            layoutManager.let {
                if (it is LinearLayoutManager) it.findLastVisibleItemPosition()
                else {
                    Logger.log("RoundedCornerRecyclerView", "L: layoutManager =$it")
                    -1
                }
            }

    override fun getRoundedCorners(): Int {
        if (roundedCorner == null) {
            roundedCorner = CardShadowHelper(context, 0)
        }
        return roundedCorner!!.roundedCorners
    }

    override fun setRoundedCorners(corners: Int) {
        if (roundedCorner == null) {
            roundedCorner = CardShadowHelper(context, 0)
        }
        roundedCorner!!.setCorners(corners)
    }

    /**
     * Sets the colour painted outside the rounding of the chosen corners.
     */
    fun setRoundedCornerColor(corners: Int, color: Int) {
        if (roundedCorner == null) {
            roundedCorner = CardShadowHelper(context, 0)
        }
        roundedCorner!!.setRoundedCornerColor(corners, color)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super so the helper sees the final child layout.
        cornerLayoutHelper.update()
    }
}
