package com.samsung.android.sem;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.samsung.android.view.SemWindowManager;

import java.util.Objects;

// Stands in for the vendor framework's own members of android.content.res.Configuration
// (semIsPopOver, semDesktopModeEnabled, semDisplayDeviceType), worked out from the platform's
// configuration. Java reads them as SemConfigurationCompat.getSemDesktopModeEnabled(config),
// Kotlin as members (config.semDesktopModeEnabled, the extensions of SemConfigurationCompat.kt,
// which call these).
public final class SemConfigurationCompat {

    /** semDesktopModeEnabled values. */
    public static final int SEM_DESKTOP_MODE_DISABLED = 0;
    public static final int SEM_DESKTOP_MODE_ENABLED = 1;

    /** semDisplayDeviceType values: the main display, and the cover (sub) display of a foldable. */
    public static final int SEM_DISPLAY_DEVICE_TYPE_MAIN = 0;
    public static final int SEM_DISPLAY_DEVICE_TYPE_SUB = 5;

    private SemConfigurationCompat() {
    }

    /**
     * Whether the activity is shown as the vendor's pop-over (a floating window over its caller on
     * a large screen). The platform has no pop-over windows
     * (SemActivityOptionsCompat.semSetPopOverOptions leaves the options as they are), so never.
     */
    public static boolean semIsPopOver(@NonNull Configuration config) {
        Objects.requireNonNull(config);
        return false;
    }

    /**
     * Whether the device runs as a desktop (the vendor's DeX): on the platform, the desk UI mode
     * (docked as a desktop).
     */
    public static int getSemDesktopModeEnabled(@NonNull Configuration config) {
        return (config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK
                ? SEM_DESKTOP_MODE_ENABLED
                : SEM_DESKTOP_MODE_DISABLED;
    }

    /**
     * Which display shows the configuration: the cover display while a foldable is folded
     * (SemWindowManager), the main display otherwise.
     */
    public static int getSemDisplayDeviceType(@NonNull Configuration config) {
        Objects.requireNonNull(config);
        return SemWindowManager.getInstance().isFolded() ? SEM_DISPLAY_DEVICE_TYPE_SUB : SEM_DISPLAY_DEVICE_TYPE_MAIN;
    }
}
