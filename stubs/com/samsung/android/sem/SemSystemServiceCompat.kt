@file:JvmName("SemSystemServiceCompatKt")

package com.samsung.android.sem

import android.content.pm.PackageManager
import android.hardware.display.DisplayManager

// Stands in for the vendor framework's own members of the platform's DisplayManager
// (semIsFitToActiveDisplay) and PackageManager (semIsPermissionRevokedByUserFixed).
// Java calls them as SemSystemServiceCompat.semIsFitToActiveDisplay(displayManager). The work is
// done by the Java class SemSystemServiceCompat (SemSystemServiceCompat.java); these extension
// functions call it.

fun DisplayManager.semIsFitToActiveDisplay(): Boolean = SemSystemServiceCompat.semIsFitToActiveDisplay(this)

fun PackageManager.semIsPermissionRevokedByUserFixed(permission: String?, packageName: String?): Boolean =
    SemSystemServiceCompat.semIsPermissionRevokedByUserFixed(this, permission, packageName)
