package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.contactcard.IconSuggestion;

/**
 * Both types open the same popup for item. Type 0 requires anchorView to be an ImageButton; other
 * types require a LinearLayout. Any other view fails the cast when clicked.
 */
public final class MessengerClickListener implements View.OnClickListener {
    public final int type;
    public final ThirdPartyMessengerCardView cardView;
    public final View anchorView;
    public final IconSuggestion item;

    public MessengerClickListener(ThirdPartyMessengerCardView cardView, View anchorView, IconSuggestion item, int type) {
        this.type = type;
        this.cardView = cardView;
        this.anchorView = anchorView;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        IconSuggestion item = this.item;
        View anchorView = this.anchorView;
        ThirdPartyMessengerCardView cardView = this.cardView;
        switch (this.type) {
            case 0:
                int i = ThirdPartyMessengerCardView.NO_FLAG;
                cardView.showPopup((ImageButton) anchorView, item);
                return;
            default:
                int i2 = ThirdPartyMessengerCardView.NO_FLAG;
                cardView.showPopup((LinearLayout) anchorView, item);
                return;
        }
    }
}
