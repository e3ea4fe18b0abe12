/*
 * Click listener for a third-party card that sends every click to the holder's send-options popup,
 * passing the clicked view, the card's spayAppName, display numbers and checked numbers. The type
 * fixed at construction only picks the second argument: types 0 and 1 pass 1, while type 2 and any
 * other value pass 0.
 */
package contactdetail;

import android.view.View;

import app.card.ThirdPartyCardData;

import app.delegate.DelegatingHolder;

import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyCardView2;

public final class CardClickListener2 implements View.OnClickListener {
    /**
     * Selects the mode argument passed to showSendOptions, and is never changed after
     * construction.
     */
    public final int type;
    public final DelegatingHolder handler;
    public final ThirdPartyCardData info;

    /**
     * The parameters come in the order holder, card data, type, which differs from the field
     * order.
     */
    public CardClickListener2(DelegatingHolder delegatingHolder, ThirdPartyCardData thirdPartyCardData, int i) {
        this.type = i;
        this.handler = delegatingHolder;
        this.info = thirdPartyCardData;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.type;
        ThirdPartyCardData thirdPartyCardData = this.info;
        // Example: a listener built with type 2 calls showSendOptions(v, 0, ...), and one built
        // with type 1 calls showSendOptions(v, 1, ...). The card fields are read from the stored
        // object at click time, so changes made to that object after construction are reflected in
        // the popup.
        switch (i) {
            case 0:
                DelegatingHolder delegatingHolder = this.handler;
                int i2 = ThirdPartyCardView2.DEFAULT_FLAGS;
                delegatingHolder.showSendOptions(v, 1, thirdPartyCardData.spayAppName, thirdPartyCardData.displayNumbers, thirdPartyCardData.checkedNumbers);
                return;
            case 1:
                DelegatingHolder delegatingHolder2 = this.handler;
                int i3 = ThirdPartyCardView2.DEFAULT_FLAGS;
                delegatingHolder2.showSendOptions(v, 1, thirdPartyCardData.spayAppName, thirdPartyCardData.displayNumbers, thirdPartyCardData.checkedNumbers);
                return;
            case 2:
                DelegatingHolder delegatingHolder3 = this.handler;
                int i4 = ThirdPartyCardView2.DEFAULT_FLAGS;
                delegatingHolder3.showSendOptions(v, 0, thirdPartyCardData.spayAppName, thirdPartyCardData.displayNumbers, thirdPartyCardData.checkedNumbers);
                return;
            default:
                DelegatingHolder delegatingHolder4 = this.handler;
                int i5 = ThirdPartyCardView2.DEFAULT_FLAGS;
                delegatingHolder4.showSendOptions(v, 0, thirdPartyCardData.spayAppName, thirdPartyCardData.displayNumbers, thirdPartyCardData.checkedNumbers);
                return;
        }
    }
}
