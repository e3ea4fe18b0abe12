/*
 * Handles long clicks on a contact info card's entries by kind: kind 0 starts the photoring action
 * and kind 1 a video call through the card listener's presenter, both passing the entry's size
 * value as the second argument. Each handled kind consumes the click.
 */
package contactdetail

import android.view.View
import app.card.ContentsData
import app.card.IconContentsData
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView2 as ContactInfoCardView
import contactdetail.presenter.ContactDetailPresenter

// MultiModeLongClickListener's kinds 0 and 1, built only by ContactInfoCardView2, which nothing constructs; moved
// unchanged.
internal class MultiModeLongClickListenerLegacyKinds(
    val action: Int,
    val owner: Any?,
    val argument: Any?
) {
    fun onLongClick(view: View): Boolean {
        when (action) {
            0 -> {
                val cardView = owner as ContactInfoCardView
                val contentsData = argument as ContentsData
                val listener = cardView.listener
                // With no listener the click is still consumed and nothing happens.
                if (listener != null) {
                    val size = contentsData.size
                    (listener.primary as ContactDetailPresenter).performPhotoringAction(1, size)
                }
                return true
            }
            // Kind 1 goes through the extension below, which calls showVideoCall with card type 2.
            1 -> {
                val cardView = owner as ContactInfoCardView
                val iconContentsData = argument as IconContentsData
                val listener = cardView.listener
                if (listener != null) {
                    val size = iconContentsData.size
                    (listener.primary as ContactDetailPresenter).showVideoCallWithDialog(2, size)
                }
                return true
            }
        }
        // Any other kind leaves the long click unconsumed.
        return false
    }
}

/** The presenter's video call with the call dialog (its showVideoCall logs itself as showVideoCallWithDialog). */
private fun ContactDetailPresenter.showVideoCallWithDialog(cardType: Int, dataId: Long) = showVideoCall(cardType, dataId)
