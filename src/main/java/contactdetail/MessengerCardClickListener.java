/*
 * Click listener that opens the messenger card view's action popup for the clicked view and the
 * stored header entry. The type does not change behaviour: every value calls showActionPopup with
 * the same arguments.
 */
package contactdetail;

import android.view.View;

import app.card.HeaderEntry;

import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyMessengerCardView2;

public final class MessengerCardClickListener implements View.OnClickListener {
    public final int type;
    public final ThirdPartyMessengerCardView2 view;
    public final HeaderEntry info;

    /**
     * The parameters come in the order card view, header entry, type, which differs from the field
     * order.
     */
    public MessengerCardClickListener(ThirdPartyMessengerCardView2 view, HeaderEntry info, int i) {
        this.type = i;
        this.view = view;
        this.info = info;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        int i = this.type;
        HeaderEntry headerEntry = this.info;
        ThirdPartyMessengerCardView2 thirdPartyMessengerCardView = this.view;
        switch (i) {
            case 0:
                int i2 = ThirdPartyMessengerCardView2.DEFAULT_FLAG;
                // The clicked view is passed to showActionPopup, not the card view that owns the
                // popup.
                thirdPartyMessengerCardView.showActionPopup(it, headerEntry);
                return;
            default:
                int i3 = ThirdPartyMessengerCardView2.DEFAULT_FLAG;
                thirdPartyMessengerCardView.showActionPopup(it, headerEntry);
                return;
        }
    }
}
