/*
 * Decides whether Korean spam-reporting features apply on this device. isGalsaLioAvailable
 * requires the country ISO KR, a SIM in slot 0 or 1 whose MCC-MNC starts with 450, and a receiver
 * in the messaging package for the report broadcast. canReportSpam checks the country, the current
 * user and roaming. Both methods cast the observer to TelephonyModel, so any other implementation
 * throws ClassCastException.
 */
package app.spam

import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import app.Logger2 as AppLog
import app.common.util.HashUtils
import app.device2.DeviceCapabilityApi
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import app.util4.ModelNameUtils
import dialer.BundleExtras
import sysprops.SystemPropertyReader

class GalsaLioModel(private val settings: DeviceCapabilityApi, private val telephonyModel: CallStateObserver):
    CarrierInfoHolder {

    fun isGalsaLioAvailable(): Boolean {
        val isKisaIso = "KR" == SystemPropertyReader.getCountryIso()

        val telephony = telephonyModel as TelephonyModel
        // A null MCC-MNC counts as no match. A match in either slot is enough.
        val isSim = telephony.getSimOperatorMccMnc2(0)?.let {
            it.startsWith("450")
        } == true ||
                (telephony.getSimOperatorMccMnc2(1)?.let {
                    it.startsWith("450")
                } == true)


        val existedMessageIntent =
            Intent("com.samsung.intent.action.KISA_SPAM_REPORT").apply { `package` = "com.samsung.android.messaging" }.run {
                // Android 13 and later use the flags overload; older versions pass 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    AppLog.context.packageManager.queryBroadcastReceivers(
                        this,
                        BundleExtras.getResolveInfoFlags()
                    )
                else
                    AppLog.context.packageManager.queryBroadcastReceivers(this, 0)
            }.isNotEmpty()

        // All three results are logged before they are combined.
        ModelNameUtils.appendBoolAndLog(
            HashUtils.concatWithFlags(
                "isKisaIso: ",
                isKisaIso,
                ", Sim: ",
                isSim,
                ", MessageIntent: "
            ), existedMessageIntent, "GalsaLioModel"
        )

        return isKisaIso && isSim && existedMessageIntent
    }


    fun canReportSpam(): Boolean {
        return ("KR" == SystemPropertyReader.getCountryIso()
                && ActivityManager.getCurrentUser() != 10
                && !(telephonyModel as TelephonyModel).isKoreanRoaming())
    }

    /**
     * No resources are held, so there is nothing to release.
     */
    override fun dispose() {
    }
}
