package com.samsung.android.dialtacts.common.contactdetail.view
import com.samsung.android.dialer.R

import android.widget.LinearLayout

class PopupPositionRunnable(
    private val layout: LinearLayout,
    private val kind: Int,
) : Runnable {
    // Shifts the popup above or below its anchor depending on where the anchor sits on screen.
    override fun run() {
        // Kind 0 casts layout to ThirdPartyMessengerCardView and any other kind casts it to
        // CommunicationCardView, so a kind that doesn't match the layout type throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val messengerCardView = layout as ThirdPartyMessengerCardView
                val anchorHeight = messengerCardView.popupWindow!!.anchorView!!.measuredHeight
                // The offset's size is the measured height plus this dimension, e.g. 120 + 24 =
                // 144 px. Only its sign depends on position.
                val gap = messengerCardView.context.resources.getDimensionPixelSize(R.dimen.smartthings_from_hub_another_account_height)
                val prev = IntArray(2)
                messengerCardView.popupWindow!!.listView!!.rootView.getLocationOnScreen(prev)
                val self = IntArray(2)
                messengerCardView.popupWindow!!.anchorView!!.getLocationOnScreen(self)
                // Only the y coordinates are compared. When they are equal, this branch passes the
                // positive offset.
                if (prev[1] > self[1]) {
                    messengerCardView.popupWindow!!.verticalOffset = -(anchorHeight + gap)
                } else {
                    messengerCardView.popupWindow!!.verticalOffset = anchorHeight + gap
                }
                messengerCardView.popupWindow!!.show()
            }
            else -> {
                val cardView = layout as CommunicationCardView
                val anchorView = cardView.popupWindow
                // Nothing is repositioned when the popup is null or its window is not showing.
                if (anchorView != null && anchorView.popup.isShowing) {
                    val anchor = anchorView.anchorView
                    val height =
                        if (anchor != null) {
                            anchor.measuredHeight +
                                cardView.context.resources.getDimensionPixelSize(R.dimen.smartthings_from_hub_another_account_height)
                        } else {
                            // Without an anchor the offset is 0, whatever the positions are.
                            0
                        }
                    val prev = IntArray(2)
                    anchorView.listView?.rootView?.getLocationOnScreen(prev)
                    // Unlike kind 0, this subtracts the current vertical offset from the root's y before comparing, and
                    // equal positions pass an offset of zero.
                    val top = prev[1] - anchorView.verticalOffset
                    val self = IntArray(2)
                    anchorView.anchorView?.getLocationOnScreen(self)
                    val top2 = self[1]
                    if (top > top2) {
                        anchorView.verticalOffset = -height
                    } else if (top < top2) {
                        anchorView.verticalOffset = height
                    } else {
                        anchorView.verticalOffset = 0
                    }
                    anchorView.show()
                }
            }
        }
    }
}
