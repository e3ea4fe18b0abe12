package app.dialer.ui;

import app.dialer.ViewModelAdapter;

/**
 * Main-thread step of the roaming auto-dial (RAD) start-up, with two variants chosen by switching.
 * Variant 0 may show the roaming auto-dial popup. Variant 1 reapplies updateRadBackground with the
 * manager's pendingState. The start-up sequence runs variant 0 and then variant 1, each on the
 * main thread.
 */
public final class RoamingAutoDialerJob implements Runnable {
    public final int switching;
    public final RadViewManager presenter;

    public RoamingAutoDialerJob(RadViewManager radViewManager, int i) {
        this.switching = i;
        this.presenter = radViewManager;
    }

    @Override
    public final void run() {
        RadViewManager radViewManager = this.presenter;
        switch (this.switching) {
            case 0:
                // The popup is shown only while RAD is active and auto_popup_settings_pref reads
                // false; false is the default when the preference is unset. The RAD presenter
                // kept as the view's data source holds the model and shows it.
                ((ViewModelAdapter) radViewManager.host.dataSource).showRoamingDialog();
                return;
            default:
                radViewManager.updateRadBackground(radViewManager.pendingState);
        }
    }
}
