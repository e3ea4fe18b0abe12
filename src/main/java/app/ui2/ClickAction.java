/*
 * Click listener that packs three click behaviors into one class, chosen by a mode number, two
 * payload objects and a flag. Mode 0 logs a permission event, then either finishes an activity or
 * dismisses a dialog. Mode 1 opens the default-number popup of a communication card. Mode 2 passes
 * a button, or null when the flag is set, to a contact card click handler. The two typed
 * constructors build modes 0 and 1; mode 2 comes only through the general constructor, and unknown
 * modes do nothing.
 */
package app.ui2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.Logger2;
import app.SaLogger;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView;
import contactdetail.ContactCardClickHandler;

import java.util.ArrayList;

public final class ClickAction implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int mode;
    public final boolean flag;

    /**
     * Nothing checks that first and second match the mode; a mismatch surfaces as a
     * ClassCastException on click.
     */
    public ClickAction(int mode, Object first, Object second, boolean flag) {
        this.mode = mode;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    public ClickAction(Activity activity, androidx.appcompat.app.AlertDialog dialog, boolean finishOnBack) {
        this(0, activity, dialog, finishOnBack);
    }

    public ClickAction(boolean isDelete, CommunicationCardView cardView, ArrayList keys) {
        this(1, cardView, keys, isDelete);
    }

    @Override
    public void onClick(View view) {
        switch(this.mode) {
            case 0:
                Activity activity = (Activity)this.first;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.second;
                // The event is logged before either branch, so it is recorded whether the activity
                // finishes or only the dialog closes, matching DialogCancelListener and
                // DialogKeyListener.
                PermissionUtils.logPermissionRequest("1905");
                if (this.flag) {
                    activity.finish();
                } else {
                    dialog.dismiss();
                }

                return;
            case 1:
                CommunicationCardView cardView = (CommunicationCardView) this.first;
                ArrayList keys = (ArrayList) this.second;
                CommunicationCardView.showDefaultNumberPopup(this.flag, cardView, keys);
                return;
            case 2:
                ContactCardClickHandler clickHandler = (ContactCardClickHandler) this.first;
                Button button = (Button) this.second;
                // Example: with flag false the handler receives the button; with flag true it
                // receives null.
                clickHandler.invoke(!this.flag ? button : null);
                return;
            // Modes other than 0, 1 and 2 (built by nothing: only the two secondary constructors are called) stand in
            // ClickActionLegacyKinds.java.
        }

    }

}
