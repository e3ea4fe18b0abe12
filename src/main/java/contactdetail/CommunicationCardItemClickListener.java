package contactdetail;

import android.view.View;

import app.delegate.DelegatingHolder;
import app.tracking.TaggedHandler;

import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment;

import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView;

import contactdetail.presenter.ContactDetailPresenter;

/**
 * Logs the number first when it is non-null. It then asks the presenter to perform action 1 on
 * itemId at position. Nothing happens without a listener.
 */
public final class CommunicationCardItemClickListener implements View.OnClickListener {

    public final CommunicationCardView cardView;
    public final long itemId;
    public final int position;
    public final String number;

    public CommunicationCardItemClickListener(CommunicationCardView cardView, long itemId, int position, String number) {
        this.cardView = cardView;
        this.itemId = itemId;
        this.position = position;
        this.number = number;
    }

    @Override
    public final void onClick(View view) {
        CardListener listener = this.cardView.listener;
        if (listener != null) {
            // The card's listener is the detail's TaggedHandler around its fragment (ContactDetailFragment.setListener; the
            // card's own menu actions reach the presenter the same way).
            ContactDetailFragment fragment = (ContactDetailFragment) ((TaggedHandler) listener).target;
            String logCode = this.number;
            // A null number skips only the log call, not the action.
            if (logCode != null) {
                fragment.screenLogger.logEvent(logCode);
            }
            // performAction(action, type, id): action 1 is this name card, the icon slot is the type (1 call, 2 message)
            // and the item id finds the data row.
            ((ContactDetailPresenter) fragment.presenter).performAction(1, position, itemId);
        }
    }
}
