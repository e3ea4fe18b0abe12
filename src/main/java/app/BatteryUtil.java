/*
 * Answers two battery-mode questions from data sources that are created once when the class loads.
 * isMinimalBatteryUseMode reads a flag the battery source already holds and logs it.
 * isReserveBatteryMode combines two feature flags from the settings source with two integer
 * settings read through the battery source's Context. Both methods downcast the shared holders to
 * concrete types, so the objects returned by Decorator.create must be those types or the calls
 * throw ClassCastException.
 */
package app;

import android.content.Context;
import android.provider.Settings;

import app.datasource2.AppLogDataSource;
import app.datasource2.AppLogger;
import app.datasource2.BatteryDataSource;
import app.datasource2.CscFeatureDataSource;
import app.datasource2.CscFeatureSource;
import app.datasource2.DataSource;
import decorator.Decorator;
import tv.ProviderFactory;

public abstract class BatteryUtil {
    public static final DataSource batteryHolder;
    public static final CscFeatureSource settingsHolder;

    static {
        // Both holders are built once during class initialization, and later calls only read them.
        batteryHolder = (DataSource) Decorator.create(new ProviderFactory(12));
        settingsHolder = (CscFeatureSource) Decorator.create(new ProviderFactory(13));
    }

    public static boolean isMinimalBatteryUseMode() {
        BatteryDataSource ds = (BatteryDataSource) batteryHolder;

        AppLogger logger = ds.logger;
        StringBuilder sb = new StringBuilder("isMinimalBatteryUseMode : ");
        // The value that is logged is the same field the method returns, read again after logging.
        sb.append(ds.minimalBatteryUseMode);
        ((AppLogDataSource) logger).debugSec("BatteryDataSource", sb.toString());

        return ds.minimalBatteryUseMode;
    }

    public static boolean isReserveBatteryMode() {
        CscFeatureSource csc = settingsHolder;
        boolean powerPlanning = ((CscFeatureDataSource) csc).powerPlanning;
        boolean multiSim = ((CscFeatureDataSource) csc).downloadablePowerPlanning;
        Context context = ((BatteryDataSource) batteryHolder).context;

        // Reserve mode needs power planning first. Without it the settings are never read and the
        // result is false.
        if (powerPlanning) {

            // The downloadable flag picks the table: set means Settings.Secure, clear means
            // Settings.System. Either way both keys must be nonzero, and a missing key reads as 0,
            // so a device with neither key set reports false. Example: reserve_battery_on 1 and
            // enable_reserve_max_mode 0 gives false.
            if (multiSim) {
                int reserveOn = Settings.Secure.getInt(context.getContentResolver(), "reserve_battery_on", 0);
                boolean reserveBatteryOn = reserveOn != 0;
                int maxMode = Settings.Secure.getInt(context.getContentResolver(), "enable_reserve_max_mode", 0);
                boolean enableReserveMaxMode = maxMode != 0;

                if (!reserveBatteryOn || !enableReserveMaxMode) {
                    return false;
                } else {
                    return true;
                }
            }

            int reserveOn = Settings.System.getInt(context.getContentResolver(), "reserve_battery_on", 0);
            boolean reserveBatteryOn = reserveOn != 0;
            int maxMode = Settings.System.getInt(context.getContentResolver(), "enable_reserve_max_mode", 0);
            boolean enableReserveMaxMode = maxMode != 0;

            if (!reserveBatteryOn || !enableReserveMaxMode) {
                return false;
            }
            return true;

        }
        return false;
    }

}
