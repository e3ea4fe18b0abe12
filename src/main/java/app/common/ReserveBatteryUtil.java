/*
 * Answers power-mode questions. isMode and isAnyModeOn ask the emergency monitor about emergency
 * and ultra power saving modes. isReserveBatteryOn reads two settings flags, choosing Secure or
 * System settings according to the CSC power-planning features.
 */
package app.common;

import android.content.ContentResolver;
import android.provider.Settings;

import lookup.ContactLookup;
import decorator.Decorator;
import app.device.CscFeatureDataSource;
import app.device.CscFeatures;
import app.device.EmergencyDataSource;
import app.device.EmergencyModeMonitor;

public abstract class ReserveBatteryUtil {

    public static final EmergencyDataSource screenState = (EmergencyDataSource) Decorator.create(new ContactLookup(14));

    public static boolean isMode() {
        return ((EmergencyModeMonitor) screenState).isEmergencyMode();
    }

    public static final CscFeatureDataSource settingsState = (CscFeatureDataSource) Decorator.create(new ContactLookup(15));

    public static boolean isAnyModeOn() {
        return ((EmergencyModeMonitor) screenState).isEmergencyMode() ||
                ((EmergencyModeMonitor) screenState).isUltraPowerSavingMode();
    }

    public static boolean isReserveBatteryOn() {
        final CscFeatures features = (CscFeatures) settingsState;
        // With downloadable power planning, the flags are read from Settings.Secure. Both
        // reserve_battery_on and enable_reserve_max_mode must be non-zero, and a missing key
        // counts as 0.
        if (features.powerPlanning && features.downloadablePowerPlanning) {
            final ContentResolver contentResolver;
            contentResolver = ((EmergencyModeMonitor) screenState).context.getContentResolver();
            return Settings.Secure.getInt(contentResolver, "reserve_battery_on", 0) != 0 && Settings.Secure.getInt(contentResolver, "enable_reserve_max_mode", 0) != 0;
        }
        // Plain power planning reads the same two keys from Settings.System; without power
        // planning the answer is false.
        if (features.powerPlanning) {
            final ContentResolver contentResolver = ((EmergencyModeMonitor) screenState).context.getContentResolver();
            return Settings.System.getInt(contentResolver, "reserve_battery_on", 0) != 0 && Settings.System.getInt(contentResolver, "enable_reserve_max_mode", 0) != 0;
        }
        return false;
    }
}
