/*
 * Adds US carrier rules to the row builder: ECID caller data, carrier message call types, and a
 * presentation lookup switched by a carrier feature. ECID text applies only to rows that
 * isEcidApplicable accepts. The mutable hasEcidMainText field links main text and sub text.
 * getEcidMainText or getDisplayText sets it for a row, then getEcidSubText or
 * getDisplayNameForNumber reads it to decide whether to show the formatted number. The instance
 * therefore holds per-row state, and each row needs its main text computed before its sub text.
 * reloadSettings refreshes ecidEnabled, which getSpecialName2 reads.
 */
package app.calllog.variant
import contacts.storage.ContactLabels
import com.samsung.android.dialer.R

import android.content.Context
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calllog4.CallLogViewItem
import app.dialer.carrier.CarrierFeatureModel
import app.Logger2
import app.phone.AppServices
import app.reflect.DialerHelper
import com.samsung.android.dialtacts.util.CscFeatureUtil

open class CallLogHelperUsa(
    context: Context,
    modelSet: AppServices,
    enabled: Boolean
) : CallLogGroupBuilder(context, modelSet, enabled) {

    /**
     * Read only by getSpecialName2, and stays false until reloadSettings runs.
     */
    var ecidEnabled = false
    /**
     * Set by the main text methods and read by the sub text methods. Nothing resets it between
     * rows except getEcidMainText, or getDisplayText on an applicable row.
     */
    var hasEcidMainText = false

    override fun reloadSettings() {
        super.reloadSettings()
        ecidEnabled = (modelSet.getCarrierFeatureModel() as CarrierFeatureModel).isUsaCdmaSmcFacRequired()
    }

    final override fun fillCallLogRow(item: CallLogViewItem, callLogGroup: CallLogGroup) {
        if (CscFeatureUtil.getEnableEcid()) {
            // Copied from the group's first call log before the base fill, and only when the ECID
            // feature is on. Otherwise item.ecidCallData keeps its previous value.
            item.ecidCallData = callLogGroup.firstCallLog.ecidCallData
        }
        super.fillCallLogRow(item, callLogGroup)
    }

    fun getEcidMainText(callLog: BaseCallLog, item: CallLogViewItem): String {
        // Cleared first, so a row that is not applicable or has no title leaves the flag false for
        // the sub text call that follows.
        hasEcidMainText = false
        if (!isEcidApplicable(callLog, item.hasNotes)) {
            return ""
        }

        val title = item.ecidCallData?.title
        hasEcidMainText = !title.isNullOrEmpty()
        Logger2.log("CallLogHelperUSA", "getEcidMainText : $title")

        // A null ecidCallData or title gives "". An empty title is returned as it is, with the
        // flag false.
        return title ?: ""
    }

    fun getEcidSubText(callLog: BaseCallLog, item: CallLogViewItem): String {
        // Returns early and leaves hasEcidMainText as it was.
        if (item.isEncrypted || !isEcidApplicable(callLog, item.hasNotes)) {
            return ""
        }

        var result = ""
        // If main text was found, the number moves to this line and the row is marked selected and
        // hidden. Otherwise the ECID label wins over the geocoded location, and with neither the
        // result stays "".
        if (hasEcidMainText) {
            item.isSelected = true
            item.isHidden = true
            result = CallLogGroupBuilder.getFormattedNumber(callLog)
        } else {
            if (!item.ecidCallData?.label.isNullOrEmpty()) {
                result = item.ecidCallData?.label!!
            } else if (callLog.geoCodedLocation != null) {
                result = callLog.geoCodedLocation!!
            }
        }

        return result
    }

    override fun getDisplayText(callLog: BaseCallLog, item: CallLogViewItem): String {
        if (isEcidApplicable(callLog, item.hasNotes)) {
            var firstname = callLog.firstName
            var lastname = callLog.lastName
            // Both parts give "first last", so "A" and "B" give "A B". Only a last name gives that
            // name, and only a first name keeps it unchanged.
            when {
                !firstname.isNullOrEmpty() && !lastname.isNullOrEmpty() -> {
                    firstname = "$firstname $lastname"
                }
                firstname.isNullOrEmpty() -> {
                    firstname = if (!lastname.isNullOrEmpty()) lastname else ""
                }
            }

            // The business name, then the CNAP name, is used only when no person name was found.
            if (firstname.isNullOrEmpty()) { firstname = callLog.businessName ?: "" }
            if (firstname.isNullOrEmpty()) { firstname = callLog.cnapName ?: "" }

            if (!firstname.isNullOrEmpty()) {
                hasEcidMainText = true
                Logger2.log("CallLogHelperUSA", "getMainText : $firstname")
                return firstname
            } else {
                // An applicable row with no name clears the flag before deferring. A row that is
                // not applicable leaves the flag unchanged.
                hasEcidMainText = false
            }
        }
        return super.getDisplayText(callLog, item)
    }

    final override fun getSpecialName2(callLog: BaseCallLog): String {
        // With ecidEnabled, the presentation is resolved from both the stored presentation and the
        // number; otherwise the stored value is used directly.
        val presentationType =
            if (ecidEnabled) {
                DialerHelper.resolvePresentationType(
                    callLog.numberPresentation, callLog.number
                )
            } else
                callLog.numberPresentation

        return ContactLabels.getSpecialName(presentationType, callLog.number)
    }

    override fun getDisplayNameForNumber(callLog: BaseCallLog, item: CallLogViewItem): String {
        // Carrier message call types get a fixed string before any ECID logic, whatever the
        // logType, contact or ECID state.
        val strRes = when (callLog.callType) {
            1400 ->
                R.string.outgoing_carrier_msg
            1450 -> R.string.outgoing_carrier_msg_reverse
            1500 -> R.string.missed_carrier_msg
            else -> -1
        }
        if (strRes != -1) {
            return appContext.getString(strRes)
        }
        // ECID fallbacks apply only when fenmeVan is null. The order is formatted number, then
        // geocoded location, then cached city id.
        if (callLog.fenmeVan == null) {
            if (!item.isEncrypted && isEcidApplicable(callLog, item.hasNotes)) {
                // hasEcidMainText comes from the display text call made earlier for the same row.
                if (hasEcidMainText) {
                    item.isSelected = true
                    item.isHidden = true
                    return CallLogGroupBuilder.getFormattedNumber(callLog)
                }
                val subText = callLog.geoCodedLocation ?: ""
                if (subText.isNotEmpty()) return subText

                val cachedCityId = callLog.cachedCityId ?: ""
                if (cachedCityId.isNotEmpty()) return cachedCityId
            }
        }
        return super.getDisplayNameForNumber(callLog, item)
    }

    override fun getCallTypeIconRes(callLog: BaseCallLog): Int =
        if (100 == callLog.logType)
        {
            // Only logType 100 rows change: callType 1450 gets the auto-dialed icon, and 1400 or
            // 1500 gets the message icon.
            if (callLog.callType == 1450) {
                R.drawable.tw_ic_call_log_auto_dialed_dark_mtrl_alpha
            } else if (callLog.callType == 1400 ||callLog.callType == 1500){
                R.drawable.tw_new_message_notify_dark_mtrl_alpha
            } else
                super.getCallTypeIconRes(callLog)
        } else {
            super.getCallTypeIconRes(callLog)
        }

    companion object {
        @JvmStatic
        fun isEcidApplicable(callLog: BaseCallLog, hasNotes: Boolean) =
            CallLogUtils.hasNoId(callLog) && !hasNotes && CscFeatureUtil.getEnableEcid()
        
    }


}
