/*
 * Reports whether this device is the secondary of an active CMC link. The continuity model must be
 * active, telephony must be unavailable and the device must be marked secondary. The checks run in
 * that order and stop at the first false, and every result is logged.
 */
package app.calllog7

import android.content.Context
import app.phone.AppServices as PhoneCommonModelSet
import app.contacts.sync.CmcSetting
import app.device2.DeviceCapabilityModel
import app.text.DebugLog

class CmcSecondaryChecker(@JvmField val context: Context?, @JvmField val modelSet: PhoneCommonModelSet) {

    fun isCmcSecondary(): Boolean {
        val isCmcSecondary = (modelSet.getContinuityModel() as CmcSetting).isCmcActive()
                && (modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel).isTelephonyUnavailable()
                && (modelSet.getContinuityModel() as CmcSetting).isSecondaryDevice()
        DebugLog.logFlag("isCmcSecondary: ", "CallLogContextMenuImpl", isCmcSecondary)
        return isCmcSecondary
    }
}
