/*
 * Uses hmVersion to choose which carrier-specific row text and icons replace the inherited US
 * behaviour. Versions 0 and 2 put ECID data first: getDisplayText tries getEcidMainText, and
 * getDisplayNameForNumber tries getEcidSubText. The sub text depends on the hasEcidMainText flag
 * left by the main text step, so for each row the display text must be computed before the display
 * name. Version 0 adds assistant icons and labels for logType 150. Version 2 adds a fallback icon
 * and its label, and version 1 changes only the secondary text.
 */
package app.calllog.variant
import com.samsung.android.dialer.R

import android.content.Context
import app.calllog4.BaseCallLog
import app.calllog4.CallLogViewItem
import app.Logger2
import app.calllog9.DialpadUtils
import app.phone.AppServices

/**
 * hmVersion is not passed to CallLogHelperUsa; it only selects branches within this class.
 */
class CallLogHelperTmb(
    val hmVersion: Int,
    modelSet: AppServices,
    context: Context,
    enabled: Boolean
) : CallLogHelperUsa(context, modelSet, enabled) {

    /**
     * Version 1 reads fenmeVan as "|"-separated fields. It applies only when the feature is on,
     * fenmeVan is non-empty and there is no contact. Exactly 10 fields are required, and field 4
     * is returned: "a|b|c|d|e|f|g|h|i|j" gives "e". Anything else gives "".
     */
    override fun getSecondaryText(callLog: BaseCallLog): String =
        when (this.hmVersion) {
            1 -> {
                callLog.fenmeVan.let {
                    // The raw fenmeVan value is logged for every version 1 row, before any of the
                    // checks below.
                    Logger2.log("CallLogHelperTMB", "fenmeVanData : $it")
                    if (DialpadUtils.isTmbVbcEnabled() && !it.isNullOrEmpty()
                            && CallLogUtils.hasNoId(callLog)
                    ) {
                        val tmbVbcInfo = it.split("|")
                        if (tmbVbcInfo.size == 10) {
                            val textSub: String = tmbVbcInfo[4]
                            textSub
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                }
            }
            else -> super.getSecondaryText(callLog)
        }

    override fun getDisplayText(callLog: BaseCallLog, item: CallLogViewItem): String {
      return  when (this.hmVersion) {
            0, 2 -> {
                // getEcidMainText resets and then sets hasEcidMainText. When it returns empty,
                // CallLogHelperUsa.getDisplayText tries person, business and CNAP names, and may
                // set the flag again.
                val ecidMainText = getEcidMainText(callLog, item)
                if (ecidMainText.isEmpty())
                    super.getDisplayText(callLog, item)
                else
                    ecidMainText
            }
            else -> super.getDisplayText(callLog, item)
        }
    }

    override fun getDisplayNameForNumber(callLog: BaseCallLog, item: CallLogViewItem): String {
        return when (this.hmVersion) {
            0, 2 -> {
                // getEcidSubText returns the formatted number when the main text step found ECID
                // text, and otherwise the ECID label or geocoded location. Only an empty result
                // defers to the superclass.
                val ecidSubText = getEcidSubText(callLog, item)
                if (ecidSubText.isEmpty()) super.getDisplayNameForNumber(callLog, item) else ecidSubText
            }
            else -> super.getDisplayNameForNumber(callLog, item)
        }
    }

    override fun getCallTypeIconRes(callLog: BaseCallLog): Int {
        return when (this.hmVersion) {
            0 -> {
                // Version 0 changes only logType 150 rows with callType 1 or 7 (incoming) or 2
                // (outgoing); every other row keeps the inherited icon.
                if (callLog.logType != 150)
                    super.getCallTypeIconRes(callLog)
                else
                    when (callLog.callType) {
                        1, 7 ->
                            R.drawable.tw_call_log_operator_assistant_tmo_mtrl_alpha
                        2 ->
                            R.drawable.tw_call_log_operator_assistant_out_tmo_mtrl_alpha
                        else ->
                            super.getCallTypeIconRes(callLog)
                    }
            }
            else -> super.getCallTypeIconRes(callLog)
        }
    }

    override fun getCallTypeLabel(item: CallLogViewItem): String {
        return when (this.hmVersion) {
            0 -> {
                when (item.typeIcon) {
                    R.drawable.tw_call_log_operator_assistant_tmo_mtrl_alpha -> Logger2.getAppContext().getString(R.string.call_log_operator_assistant_incoming)
                    R.drawable.tw_call_log_operator_assistant_out_tmo_mtrl_alpha -> Logger2.getAppContext().getString(R.string.call_log_operator_assistant_outgoing)
                    else -> super.getCallTypeLabel(item)
                }
            }
            2 -> {
                // This is the icon getFallbackIconRes returns for version 2, so this label goes
                // with that fallback.
                if (item.typeIcon == R.drawable.tw_ic_ime_call_vbs_unverified_mtrl_alpha)
                    Logger2.getAppContext().getString(R.string.dv_sbc_calllog_call_type_vbs)!!
                else
                    super.getCallTypeLabel(item)
            }
            else -> super.getCallTypeLabel(item)
        }
    }
    override fun getFallbackIconRes() = when (hmVersion) {
        2 -> R.drawable.tw_ic_ime_call_vbs_unverified_mtrl_alpha
        else -> super.getFallbackIconRes()
    }


}
