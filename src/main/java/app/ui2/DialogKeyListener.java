/*
 * Key listener that gives a released back key the same handling as the dialog's cancel path: log
 * the permission-request event, then finish the activity or dismiss the dialog.
 */
package app.ui2;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Activity activity;
    public final boolean finishOnBack;

    public DialogKeyListener(Activity activity, boolean finishOnBack) {
        this.activity = activity;
        this.finishOnBack = finishOnBack;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key released.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            PermissionUtils.logPermissionRequest("1905");
            if (this.finishOnBack) {
                this.activity.finish();
            } else {
                dialog.dismiss();
            }
        }

        // Returns false even after handling back, so the key event is not marked consumed and the
        // dialog may still process it.
        return false;
    }

}
