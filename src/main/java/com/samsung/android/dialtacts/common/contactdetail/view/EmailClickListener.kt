/*
 * Responds to a click tied to a card's email items. Kinds 0 and 1 ask the card's listener to show
 * an email picker, passing true or false along with the clicked view. Any other kind calls
 * showEmailItems with the card and the list.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.view.View
import app.contactcard.CardItem
import app.tracking.TaggedHandler

class EmailClickListener(
    private val cardView: CommunicationCardView,
    private val emailItems: ArrayList<CardItem>,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val items = emailItems
        val cardView = cardView
        when (kind) {
            // v must be non-null here, but when the listener is null the safe call skips the call
            // and v is never read.
            0 -> {
                (cardView.listener as TaggedHandler?)?.showEmailPicker(items, true, v!!)
            }
            1 -> {
                (cardView.listener as TaggedHandler?)?.showEmailPicker(items, false, v!!)
            }
            else -> {
                CommunicationCardView.showEmailItems(cardView, items)
            }
        }
    }
}
