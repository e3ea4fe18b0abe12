package util

import android.content.Context
import app.common.DeviceSpec

/**
 * Light device checks that need no model set. isDesktopDevice: the device model is a desktop one
 * ("desktop" in ro.build.characteristics, DeviceSpec.isDesktopModel); the context is not needed
 * (callers pass null). Whether desktop mode is on now is a separate check (DeviceConfigUtil).
 */
object DeviceUtilLight {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun isDesktopDevice(context: Context?): Boolean = DeviceSpec.isDesktopModel()
}
