package com.shared.phone.app.common.util

import android.os.Trace
import app.Logger2

/**
 * Startup tracing of the call log screens: named systrace sections (android.os.Trace), and the
 * time since [setStartTime] logged when each section ends.
 */
object Tracer {
    private const val TAG = "Tracer"

    @Volatile
    private var startTime = 0L

    @JvmStatic
    fun setStartTime(timeMillis: Long) {
        startTime = timeMillis
    }

    @JvmStatic
    fun beginSection(name: String) {
        Trace.beginSection(name)
    }

    @JvmStatic
    fun endSection(name: String) {
        Trace.endSection()
        if (startTime > 0) {
            Logger2.debug(TAG, name + " : " + (System.currentTimeMillis() - startTime) + "ms")
        }
    }
}
