@file:JvmName("SemConfigurationCompat")

package com.samsung.android.sem

import android.content.res.Configuration
import com.samsung.android.view.SemWindowManager

// Stands in for the vendor framework's own members of android.content.res.Configuration
// (semIsPopOver, semDesktopModeEnabled, semDisplayDeviceType), worked out from the platform's
// configuration. Java reads them as SemConfigurationCompat.getSemDesktopModeEnabled(config).

/** semDesktopModeEnabled values. */
const val SEM_DESKTOP_MODE_DISABLED = 0
const val SEM_DESKTOP_MODE_ENABLED = 1

/** semDisplayDeviceType values: the main display, and the cover (sub) display of a foldable. */
const val SEM_DISPLAY_DEVICE_TYPE_MAIN = 0
const val SEM_DISPLAY_DEVICE_TYPE_SUB = 5

/**
 * Whether the activity is shown as the vendor's pop-over (a floating window over its caller on a
 * large screen). The platform has no pop-over windows (ActivityOptions.semSetPopOverOptions
 * leaves the options as they are), so never.
 */
fun Configuration.semIsPopOver(): Boolean = false

/**
 * Whether the device runs as a desktop (the vendor's DeX): on the platform, the desk UI mode
 * (docked as a desktop).
 */
val Configuration.semDesktopModeEnabled: Int
    get() = if ((uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK) {
        SEM_DESKTOP_MODE_ENABLED
    } else {
        SEM_DESKTOP_MODE_DISABLED
    }

/**
 * Which display shows the configuration: the cover display while a foldable is folded
 * (SemWindowManager), the main display otherwise.
 */
val Configuration.semDisplayDeviceType: Int
    get() = if (SemWindowManager.getInstance().isFolded) SEM_DISPLAY_DEVICE_TYPE_SUB else SEM_DISPLAY_DEVICE_TYPE_MAIN
