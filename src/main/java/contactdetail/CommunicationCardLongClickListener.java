/*
 * Handles a long press on a communication card by sending the stored item id, with the value 1, to
 * the contact detail presenter that the card's listener leads to. Action 0 asks the presenter to
 * show a video call through a dialog. Any other action asks it to run the photo-ring action. The
 * listener is read at press time, and if none is set the press does nothing beyond being consumed.
 */
package contactdetail;

import android.view.View;

import app.delegate.DelegatingHolder;
import app.tracking.TaggedHandler;

import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment;

import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView;

import contactdetail.presenter.ContactDetailPresenter;

public final class CommunicationCardLongClickListener implements View.OnLongClickListener {
    public final int action;
    public final CommunicationCardView cardView;
    public final long itemId;

    public CommunicationCardLongClickListener(CommunicationCardView cardView, long itemId, int action) {
        this.action = action;
        this.cardView = cardView;
        this.itemId = itemId;
    }

    @Override
    public final boolean onLongClick(View view) {
        CardListener listener;
        switch (this.action) {
            case 0:
                listener = this.cardView.listener;
                if (listener != null) {
                    presenterOf(listener).showVideoCallWithDialog(1, this.itemId);
                }
                // This returns true even when the card has no listener, so the long press counts
                // as handled and Android fires no click after it.
                return true;
            default:
                listener = this.cardView.listener;
                if (listener != null) {
                    presenterOf(listener).performPhotoringAction(1, this.itemId);
                }
                return true;
        }
    }

    /** The card's listener is the detail's TaggedHandler around its fragment, as for CommunicationCardItemClickListener. */
    private static ContactDetailPresenter presenterOf(CardListener listener) {
        return (ContactDetailPresenter) ((ContactDetailFragment) ((TaggedHandler) listener).target).presenter;
    }
}
