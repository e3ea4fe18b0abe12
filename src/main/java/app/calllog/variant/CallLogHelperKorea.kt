/*
 * Decides how call log rows are labelled, named and given icons, using one set of rules when
 * hmVersion is 0 and another for any other value. Each override handles a few specific cases and
 * defers to the superclass for the rest. Those cases are a call-forwarding flag, two fixed numbers
 * with no contact, some logType and callType pairs, and service type suffixes. getCallTypeIconRes
 * and getCallTypeLabel work as a pair: the label lookup matches item.typeIcon against the same
 * drawable ids the icon lookup returns. getDisplayNameForNumber also sets isSelected and isHidden
 * on the item when it matches a fixed number.
 */
package app.calllog.variant
import com.samsung.android.dialer.R

import android.content.Context
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calllog4.CallLogViewItem
import app.Logger2
import app.phone.AppServices
import java.util.regex.Pattern

/**
 * Passes 1 as the first superclass argument whatever hmVersion is. hmVersion is kept here, and
 * every override reads it to choose between the version 0 branch and the branch for all other
 * values.
 */
open class CallLogHelperKorea(
    val hmVersion: Int,
    modelSet: AppServices,
    context: Context,
    enabled: Boolean
) : CallLogHelperBrazil(1, modelSet, context, enabled) {
    override fun fillCallLogRow(item: CallLogViewItem, callLogGroup: CallLogGroup) {
        when (this.hmVersion) {
            0 -> {
                // The base fill runs first, so the dual number text set below overwrites whatever
                // the base fill left in that field.
                super.fillCallLogRow(item, callLogGroup)
                // Only the group's first call log decides the label. A null number takes the
                // empty-text branch, just like a number without the '#' prefix.
                val number = callLogGroup.firstCallLog.number
                // Numbers starting with '#' get an extra label
                item.dualNumberText = if (number != null && number.startsWith("#")) {
                    appContext.getString(2131952192)!!
                } else {
                    ""
                }
            }
            else -> super.fillCallLogRow(item, callLogGroup)
        }
    }

    final override fun getDisplayText(
        callLog: BaseCallLog,
        item: CallLogViewItem
    ): String {
        return when (this.hmVersion) {
            // Version 0 changes the superclass text only for a row with no contact whose number is
            // exactly "+82200000001". It replaces "+82" with "0" and removes all whitespace, so a
            // text such as "+82 2 0000 0001" becomes "0200000001". Any other row keeps the
            // superclass text.
            0 -> super.getDisplayText(callLog, item).let {
                if (CallLogUtils.hasNoId(callLog) && "+82200000001" == callLog.number) {
                    Pattern.compile("\\s").matcher(
                        it.replace(
                            "+82",
                            "0"
                        )
                    ).replaceAll("")
                }else{
                    it
                }

            }
            else -> {
                when {
                    // In other versions, the fixed number "+82200000002" with no contact shows the
                    // trial placeholder string in place of any name or suffix.
                    CallLogUtils.hasNoId(callLog) && "+82200000002" == callLog.number -> appContext.getString(
                        R.string.trial_time_place_holder
                    )
                    else -> {
                        val type = callLog.serviceType
                        // -1 means no suffix. serviceType 10000 picks the short suffix when
                        // logType is 500 and the SMS suffix otherwise. 10100 picks the MMS suffix,
                        // and any other type leaves -1.
                        var suffix: Int = -1
                        if (10000 == type) {
                            suffix = if (500 == callLog.logType) {
                                R.string.carrier_suffix_text_short
                            } else {
                                R.string.carrier_suffix_text_sms
                            }
                        } else if (10100 == type) {
                            suffix = R.string.carrier_suffix_text_mms
                        }

                        super.getDisplayText(callLog, item).let {
                            if (-1 != suffix) {
                                // The suffix is appended in parentheses with no space, so a text
                                // "X" becomes "X(" followed by the suffix string and ")".
                                val suffixText = appContext.getString(suffix)
                                "${it}(${suffixText})"
                            } else {
                                it
                            }
                        }
                    }
                }
            }
        }
    }

    final override fun getDisplayNameForNumber(
        callLog: BaseCallLog,
        item: CallLogViewItem
    ): String {
        return when (this.hmVersion) {
            0 -> {
                // The forwarding check comes first, so a forwarded call shows the forwarding
                // indicator even when it is also the fixed "+82200000001" number.
                when {
                    "true" == callLog.secCallForwarding -> appContext.getString(
                        R.string.call_forwarding_indicator
                    )
                    CallLogUtils.hasNoId(callLog) && "+82200000001" == callLog.number -> {
                        // As a side effect, the fixed number marks the row as selected and hidden,
                        // and its formatted number is returned as the name.
                        item.isSelected = true
                        item.isHidden = true
                        CallLogGroupBuilder.getFormattedNumber(callLog)
                    }
                    else -> super.getDisplayNameForNumber(callLog, item)
                }
            }
            else -> {
                when {
                    // Same handling as version 0 but for "+82200000002". This branch has no
                    // forwarding check.
                    CallLogUtils.hasNoId(callLog) && "+82200000002" == callLog.number -> {
                        item.isSelected = true
                        item.isHidden = true
                        CallLogGroupBuilder.getFormattedNumber(callLog)
                    }
                    else -> super.getDisplayNameForNumber(callLog, item)
                }
            }
        }
    }

    final override fun getCallTypeIconRes(callLog: BaseCallLog): Int {
        return when (this.hmVersion) {
            0 -> {
                // Forwarding returns before any type lookup, so its icon takes precedence over
                // every logType and callType pair.
                if ("true" == callLog.secCallForwarding) {
                    return R.drawable.tw_ic_ime_call_forward_dark_mtrl_alpha;
                }

                // 0 means no match yet. For example, logType 1000 with callType 1200 gives the
                // motor icon. logType 500 with callType 1600 matches nothing, leaves 0 and defers
                // to the superclass at the end.
                var resource: Int = 0;
                val callType = callLog.callType
                val level2Type = callLog.logType
                when (level2Type) {
                    100, 1000 -> {
                        when (callType) {
                            1100, 1150 -> resource = R.drawable.tw_notify_voice_vmail_dark_mtrl_alpha
                            1200 -> resource =
                                R.drawable.tw_ic_ime_call_motor_dark_mtrl_alpha
                            1250 -> resource =
                                R.drawable.tw_ic_ime_taxi_r_mm_dark_mtrl_alpha
                            1600 -> resource =
                                R.drawable.tw_ic_ime_call_default_dark_mtrl_alpha
                            1300 -> resource =
                                R.drawable.tw_ic_call_log_auto_dialed_dark_mtrl_alpha
                        }
                    }
                    // These logTypes return icons given by numeric id, and getCallTypeLabel
                    // matches the same three ids to choose labels.
                    500, 1050, 1450 -> {
                        when (callType) {
                            1100, 1150 -> resource = 2131231678
                            1200 -> resource =
                                2131231667
                            1250 -> resource =
                                2131231693
                        }
                    }
                }
                return if (resource == 0) super.getCallTypeIconRes(callLog) else resource
            }
            else -> {
                // Other versions look only at logType 150 or 1000. callType 1 or 7 maps to the
                // incoming assistant icon, 2 to outgoing and 3 to the re-out icon, and any other
                // pair defers.
                return when (callLog.logType) {
                    150, 1000 -> {
                        when (callLog.callType) {
                            1, 7 -> {
                                R.drawable.tw_call_log_operator_assistant_mtrl_alpha
                            }
                            2 -> {
                                R.drawable.tw_call_log_operator_assistant_out_mtrl_alpha
                            }
                            3 -> {
                                R.drawable.tw_call_log_operator_assistant_re_out_mtrl_alpha
                            }
                            else -> {
                                super.getCallTypeIconRes(callLog)
                            }
                        }
                    }
                    else -> {
                        super.getCallTypeIconRes(callLog)
                    }
                }
            }
        }
    }

    final override fun getCallTypeLabel(item: CallLogViewItem): String =
        when (this.hmVersion) {
            0 -> {
                // A null from this lookup means the icon is not one this class assigns, so the
                // elvis operator falls through to the superclass label.
                when (item.typeIcon) {
                    R.drawable.tw_ic_ime_call_forward_dark_mtrl_alpha -> R.string.call_forwarding_indicator
                    R.drawable.tw_ic_ime_call_motor_dark_mtrl_alpha -> R.string.dplus_called_ins_driver
                    2131231667 -> 2131953387
                    R.drawable.tw_notify_voice_vmail_dark_mtrl_alpha -> R.string.dv_sbc_calllog_call_type_voicemail
                    2131231678 -> 2131953402
                    R.drawable.tw_ic_ime_taxi_r_mm_dark_mtrl_alpha -> R.string.dplus_called_taxi
                    2131231693 -> 2131953397
                    else -> null
                }?.let {
                    Logger2.getAppContext().getString(it)!!
                } ?: super.getCallTypeLabel(item)
            }
            else -> {
                // Other versions label only the three assistant icons returned by
                // getCallTypeIconRes. The re-out icon gets the missed label.
                when (item.typeIcon) {
                    R.drawable.tw_call_log_operator_assistant_mtrl_alpha ->
                        Logger2.getAppContext().getString(R.string.call_log_operator_assistant_incoming)
                    R.drawable.tw_call_log_operator_assistant_out_mtrl_alpha ->
                        Logger2.getAppContext().getString(R.string.call_log_operator_assistant_outgoing)
                    R.drawable.tw_call_log_operator_assistant_re_out_mtrl_alpha ->
                        Logger2.getAppContext().getString(R.string.call_log_operator_assistant_missed)
                    else ->
                        super.getCallTypeLabel(item)
                }
            }
        }
}
