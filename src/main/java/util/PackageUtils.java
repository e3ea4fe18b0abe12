package util;

import app.Logger2;

/**
 * Package queries against the app's package manager.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    /** Whether a package of this name is installed, enabled or not. */
    public static boolean isPackageInstalled(String packageName) {
        return Logger2.INSTANCE.isPackageInstalled(packageName);
    }

    public static boolean isInstalled(String packageName) {
        return isPackageInstalled(packageName);
    }
}
