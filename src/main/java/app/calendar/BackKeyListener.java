/*
 * Handles the back key on a dialog: when the key is released it logs an event, then either
 * finishes the owning activity or dismisses the dialog, as chosen at construction.
 */
package app.calendar;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
  public final Activity activity;
  public final boolean finishOnBack;

  public BackKeyListener(Activity activity, boolean finishOnBack) {
    this.activity = activity;
    this.finishOnBack = finishOnBack;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
      PermissionsUtil.logDialerEvent("1905");
      if (this.finishOnBack) {
        this.activity.finish();
      }
      else {
        dialog.dismiss();
      }
    }
    // Returning false leaves the event unconsumed, so the dialog's default key handling still
    // runs.
    return false;
  }
}
