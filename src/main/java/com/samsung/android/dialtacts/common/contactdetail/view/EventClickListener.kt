/*
 * Routes a click on a card event to performMessageAction with the stored type and data id, first
 * logging eventId to the fragment's screen logger when one was given.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.view.View
import contactdetail.presenter.ContactDetailPresenter
import app.tracking.TaggedHandler

class EventClickListener(
    private val cardView: CommunicationCardView,
    private val dataId: Long,
    private val type: Int,
    private val eventId: String?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val cardView = cardView
        val listener = cardView.cardListener
        // This reads cardListener; when it is null the click neither logs nor acts.
        if (listener != null) {
            val fragment = (listener as TaggedHandler).target as ContactDetailFragment
            if (eventId != null) {
                fragment.screenLogger.log(eventId)
            }
            (fragment.presenter as ContactDetailPresenter).performMessageAction(1, type, dataId)
        }
    }
}
