/*
 * Formats call log rows for a spam-aware variant of CallLogHelper. init resolves the spam-report
 * model into the shared AppServices and derives two flags before the superclass init runs; the
 * row, label and details methods read those flags afterwards. isBlockedCall marks unverified
 * on-device scam calls. getDisplayNameForCall and buildCallDetails use it, and subclasses narrow
 * it further. For calls with no id, CNAP names, certain service types and a fixed number make the
 * row show the number and be marked completed and hidden, while getCallerLabel supplies the
 * matching text.
 */
package calllog3

import app.calllog.variant.CallLogUtils
import android.content.Context
import app.Logger2
import app.action.ListActionData
import app.calllog4.BaseCallLog as CallLog
import app.calllog4.CallLogGroup
import app.calllog4.StirShakenStatus
import app.phone.AppServices
import app.calls.PhoneUtils
import app.common.util.AppUtils
import app.calllog4.CallLogViewItem
import app.rallator.SpamDetectionType
import app.factory2.ServiceFactory
import model.spam.GalsaLioModel
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.RallaTorData
import coverscreen.CoverScreenWidgetUtils
import decorator.Decorator

open class SpamCallLogFormatter(context: Context, modelSet: AppServices, isMultiSimEnabled: Boolean) : CallLogHelper(context, modelSet, isMultiSimEnabled) {
    /**
     * Stays false until init runs; isBlockedCall returns false while it is false.
     */
    @JvmField
    var isScamDetectionEnabled = false

    /**
     * Stays false until init runs; while false, bindCallLogRow never shows the report icon.
     */
    @JvmField
    var isGalsaLioEnabled = false

    override fun init() {
        // The model is created only when the shared AppServices has none, and it is stored there
        // for later inits to reuse. A non-GalsaLioModel result throws ClassCastException.
        if (modelSet.phoneBookSync == null) {
            Logger2.log("AppServices", "create model getGalsaLioModel")
            val decorate = Decorator.decorate(ServiceFactory(14))
            modelSet.phoneBookSync = decorate as GalsaLioModel
        }
        // The spam model (SpamChnModel) decides whether a spam report can be made (Korea, not
        // roaming); that enables the report icon.
        isGalsaLioEnabled = modelSet.phoneBookSync!!.canReportSpam()
        val kOR = SpamDetectionType.SCAM_DETECTION_KOR
        val settingModel = modelSet.getSettingModel()
        val brivaRexModel = modelSet.getBrivaRexModel()
        // Availability is derived from the Korean scam-detection type together with the current
        // setting and BrivaRex models.
        isScamDetectionEnabled = CoverScreenWidgetUtils.isScamDetectionAvailable(kOR, settingModel, brivaRexModel)
        // Both flags are set before super.init, so anything the superclass init reaches already
        // sees them.
        super.init()
    }

    override fun bindCallLogRow(item: CallLogViewItem, callLogGroup: CallLogGroup) {
        // The superclass binds the row first; the report icon id is then always overwritten here.
        super.bindCallLogRow(item, callLogGroup)
        val callLog = callLogGroup.firstCallLog
        val iconRes: Int
        // The report icon shows only when reporting is enabled and the first call log's galsaLio
        // is exactly 1. A value of -1 means no icon.
        if (!isGalsaLioEnabled || callLog.galsaLio != 1) {
            iconRes = -1
        } else {
            iconRes = R.drawable.phone_logs_ic_report_spam
        }
        item.galsaLioIconId = iconRes
    }

    /**
     * Returns true only when the caller has no AI-answer name and either the superclass deems it
     * unknown or the number is not a called-party BCD number. For example, super false plus a
     * non-BCD number with an empty aiAnswerCaller gives true; any non-empty aiAnswerCaller gives
     * false.
     */
    final override fun isUnknownCaller(callLog: CallLog): Boolean {
        if (super.isUnknownCaller(callLog) || !PhoneUtils.isCalledPartyBcdNumber(callLog.number)) {
            val aiAnswerCaller = callLog.aiAnswerCaller
            if (aiAnswerCaller == null || aiAnswerCaller.length == 0) {
                return true
            }
        }
        return false
    }

    /**
     * Fixed at 1; final, so subclasses cannot change it.
     */
    final override fun getRcsType(): Int {
        return 1
    }

    /**
     * Call types 1100, 1150 and 1600 skip to the sent-icon logic below, 1200 uses the received
     * icon for its log type, and 1250 and 1300 have fixed icons; all others defer to super. The
     * sent icon depends on normalizeCallType, which VariantCallLogFormatter overrides. For
     * example, type 1600 with a log type normalizing to 500 gives the sent-video icon, 300 gives
     * sent-message, and anything else gives plain sent.
     */
    override fun getCallTypeIconRes(callLog: CallLog): Int {
        val callType = callLog.callType
        if (callType != 1100 && callType != 1150) {
            if (callType == 1200) {
                return getReceivedIconRes(callLog.logType)
            }
            if (callType == 1250) {
                return R.drawable.phone_recents_ic_calltype_unanswered
            }
            if (callType == 1300) {
                return R.drawable.phone_recents_ic_calltype_declined
            }
            if (callType != 1600) {
                return super.getCallTypeIconRes(callLog)
            }
        }
        val normalizedType = normalizeCallType(callLog.logType)
        if (normalizedType != 300) {
            if (normalizedType == 500) {
                return R.drawable.phone_recents_ic_calltype_sent_video
            }
            return R.drawable.phone_recents_ic_calltype_sent
        }
        return R.drawable.phone_recents_ic_calltype_sent_msg
    }

    /**
     * Call types 1100, 1150, 1200 and 1250 always get the roaming icon; other types use the
     * carrier provider's icon, or -1 when there is no provider.
     */
    override fun getCarrierIconRes(callLog: CallLog): Int {
        val callType = callLog.callType
        if (callType != 1100 && callType != 1150 && callType != 1200 && callType != 1250) {
            val carrierProvider = carrierProvider
            return carrierProvider?.getResourceIdForContact(callLog) ?: -1
        }
        return R.drawable.phone_recents_ic_roaming_kr
    }

    /**
     * Checks run in order: linked calls go to super, then blocked calls, then a non-empty
     * AI-answer name (super), then the CNAP name and the special cases. For example, a call with
     * no id that is not blocked, has no AI name and has CNAP "ABC" shows its number here, while
     * getCallerLabel returns "ABC".
     */
    override fun getDisplayNameForCall(callLog: CallLog, item: CallLogViewItem): String {
        if (!CallLogUtils.hasNoId(callLog)) {
            return super.getDisplayNameForCall(callLog, item)
        }
        if (isBlockedCall(callLog)) {
            val level = callLog.phishingData.getSpamReputation()
            // Both text colors and the label come from the phishing reputation level;
            // WhoWhoCallLogFormatter overrides the color choice.
            item.primaryTextColor = getSuspectedTextColor(level)
            item.secondaryTextColor = getSuspectedTextColor(level)
            return getSuspectedLabel(level)
        }
        val aiAnswerCaller = callLog.aiAnswerCaller
        if (aiAnswerCaller != null && aiAnswerCaller.length != 0) {
            return super.getDisplayNameForCall(callLog, item)
        }
        val cnapName = callLog.cnapName
        if (cnapName == null || cnapName.length == 0) {
            val serviceType = callLog.serviceType
            val logType = callLog.logType
            // Each matched case (a message-type emergency service, the fixed number, or lost-phone
            // service types 10300/10350) shows the raw number and hides the row's secondary
            // handling via the item flags.
            if (10500 == serviceType && CallLogHelper.isMessageCallType(logType)) {
                item.isCompleted = true
                item.isHidden = true
                return CallLogHelper.getDisplayNumber(callLog)
            } else if ("+82232100404" == callLog.number) {
                item.isCompleted = true
                item.isHidden = true
                return CallLogHelper.getDisplayNumber(callLog)
            } else if (10300 == callLog.serviceType || 10350 == callLog.serviceType) {
                item.isCompleted = true
                item.isHidden = true
                return CallLogHelper.getDisplayNumber(callLog)
            } else {
                return super.getDisplayNameForCall(callLog, item)
            }
        }
        item.isCompleted = true
        item.isHidden = true
        return CallLogHelper.getDisplayNumber(callLog)
    }

    /**
     * Only calls with no id get special labels. A non-empty CNAP name wins; otherwise the same
     * cases as getDisplayNameForCall apply, except that 10300 and 10350 get different strings
     * here. Anything unmatched falls to super.
     */
    override fun getCallerLabel(callLog: CallLog, item: CallLogViewItem): String {
        if (CallLogUtils.hasNoId(callLog)) {
            val s = callLog.cnapName
            val serviceType = callLog.serviceType
            val logType = callLog.logType
            if (s != null && s.length != 0) {
                return s
            }
            val appContext = appContext
            if (10500 == serviceType && CallLogHelper.isMessageCallType(logType)) {
                return appContext.getString(R.string.emergency_sms)
            } else if ("+82232100404" == callLog.number) {
                return appContext.getString(R.string.mofat_call_center)
            } else if (10300 == serviceType) {
                return appContext.getString(R.string.emergency_lost_phone_center)
            } else if (10350 == serviceType) {
                return appContext.getString(R.string.emergency_lost_phone)
            }
        }
        return super.getCallerLabel(callLog, item)
    }

    override fun isBlockedCall(callLog: CallLog): Boolean {
        // All four must hold: detection enabled, a phishing provider named "onDevice" in any case,
        // STIR/SHAKEN NOT_VERIFIED, and an empty or null tag.
        if (isScamDetectionEnabled && "onDevice".equals(callLog.phishingData.getProviderName(), ignoreCase = true) && StirShakenStatus.NOT_VERIFIED == callLog.stirShakenStatus) {
            val tag = callLog.tag
            if (tag == null || tag.length == 0) {
                return true
            }
        }
        return false
    }

    override fun isRallaTorAllowed(rallaTorData: RallaTorData, remoteParty: String?, numberType: Long, stirShakenStatus: StirShakenStatus): Boolean {
        // Short-circuits, so AppUtils.shouldTreatAsSpam runs only for data from the "Hiya"
        // provider, in any case.
        return "Hiya".equals(rallaTorData.getProviderName(), ignoreCase = true) && AppUtils.shouldTreatAsSpam(rallaTorData, remoteParty, numberType, stirShakenStatus)
    }

    /**
     * Final; it adds three scam fields onto the superclass details. isValidOnDeviceScam requires
     * both no id and isBlockedCall.
     */
    final override fun buildCallDetails(callLog: CallLog, item: CallLogViewItem): ListActionData {
        val buildCallDetails = super.buildCallDetails(callLog, item)
        buildCallDetails.isValidOnDeviceScam = CallLogUtils.hasNoId(callLog) && isBlockedCall(callLog)
        buildCallDetails.phishingLevel = callLog.phishingData.getSpamReputation()
        // This reads rallaTorData's provider name, not phishingData's as isBlockedCall does.
        buildCallDetails.isLegacyPhishingData = "onDevice".equals(callLog.rallaTorData.getProviderName(), ignoreCase = true)
        return buildCallDetails
    }
}
