/*
 * Replaces the swipe-to-call label for one operator style by picking a string resource from VoLTE
 * and IMS registration, preferred-SIM mode, operator style, continuity and airplane-mode state. It
 * then appends the SIM suffix from RcsUiCallCommon. Each branch that returns early ends the
 * choice.
 */
package app.ims.uistyle

import android.content.Context
import app.Logger2
import app.settings.SettingModel as SettingModelImpl
import app.sim2.SimModel
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import java.util.Locale

class OrangeRcsUiCall(context: Context, dependency: ImsManagerDependency) : ImsUiCallStyle(context, dependency, false) {
    override fun getSwipeTextWithSim(context: Context, simCardName: String?, slotId: Int): String {
        Logger2.debug("RCS-ImsUiCallOrange", "getCallSwipeText slotId : $slotId")
        val isPreferredVoiceEE = (imsDependency.simModel as SimModel).isPreferredVoiceEE()
        // An active VoLTE state for this slot wins over every later rule.
        if (isOrangeVolteActive(slotId, isPreferredVoiceEE)) {
            return context.getText(2131953531).toString() + getSimSuffix(slotId)
        }
        // Without the feature, the base text is used: the generic call label plus the SIM suffix.
        if (isEvrFeatureNotSupported(isPreferredVoiceEE)) {
            return super.getSwipeTextWithSim(context, simCardName, slotId)
        }
        // This id is kept unless one of the conditions below replaces it.
        var swipeStringId = 2131951830
        if ((imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk()) {
            // In always-ask mode, the fallback label is used if either slot lacks VoLTE, the
            // operator style is AMO, or airplane mode is on.
            if (!imsDependency.imsManager.isVolteRegistered(0) ||
                !imsDependency.imsManager.isVolteRegistered(1) ||
                "AMO".equals(getImsOpStyle2(), ignoreCase = true) ||
                (imsDependency.settingModel as SettingModelImpl).isAirplaneModeOn()
            ) {
                swipeStringId = 2131951786
            }
        } else if (!(imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
            imsDependency.imsManager.isImsRegistered(slotId) && !isContinuityEnabled
        ) {
            // Only the device default locale's language is checked: "en" or "pl" selects
            // 2131951818, and any other language, for example "de", selects 2131951833.
            val language = Locale.getDefault().language
            swipeStringId = if (language != "en" && language != "pl") 2131951833 else 2131951818
        } else if (!imsDependency.imsManager.isVolteRegistered(slotId) ||
            "AMO".equals(getImsOpStyle2(), ignoreCase = true) ||
            (imsDependency.settingModel as SettingModelImpl).isAirplaneModeOn()
        ) {
            swipeStringId = 2131951786
        }
        return context.getText(swipeStringId).toString() + getSimSuffix(slotId)
    }
}
