package app.region;

import android.os.Build;

public abstract class SemPlatformVersion {

    /**
     * Both checks are inclusive, so a device exactly at the threshold passes.
     */
    public static boolean isSemVersionOneSeventy() {
        return Build.VERSION.SEM_PLATFORM_INT >= 170000;
    }

    public static boolean isSemVersionOneSeventyFive() {
        return Build.VERSION.SEM_PLATFORM_INT >= 170500;
    }
}
