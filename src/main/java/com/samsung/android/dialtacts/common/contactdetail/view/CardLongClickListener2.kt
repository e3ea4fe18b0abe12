/*
 * Turns a long press on a communication card row into a presenter action for the row's data id.
 * Kind 0 asks for a video call, and any other kind asks for the photoring action; both pass 1 as
 * the first argument. The presenter is reached through the card's listener, a TaggedHandler whose
 * target is the ContactDetailFragment.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.view.View
import contactdetail.presenter.ContactDetailPresenter
import app.tracking.TaggedHandler

class CardLongClickListener2(
    private val cardView: CommunicationCardView,
    private val dataId: Long,
    private val kind: Int,
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val dataId = dataId
        val cardView = cardView
        when (kind) {
            0 -> {
                val listener = cardView.listener
                if (listener != null) {
                    val presenter =
                        ((listener as TaggedHandler).target as ContactDetailFragment)
                            .presenter as ContactDetailPresenter
                    presenter.showVideoCall(1, dataId)
                    return true
                }
            }
            else -> {
                val listener = cardView.listener
                if (listener != null) {
                    val presenter =
                        ((listener as TaggedHandler).target as ContactDetailFragment)
                            .presenter as ContactDetailPresenter
                    presenter.performPhotoringAction(1, dataId)
                    return true
                }
            }
        }
        // Returns true even when the listener is null, so every long press is reported as
        // consumed.
        return true
    }
}
