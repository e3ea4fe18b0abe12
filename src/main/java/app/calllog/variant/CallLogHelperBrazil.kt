/*
 * Adapts call-log row content through one class whose overrides branch on the constructor's
 * variant. Variant 0 builds names from the first/last, business and CNAP fields, and shows spam
 * category names. fillCallLogRow, getRcsType and isEmptyNumber change only for variant 1.
 * getDisplayText, getDisplayNameForNumber and reloadSettings treat every value other than 0 alike:
 * they substitute fixed strings for certain service types and numbers. reloadSettings sets
 * rallaTorEnabled3, which fillCallLogRow and getDisplayNameForNumber read. For variants other than
 * 0, getDisplayText and getDisplayNameForNumber work as a pair: where the first returns a special
 * string, the second marks the item completed and hidden and returns the formatted number.
 */
package app.calllog.variant

import android.content.Context
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calllog4.CallLogViewItem
import app.Logger2
import app.rallator.RallaTorUtil
import app.phone.AppServices
import app.phone.PhoneUtils
import app.regex.StringUtils
import app.spam.GalsaLioModel
import app.text.DebugLog
import app.dialer.util.ColorUtils
import app.util4.ModelNameUtils

/**
 * Shared helper whose behaviour is selected at runtime by [variant].
 */
open class CallLogHelperBrazil(
    val variant: Int,
    modelSet: AppServices,
    context: Context,
    isTabletMode: Boolean,
) : CallLogGroupBuilder(context, modelSet, isTabletMode) {

    /**
     * Spam flag refreshed by reloadSettings and false until the first reload. Variant 0 takes it
     * from RallaTorUtil; other variants take it from the GalsaLioModel cached in
     * modelSet.keypadCache.
     */
    var rallaTorEnabled3 = false

    override fun fillCallLogRow(viewItem: CallLogViewItem, group: CallLogGroup) {
        when (variant) {
            1 -> {
                super.fillCallLogRow(viewItem, group)
                // Assigned after super.fillCallLogRow, so this value is what stays on the item. It
                // gets the fixed resource only when spam is enabled and the group's first call has
                // galsaLio exactly 1; a galsaLio of 2, for example, gives -1.
                viewItem.secondaryIndex = (
                    if (rallaTorEnabled3 && group.firstCallLog.galsaLio == 1) {
                        2131231670
                    } else {
                        -1
                    }
                )
            }

            else -> super.fillCallLogRow(viewItem, group)
        }
    }

    override fun getSecondaryText(callLog: BaseCallLog): String {
        return when (variant) {
            0 -> {
                val fenmeVanData = callLog.fenmeVan
                DebugLog.log("fenmeVanData : ", fenmeVanData, "CallLogHelperBRAZIL")
                // A missing or empty FenmeVan string, or any cached photo id other than 0, yields
                // empty secondary text.
                if (fenmeVanData.isNullOrEmpty() || callLog.cachedPhotoId != 0L) {
                    ""
                } else {
                    // For example, "a|b|c|d|e|f|g|h|i|j" gives 10 parts and returns "e"; 9 or 11
                    // parts return "".
                    val parts = StringUtils.splitText(fenmeVanData, arrayOf("|"))
                    // Same rule as the FenmeVan helper: exactly 10 `|` tokens, and the fifth is
                    // returned.
                    if (parts.size == 10) parts[4] else ""
                }
            }

            else -> super.getSecondaryText(callLog)
        }
    }

    override fun getDisplayText(callLog: BaseCallLog, viewItem: CallLogViewItem): String {
        return when (variant) {
            0 -> {
                val hideName = viewItem.isHidden

                // An entry that CallLogUtils.hasNoId doesn't flag, or an item already marked
                // hidden, keeps the base text. Only id-less, visible entries go through the name
                // fallback chain below.
                if (!CallLogUtils.hasNoId(callLog) || hideName) {
                    super.getDisplayText(callLog, viewItem)
                } else {
                    val mainText: String
                    val firstName = callLog.firstName
                    val lastName = callLog.lastName
                    ModelNameUtils.logWarningConcat(
                        "First Name : ",
                        firstName.toString(),
                        " LastName : ",
                        lastName.toString(),
                        "CallLogHelperBRAZIL",
                    )

                    // Both names present gives "first last". With one missing, the other is used
                    // alone; with neither, mainText is empty.
                    if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
                        mainText = ModelNameUtils.concatStringsThree(firstName, " ", lastName)
                    } else {
                        mainText =
                            if (firstName.isNullOrEmpty()) {
                                if (lastName.isNullOrEmpty()) "" else lastName
                            } else {
                                firstName
                            }
                    }

                    DebugLog.log("main Text ", mainText, "CallLogHelperBRAZIL")
                    DebugLog.log("Business Name ", callLog.businessName, "CallLogHelperBRAZIL")
                    Logger2.logInfo("CallLogHelperBRAZIL", "cnap Name " + callLog.cnapName)

                    // Fallback order is the first/last name, then businessName, then cnapName. For
                    // example, no names and an empty businessName with cnapName "X" yields "X".
                    // Each !! is reached only after the isNullOrEmpty check on the same field has
                    // failed.
                    val resolvedText = when {
                        mainText.isNotEmpty() -> mainText
                        callLog.businessName.isNullOrEmpty() -> ""
                        else -> callLog.businessName!!
                    }.let { nameText ->
                        when {
                            nameText.isNotEmpty() -> nameText
                            callLog.cnapName.isNullOrEmpty() -> ""
                            else -> callLog.cnapName!!
                        }
                    }

                    // If all three sources are empty, the base display text is used instead of a
                    // blank name.
                    if (resolvedText.isNotEmpty()) {
                        Logger2.logInfo("CallLogHelperBRAZIL", "getMainText : $resolvedText")
                        resolvedText
                    } else {
                        super.getDisplayText(callLog, viewItem)
                    }
                }
            }

            else -> {
                // Id-less entries take a non-empty CNAP name first, then fixed strings chosen by
                // serviceType, logType and number. getDisplayNameForNumber tests the same
                // conditions in the same order.
                if (!CallLogUtils.hasNoId(callLog)) {
                    super.getDisplayText(callLog, viewItem)
                } else {
                    val cnapName = callLog.cnapName
                    val serviceType = callLog.serviceType
                    val logType = callLog.logType
                    if (!cnapName.isNullOrEmpty()) {
                        cnapName
                    } else if (10500 == serviceType &&
                        (logType == 300 || logType == 200 || logType == 1250 || logType == 1300)
                    ) {
                        // serviceType 10500 matches only with logType 300, 200, 1250 or 1300. Any
                        // other log type falls through to the checks below.
                        appContext.getString(2131952218)
                    } else if ("+82232100404" == callLog.number) {
                        appContext.getString(2131952589)
                    } else if (10300 == serviceType) {
                        appContext.getString(2131952214)
                    } else if (10350 == serviceType) {
                        appContext.getString(2131952213)
                    } else {
                        super.getDisplayText(callLog, viewItem)
                    }
                }
            }
        }
    }

    /**
     * Variant 1 reports RCS type 1 whatever the base class returns.
     */
    override fun getRcsType(): Int {
        return when (variant) {
            1 -> 1
            else -> super.getRcsType()
        }
    }

    override fun getDisplayNameForNumber(callLog: BaseCallLog, viewItem: CallLogViewItem): String {
        return when (variant) {
            0 -> {
                // Variant 0 shows a spam category name only when the flag is on, the data has
                // info, and the reputation is 0 or 1. A reputation of 2, or an empty category,
                // falls back to super.
                if (rallaTorEnabled3 && callLog.rallaTorData.hasInfo()) {
                    val rallaTorData = callLog.rallaTorData
                    val reputationLevel = rallaTorData.getSpamReputation()
                    if (reputationLevel in 0..1) {
                        val spamCategoryDisplayName = rallaTorData.getSpamCategory()
                        Logger2.logDebug(
                            "CallLogHelperBRAZIL",
                            "reputationLevel: $reputationLevel, spamCategoryDisplayName: $spamCategoryDisplayName",
                        )
                        if (spamCategoryDisplayName.isNotEmpty()) {
                            return spamCategoryDisplayName
                        }
                    }
                }
                super.getDisplayNameForNumber(callLog, viewItem)
            }

            else -> {
                if (!CallLogUtils.hasNoId(callLog)) {
                    super.getDisplayNameForNumber(callLog, viewItem)
                } else {
                    // Each special case mirrors a branch of getDisplayText, in the same order. It
                    // marks the item completed and hidden and returns the formatted number, to go
                    // with the fixed string that getDisplayText gives for the same entry.
                    val cnapName = callLog.cnapName
                    if (!cnapName.isNullOrEmpty()) {
                        viewItem.isCompleted = true
                        viewItem.isHidden = true
                        getFormattedNumber(callLog)
                    } else if (10500 == callLog.serviceType &&
                        (callLog.logType == 300 ||
                            callLog.logType == 200 ||
                            callLog.logType == 1250 ||
                            callLog.logType == 1300)
                    ) {
                        viewItem.isCompleted = true
                        viewItem.isHidden = true
                        getFormattedNumber(callLog)
                    } else if ("+82232100404" == callLog.number) {
                        viewItem.isCompleted = true
                        viewItem.isHidden = true
                        getFormattedNumber(callLog)
                    } else if (10300 == callLog.serviceType || 10350 == callLog.serviceType) {
                        viewItem.isCompleted = true
                        viewItem.isHidden = true
                        getFormattedNumber(callLog)
                    } else {
                        super.getDisplayNameForNumber(callLog, viewItem)
                    }
                }
            }
        }
    }

    override fun isEmptyNumber(callLog: BaseCallLog): Boolean {
        return when (variant) {
            // Either test alone makes the entry count as empty: the base check, or
            // PhoneUtils.isCalledPartyBcdNumber rejecting the number.
            1 -> super.isEmptyNumber(callLog) || !PhoneUtils.isCalledPartyBcdNumber(callLog.number)
            else -> super.isEmptyNumber(callLog)
        }
    }

    override fun reloadSettings() {
        when (variant) {
            0 -> {
                super.reloadSettings()
                // Variant 0 sets the flag after the base reload has run.
                rallaTorEnabled3 = RallaTorUtil.isSpamCallEnabled()
            }

            else -> {
                // The carrier-info holder is created on the first reload and reused afterwards.
                // The cast below throws ClassCastException if the cached object is not a
                // GalsaLioModel.
                if (modelSet.keypadCache == null) {
                    modelSet.keypadCache = ColorUtils.createCarrierInfoHolder()
                }
                val galsaLioModel = modelSet.keypadCache as GalsaLioModel
                // Spam is on only if reporting is allowed and the service is available. Here the
                // flag is set before super.reloadSettings(), the reverse of variant 0.
                rallaTorEnabled3 = galsaLioModel.canReportSpam() &&
                    galsaLioModel.isGalsaLioAvailable()
                super.reloadSettings()
            }
        }
    }
}
