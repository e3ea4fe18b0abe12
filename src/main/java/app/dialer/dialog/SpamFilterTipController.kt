/*
 * Manages a tip bubble anchored to a view and tears it down together with its registrations.
 * onDestroy, and onVisibilityChanged with 0, each do the same steps: dismiss the tip, disable and
 * drop the orientation listener, remove this observer from the activity lifecycle, and detach the
 * layout listener from the anchor. updatePosition recomputes the tip's anchor point from the
 * anchor's position in the window and pushes the new geometry into the popup that matches the
 * tip's state. context must be an AppCompatActivity, or teardown fails on the cast.
 */
package app.dialer.dialog

import android.content.Context
import android.view.OrientationEventListener
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.Logger2
import app.common.util.DataUsageUtils
import androidx.appcompat.app.AppCompatActivity
import app.parcel4.TipBubblePopup

class SpamFilterTipController(val context: Context, val anchorView: View, flag: Boolean) : DefaultLifecycleObserver {
    var orientationListener: OrientationChangeListener? = null
    /**
     * Set by dismissTip and never cleared in this class.
     */
    var dismissed: Boolean = false
    val layoutChangeListener = LayoutChangeDispatcher(0, this)
    val helperLazy = DataUsageUtils.createLazy(ObjectFactory(0))
    /**
     * The rotation is taken from the context's display once, at construction.
     */
    var rotation: Int = context.display.rotation
    val popupTip: TipBubblePopup? = TipBubblePopup(anchorView)

    fun dismissTip() {
        Logger2.info("SpamFilterTip", "Dismiss tag tip.")
        this.dismissed = true
        val tip = popupTip
        // The flag is set even when nothing is showing, but dismiss is called only on a showing
        // tip.
        if (tip != null && tip.isShowing()) {
            tip.dismiss()
        }
    }

    fun onVisibilityChanged(visibility: Int) {
        // 0 is View.VISIBLE.
        if (visibility == 0) {
            dismissTip()
            disableOrientationListener()
            (context as AppCompatActivity).lifecycle.removeObserver(this)
            anchorView.removeOnLayoutChangeListener(layoutChangeListener)
        }
    }

    fun disableOrientationListener() {
        val listener: OrientationEventListener? = this.orientationListener
        // result is Unit if a listener existed and null otherwise, so the log shows either
        // "kotlin.Unit" or "null".
        val result: Unit?
        if (listener != null) {
            listener.disable()
            result = Unit
        } else {
            result = null
        }
        Logger2.info("SpamFilterTip", "Disable listener : " + result)
        // Cleared so that a second teardown finds no listener and only logs null.
        this.orientationListener = null
    }

    fun updatePosition() {
        val location = IntArray(2)
        val anchor = this.anchorView
        anchor.getLocationInWindow(location)
        val tip = this.popupTip
        if (tip != null) {
            // x is the anchor's horizontal centre and y is its text baseline, both in window
            // coordinates. Example: an anchor at (40, 200) with width 120 and baseline 30 gives
            // (100, 230).
            val x = anchor.width / 2 + location[0]
            val y = anchor.baseline + location[1]
            // If either coordinate is negative, the previous anchor point and the default-position
            // flag are kept.
            if (x >= 0 && y >= 0) {
                tip.isDefaultPosition = false
                tip.anchorX = x
                tip.anchorY = y
            }
            // Read before the recalculation below, which resets the arrow, so an explicitly chosen
            // direction can be restored.
            val arrowDirection = tip.arrowDirection
            if (tip.isShowing() && tip.contentView != null) {
                tip.displayMetrics = tip.resources.displayMetrics
                TipBubblePopup.debugLog("update - mDisplayMetrics = " + tip.displayMetrics)
                tip.refreshScreenSize()
                tip.arrowPositionX = -1
                tip.arrowPositionY = -1
                if (tip.isDefaultPosition) {
                    TipBubblePopup.debugLog("update - default position")
                    tip.setDefaultPosition()
                }
                // Keep an explicitly chosen arrow direction, otherwise derive it from the anchor
                if (arrowDirection == -1) {
                    tip.calculateArrowDirection(tip.anchorX, tip.anchorY)
                } else {
                    tip.arrowDirection = arrowDirection
                }
                tip.calculateArrowBounds()
                tip.calculatePopupPosition()
                tip.updateBalloonView()
                tip.updateBubbleView()
                val state = tip.state
                // State 1 updates the bubble popup and returns, and state 2 updates the balloon
                // popup. Any other state leaves both popups where they are.
                if (state == 1) {
                    val bubble: PopupWindow? = tip.bubblePopup
                    if (bubble != null) {
                        bubble.update(tip.bubbleX, tip.bubbleY, bubble.width, tip.bubblePopup.height)
                        return
                    }
                }
                if (state == 2) {
                    val balloon: PopupWindow? = tip.balloonPopup
                    if (balloon != null) {
                        balloon.update(tip.balloonX, tip.balloonY, balloon.width, tip.balloonPopup.height)
                    }
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val tip = this.popupTip
        // Dismisses only a showing tip. The listener and observer teardown below runs either way.
        if (tip != null && tip.isShowing()) {
            dismissTip()
        }
        disableOrientationListener()
        (context as AppCompatActivity).lifecycle.removeObserver(this)
        this.anchorView.removeOnLayoutChangeListener(layoutChangeListener)
    }
}
