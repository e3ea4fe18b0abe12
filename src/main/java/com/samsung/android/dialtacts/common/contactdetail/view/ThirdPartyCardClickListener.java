/*
 * Click listener for a third-party card that shows the contact action for its card data. Type 0
 * calls showContactAction with action argument 1, and any other type passes 0. The clicked view,
 * the actions object and the card data are passed through unchanged.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;

import app.contactcard.ThirdPartyCardData;

public final class ThirdPartyCardClickListener implements View.OnClickListener {
    public final int type;
    public final ThirdPartyCardView cardView;
    public final ContactDetailActions actions;
    public final ThirdPartyCardData cardData;

    public ThirdPartyCardClickListener(ThirdPartyCardView cardView, ContactDetailActions actions, ThirdPartyCardData cardData, int type) {
        this.type = type;
        this.cardView = cardView;
        this.actions = actions;
        this.cardData = cardData;
    }

    @Override
    public final void onClick(View view) {
        ThirdPartyCardData cardData = this.cardData;
        ContactDetailActions actions = this.actions;
        switch (this.type) {
            case 0:
                int i = ThirdPartyCardView.DEFAULT_ACTION_TYPE;
                // The clicked view, not a stored anchor, is the view that showContactAction
                // receives.
                ThirdPartyCardView.showContactAction(view, actions, 1, cardData);
                return;
            default:
                int i2 = ThirdPartyCardView.DEFAULT_ACTION_TYPE;
                ThirdPartyCardView.showContactAction(view, actions, 0, cardData);
                return;
        }
    }
}
