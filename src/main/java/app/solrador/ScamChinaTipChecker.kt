/*
 * Fits the scam detection tip to the scam_detection_china setting by overriding the hooks of
 * ScamDetectionTipChecker. Enabled comes from a Settings.System flag equal to 1, support comes
 * from BrivaRexModel, and a call log's level comes from its spam type.
 */
package app.solrador

import android.provider.Settings
import app.brivarex.BrivaRexModel
import app.calllog4.BaseCallLog
import app.calllog7.CallLogScope
import app.calllog7.CallbackAdapter
import app.callsettings.CallSettingsFeatureKey
import app.settings.SettingModel
import app.phone.getSpamType

class ScamChinaTipChecker(
    injectData: CallLogScope, owner: CallbackAdapter
) : ScamDetectionTipChecker(injectData, owner) {

    private var scamChinaEnabled = false
    /**
     * The base check compares classifyCallLog against this value, so only logs classified as 2 can
     * bring the tip back after its first display.
     */
    private val level2 = 2

    init {
        scamChinaEnabled = Settings.System.getInt(
            (injectData.modelSet.getSettingModel() as SettingModel).store.contentResolver, "scam_detection_china", 0
        ) == 1
    }

    override fun loadSettings() {
        scamChinaEnabled = Settings.System.getInt(
            (injectData.modelSet.getSettingModel() as SettingModel).store.contentResolver, "scam_detection_china", 0
        ) == 1
    }

    override fun getLevel(): Int {
        return level2
    }

    override fun classifyCallLog(callLog: BaseCallLog): Int {
        if (injectData.modelSet.getYellowPageModel().isAvailable()) {
            return when (injectData.modelSet.getSpamChnModel()
                .getSpamType(callLog.galsaLio)) {
                // Any of these spam types maps to level 2. Other types, or an unavailable yellow
                // page model, give -1, which never equals level2.
                50, 51, 52, 53, 54 -> {
                    2
                }
                else -> {
                    -1
                }
            }
        }
        return -1
    }

    override fun isEnabled(): Boolean {
        return scamChinaEnabled
    }

    override fun resetState() {
        scamChinaEnabled = false
    }

    override fun isSupported(): Boolean {
        return injectData.modelSet.getBrivaRexModel()
            .isCallSettingsSupported(injectData.context,
                CallSettingsFeatureKey.SCAM_DETECTION_CHINA
            )
    }
}
