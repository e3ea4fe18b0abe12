/*
 * Gatekeeper for dialtacts popups: showPopup defers a request while the activity is not resumed,
 * turns it away, or marks showing and posts a DialogShowTask to the UI thread. Types 70 and 71
 * pass only when nothing is showing and no CmcPopupDialog is current. The constructor registers
 * the manager as the presenter's container.
 */
package app.dialer.ui;

import android.app.Activity;

import app.Logger2;
import app.dialer.presenter2.RecentSearchPresenter;
import app.dialog2.CmcPopupDialog;

public final class DialtactsDialogManager {
    public final Activity activity;
    public final androidx.fragment.app.FragmentManager fragmentManager;
    public final RecentSearchPresenter host;
    /**
     * Last request made while the activity was not resumed; reset to 0 when a popup is posted.
     */
    public int pendingPopup;
    public CmcPopupDialog currentDialog;
    public boolean showing;
    public boolean launchedFromInternal;

    public DialtactsDialogManager(Activity activity, androidx.fragment.app.FragmentManager fragmentManager, RecentSearchPresenter recentSearchPresenter) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.host = recentSearchPresenter;
        // Starts true, so the first request passes; DialogShowTask clears it after every show
        // attempt.
        this.launchedFromInternal = true;
        recentSearchPresenter.container = this;
    }

    public final void showPopup(int i) {
        if (i != 70 && i != 71) {
            Activity activity = this.activity;
            if (!activity.isResumed()) {
                Logger2.debug("DialtactsDialogManager", "no resuming");
                this.pendingPopup = i;
            } else {
                // Type 90 bypasses the external-launch check; other types are dropped and showing
                // is cleared.
                if (!this.launchedFromInternal && i != 90) {
                    Logger2.debug("DialtactsDialogManager", "isLaunchFromExternal");
                    this.showing = false;
                    return;
                }
                this.pendingPopup = 0;
                this.showing = true;
                activity.runOnUiThread(new DialogShowTask(i, this));
            }
        } else if (!this.showing && this.currentDialog == null) {
            Activity activity2 = this.activity;
            if (!activity2.isResumed()) {
                Logger2.debug("DialtactsDialogManager", "no resuming");
                this.pendingPopup = i;
                return;
            }
            if (!this.launchedFromInternal && i != 90) {
                Logger2.debug("DialtactsDialogManager", "isLaunchFromExternal");
                this.showing = false;
                return;
            }
            this.pendingPopup = 0;
            this.showing = true;
            activity2.runOnUiThread(new DialogShowTask(i, this));
        }
    }
}
