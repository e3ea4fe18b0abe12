package ims.callicon

import app.Logger2
import app.sim2.SimModel
import dialer.TelephonyDataSource

/**
 * Whether the SIM for voice calls is an O2 UK SIM, the way SimModel.isPreferredVoiceEE answers it
 * for EE: with always-ask both slots must be O2, otherwise the default voice slot's operator is
 * checked, and a missing operator gives false. The Orange call style shows no VoNR label for O2.
 */
fun SimModel.isPreferredVoiceO2(): Boolean {
    val config = simInfo as TelephonyDataSource
    if (isPreferredSimAlwaysAsk()) {
        return isO2Operator(config.getSimOperator(0)) && isO2Operator(config.getSimOperator(1))
    }
    return isO2Operator(config.getSimOperator(config.getDefaultVoiceSlotId()))
}

/** O2 UK: MCC 234 with MNC 02, 10 or 11 (the operator code is MCC then MNC, e.g. "23410"). */
private fun isO2Operator(mccMnc: String?): Boolean {
    if (mccMnc == null || mccMnc.length < 4) {
        Logger2.debug("SimModel", "isO2Operator : No mccmnc code")
        return false
    }
    val mcc = mccMnc.substring(0, 3).toIntOrNull() ?: return false
    val mnc = mccMnc.substring(3).toIntOrNull() ?: return false
    return mcc == 234 && mnc in O2_MNC_LIST
}

private val O2_MNC_LIST = setOf(2, 10, 11)
