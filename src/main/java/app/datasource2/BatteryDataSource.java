/*
 * Caches whether the system "minimal_battery_use" setting is on and logs each refresh on the SEC
 * debug channel. The constructor fills the cache, then runs a ResourceReleaseTask built with this
 * object through a Completable on the main-thread scheduler. dispose unregisters observer only if
 * one has been set.
 */
package app.datasource2;

import android.content.Context;
import android.provider.Settings;

import app.dispatch.Schedulers;
import app.factory.ChangeObserver;

import missedcall.notification.ResourceReleaseTask;
import io.reactivex.rxjava3.core.Completable;

public final class BatteryDataSource implements DataSource {
	public boolean minimalBatteryUseMode;
	public final AppLogger logger;
	public final Context context;
	public ChangeObserver observer;

	public BatteryDataSource(Context context, AppLogger appLogger) {
        this.context = context;
        this.logger = appLogger;
        ((AppLogDataSource) appLogger).infoSec("BatteryDataSource", "init");
        // Filled before the task is scheduled, so the flag holds a real value from construction
        // on.
        refreshCache();
        final ResourceReleaseTask task = new ResourceReleaseTask(4, this);
        Completable.fromAction(task).subscribeOn(Schedulers.mainThread()).subscribe();
    }

	@Override
	public final void dispose() {
		if (this.observer != null) {
			this.context.getContentResolver().unregisterContentObserver(this.observer);
		}
	}

	/**
	 * Synchronized, so concurrent refreshes write the flag and log one at a time.
	 */
	public final synchronized void refreshCache() {
		boolean z = false;
		// Only the value 1 counts as on. A missing setting reads as 0 and gives false.
		if (Settings.System.getInt(this.context.getContentResolver(), "minimal_battery_use", 0) == 1) {
			z = true;
		}
		this.minimalBatteryUseMode = z;
		AppLogger appLogger = this.logger;
		StringBuilder sb = new StringBuilder("refreshCache isMinimalBatteryUseMode = ");
		sb.append(this.minimalBatteryUseMode);
		((AppLogDataSource) appLogger).debugSec("BatteryDataSource", sb.toString());
	}
}
