/*
 * Decides whether the app should use a tablet-style layout. The constructor reads tablet, foldable
 * and desktop-mode flags once and combines them into isResponsiveUi. isTabletUi then checks that
 * fixed flag against the current screen width and the static power-saving check on every call.
 * getInstance creates one shared instance and accepts only an Application context, so the stored
 * context is always the application one.
 */
package app.lifeservice;

import android.app.Application;
import android.content.Context;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.emergencymode.SemEmergencyManager;
import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.util.SemLog;
import com.samsung.android.sem.SemConfigurationCompat;

public final class DeviceSpecUtil {
    /**
     * Created lazily by getInstance; once it is set, later calls return it whatever context they
     * pass.
     */
    public static DeviceSpecUtil instance;
    public final Context context;
    public final boolean isResponsiveUi;
    public final boolean isFold;
    public final boolean isDesktopMode;
    public final boolean isTablet;

    public DeviceSpecUtil(Context context) {
        this.context = context;
        SemLog.i("DeviceSpecUtil [Y]", "DeviceSpecUtil [Y]");
        String buildCharacteristics =  SemSystemProperties.get("ro.build.characteristics");
        // This is a substring test, so any characteristics value containing "tablet" counts; a
        // null property leaves isTablet false.
        this.isTablet = buildCharacteristics != null && buildCharacteristics.contains("tablet");
        this.isFold = SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
        this.isDesktopMode = SemConfigurationCompat.getSemDesktopModeEnabled(context.getResources().getConfiguration()) == 1;
        // Fixed at construction and true when any one of the three device flags holds; isTabletUi
        // returns false at once when it is false.
        this.isResponsiveUi = this.isTablet || this.isFold || this.isDesktopMode;
        Log.i("DeviceSpecUtil [Y]", "isTablet: " + this.isTablet + ", isFold: " + this.isFold + ", isDeskTopMode: " + this.isDesktopMode + ", isResUi: " + this.isResponsiveUi);
    }

    public static DeviceSpecUtil getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null, please check ");
        } else if (!(context instanceof Application)) {
            throw new IllegalArgumentException("context must be application context");
        } else {
            // Double-checked creation: the outer test skips the lock once the instance exists, and
            // the inner test stops two threads that both saw null from building two instances.
            if (instance == null) {
                synchronized (DeviceSpecUtil.class) {
                    if (instance == null) {
                        instance = new DeviceSpecUtil(context);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Returns true only when the emergency mode check passes and the reserve max mode is not fully
     * on. The reserve settings are read only when the config string contains both "powerplanning"
     * and "reserve", and missing settings count as 0.
     */
    public static boolean isPowerSavingActive(Context context) {
        boolean emergencyModeOn = SemEmergencyManager.getInstance(context).checkModeType(16);
        String yuvaConfig = SemCscFeature.getInstance().getString("CscFeature_Common_ConfigYuva");
        boolean reserveSupported = yuvaConfig.contains("powerplanning") && yuvaConfig.contains("reserve");
        boolean downloadable = yuvaConfig.contains("downloadable_spowerplanning");
        boolean reserveMaxModeOn = false;
        if (reserveSupported) {
            boolean batteryReserveOn;
            boolean maxModeEnabled;
            // The downloadable variant keeps both flags in Settings.Secure and the other variant
            // keeps them in Settings.System. For example, with both flags at 1 and emergency mode
            // on, the method returns false.
            if (downloadable) {
                batteryReserveOn = Settings.Secure.getInt(context.getContentResolver(), "reserve_battery_on", 0) != 0;
                maxModeEnabled = Settings.Secure.getInt(context.getContentResolver(), "enable_reserve_max_mode", 0) != 0;
            } else {
                batteryReserveOn = Settings.System.getInt(context.getContentResolver(), "reserve_battery_on", 0) != 0;
                maxModeEnabled = Settings.System.getInt(context.getContentResolver(), "enable_reserve_max_mode", 0) != 0;
            }
            reserveMaxModeOn = batteryReserveOn && maxModeEnabled;
        }

        return emergencyModeOn && !reserveMaxModeOn;
    }

    public final boolean isTabletUi() {
        Context context = this.context;
        SemLog.i("DeviceSpecUtil [Y]", "isTabletUi");
        boolean responsiveUi = this.isResponsiveUi;
        boolean result = false;
        if (!responsiveUi) {
            return false;
        } else {
            try {
                // Width comes from the current configuration on each call, so the result follows
                // rotation or resizing: 720dp without power saving gives true, and 411dp gives
                // false.
                if (context.getResources().getConfiguration().screenWidthDp >= 600 && !isPowerSavingActive(context)) {
                    result = true;
                }
            } catch (NullPointerException e) {
                SemLog.i("DeviceSpecUtil [Y]", "isTabletUi method(NPE) - mIsResponsiveUiSupported: " + e);
                return false;
            } catch (Exception e) {
                SemLog.i("DeviceSpecUtil [Y]", "isTabletUi method - mIsResponsiveUiSupported: " + e);
                return false;
            }

            return result;
        }
    }
}
