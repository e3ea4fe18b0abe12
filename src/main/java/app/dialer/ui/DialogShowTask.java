/*
 * Runnable that DialtactsDialogManager posts to the UI thread. In mode 0 it shows the dialog
 * fragment that matches a popup type, then hands that dialog a FileWriterState built from the
 * dialog and the manager. In mode 1 it shows a short toast. The two constructors differ only in
 * argument order, which selects the mode. Mode 0 always clears the manager's launchedFromInternal
 * flag, and when showing fails for types 70 and 71 it also resets the manager's CmcPopupDialog
 * bookkeeping.
 */
package app.dialer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import app.Logger2;
import app.delegate.FileWriterState;
import app.dialog2.CmcPopupDialog;
import app.dialog2.DefaultDialerDialog;
import app.dialog2.OnItemPickedListener;
import app.dialog2.PrivacyPolicyDialog;
import app.dialog2.RadInfoDialog;
import app.dialog2.SpamCallDialog;

public final class DialogShowTask implements Runnable {
    /**
     * 0 comes from the (int, manager) constructor and 1 from the (manager, int) one; any non-zero
     * value takes the toast path.
     */
    public final int mode;
    public final int popupType;
    public final DialtactsDialogManager owner;

    public DialogShowTask(int i, DialtactsDialogManager dialtactsDialogManager) {
        this.mode = 0;
        this.popupType = i;
        this.owner = dialtactsDialogManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DialtactsDialogManager dialtactsDialogManager = this.owner;
                androidx.fragment.app.FragmentManager fragmentManager = dialtactsDialogManager.fragmentManager;
                int popupType = this.popupType;
                OnItemPickedListener onItemPickedListener;
                // Stays true only for types 70 and 71, so the catch block resets currentDialog and
                // showing just for those.
                boolean z = true;
                try {
                    androidx.fragment.app.DialogFragment dialogFragment;
                    if (popupType == 21) {
                        RadInfoDialog radInfoDialog = new RadInfoDialog();
                        dialogFragment = radInfoDialog;
                        onItemPickedListener = radInfoDialog;
                        dialogFragment.show(fragmentManager, "DialtactsDialogManager");
                    } else if (popupType == 40) {
                        SpamCallDialog spamCallDialog = new SpamCallDialog();
                        dialogFragment = spamCallDialog;
                        onItemPickedListener = spamCallDialog;
                        dialogFragment.show(fragmentManager, "DialtactsDialogManager");
                    } else if (popupType == 90) {
                        Logger2.debug("DialtactsDialogManager", "DefaultDialerPackage : " + dialtactsDialogManager.activity.getPackageName());
                        DefaultDialerDialog defaultDialerDialog = new DefaultDialerDialog();
                        dialogFragment = defaultDialerDialog;
                        onItemPickedListener = defaultDialerDialog;
                        // Type 90 makes the dialog non-cancelable before it is shown.
                        dialogFragment.setCancelable(false);
                        dialogFragment.show(fragmentManager, "DialtactsDialogManager");
                    } else if (popupType == 100) {
                        NetworkPermissionDialog networkPermissionDialog = new NetworkPermissionDialog();
                        dialogFragment = networkPermissionDialog;
                        onItemPickedListener = networkPermissionDialog;
                        dialogFragment.show(fragmentManager, "DialtactsDialogManager");
                    } else if (popupType == 110) {
                        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog();
                        dialogFragment = privacyPolicyDialog;
                        onItemPickedListener = privacyPolicyDialog;
                        dialogFragment.show(fragmentManager, "DialtactsDialogManager");
                        // Only type 110 sets showing here; showPopup has already set it before
                        // posting this task.
                        dialtactsDialogManager.showing = true;
                    } else if (popupType == 70 || popupType == 71) {
                        // The type reaches the dialog through a static field set before the dialog
                        // is built, not through the instance.
                        CmcPopupDialog.popupType = popupType;
                        CmcPopupDialog cmcPopupDialog = new CmcPopupDialog();
                        dialogFragment = cmcPopupDialog;
                        onItemPickedListener = cmcPopupDialog;
                        // Recorded so that showPopup refuses further 70 or 71 popups while this
                        // dialog is current.
                        dialtactsDialogManager.currentDialog = cmcPopupDialog;
                        dialogFragment.show(fragmentManager, "DialtactsDialogManager");
                    } else {
                        // Unknown types show nothing and leave the listener null, so no
                        // onItemPicked call follows.
                        Logger2.warn("DialtactsDialogManager", "this is abnormal case. popup type is " + popupType);
                        onItemPickedListener = null;
                    }
                } catch (IllegalStateException e) {
                    Logger2.error("DialtactsDialogManager", "show.IllegalStateException : " + e);
                    if (popupType != 70) {
                        if (popupType != 71) {
                            z = false;
                        }
                    }
                    if (z) {
                        dialtactsDialogManager.currentDialog = null;
                        dialtactsDialogManager.showing = false;
                    }
                    onItemPickedListener = null;
                } finally {
                    // Runs after success, failure or an unknown type, so later showPopup calls for
                    // types other than 90 are turned away as external unless the flag is set
                    // again.
                    dialtactsDialogManager.launchedFromInternal = false;
                }
                if (onItemPickedListener != null) {
                    // Called on the same task right after show, with a FileWriterState that pairs
                    // the dialog with the manager.
                    onItemPickedListener.onItemPicked(new FileWriterState(onItemPickedListener, dialtactsDialogManager));
                    return;
                }
                return;
            default:
                Activity activity = this.owner.activity;
                // popupType goes to the int overload of makeText, so on this path it must be a
                // string resource id, not a popup type.
                Toast.makeText(activity, this.popupType, Toast.LENGTH_SHORT).show();
                return;
        }
    }

    public DialogShowTask(DialtactsDialogManager dialtactsDialogManager, int i) {
        this.mode = 1;
        this.owner = dialtactsDialogManager;
        this.popupType = i;
    }
}
