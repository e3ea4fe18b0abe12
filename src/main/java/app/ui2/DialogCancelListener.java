/*
 * On cancel, logs the permission-request event, then finishes the activity when finishOnBack is
 * set or otherwise just dismisses the dialog; this is the same sequence as ClickAction's mode 0.
 */
package app.ui2;

import android.app.Activity;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;
    public final boolean finishOnBack;

    public DialogCancelListener(Activity activity, boolean finishOnBack) {
        this.activity = activity;
        this.finishOnBack = finishOnBack;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PermissionUtils.logPermissionRequest("1905");
        if (this.finishOnBack) {
            this.activity.finish();
        } else {
            dialog.dismiss();
        }

    }

}
