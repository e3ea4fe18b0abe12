package com.samsung.android.sem;

import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

// Stands in for the vendor framework's own members of the platform's DisplayManager
// (semIsFitToActiveDisplay) and PackageManager (semIsPermissionRevokedByUserFixed).
// Java calls them as SemSystemServiceCompat.semIsFitToActiveDisplay(displayManager), Kotlin as
// members (the extension functions of SemSystemServiceCompat.kt, which call these).
public final class SemSystemServiceCompat {

    private SemSystemServiceCompat() {
    }

    /**
     * Whether the vendor's screen mirroring shows the app fitted to the whole mirrored display.
     * The platform mirrors the screen as it is, never fitting an app to it.
     */
    public static boolean semIsFitToActiveDisplay(@NonNull DisplayManager displayManager) {
        Objects.requireNonNull(displayManager);
        return false;
    }

    /**
     * Whether the user denied permission to packageName and chose not to be asked again: the
     * platform's USER_FIXED permission flag. Without the right to read permission flags, not.
     */
    public static boolean semIsPermissionRevokedByUserFixed(@NonNull PackageManager packageManager,
            @Nullable String permission, @Nullable String packageName) {
        Objects.requireNonNull(packageManager);
        try {
            return permission != null && packageName != null
                    && (packageManager.getPermissionFlags(permission, packageName, Process.myUserHandle())
                    & PackageManager.FLAG_PERMISSION_USER_FIXED) != 0;
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
