/*
 * Handles a click on the action button of a third-party card row by handing the button, listener
 * and card data to ThirdPartyCardView.showContactAction. The stored type is inverted into the card
 * type passed along: type 0 sends 1, and every other value sends 0.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;
import android.widget.ImageButton;

import app.contactcard.ThirdPartyCardData;

public final class CardActionClickListener implements View.OnClickListener {
    /**
     * bindCardData passes 1 for the spay row and 0 for the toss row, so the spay button reaches
     * showContactAction with card type 0.
     */
    public final int type;
    public final ThirdPartyCardData cardData;
    public final ImageButton spayButton;
    public final ContactDetailActions listener;
    public final ThirdPartyCardView owner;

    public CardActionClickListener(ThirdPartyCardView owner, ImageButton spayButton, ContactDetailActions listener, ThirdPartyCardData cardData, int type) {
        this.type = type;
        this.owner = owner;
        this.spayButton = spayButton;
        this.listener = listener;
        this.cardData = cardData;
    }

    @Override
    public final void onClick(View v) {
        int i = this.type;
        ImageButton imageButton;
        ContactDetailActions contactDetailActions;
        ThirdPartyCardData thirdPartyCardData;
        switch (i) {
            case 0:
                int i2 = ThirdPartyCardView.DEFAULT_ACTION_TYPE;
                ThirdPartyCardView thirdPartyCardView = this.owner;
                imageButton = this.spayButton;
                contactDetailActions = this.listener;
                thirdPartyCardData = this.cardData;
                // Dereferences the owner, so a null owner fails here with NullPointerException
                // even though the static call below does not use it.
                thirdPartyCardView.getClass();
                ThirdPartyCardView.showContactAction(imageButton, contactDetailActions, 1, thirdPartyCardData);
                return;
            default:
                int i3 = ThirdPartyCardView.DEFAULT_ACTION_TYPE;
                ThirdPartyCardView thirdPartyCardView2 = this.owner;
                imageButton = this.spayButton;
                contactDetailActions = this.listener;
                thirdPartyCardData = this.cardData;
                thirdPartyCardView2.getClass();
                ThirdPartyCardView.showContactAction(imageButton, contactDetailActions, 0, thirdPartyCardData);
                return;
        }
    }
}
