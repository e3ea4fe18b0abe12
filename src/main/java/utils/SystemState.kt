package utils

import app.common.ReserveBatteryUtil

/**
 * Device-wide states that limit what a screen offers. The device is restricted while emergency
 * mode or ultra power saving mode is on (only a limited set of apps runs then).
 */
object SystemState {
    @JvmStatic
    fun isRestricted(): Boolean = ReserveBatteryUtil.isAnyModeOn()
}
