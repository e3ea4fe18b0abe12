/*
 * Reads vendor fields on the current Configuration to report desktop mode and which display of a
 * foldable is in use. Each check returns false when the field is missing.
 */
package app.common

import app.Logger2

import android.content.Context
import com.samsung.android.sem.semDesktopModeEnabled
import com.samsung.android.sem.semDisplayDeviceType

object DeviceConfigUtil {
    @JvmStatic
    fun isDesktopMode(): Boolean {
        // Catching Throwable makes devices without the field report false.
        try {
            val isDesktopMode = Logger2.getContext().resources.configuration.semDesktopModeEnabled
            Logger2.logDebug("DeviceConfigUtil", "semDesktopModeEnabled : " + (isDesktopMode == 1))
            return isDesktopMode == 1
        } catch (e: Throwable) {
            return false
        }
    }

    @JvmStatic
    fun isPrimaryDisplayDevice(context: Context?): Boolean {
        val isFold = DeviceSpec.getInstance().isFoldDevice
        // On a non-fold device this returns false without reading the configuration. Only
        // NoSuchFieldError is caught, so other errors still propagate.
        return isFold &&
            try {
                // A null context falls back to the application context.
                val resolvedContext = context ?: Logger2.getContext()
                resolvedContext.resources.configuration.semDisplayDeviceType == 0
            } catch (e: NoSuchFieldError) {
                false
            }
    }

    @JvmStatic
    fun isSecondaryDisplayDevice(): Boolean {
        val isFold = DeviceSpec.getInstance().isFoldDevice
        return isFold &&
            try {
                val context = Logger2.getContext()
                context.resources.configuration.semDisplayDeviceType == 5
            } catch (e: NoSuchFieldError) {
                false
            }
    }
}
