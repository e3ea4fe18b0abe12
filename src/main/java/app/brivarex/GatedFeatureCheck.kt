/*
 * Supplies the boolean device flags behind BrivaRexModel's lazy properties, chosen by kind. Kind 0
 * is voice capability excluding softphone and restricted devices. Kind 1 needs Welnetix or JPN
 * support, isScreenCallAvailable, and voice capability or softphone support. Any other kind is the
 * telephony manager's raw voice-capable flag.
 */
package app.brivarex

import app.common.DeviceSpecHolder
import app.Logger2
import app.device2.DeviceCapabilityModel
import dialer.TelephonyDataSource
import app.provider2.ScreenCallChecker

class GatedFeatureCheck(val owner: BrivaRexModel, val kind: Int) : Function0<Any> {

    override fun invoke(): Any = when(this.kind) {
        0 -> {
            (owner.devicePropertyModel.value as Boolean) && !DeviceSpecHolder.spec.softphoneSupported && !Logger2.isRestricted()
        }
        1 -> {
            ((owner.isTranscriptSupported.value as Boolean) || (owner.isWelnetixJpnSupported.value as Boolean)) && (owner.voiceCallPolicy as ScreenCallChecker).isScreenCallAvailable && ((((owner.deviceFeatures as DeviceCapabilityModel).telephony as TelephonyDataSource).telephonyManager.isVoiceCapable) || DeviceSpecHolder.spec.softphoneSupported)
        }
        else -> {
            (owner.simInfo as TelephonyDataSource).telephonyManager.isVoiceCapable
        }
    }

}
