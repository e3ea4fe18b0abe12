package contactdetail;

import android.view.View;
import android.widget.ImageView;

import app.calllog.TaskDispatcher;
import app.contactphoto.ContactItemHolder;
import app.contactphoto.FavoriteCardAdapter;
import app.contactphoto.HeaderItemHolder;
import androidx.appcompat.app.AlertDialog;
import app.listener2.LongPressSimSelectionDialog;
import logging.LogFormatter;

import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

/**
 * One layout listener shared by five uses, where action decides how first and second are cast. 0
 * is image view and info card, 1 adapter and item holder, and 2 header holder and adapter. 3 is
 * dialog and SIM selection dialog, and any other value is list fragment and bottom layout. A wrong
 * pairing throws ClassCastException.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int action;
    public final Object first;
    public final Object second;

    public LayoutChangeListener(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int action = this.action;
        Object second = this.second;
        Object first = this.first;
        switch (action) {
            // Case 0 (the info card's image height) is built only by the Kotlin contact info card copy, which nothing
            // constructs: LayoutChangeListenerLegacyKinds.java.
            // Cases 1 and 2 (the favourite card's item and header holders) are constructed by nothing: LayoutChangeListenerLegacyKinds.java.
            case 3:
                LongPressSimSelectionDialog.anchorDialog((AlertDialog) first, (LongPressSimSelectionDialog) second);
                break;
            default:
                ContactListView fragment = (ContactListView) first;
                FloatingBottomLayout layout = (FloatingBottomLayout) second;

                // The margin is recomputed on every layout: the recycler view manager has no flag to keep
                // it (nothing in the app sets one). For example, a 56 px bottom layout plus a 16 px margin
                // dimension gives 72.
                {
                    int height = layout.getHeight();
                    android.content.res.Resources res = fragment.progressDialogController();
                    int marginBottom = res.getDimensionPixelSize(R.dimen.contact_list_margin_bottom);
                    fragment.setHeaderSortMode(marginBottom + height);
                }
                break;
        }
    }
}
