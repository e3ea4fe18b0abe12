/*
 * Forwards a click on a communication card to the card's current listener and asks it to show an
 * email picker for the stored item list, anchored on the clicked view. The action number set at
 * construction picks the picker's flag: 0 passes false and any other value passes true. The
 * listener is read at click time, so a listener that is set or cleared after construction is the
 * one used.
 */
package contactdetail;

import android.view.View;

import app.tracking.TaggedHandler;

import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView;

import java.util.ArrayList;

public final class CommunicationCardClickListener2 implements View.OnClickListener {
    public final int action;
    public final CommunicationCardView cardView;
    public final ArrayList items;

    public CommunicationCardClickListener2(CommunicationCardView cardView, ArrayList items, int action) {
        this.action = action;
        this.cardView = cardView;
        this.items = items;
    }

    @Override
    public final void onClick(View v) {
        CardListener listener;
        switch (this.action) {
            case 0:
                // Nothing happens while the card has no listener. The listener must be a
                // TaggedHandler, or the cast throws.
                listener = this.cardView.listener;
                if (listener != null) {
                    ((TaggedHandler) listener).showEmailPicker(this.items, false, v);
                }
                break;
            // Any action other than 0, for example 1, passes true to the picker.
            default:
                listener = this.cardView.listener;
                if (listener != null) {
                    ((TaggedHandler) listener).showEmailPicker(this.items, true, v);
                }
                break;
        }
    }
}
