package device

import app.common.DeviceSpec

/** Device facts the dialer's layouts ask for. */
object DialerDeviceSpec {

    /** A laptop (desktop model) device, as the debug log's laptop mode reads it. */
    @JvmStatic
    fun isLaptop(): Boolean = DeviceSpec.isDesktopModel()
}
