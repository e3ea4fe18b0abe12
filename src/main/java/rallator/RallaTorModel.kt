/*
 * Decides whether spam call lookups go to the WhoWho provider, using the first CSC feature and a
 * global setting. getSpamCallProvider reads the setting and, when it is unset under the
 * "kt_optional" feature with spam calls enabled, asks the WhoWho provider whether the user agreed.
 * isWhoWhoEnabled combines that result with the CSC feature. The companion function normalizes a
 * number and hands it to a caller-supplied lookup function. That function gets the
 * already-normalized number.
 */
package rallator

import android.provider.Settings
import android.telephony.PhoneNumberUtils
import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.brivarex.BrivaRexModel as BadgeChecker
import app.text.DebugLog
import app.lifecycle.Disposable
import app.provider.ProviderUtils
import app.settings.SettingModel
import app.settings.SettingModel as SettingModelImpl
import app.rallator.RallaTorUtil
import app.braravio.RallaTorProviderDataSource
import app.braravio.RallaTorSource
import app.braravio.WhoWhoRallaTorSource
import com.samsung.android.dialtacts.model.data.RallaTorData

class RallaTorModel : Disposable {
    val fallbackSource: RallaTorProviderDataSource
    val whoWhoSource: RallaTorSource
    val settings: SettingModel
    val config: BadgeChecker

    constructor(fallbackSource: RallaTorProviderDataSource, whoWhoSource: RallaTorSource, settings: SettingModel, config: BadgeChecker) {
        this.fallbackSource = fallbackSource
        this.whoWhoSource = whoWhoSource
        this.settings = settings
        this.config = config
    }

    /**
     * Returns the stored provider mode, or 0 when WhoWho agreement is found while the setting is
     * unset.
     */
    fun getSpamCallProvider(): Int {
        val settingModel = this.settings
        // -1 means the global setting is absent, and only that case triggers the agreement query.
        val mode = Settings.Global.getInt(settingModel.store.contentResolver, "kt_spam_call_service_provider", -1)
        var assumeWhoWho = false
        if (mode == -1 && settingModel.isSpamCallEnabled() && "kt_optional" == CscFeatureUtil.getFirstCscFeature()) {
            val whoWho = this.whoWhoSource as WhoWhoRallaTorSource
            if (ProviderUtils.isWhoWhoProviderAvailable()) {
                var agreed: Boolean
                try {
                    // A null bundle from the provider call counts as not agreed.
                    val bundle = whoWho.resolver.call(WhoWhoRallaTorSource.CONTENT_URI, "WHOWHO_GET_AGREE", null, null)
                    agreed = if (bundle != null) bundle.getBoolean("WhoWho_Agree") else false
                } catch (e: IllegalStateException) {
                    Logger2.e("RallaTorWhoWhoDataSource", "isWhoWhoAgreed error. " + e)
                    agreed = false
                }
                assumeWhoWho = agreed
            }
        }
        DebugLog.log("assumeWhoWho ", "RallaTorModel", assumeWhoWho)
        // Example: the setting is absent (-1) and the provider reports agreement, so this returns
        // 0. Without agreement it returns -1.
        return if (assumeWhoWho) {
            0
        } else {
            mode
        }
    }

    /**
     * "whowho" always enables WhoWho, any feature other than "kt_optional" disables it, and
     * "kt_optional" defers to the provider mode.
     */
    fun isWhoWhoEnabled(): Boolean {
        val firstCscFeature = CscFeatureUtil.getFirstCscFeature()
        if ("whowho" == firstCscFeature) {
            return true
        }
        if ("kt_optional" != firstCscFeature) {
            return false
        }
        // WhoWho is enabled when the stored mode is 0 or the agreement check forced 0.
        return if (getSpamCallProvider() == 0) true else false
    }

    /**
     * Releases nothing; it only logs.
     */
    override fun dispose() {
        Logger2.d("RallaTorModel", "dispose")
    }

    companion object {
        /**
         * Normalizes the number and runs the lookup on it. In two cases it returns a default
         * RallaTorData without running the lookup: when the normalized number is empty, or when
         * spam calls are disabled.
         */
        @JvmStatic
        fun getRallaTorData(number: String?, lookup: (String) -> RallaTorData?): RallaTorData? {
            val normalizedNumber = PhoneNumberUtils.normalizeNumber(number)
            Logger2.d("RallaTorModel", "getRallaTorData: " + normalizedNumber)
            val defaultData = RallaTorData()
            // An empty normalized number or disabled spam calls yields an empty RallaTorData
            // without running the lookup.
            if (normalizedNumber!!.length == 0 || !RallaTorUtil.isSpamCallEnabled()) {
                return defaultData
            }
            // The lookup's result, including null, is returned as is.
            return lookup(normalizedNumber)
        }
    }
}
