/*
 * Varies call-log icons and names by variant. Variant 3, the default from the three-argument
 * constructor, prefers AnswerMemo recordings and gives them their own icon. Variants 0 and 2 swap
 * call-type and RallaTor icons for certain log types. Variant 1 shows a country name for
 * international numbers, and variant 4 never treats a call as voicemail. Every override falls back
 * to the base class for any other variant or unmatched case.
 */
package app.calllog.variant

import android.content.Context
import android.telephony.PhoneNumberUtils
import app.calllog4.BaseCallLog
import app.calllog4.CallLogViewItem
import app.common.PhoneNumberHelper
import app.geomodel.CountryCodeResolver
import app.phone.AppServices
import app.regex.StringUtils
import com.samsung.android.dialtacts.model.data.TintedIcon

/**
 * Shared helper for miscellaneous call-log UI variations.
 *
 * The behaviour is selected at runtime by [variant]; the three-argument constructor uses variant `3`.
 */
open class SpecialCallLogHelper(
    val variant: Int,
    modelSet: AppServices,
    context: Context,
    isTabletMode: Boolean,
) : CallLogGroupBuilder(context, modelSet, isTabletMode) {

    constructor(
        context: Context,
        modelSet: AppServices,
        isTabletMode: Boolean,
    ) : this(3, modelSet, context, isTabletMode)

    override fun filterMemoEntries(entries: List<String>): ArrayList<String> {
        return when (variant) {
            3 -> {
                // Keeps entries that contain "AnswerMemo"; if none match, the base filter gets the
                // full list instead of an empty result. For example, ["a", "AnswerMemo1"] yields
                // ["AnswerMemo1"].
                val filtered = entries.filter { StringUtils.containsText(it, "AnswerMemo") }
                if (filtered.isEmpty()) super.filterMemoEntries(entries) else ArrayList(filtered)
            }

            else -> super.filterMemoEntries(entries)
        }
    }

    override fun getSecRecordIconRes(record: String): Int {
        return when (variant) {
            // A record containing "AnswerMemo" gets its own icon; any other record gets the base
            // icon.
            3 -> if (StringUtils.containsText(record, "AnswerMemo")) 2131230938 else super.getSecRecordIconRes(record)
            else -> super.getSecRecordIconRes(record)
        }
    }

    override fun getCallTypeIcon(callLog: BaseCallLog, viewItem: CallLogViewItem): TintedIcon {
        when (variant) {
            0 -> {
                val callType = callLog.callType
                // Only call types 1, 2 and 7 qualify, and only log types 1000 and 1050 get
                // replacement icons. All other combinations keep the base icon.
                if (callType == 1 || callType == 2 || callType == 7) {
                    return when (callLog.logType) {
                        1000 -> TintedIcon(2131231625, 2131099728)
                        1050 -> TintedIcon(2131231624, 2131099728)
                        else -> super.getCallTypeIcon(callLog, viewItem)
                    }
                }
                return super.getCallTypeIcon(callLog, viewItem)
            }

            2 -> {
                val callType = callLog.callType
                // Variant 2 replaces only log type 1000 for these call types; log type 1050 keeps
                // the base icon here.
                return if (callLog.logType == 1000 && (callType == 1 || callType == 7 || callType == 2)) {
                    TintedIcon(2131231630, 2131099728)
                } else {
                    super.getCallTypeIcon(callLog, viewItem)
                }
            }

            else -> return super.getCallTypeIcon(callLog, viewItem)
        }
    }

    override fun getDisplayNameForNumber(callLog: BaseCallLog, viewItem: CallLogViewItem): String {
        return when (variant) {
            // Call type 2 always uses the base name, even for international numbers.
            1 -> if (callLog.callType == 2) {
                super.getDisplayNameForNumber(callLog, viewItem)
            } else if (PhoneNumberUtils.toaFromString(callLog.number) == 145 && !shouldSkipLocationName(callLog)) {
                // International number: show its location instead of the number.
                var countryName = callLog.geoCodedLocation
                // When there is no geocoded location, the number is looked up with the settings
                // store's country ISO; if that is also empty, a fixed resource string is used.
                if (countryName.isNullOrEmpty()) {
                    countryName = PhoneNumberHelper.getCountryForNumber(
                        callLog.number,
                        (modelSet.settingsStore as CountryCodeResolver).countryIso,
                    )
                }
                if (countryName.isNullOrEmpty()) {
                    countryName = appContext.resources.getString(2131953424)
                }
                countryName
            } else {
                super.getDisplayNameForNumber(callLog, viewItem)
            }

            else -> super.getDisplayNameForNumber(callLog, viewItem)
        }
    }

    /**
     * Variants 0 and 2 each use their own RallaTor icon; other variants keep the base icon.
     */
    override fun getRallaTorIconRes(): Int {
        return when (variant) {
            0 -> 2131231626
            2 -> 2131231631
            else -> super.getRallaTorIconRes()
        }
    }

    override fun isVoicemailCallType(callLog: BaseCallLog): Boolean {
        return when (variant) {
            // Variant 4 reports no call as voicemail.
            4 -> false
            else -> super.isVoicemailCallType(callLog)
        }
    }
}
