/*
 * Click listener that opens the messenger card's popup for a header entry, anchored to a view
 * given at construction. Type 0 expects the anchor to be an ImageButton, and any other type
 * expects a LinearLayout. Both reach the same showPopup, so the type only decides the cast.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.card.HeaderEntry;

public final class MessengerClickListener implements View.OnClickListener {
    public final int type;
    public final ThirdPartyMessengerCardView cardView;
    public final View anchorView;
    public final HeaderEntry item;

    public MessengerClickListener(ThirdPartyMessengerCardView cardView, View anchorView, HeaderEntry item, int type) {
        this.type = type;
        this.cardView = cardView;
        this.anchorView = anchorView;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        HeaderEntry item = this.item;
        View anchorView = this.anchorView;
        ThirdPartyMessengerCardView cardView = this.cardView;
        switch (this.type) {
            case 0:
                int i = ThirdPartyMessengerCardView.NO_FLAG;
                // An anchor of the wrong class throws ClassCastException at click time.
                cardView.showPopup((ImageButton) anchorView, item);
                return;
            default:
                int i2 = ThirdPartyMessengerCardView.NO_FLAG;
                cardView.showPopup((LinearLayout) anchorView, item);
                return;
        }
    }
}
