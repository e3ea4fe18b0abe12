package app.braravio

import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * Whether a caller-ID lookup provider is configured for each SIM slot: the CSC's unknown-number
 * service provider list (CscFeatureUtil.getRallaTorCP) names one provider per slot, "none" when
 * the slot has none. Primary is slot 1, secondary slot 2.
 */
object RallaTorLookupSettings {
    @JvmStatic
    fun isPrimaryLookupEnabled(): Boolean = "none" != CscFeatureUtil.getRallaTorCP(1)

    @JvmStatic
    fun isSecondaryLookupEnabled(): Boolean = "none" != CscFeatureUtil.getRallaTorCP(2)
}
