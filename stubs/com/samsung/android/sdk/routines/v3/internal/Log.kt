package com.samsung.android.sdk.routines.v3.internal

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): the SDK's log,
// written to android.util.Log under a "RoutineSdk" prefix.
object Log {
    private const val PREFIX = "RoutineSdk-"

    @JvmStatic
    fun d(tag: String, message: String) {
        android.util.Log.d(PREFIX + tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        android.util.Log.i(PREFIX + tag, message)
    }

    @JvmStatic
    fun w(tag: String, message: String) {
        android.util.Log.w(PREFIX + tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        android.util.Log.e(PREFIX + tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String, throwable: Throwable?) {
        android.util.Log.e(PREFIX + tag, message, throwable)
    }
}
