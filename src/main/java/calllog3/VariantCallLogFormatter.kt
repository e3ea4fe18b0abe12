/*
 * Adjusts SpamCallLogFormatter by an integer variant. Variant 0 adds a forwarded-call icon, label
 * and display name, dual-number text for numbers containing "#", and reformatting of one fixed
 * number's caller label. normalizeCallType and getCarrierIconRes change only for variant exactly
 * 1. getCallerLabel and getDisplayNameForCall use their else branches for every non-zero variant,
 * so a variant such as 2 gets those labels without the log-type mapping.
 */
package calllog3

import app.calllog.variant.CallLogUtils
import android.content.Context
import app.Logger2
import app.calllog.history2.ViewUtils
import app.calllog4.BaseCallLog as CallLog
import app.calllog4.CallLogGroup
import app.phone.AppServices
import app.calllog4.CallLogViewItem
import com.samsung.android.dialer.R
import java.util.regex.Pattern
import app.regex.StringUtils

open class VariantCallLogFormatter(
    @JvmField val variant: Int, context: Context, modelSet: AppServices, isMultiSimEnabled: Boolean
) : SpamCallLogFormatter(context, modelSet, isMultiSimEnabled) {

    /**
     * Variant 0 relabels only two icons. The forwarded icon gets the forwarded-call string. The
     * unanswered icon gets a label from the first call log's normalized type: 100 gives missed,
     * 500 gives missed video, and anything else gives the generic call string.
     */
    override fun getCallTypeLabel(item: CallLogViewItem): String {
        return when (variant) {
            0 -> {
                return when (item.typeIcon) {
                    R.drawable.phone_recents_ic_calltype_forwarded -> ViewUtils.getStringResource(R.string.forwarded_call, "getString(...)")
                    R.drawable.phone_recents_ic_calltype_unanswered -> {
                        val context = Logger2.getAppContext()
                        val normalizedType = normalizeCallType(item.callLogGroup.firstCallLog.logType)
                        context.getString(when (normalizedType) {
                            100 -> R.string.type_missed
                            500 -> R.string.type_missed_video_call
                            else -> R.string.call
                        })
                    }
                    else -> super.getCallTypeLabel(item)
                }
            }
            else -> super.getCallTypeLabel(item)
        }
    }

    override fun bindCallLogRow(item: CallLogViewItem, callLogGroup: CallLogGroup) {
        when (variant) {
            0 -> {
                // The superclass binds first; dualNumberText is then always overwritten, with an
                // empty string when the number is null or has no "#".
                super.bindCallLogRow(item, callLogGroup)
                val number = callLogGroup.firstCallLog.number
                val string = if (number != null && StringUtils.containsSubstring(number, "#")) {
                    appContext.getString(R.string.dual_number)
                } else {
                    ""
                }
                item.dualNumberText = string
            }
            else -> super.bindCallLogRow(item, callLogGroup)
        }
    }

    override fun getCallTypeIconRes(callLog: CallLog): Int {
        return when (variant) {
            // Matches only the exact string "true"; this check runs before any spam-formatter icon
            // logic.
            0 -> if ("true" == callLog.secCallForwarding) {
                R.drawable.phone_recents_ic_calltype_forwarded
            } else {
                super.getCallTypeIconRes(callLog)
            }
            else -> super.getCallTypeIconRes(callLog)
        }
    }

    /**
     * For variant 1, log types 150 and 1000 count as 100. This feeds the sent-icon choice in
     * SpamCallLogFormatter.getCallTypeIconRes; for example, call type 1100 with log type 1000
     * normalizes to 100 and gets the plain sent icon.
     */
    override fun normalizeCallType(callType: Int): Int {
        return when (variant) {
            1 -> when (callType) {
                150, 1000 -> 100
                else -> super.normalizeCallType(callType)
            }
            else -> super.normalizeCallType(callType)
        }
    }

    /**
     * For variant 1, log types 150 and 1000 get the HD icon before the call-type check in the
     * superclass. For example, call type 1200 with log type 150 shows HD, not roaming.
     */
    override fun getCarrierIconRes(callLog: CallLog): Int {
        return when (variant) {
            1 -> {
                val logType = callLog.logType
                when (logType) {
                    150, 1000 -> R.drawable.phone_recents_ic_hd_kr
                    else -> super.getCarrierIconRes(callLog)
                }
            }
            else -> super.getCarrierIconRes(callLog)
        }
    }

    final override fun getCallerLabel(callLog: CallLog, item: CallLogViewItem): String {
        return when (variant) {
            0 -> {
                // For the fixed number on a call with no id, the superclass label is passed
                // through StringUtils.replaceText with "+82" and "0", and the regex then strips
                // every whitespace character.
                val callerLabel = super.getCallerLabel(callLog, item)
                if (CallLogUtils.hasNoId(callLog)) {
                    val number = callLog.number
                    if ("+82234167010" == number) {
                        val modifiedLabel = StringUtils.replaceText(callerLabel, "+82", "0")
                        val matcher = Pattern.compile("\\s").matcher(modifiedLabel)
                        return matcher.replaceAll("").toString()
                    }
                }
                callerLabel
            }
            else -> {
                // For the roaming-center number with no id, the fixed string is returned without
                // the service-type suffix below.
                if (CallLogUtils.hasNoId(callLog)) {
                    val number = callLog.number
                    if ("+82263439000" == number) {
                        return appContext.getString(R.string.t_roaming_center).toString()
                    }
                }
                val serviceType = callLog.serviceType
                // A service type of 10000 adds a video-letter or message-call suffix depending on
                // whether the log type is 500, and 10100 adds a CMF suffix. The -1 sentinel leaves
                // the superclass label unwrapped.
                val typeResId = if (10000 == serviceType) {
                    if (500 == callLog.logType) {
                        R.string.txt_videoletter
                    } else {
                        R.string.txt_messagecall
                    }
                } else if (10100 == serviceType) {
                    R.string.txt_cmfcall
                } else {
                    -1
                }
                val baseLabel = super.getCallerLabel(callLog, item)
                if (typeResId != -1) {
                    StringUtils.wrapWithDelimiters(baseLabel, "(", appContext.getString(typeResId), ")")
                } else {
                    baseLabel
                }
            }
        }
    }

    /**
     * Final. In variant 0, the forwarded check comes before the no-id check, so a forwarded call
     * from a saved contact still shows the forwarded label. Each fixed-number case shows the
     * number and marks the item completed and hidden.
     */
    final override fun getDisplayNameForCall(callLog: CallLog, item: CallLogViewItem): String {
        return when (variant) {
            0 -> {
                return when {
                    "true" == callLog.secCallForwarding -> {
                        return appContext.getString(R.string.forwarded_call).toString()
                    }
                    CallLogUtils.hasNoId(callLog) && "+82234167010" == callLog.number -> {
                        item.isCompleted = true
                        item.isHidden = true
                        CallLogHelper.getDisplayNumber(callLog).toString()
                    }
                    else -> {
                        super.getDisplayNameForCall(callLog, item)
                    }
                }
            }
            else -> {
                return when {
                    CallLogUtils.hasNoId(callLog) && "+82263439000" == callLog.number -> {
                        item.isCompleted = true
                        item.isHidden = true
                        CallLogHelper.getDisplayNumber(callLog).toString()
                    }
                    else -> {
                        super.getDisplayNameForCall(callLog, item)
                    }
                }
            }
        }
    }
}
