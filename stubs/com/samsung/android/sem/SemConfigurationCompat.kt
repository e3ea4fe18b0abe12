@file:JvmName("SemConfigurationCompatKt")

package com.samsung.android.sem

import android.content.res.Configuration

// Stands in for the vendor framework's own members of android.content.res.Configuration
// (semIsPopOver, semDesktopModeEnabled, semDisplayDeviceType), worked out from the platform's
// configuration. Java reads them as SemConfigurationCompat.getSemDesktopModeEnabled(config). The
// work is done by the Java class SemConfigurationCompat (SemConfigurationCompat.java); these
// extensions call it.

/** semDesktopModeEnabled values. */
const val SEM_DESKTOP_MODE_DISABLED = SemConfigurationCompat.SEM_DESKTOP_MODE_DISABLED
const val SEM_DESKTOP_MODE_ENABLED = SemConfigurationCompat.SEM_DESKTOP_MODE_ENABLED

/** semDisplayDeviceType values: the main display, and the cover (sub) display of a foldable. */
const val SEM_DISPLAY_DEVICE_TYPE_MAIN = SemConfigurationCompat.SEM_DISPLAY_DEVICE_TYPE_MAIN
const val SEM_DISPLAY_DEVICE_TYPE_SUB = SemConfigurationCompat.SEM_DISPLAY_DEVICE_TYPE_SUB

fun Configuration.semIsPopOver(): Boolean = SemConfigurationCompat.semIsPopOver(this)

val Configuration.semDesktopModeEnabled: Int
    get() = SemConfigurationCompat.getSemDesktopModeEnabled(this)

val Configuration.semDisplayDeviceType: Int
    get() = SemConfigurationCompat.getSemDisplayDeviceType(this)
