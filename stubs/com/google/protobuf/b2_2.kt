package com.google.protobuf

import android.util.Log
import appbarlog.AppBarFeature

/**
 * Stands in for a shrunk holder of static helpers that the SESL (One UI) widget fork merged into
 * com.google.protobuf.b2 (it is not a protobuf class; protobuf-javalite has no such member):
 *  - y(feature): the fork's app-bar debug switch; a debug line of that feature is built and
 *    written only when it says so. Switched on per device with
 *    `adb shell setprop log.tag.SeslAppBar DEBUG` (all features) or log.tag.Sesl<feature tag>.
 *  - j / i: a value clamped into [min, max] (Kotlin's coerceIn for Int and Float, which throws
 *    when min > max, as the merged stdlib function does).
 *  - b(x, y): two floats packed into one Long, x in the high 32 bits and y in the low ones (the
 *    packing of a corner radius or an offset pair).
 * Only the members the callers use. Its model-factory members l() and m() are not here: they are
 * the project's own builders (see the callers' owners).
 */
object b2_2 {
    private const val LOG_TAG = "SeslAppBar"

    @JvmStatic
    fun y(feature: AppBarFeature): Boolean =
        Log.isLoggable(LOG_TAG, Log.DEBUG) || Log.isLoggable("Sesl" + feature.tag(), Log.DEBUG)

    @JvmStatic
    fun j(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun i(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun b(x: Float, y: Float): Long =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
}
