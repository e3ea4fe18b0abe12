package contactdetail.presenter

import app.common.ReserveBatteryUtil
import app.device.EmergencyModeMonitor

/**
 * The two device-mode checks ContactDetailHelper computes once (lazily) for the detail screen:
 * with either on, the contact's call actions are unavailable and the emergency info card is not
 * loaded.
 */
object CallLogGroupTask {
    /** Emergency mode is on (not counting the reserve-battery case, which isMode leaves out). */
    @JvmField
    val PRIMARY_CHECK: () -> Boolean = { ReserveBatteryUtil.isMode() }

    /** Ultra power saving mode is on. */
    @JvmField
    val SECONDARY_CHECK: () -> Boolean = {
        (ReserveBatteryUtil.screenState as EmergencyModeMonitor).isUltraPowerSavingMode()
    }
}
