/*
 * Keeps a card's action popup attached to its anchor when the card's layout changes. kind picks
 * the cast: 0 means ThirdPartyMessengerCardView and any other value means CommunicationCardView,
 * so a mismatched pair throws ClassCastException on the first layout pass. Only a popup that is
 * already showing is moved. For kind 0, a pre-draw listener on the anchor then also runs
 * PopupPositionRunnable for the card.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.view.View
import android.widget.LinearLayout
import app.parcel4.ActionPopupWindow
import app.ui2.PreDrawRunnable as PreDrawListener

class CardLayoutChangeListener(
        val layout: LinearLayout,
        val kind: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        when(kind) {
            0 -> {
                (layout as ThirdPartyMessengerCardView).apply {
                    popupWindow?.let {
                        if(it.popup.isShowing) {
                            it.show()
                            relocatePopupIfNeeded(this, it)
                        }
                    }
                }
                return
            }
            else -> {
                (layout as CommunicationCardView).apply {
                    // show() on a showing popup moves it to where its anchor now is.
                    if (popupWindow?.let { it.popup.isShowing } == true) {
                        popupWindow!!.show()
                    }

                    if (popupWindow?.let { it.popup.isShowing } == true) {
                        popupWindow!!.show()
                    }
                }
                return
            }
        }
    }

    private fun relocatePopupIfNeeded(layout: ThirdPartyMessengerCardView, popup: ActionPopupWindow) {
        val anchorView = popup.anchorView
        val preDrawListener = PreDrawListener(anchorView, PopupPositionRunnable(layout, 0), false)
        // The listener is registered only when the popup has an anchor; without one, show() is the
        // only repositioning.
        if (anchorView != null && anchorView.viewTreeObserver != null) {
            anchorView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }
    }
}
