/*
 * Extends UsaCallLogHelper with behaviour chosen by a mode fixed at construction. Modes 1 and 2
 * take caller labels from getEcidMainText and display names from on-device text, then
 * getEcidSubText; mode 1 also picks carrier icons, and mode 0 decides RallaTor eligibility through
 * AppUtils.shouldTreatAsSpam. Every other case defers to the superclass.
 */
package calllog3

import android.content.Context
import app.calllog4.BaseCallLog
import app.calllog4.StirShakenStatus
import app.phone.AppServices
import app.common.util.AppUtils
import app.calllog4.CallLogViewItem
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.RallaTorData

class VoiceCallLogHelper : UsaCallLogHelper {
    val mode: Int

    /**
     * callLogType becomes mode; the remaining arguments go unchanged to the superclass.
     */
    constructor(callLogType: Int, context: Context, modelSet: AppServices, z: Boolean) : super(context, modelSet, z) {
        mode = callLogType
    }

    override fun getCarrierIconRes(baseCallLog: BaseCallLog): Int {
        return when (mode) {
            // Only logType 150 gets the fixed HD call icon.
            1 -> if (baseCallLog.logType == 150) {
                R.drawable.phone_recents_ic_spr_hdcall
            } else {
                // Other log types ask carrierProvider and fall back to -1 when there is none.
                carrierProvider?.getResourceIdForContact(baseCallLog) ?: -1
            }
            else -> super.getCarrierIconRes(baseCallLog)
        }
    }

    override fun getCallerLabel(baseCallLog: BaseCallLog, callLogViewItem: CallLogViewItem): String {
        return when (mode) {
            1 -> {
                // Modes 1 and 2 behave alike: a non-empty getEcidMainText result wins, and an
                // empty one hands over to the superclass.
                val callerLabel = getEcidMainText(baseCallLog, callLogViewItem)
                if (callerLabel.isEmpty()) super.getCallerLabel(
                    baseCallLog,
                    callLogViewItem
                ) else callerLabel
            }
            2 -> {
                val callerLabel = getEcidMainText(baseCallLog, callLogViewItem)
                if (callerLabel.isEmpty()) super.getCallerLabel(
                    baseCallLog,
                    callLogViewItem
                ) else callerLabel
            }
            else -> super.getCallerLabel(baseCallLog, callLogViewItem)
        }
    }

    override fun getDisplayNameForCall(baseCallLog: BaseCallLog, callLogViewItem: CallLogViewItem): String {
        return when (mode) {
            1 -> {
                // Order is on-device text, then getEcidSubText, then the superclass name, each
                // used only when the earlier ones are empty.
                var displayName = getOnDeviceText(baseCallLog, callLogViewItem)
                if (displayName.isEmpty()) {
                    displayName = getEcidSubText(baseCallLog, callLogViewItem)
                }
                if (displayName.isEmpty()) super.getDisplayNameForCall(
                    baseCallLog,
                    callLogViewItem
                ) else displayName
            }
            2 -> {
                var displayName = getOnDeviceText(baseCallLog, callLogViewItem)
                if (displayName.isEmpty()) {
                    displayName = getEcidSubText(baseCallLog, callLogViewItem)
                }
                if (displayName.isEmpty()) super.getDisplayNameForCall(
                    baseCallLog,
                    callLogViewItem
                ) else displayName
            }
            else -> super.getDisplayNameForCall(baseCallLog, callLogViewItem)
        }
    }

    override fun isRallaTorAllowed(
        rallaTorData: RallaTorData,
        number: String?,
        callTime: Long,
        stirShakenStatus: StirShakenStatus
    ): Boolean {
        return when (mode) {
            // Mode 0 replaces the superclass check entirely with shouldTreatAsSpam on the same
            // four arguments.
            0 -> AppUtils.shouldTreatAsSpam(rallaTorData, number, callTime, stirShakenStatus)
            else -> super.isRallaTorAllowed(rallaTorData, number, callTime, stirShakenStatus)
        }
    }
}
