/*
 * Caches whether emergency mode and ultra power saving mode are on, so the getters read fields
 * instead of querying the system. The constructor fills the cache, then registers a settings
 * observer from an io thread. Each change the observer reports runs refreshCache again on the main
 * thread. refreshCache, registerObserver and dispose all lock on the instance, and the disposed
 * flag makes a registration that runs after dispose do nothing.
 */
package app.device;

import android.content.Context;

import com.samsung.android.emergencymode.SemEmergencyManager;

import app.common.ReserveBatteryUtil;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

// 急救模式监测
public final class EmergencyModeMonitor implements EmergencyDataSource {
    public final Context context;
    /**
     * Every log call casts this to PrefixedLogger, so any other Logger type throws
     * ClassCastException.
     */
    public final Logger logger;
    public ContentObserver emergencyModeObserver;
    public boolean ultraPowerSavingMode;
    public boolean emergencyMode;
    /**
     * Set by dispose and checked by registerObserver under the same lock, so no observer is
     * registered after disposal.
     */
    private boolean disposed;

    public EmergencyModeMonitor(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
        ((PrefixedLogger) logger).logInfoIfEnabled("EmergencyDataSource", "init");
        // Filled before the observer exists, so the getters are correct as soon as the constructor
        // returns.
        refreshCache();
        Completable job = Completable.fromAction(this::registerObserver);
        job.subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Watches the emergency mode and ultra power saving settings with one observer, kept here so
     * that dispose can remove it; a change of either refreshes the cached state. The observer is
     * told on the main thread, since the background thread this runs on has no Looper.
     */
    public final synchronized void registerObserver() {
        // Without this check, a dispose that ran before this job would leave the observer
        // registered with nothing to remove it.
        if (disposed) {
            return;
        }
        emergencyModeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                refreshCache();
            }
        };
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor("emergency_mode"), true, emergencyModeObserver);
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor("ultra_powersaving_mode"), true, emergencyModeObserver);
    }

    public final boolean isEmergencyMode() {
        ((PrefixedLogger) logger).logDebugIfEnabled("EmergencyDataSource", "isEmergencyMode : " + emergencyMode);
        // The cached flag is not the whole answer: with the reserve battery on, this returns
        // false.
        return emergencyMode && !ReserveBatteryUtil.isReserveBatteryOn();
    }

    public final boolean isUltraPowerSavingMode() {
        ((PrefixedLogger) logger).logDebugIfEnabled("EmergencyDataSource", "isUltraPowerSavingMode : " + ultraPowerSavingMode);
        return ultraPowerSavingMode;
    }

    @Override
    public final synchronized void dispose() {
        disposed = true;
        // Null when registration has not run yet; disposed then keeps it from registering later.
        if (emergencyModeObserver != null) {
            context.getContentResolver().unregisterContentObserver(emergencyModeObserver);
        }
    }

    /**
     * 刷新状态
     */
    public final synchronized void refreshCache() {
        ((PrefixedLogger) logger).logDebugIfEnabled("EmergencyDataSource", "refreshCache");
        // The per-mode bits are read only while the manager reports emergency mode at all. A null
        // manager leaves the previous cached values in place.
        if (SemEmergencyManager.isEmergencyMode(context)) {
            SemEmergencyManager em = SemEmergencyManager.getInstance(context);
            if (em != null) {
                ultraPowerSavingMode = em.checkModeType(0x200);
                emergencyMode = em.checkModeType(0x10);
            }
            ((PrefixedLogger) logger).logDebugIfEnabled("EmergencyDataSource", "sIsUltraPowerSavingMode = " + ultraPowerSavingMode + ", sIsEmergencyMode = " + emergencyMode);
        } else {
            ultraPowerSavingMode = false;
            emergencyMode = false;
            ((PrefixedLogger) logger).logDebugIfEnabled("EmergencyDataSource", "Not in Emergency Mode");
        }
    }
}
