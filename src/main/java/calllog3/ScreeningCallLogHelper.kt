/*
 * Customises CallLogHelper rows with labels for missed and declined calls, ring-time text,
 * satellite and encryption icons, and spam category labels. init() fills the flag fields, which
 * start false, from settings, the carrier feature model and package state, so it has to run before
 * the other methods see those features. bindRallaTorData may store cnapName in the item's
 * firstLabel; getCallerLabel then prefers that label, and getDisplayNameForCall, seeing it set,
 * shows the number and marks the item completed and hidden.
 */
package calllog3

import app.calllog.variant.CallLogUtils
import android.content.Context
import app.Logger2
import app.action.ListActionData
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.phone.AppServices
import app.common.util.AppUtils
import app.dialer.carrier.CarrierFeatureModel
import app.calllog4.CallLogViewItem
import app.factory3.CommonUtils
import app.settings.SettingModel
import app.reflect.DialerHelper
import model.spam.GalsaLioModel as SpamTagModel
import app.rallator.SpamDetectionType
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon
import contacts.storage.ContactLabels
import app.format.DurationFormatter as ContactMapper
import coverscreen.CoverScreenWidgetUtils

class ScreeningCallLogHelper(context: Context, modelSet: AppServices, enabled: Boolean) :
    CallLogHelper(context, modelSet, enabled) {
    /**
     * Set in init when the yellow page package is installed; for hasNoId logs it lets
     * bindRallaTorData store cnapName as firstLabel.
     */
    var isYellowPageInstalled = false
    /**
     * Copied from the spam-call setting in init; enables the galsaLio category step in
     * bindRallaTorData.
     */
    var isOnDeviceModeOn = false
    /**
     * Set in init; while this is off isBlockedCall returns false for every log.
     */
    var isScamDetectionEnabled = false
    /**
     * Taken from the carrier feature isCtcCdmaSmcFacReq in init; when on, getSpecialNameFor
     * resolves the presentation through DialerHelper first.
     */
    var isSpamSettingOn = false

    override fun bindCallLogRow(item: CallLogViewItem, callLogGroup: CallLogGroup) {
        super.bindCallLogRow(item, callLogGroup)

        val context = appContext
        // The superclass binds first; callType 3 then gives the missed label, 1450, 5 and 6 the
        // declined label, and other types an empty labelT.
        val additionalLabel = when (callLogGroup.firstCallLog.callType) {
            3 -> context.getString(R.string.missed)
            1450, 5, 6 ->
                context.getString(R.string.declined)
            else -> ""
        }
        item.labelT = additionalLabel

        item.satelliteIcon = when (callLogGroup.firstCallLog.logType) {
            1550, 1600, 1650 ->
                R.drawable.phone_details_ic_sat_cn
            else -> -1
        }

        val firstCallLog = callLogGroup.firstCallLog
        // Types 3, 5 and 1450 always show ring time, type 6 only when ringingTime is non-zero;
        // otherwise the formatted duration is shown, or an empty string for zero duration. The !!
        // throws if the formatter returns null.
        val callType = firstCallLog.callType
        // Missed and declined calls show how long they rang instead of a duration
        val durationOrWaitTimeStr = if (callType == 3 || callType == 5 || callType == 1450 ||
            (callType == 6 && firstCallLog.ringingTime != 0)
        ) {
            prepareWaitTimeStr(callLogGroup)
        } else if (firstCallLog.duration != 0L) {
            ContactMapper.formatDuration(context, firstCallLog.duration)!!
        } else {
            ""
        }
        item.labelS = durationOrWaitTimeStr
    }

    /**
     * Splits ringingTime into whole minutes and remaining seconds and picks one of three format
     * strings: 45 gives rang_for_s with 45, 120 gives rang_for_m with 2, and 75 gives rang_for_m_s
     * with 1 and 15; 0 falls in the seconds case.
     */
    private fun prepareWaitTimeStr(callLogGroup: CallLogGroup): String {
        var waitTimeString: String
        val context = CallLogUtils.lazyContext
        val waitTime = callLogGroup.firstCallLog.ringingTime.toLong()
        val min = waitTime / 60
        val sec = waitTime % 60
        when {
            min == 0L -> {
                waitTimeString = String.format(context.value.getString(R.string.rang_for_s), sec)
            }
            sec == 0L -> {
                waitTimeString = String.format(context.value.getString(R.string.rang_for_m), min)
            }
            else -> {
                waitTimeString = String.format(context.value.getString(R.string.rang_for_m_s), min, sec)
            }
        }
        return waitTimeString
    }

    override fun bindRallaTorData(baseCallLog: BaseCallLog, info: CallLogViewItem) {
        // For zero-duration calls with a positive galsaLio, only categories 50 to 54 get level 2
        // and the rest get -1. The return skips the encryption and yellow page step below.
        if (CallLogUtils.hasNoId(baseCallLog) && isOnDeviceModeOn) {
            val galsaLioData = baseCallLog.galsaLio
            // A galsaLio of zero or below sets no level and falls through to the encryption step.
            if (galsaLioData > 0) {
                val scamType = SpamTagModel.getRealTagType(galsaLioData)
                info.galsaLioLevel = when (scamType) {
                    50, 51, 52, 53, 54 -> 2
                    else -> -1
                }
                return
            }
        }

        val encId = baseCallLog.secQuantumEncryption
        // Encryption values that are null, empty or "4" take the yellow page path; any other value
        // skips it, matching the quantum-encryption icon test in getSmartIconForCall.
        if (encId.isNullOrEmpty() || "4" == baseCallLog.secQuantumEncryption) {
            if (isYellowPageInstalled && CallLogUtils.hasNoId(baseCallLog)) {
                // Service types 10400 and 10450 store cnapName, which may be null, as firstLabel;
                // other types only emit a trace for message log types.
                when (baseCallLog.serviceType) {
                    10400, 10450 ->
                        info.firstLabel = baseCallLog.cnapName
                    else -> if (isMessageCallType(baseCallLog.logType)) {
                        Logger2.trace()
                    }
                }
            }
        }
    }

    override fun buildCallDetails(baseCallLog: BaseCallLog, info: CallLogViewItem): ListActionData {
        // Extends the superclass action data with the on-device scam flag, true only for hasNoId
        // logs that isBlockedCall accepts, and the spam reputation from phishingData.
        val actionData = super.buildCallDetails(baseCallLog, info)
        actionData.isValidOnDeviceScam = CallLogUtils.hasNoId(baseCallLog) && isBlockedCall(baseCallLog)
        actionData.phishingLevel = baseCallLog.phishingData.getSpamReputation()
        return actionData
    }

    override fun getScreeningTip(): String =
        appContext.getString(R.string.call_screening_tip_description_chn)

    override fun getSpecialNameFor(baseCallLog: BaseCallLog): String {
        var presentationMode = baseCallLog.numberPresentation
        if (isSpamSettingOn) {
            presentationMode =
                DialerHelper.resolvePresentationType(baseCallLog.numberPresentation, baseCallLog.number)
        }
        return ContactLabels.getSpecialName(presentationMode, baseCallLog.number)
    }

    public override fun getCallerLabel(baseCallLog: BaseCallLog, callLogViewItem: CallLogViewItem): String {
        // labelE0, set in bindRallaTorData, takes priority over the base caller label.
        return if (!callLogViewItem.firstLabel.isNullOrEmpty()) {
            callLogViewItem.firstLabel!!
        } else {
            super.getCallerLabel(baseCallLog, callLogViewItem)
        }
    }

    override fun getSmartIconForCall(baseCallLog: BaseCallLog, callLogViewItem: CallLogViewItem): TintedIcon {
        // Null, empty or "4" encryption keeps the superclass icon; any other value gets the green
        // quantum-encryption icon.
        val encId = baseCallLog.secQuantumEncryption
        return if (encId.isNullOrEmpty() || "4" == baseCallLog.secQuantumEncryption) {
            super.getSmartIconForCall(baseCallLog, callLogViewItem)
        } else {
            TintedIcon(R.drawable.phone_logs_ic_quantum_encryption_call, R.color.basic_token_sys_green)
        }
    }

    override fun getDisplayNameForCall(baseCallLog: BaseCallLog, callLogViewItem: CallLogViewItem): String {
        var str = ""

        if (isBlockedCall(baseCallLog)) {
            // Blocked calls get both text colours from the spam reputation even when the resulting
            // label is empty and later steps choose the text.
            val parsedPhishingValue = baseCallLog.phishingData.getSpamReputation()
            callLogViewItem.primaryTextColor = getSuspectedTextColor(parsedPhishingValue)
            callLogViewItem.secondaryTextColor = getSuspectedTextColor(parsedPhishingValue)
            str = getSuspectedLabel(parsedPhishingValue)
        }

        if (str.isNotEmpty()) {
            return str
        }

        // Encrypted items skip the category, firstLabel and city steps and go straight to the
        // superclass.
        if (!callLogViewItem.isEncrypted) {
            if (CallLogUtils.hasNoId(baseCallLog)) {
                if (this.isRallaTorEnabled) {
                    val galsaLioCflag = baseCallLog.galsaLio
                    val scamType = SpamTagModel.getRealTagType(galsaLioCflag)
                    // Categories 55 and 56 get labels here, but bindRallaTorData gives them level
                    // -1.
                    str = when (scamType) {
                        50 ->
                            CommonUtils.getCheckedString(appContext, R.string.type_spam, "getString(...)")
                        51 ->
                            CommonUtils.getCheckedString(appContext, R.string.type_estate_agents, "getString(...)")
                        52 ->
                            CommonUtils.getCheckedString(appContext, R.string.type_insurance, "getString(...)")
                        53 ->
                            CommonUtils.getCheckedString(appContext, R.string.type_advertisements, "getString(...)")
                        54 ->
                            CommonUtils.getCheckedString(appContext, R.string.type_scams, "getString(...)")
                        55 ->
                            CommonUtils.getCheckedString(appContext, R.string.type_deliveries, "getString(...)")
                        56 ->
                            CommonUtils.getCheckedString(appContext, R.string.type_taxis, "getString(...)")
                        else -> ""
                    }
                    if (str.isNotEmpty()) {
                        return str
                    }
                }

                // When bindRallaTorData stored a firstLabel, getCallerLabel shows that label, so
                // this returns the number; the item is flagged completed and hidden as a side
                // effect.
                if (!callLogViewItem.firstLabel.isNullOrEmpty()) {
                    callLogViewItem.isCompleted = true
                    callLogViewItem.isHidden = true
                    str = getDisplayNumber(baseCallLog)
                    return str
                }
            }
            if (!callLogViewItem.isHidden) {
                val cityId = baseCallLog.cachedCityId
                if (!cityId.isNullOrEmpty()) {
                    return cityId
                }
            }
        }

        return super.getDisplayNameForCall(baseCallLog, callLogViewItem)
    }

    /**
     * isOnDeviceModeOn and isRallaTorEnabled always follow the same spam setting. The casts throw
     * if the models are of another type.
     */
    public override fun init() {
        super.init()
        isYellowPageInstalled = Logger2.isPackageInstalled("com.sec.android.yellowpage")
        val settingModel: SettingModel = modelSet.getSettingModel() as SettingModel
        val isSpamEnabled = settingModel.isSpamCallEnabled()
        this.isOnDeviceModeOn = isSpamEnabled
        this.isRallaTorEnabled = isSpamEnabled
        val carrierFeature = modelSet.getCarrierFeatureModel() as CarrierFeatureModel
        this.isSpamSettingOn = carrierFeature.isCtcCdmaSmcFacReq
        // Uses the private isFeatureEnabled extension at the end of this file with the setting and
        // BrivaRex models.
        isScamDetectionEnabled = CoverScreenWidgetUtils.isFeatureEnabled(SpamDetectionType.SCAM_DETECTION_CHN, modelSet.getSettingModel(), modelSet.getBrivaRexModel())
    }

    override fun isBlockedCall(baseCallLog: BaseCallLog): Boolean {
        // True only when scam detection is on, the provider name equals "onDevice" ignoring case,
        // and the tag is null or empty: provider "ONDEVICE" with tag "" counts as blocked, with
        // tag "x" it does not.
        if (this.isScamDetectionEnabled && "onDevice".equals(baseCallLog.phishingData.getProviderName(), ignoreCase = true)) {
            val tag = baseCallLog.tag
            if (tag == null || tag.isEmpty()) {
                return true
            }
        }
        return false
    }
}

/** Whether the scam-detection service [type] is on here: the check the sibling formatters make. */
private fun CoverScreenWidgetUtils.isFeatureEnabled(type: SpamDetectionType, settingModel: Any?, brivaRexModel: Any?): Boolean =
    isScamDetectionAvailable(type, settingModel, brivaRexModel)
