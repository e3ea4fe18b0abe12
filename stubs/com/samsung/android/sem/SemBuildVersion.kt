package com.samsung.android.sem

import android.os.Build

// Stands in for the vendor framework's own fields of android.os.Build.VERSION: SEM_INT (the
// vendor's framework version) and SEM_PLATFORM_INT (the vendor's platform version, such as
// 170000 for 17.0). They are read from Build.VERSION where the framework has them, else 0: no
// vendor version.
object SemBuildVersion {
    @JvmField
    val SEM_INT: Int = read("SEM_INT")

    @JvmField
    val SEM_PLATFORM_INT: Int = read("SEM_PLATFORM_INT")

    private fun read(name: String): Int = try {
        Build.VERSION::class.java.getField(name).getInt(null)
    } catch (e: ReflectiveOperationException) {
        0
    }
}
