/*
 * When a popup is dismissed, removes the layout-change dispatcher that was attached to the card
 * anchoring it. Action 0 treats the anchor as a communication card and goes through that card's
 * static remove helper. Any other action treats it as a third-party messenger card and removes the
 * dispatcher from it directly.
 */
package contactdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.dialer.dialog.LayoutChangeDispatcher;

import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView;
import com.samsung.android.dialtacts.common.contactdetail.view.ThirdPartyMessengerCardView2;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final int action;
    public final LinearLayout anchorLayout;
    public final View.OnLayoutChangeListener layoutListener;

    /**
     * The anchor must match the action: a CommunicationCardView for 0 and a
     * ThirdPartyMessengerCardView2 otherwise. The listener must be a LayoutChangeDispatcher, or
     * onDismiss throws ClassCastException.
     */
    public PopupDismissListener(LinearLayout anchorLayout, View.OnLayoutChangeListener layoutListener, int action) {
        this.action = action;
        this.anchorLayout = anchorLayout;
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onDismiss() {
        int action = this.action;
        View.OnLayoutChangeListener layoutListener = this.layoutListener;
        LinearLayout anchorLayout = this.anchorLayout;
        switch (action) {
            case 0:
                CommunicationCardView.removeLayoutListener((CommunicationCardView) anchorLayout, (LayoutChangeDispatcher) layoutListener);
                break;
            default:
                ThirdPartyMessengerCardView2 view = (ThirdPartyMessengerCardView2) anchorLayout;
                LayoutChangeDispatcher dispatcher = (LayoutChangeDispatcher) layoutListener;
                int defaultFlag = ThirdPartyMessengerCardView2.DEFAULT_FLAG;
                // Once removed, the dispatcher no longer reacts to the card's later layouts after
                // the popup is gone.
                view.removeOnLayoutChangeListener(dispatcher);
                break;
        }
    }
}
