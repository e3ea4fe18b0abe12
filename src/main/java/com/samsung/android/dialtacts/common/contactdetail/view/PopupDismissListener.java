/*
 * Dismiss listener for a card popup that undoes the layout change listener added when the popup
 * was shown. Type 0 removes it from a ThirdPartyMessengerCardView directly. Any other type hands
 * the card and listener to CommunicationCardView.onPopupDismiss.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final int type;
    public final LinearLayout cardLayout;
    public final View.OnLayoutChangeListener layoutChangeListener;

    public PopupDismissListener(LinearLayout cardLayout, View.OnLayoutChangeListener layoutChangeListener, int type) {
        this.type = type;
        this.cardLayout = cardLayout;
        this.layoutChangeListener = layoutChangeListener;
    }

    @Override
    public final void onDismiss() {
        View.OnLayoutChangeListener layoutChangeListener = this.layoutChangeListener;
        LinearLayout cardLayout = this.cardLayout;
        switch (this.type) {
            case 0:
                int i = ThirdPartyMessengerCardView.NO_FLAG;
                ((ThirdPartyMessengerCardView) cardLayout).removeOnLayoutChangeListener(layoutChangeListener);
                return;
            default:
                CommunicationCardView.onPopupDismiss((CommunicationCardView) cardLayout, layoutChangeListener);
                return;
        }
    }
}
