@file:JvmName("SemSystemServiceCompat")

package com.samsung.android.sem

import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.os.Process

// Stands in for the vendor framework's own members of the platform's DisplayManager
// (semIsFitToActiveDisplay) and PackageManager (semIsPermissionRevokedByUserFixed).
// Java calls them as SemSystemServiceCompat.semIsFitToActiveDisplay(displayManager).

/**
 * Whether the vendor's screen mirroring shows the app fitted to the whole mirrored display. The
 * platform mirrors the screen as it is, never fitting an app to it.
 */
fun DisplayManager.semIsFitToActiveDisplay(): Boolean = false

/**
 * Whether the user denied [permission] to [packageName] and chose not to be asked again: the
 * platform's USER_FIXED permission flag. Without the right to read permission flags, not.
 */
fun PackageManager.semIsPermissionRevokedByUserFixed(permission: String?, packageName: String?): Boolean = try {
    permission != null && packageName != null &&
        (getPermissionFlags(permission, packageName, Process.myUserHandle()) and
        PackageManager.FLAG_PERMISSION_USER_FIXED) != 0
} catch (e: SecurityException) {
    false
} catch (e: IllegalArgumentException) {
    false
}
