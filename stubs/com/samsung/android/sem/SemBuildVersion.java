package com.samsung.android.sem;

import android.os.Build;

// Stands in for the vendor framework's own fields of android.os.Build.VERSION: SEM_INT (the
// vendor's framework version) and SEM_PLATFORM_INT (the vendor's platform version, such as
// 170000 for 17.0). They are read from Build.VERSION where the framework has them, else 0: no
// vendor version. Java and Kotlin both read them as SemBuildVersion.SEM_INT.
public final class SemBuildVersion {

    public static final int SEM_INT = read("SEM_INT");

    public static final int SEM_PLATFORM_INT = read("SEM_PLATFORM_INT");

    private SemBuildVersion() {
    }

    private static int read(String name) {
        try {
            return Build.VERSION.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
