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
                val anchorHeight = messengerCardView.popupWindow.C.measuredHeight
                // The offset's size is the measured height plus this dimension, e.g. 120 + 24 =
                // 144 px. Only its sign depends on position.
                val gap = messengerCardView.context.resources.getDimensionPixelSize(R.dimen.smartthings_from_hub_another_account_height)
                val prev = IntArray(2)
                messengerCardView.popupWindow.o.rootView.getLocationOnScreen(prev)
                val self = IntArray(2)
                messengerCardView.popupWindow.C.getLocationOnScreen(self)
                // Only the y coordinates are compared. When they are equal, this branch passes the
                // positive offset.
                if (prev[1] > self[1]) {
                    messengerCardView.popupWindow.k(-(anchorHeight + gap))
                } else {
                    messengerCardView.popupWindow.k(anchorHeight + gap)
                }
                messengerCardView.popupWindow.y()
            }
            else -> {
                val cardView = layout as CommunicationCardView
                val anchorView = cardView.popupMenuHolder
                // Nothing is repositioned when popupMenuHolder is null or its N is not showing.
                if (anchorView != null && anchorView.N.isShowing) {
                    val anchor = anchorView.C
                    val height =
                        if (anchor != null) {
                            anchor.measuredHeight +
                                cardView.context.resources.getDimensionPixelSize(R.dimen.smartthings_from_hub_another_account_height)
                        } else {
                            // Without C the offset is 0, whatever the positions are.
                            0
                        }
                    val prev = IntArray(2)
                    anchorView.o?.rootView?.getLocationOnScreen(prev)
                    // Unlike kind 0, this subtracts o() from the root's y before comparing, and
                    // equal positions pass an offset of zero.
                    val top = prev[1] - anchorView.o()
                    val self = IntArray(2)
                    anchorView.C?.getLocationOnScreen(self)
                    val top2 = self[1]
                    if (top > top2) {
                        anchorView.k(-height)
                    } else if (top < top2) {
                        anchorView.k(height)
                    } else {
                        anchorView.k(0)
                    }
                    anchorView.y()
                }
            }
        }
    }
}
