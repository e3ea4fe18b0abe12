package app.block

import android.provider.Settings
import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * The Korean carrier checks the call-history menu builder asks for: which carrier the CSC code
 * names, and whether KT's spam-call service (WhoWho) is on, by the rule WhoWhoPopupHelper uses.
 */
object CarrierChecks {
    /** The CSC code is SK Telecom's. */
    @JvmStatic
    fun isCarrierSkt(): Boolean = "SKT" == CscFeatureUtil.getCscCode()

    /** The CSC code is KT's. */
    @JvmStatic
    fun isCarrierKt(): Boolean = "KTT" == CscFeatureUtil.getCscCode()

    /**
     * KT's spam-call service is WhoWho: the first SIM's caller-id CP is "whowho", or it is
     * "kt_optional" and the user's provider setting is 0 (WhoWho).
     */
    @JvmStatic
    fun isKtSpamEnabled(): Boolean {
        val rallaTorCP = CscFeatureUtil.getRallaTorCP(1)
        if ("whowho" == rallaTorCP) return true
        if ("kt_optional" != rallaTorCP) return false
        val provider = Settings.Global.getInt(
            Logger2.getContext().contentResolver, "kt_spam_call_service_provider", -1
        )
        return provider == 0
    }
}
