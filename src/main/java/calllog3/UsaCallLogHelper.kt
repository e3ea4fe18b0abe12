package calllog3

import android.content.Context
import app.Logger2
import app.calllog.variant.CallLogUtils
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calllog4.CallLogViewItem
import app.dialer.carrier.CarrierFeatureModel
import app.phone.AppServices
import app.reflect.DialerHelper
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contacts.storage.ContactLabels

/**
 * The US carriers' call log helper: rows of calls from numbers that are no contact show the
 * carrier's enhanced caller id (ECID) name, title and label. The calllog3 twin of
 * app.calllog.variant.CallLogHelperUsa; VoiceCallLogHelper picks per carrier which of these texts
 * it shows.
 */
open class UsaCallLogHelper(
    context: Context,
    modelSet: AppServices,
    historyMode: Boolean
) : CallLogHelper(context, modelSet, historyMode) {

    /**
     * Stays false until init runs; when set, the presentation of a number is resolved from the
     * number itself.
     */
    @JvmField
    var ecidEnabled = false

    /**
     * Per-instance state shared across calls: written by getEcidMainText and getOnDeviceText, read
     * by getEcidSubText. It reflects whichever row was computed last.
     */
    @JvmField
    var hasEcidMainText = false

    override fun init() {
        super.init()
        ecidEnabled = (modelSet.getCarrierFeatureModel() as CarrierFeatureModel).isUsaCdmaSmcFacRequired()
    }

    /**
     * ecidCallData is copied from the group's first call before the row is bound, so the item
     * already has it while the texts are worked out.
     */
    override fun bindCallLogRow(item: CallLogViewItem, callLogGroup: CallLogGroup) {
        if (CscFeatureUtil.getEnableEcid()) {
            item.ecidCallData = callLogGroup.firstCallLog.ecidCallData
        }
        super.bindCallLogRow(item, callLogGroup)
    }

    /** The ECID title of the caller, or "" when the row has none or ECID does not apply. */
    fun getEcidMainText(callLog: BaseCallLog, item: CallLogViewItem): String {
        // Reset before the early return so a non-ECID row never inherits the previous row's value.
        hasEcidMainText = false
        if (!isEcidApplicable(callLog, item.hasNotes)) {
            return ""
        }
        val title = item.ecidCallData?.title
        hasEcidMainText = !title.isNullOrEmpty()
        Logger2.log("CallLogHelperUSA", "getEcidMainText : $title")
        return title ?: ""
    }

    /**
     * The caller name the carrier delivered with the call and the device stored in the log: first
     * and last name ("A B", or the one that is set), else the business name, else the CNAP name.
     * "" when ECID does not apply or no name was delivered.
     */
    fun getOnDeviceText(callLog: BaseCallLog, item: CallLogViewItem): String {
        if (!isEcidApplicable(callLog, item.hasNotes)) {
            return ""
        }
        val firstName = callLog.firstName
        val lastName = callLog.lastName
        var name = when {
            !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty() -> "$firstName $lastName"
            !firstName.isNullOrEmpty() -> firstName
            !lastName.isNullOrEmpty() -> lastName
            else -> ""
        }
        if (name.isEmpty()) name = callLog.businessName ?: ""
        if (name.isEmpty()) name = callLog.cnapName ?: ""
        hasEcidMainText = name.isNotEmpty()
        if (hasEcidMainText) {
            Logger2.log("CallLogHelperUSA", "getMainText : $name")
        }
        return name
    }

    /**
     * With an ECID name shown, the number moves to this line (and the row is marked as showing
     * the number); otherwise the ECID label, else the geocoded location. "" for encrypted rows
     * and where ECID does not apply.
     */
    fun getEcidSubText(callLog: BaseCallLog, item: CallLogViewItem): String {
        if (item.isEncrypted || !isEcidApplicable(callLog, item.hasNotes)) {
            return ""
        }
        if (hasEcidMainText) {
            item.isCompleted = true
            item.isHidden = true
            return getDisplayNumber(callLog)
        }
        val label = item.ecidCallData?.label
        return when {
            !label.isNullOrEmpty() -> label
            callLog.geoCodedLocation != null -> callLog.geoCodedLocation!!
            else -> ""
        }
    }

    /**
     * With ECID on, the presentation is resolved from the number before the special name
     * (private, payphone, unknown) is looked up; otherwise the stored presentation is used.
     */
    override fun getSpecialNameFor(callLog: BaseCallLog): String {
        val presentation = if (ecidEnabled) {
            DialerHelper.resolvePresentationType(callLog.numberPresentation, callLog.number)
        } else {
            callLog.numberPresentation
        }
        return ContactLabels.getSpecialName(presentation, callLog.number)
    }

    companion object {
        /** ECID applies to calls from numbers that are no contact, on no other device, with ECID on. */
        @JvmStatic
        fun isEcidApplicable(callLog: BaseCallLog, hasNotes: Boolean): Boolean =
            CallLogUtils.hasNoId(callLog) && !hasNotes && CscFeatureUtil.getEnableEcid()
    }
}
