/*
 * Listener for a button of DefaultDialerDialog whose action code picks the behaviour: action 0
 * passes the dialog to DefaultDialerDialog.setDefaultDialerRole, and any other code finishes the
 * activity hosting the dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;

public final class DefaultDialerClickListener implements DialogInterface.OnClickListener {
    // 0 sets the default dialer role, any other value finishes the host activity
    public final int action;
    public final DefaultDialerDialog host;

    public DefaultDialerClickListener(DefaultDialerDialog defaultDialerDialog, int action) {
        this.action = action;
        this.host = defaultDialerDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        DefaultDialerDialog defaultDialerDialog = this.host;
        switch (action) {
            case 0:
                DefaultDialerDialog.setDefaultDialerRole(defaultDialerDialog, dialogInterface);
                return;
            default:
                Activity activity = defaultDialerDialog.getActivity();
                // When getActivity returns null, the click does nothing.
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
        }
    }
}
