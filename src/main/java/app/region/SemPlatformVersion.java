package app.region;

import com.samsung.android.sem.SemBuildVersion;

/**
 * Compares the platform version integer against two thresholds, both inclusive.
 */
public abstract class SemPlatformVersion {

    public static boolean isSemVersionOneSeventy() {
        // Exactly 170000 passes. Any version that passes the 170500 check also passes this one.
        return SemBuildVersion.SEM_PLATFORM_INT >= 170000;
    }

    public static boolean isSemVersionOneSeventyFive() {
        return SemBuildVersion.SEM_PLATFORM_INT >= 170500;
    }
}
