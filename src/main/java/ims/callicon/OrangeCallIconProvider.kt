/*
 * Overrides only the swipe call label, choosing among VoNR, VoLTE, VoWiFi and plain call strings.
 * In every path except the base fallback, it appends the SIM suffix. The order of the checks
 * decides which label wins. All other icon and label behaviour comes from ImsUiCallStyle, which is
 * constructed with the value 5.
 */
package ims.callicon

import android.content.Context
import app.Logger2
import app.sim2.SimModel
import app.settings.SettingModel
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import java.util.Locale

class OrangeCallIconProvider constructor(
    applicationContext: Context,
    imsManagerDependency: ImsManagerDependency
) :
    ImsUiCallStyle(applicationContext, imsManagerDependency, 5) {

    override fun getCallSwipeText(context: Context, str: String?, slotId: Int): String {
        Logger2.info("RCS-ImsUiCallOrange", "getCallSwipeText slotId : $slotId")
        val isPreferredVoiceO2 = (imsManagerDependency.simModel as SimModel).isPreferredVoiceO2()
        // VoNR is checked first and wins over every other label, unless O2 is the preferred voice
        // setting.
        if (!isPreferredVoiceO2 && isVoNrEnabled(slotId)) {
            return context.getText(R.string.vonr_call).toString() + getSimSuffix(slotId)
        }
        if (isEVRFeatureNotSupported(imsManagerDependency.simModel.isPreferredVoiceEE())) {
            // When the EVR feature is unsupported, the base label is returned, and that label
            // already carries its own SIM suffix.
            return super.getCallSwipeText(context, str, slotId)
        }
        return context.getText(
            if (imsManagerDependency.simModel.isPreferredSimAlwaysAsk()) {
                // With always-ask, the VoLTE label needs Wi-Fi calling enabled on both slots 0 and
                // 1, an op style other than AMO and airplane mode off.
                if (!isPreferredVoiceO2 && (imsManagerDependency.imsManager.isVowifiEnabled(0) && imsManagerDependency.imsManager.isVowifiEnabled(
                        1
                    )) &&
                    !"AMO".equals(getImsOpStyle3(), ignoreCase = true) && !(imsManagerDependency.settingModel as SettingModel).isAirplaneModeOn()
                ) {
                    R.string.call_volte_call
                } else {
                    R.string.call
                }
            } else if (!imsManagerDependency.simModel.isPreferredSimAlwaysAsk() &&
                imsManagerDependency.imsManager.isImsRegistered(slotId) && !isContinuityActive()
            ) {
                val language = Locale.getDefault().language
                // English and Polish locales get the Orange-specific VoWiFi string, and every
                // other language gets the generic one.
                if ("en" == language || "pl" == language) {
                    R.string.call_orange_vowifi_call
                } else {
                    R.string.call_vowifi_call
                }
            } else if (!isPreferredVoiceO2 && (imsManagerDependency.imsManager.isVowifiEnabled(
                    slotId
                )) && !"AMO".equals(getImsOpStyle3(), ignoreCase = true) && !(imsManagerDependency.settingModel as SettingModel).isAirplaneModeOn()
            ) {
                // VoLTE on the given slot needs the same conditions: not O2, Wi-Fi calling enabled
                // on that slot, an op style other than AMO and airplane mode off.
                R.string.call_volte_call
            } else {
                R.string.call
            }
        ).toString() + getSimSuffix(slotId)
    }

}
