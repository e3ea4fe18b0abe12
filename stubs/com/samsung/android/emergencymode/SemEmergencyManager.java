package com.samsung.android.emergencymode;

import android.content.Context;
import android.provider.Settings;

/**
 * Stands in for the vendor framework's SemEmergencyManager: whether the device runs in emergency
 * mode (or ultra power saving mode) and which kind. The state is the vendor's system settings
 * "emergency_mode" (on/off) and "ultra_powersaving_mode"; a device without emergency mode has
 * neither set, so it is never in emergency mode.
 */
public final class SemEmergencyManager {
    /** Mode flags, as checkModeType takes them. */
    public static final int MODE_EMERGENCY = 0x10;
    public static final int MODE_ULTRA_POWER_SAVING = 0x200;

    private static SemEmergencyManager sInstance;

    private final Context mContext;

    private SemEmergencyManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SemEmergencyManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new SemEmergencyManager(context);
        }
        return sInstance;
    }

    public static boolean isEmergencyMode(Context context) {
        return context != null
                && Settings.System.getInt(context.getContentResolver(), "emergency_mode", 0) == 1;
    }

    /** Whether emergency mode is on in the given kind (MODE_EMERGENCY, MODE_ULTRA_POWER_SAVING). */
    public boolean checkModeType(int modeType) {
        if (!isEmergencyMode(mContext)) {
            return false;
        }
        boolean ultraPowerSaving =
                Settings.System.getInt(mContext.getContentResolver(), "ultra_powersaving_mode", 0) == 1;
        int current = ultraPowerSaving ? MODE_ULTRA_POWER_SAVING : MODE_EMERGENCY;
        return (current & modeType) != 0;
    }
}
