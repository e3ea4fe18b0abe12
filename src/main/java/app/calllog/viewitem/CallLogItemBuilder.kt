/*
 * Turns one BaseCallLog entry into a CallLogItem that a call-history list row can display.
 * buildItem is the entry point: it fills the fields every mode shares, such as the date, icons,
 * description text, blocked-call text and group ids, then adds mode-specific parts through
 * buildRecordInfo and buildFenmeVanInfo. The chain typeIcon → typeIconFrom1300 →
 * typeIconTailA/typeIconTail4/typeIconSpr picks the type drawable from the call type, the log type
 * and operator-style checks, while carrierIcon produces a TintedIcon. Parts of modelSet are cast
 * to concrete types (SimModel, CountryCodeResolver, RecordingFileResolver, TelephonyModel,
 * ImsUiManager), so a different runtime type fails with ClassCastException. buildRecordInfo blocks
 * the calling thread on its recording lookups.
 */
package app.calllog.viewitem
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.functions.Functions
import com.samsung.android.dialer.R

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.util.Pair
import app.base.ItemBuilderBase
import app.calldata.BaseCallLog
import app.calllog2.CallLogUtil
import app.calllog9.DialpadUtils
import app.fenmevan.FenmeVanInfoSetter
import app.calls.state.CallHistoryState
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.PackageManagerUtil
import app.common.PhoneNumberHelper
import app.consumer.ConsumerWrapper
import app.contacts.datasource.DataTaskCallable
import app.contacts.prefs.ContactsDefaults
import app.dialer.DispatchingCallback
import app.geomodel.CountryCodeResolver
import app.ims.ImsUiManager
import app.place.review.CallUtils
import app.place.review.RallaTorUtils
import app.profile6.ProfilePredicate
import app.recording.RecordingFileResolver
import app.recording.RecordingPathTask
import app.reflect.DialerHelper
import app.res.ResourceUtil
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.format.DurationFormatter as BlockedCallsModule
import app.util3.AppUtils
import call.history.AdBadge
import call.history.AttributeIconInfo
import call.history.CallLogGroupIds
import call.history.CallLogItem
import call.history.HistoryRecordInfo
import call.history.RecordKind
import call.history.ShowMeInfo
import call.history.VoicemailViewModel
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.regex.Pattern

/**
 * Builds a CallLogItem for a single callLog. Each builder serves one entry, and all configuration
 * comes from the constructor. mode selects how much is built: 1 builds the full set, 2 builds a
 * compact text form with "/" separators and a type label, and 3 builds record and playback fields.
 * cnapName is passed only into ShowMeInfo.
 */
class CallLogItemBuilder(
    context: Context,
    val callLog: BaseCallLog,
    val modelSet: CallHistoryState,
    val cnapName: String,
    val mode: Int,
    rallaTorEnabled: Boolean,
    showRecording: Boolean,
    checkDefaultSim: Boolean,
    imsOpStyle: String?,
    simCardColors: IntArray?,
    showPlaybackProgressBar: Boolean
) : ItemBuilderBase(4, context) {
    /**
     * The constructor flags are kept as read-only properties. rallaTorEnabled, showRecording,
     * checkDefaultSim and showPlaybackProgressBar each gate one branch of buildItem or
     * buildRecordInfo. simColors is indexed by the SIM id used for the icon.
     */
    val rallaTorEnabled: Boolean = rallaTorEnabled
    val showRecording: Boolean = showRecording
    val checkDefaultSim: Boolean = checkDefaultSim
    val imsOpStyle: String? = imsOpStyle
    val simColors: IntArray? = simCardColors
    val showPlaybackProgressBar: Boolean = showPlaybackProgressBar

    /**
     * Fills the result in a fixed order. The description is built first, then blocked-call text
     * and flags, then group ids and SIM name, and last the mode-specific parts. The mode 1
     * playback text reads result.recordInfo, so buildRecordInfo must run before it.
     */
    override fun buildItem(): CallLogItem {
        val context = this.context as Context
        val result = CallLogItem(1, callLog.id)
        result.dateLabel = AppUtils.getDateLabel(callLog.date)
        // Only call type 3 sets the message indent. Every other type leaves it false.
        result.indentForMessage = (callLog.type == 3)
        Logger2.debug("CallLogViewItemHelper", "getTypeIcon Call Type : " + callLog.type + ", LogType : " + callLog.logType)
        result.typeIcon = typeIcon(callLog.type, callLog.logType)
        // imsOpStyle must be non-null here, because the !! throws NullPointerException before any
        // icon is built.
        result.carrierIcon = carrierIcon(callLog.logType, imsOpStyle!!)
        val simCardIdForIcon = callLog.simCardIdForIcon
        // A simCardIdForIcon of -1 gives color 0. Any other value indexes simColors, so the array
        // must be non-null and cover that index, or the call throws.
        result.carrierIconColor = if (simCardIdForIcon != -1) simColors!![simCardIdForIcon] else 0
        val secQuantumEncryption = callLog.secQuantumEncryption
        // The quantum icon shows only when secQuantumEncryption is non-empty and not "4". Null, ""
        // and "4" all give 0.
        result.quantumCallIcon = if (secQuantumEncryption != null && secQuantumEncryption.isNotEmpty() && "4" != callLog.secQuantumEncryption) {
            R.drawable.ic_call_log_quantum
        } else {
            0
        }
        result.time = AppUtils.formatTimeOfDay(callLog.date, ContactsDefaults.is24HourFormat(context))
        var desc = CallLogUtil.getCallLogText(callLog)
        val numberType = callLog.cachedNumberType
        val numberLabel = callLog.cachedNumberLabel
        // A cached label of exactly "SIM" blanks the type label, except when numberType is 0 or
        // 19. Those two types still get their mapped label.
        val isSimLabel = numberType != 0 && numberType != 19 && "SIM" == numberLabel
        Logger2.debug("CallLogViewItemHelper", "numberType : " + numberType + " numberLabel : " + numberLabel)
        var typeLabel = if (isSimLabel) "" else context.getString(contacts.match.PhoneTypeMapper.getPhoneTypeLabelResource(numberType))
        // Looks up the framework's own "custom" phone-type string. When the mapped label equals
        // it, the entry's cachedNumberLabel is shown in its place, or "" when that label is null
        // or empty.
        val labelId = Resources.getSystem().getIdentifier("phoneTypeCustom", "string", "android")
        val labelCustom = context.resources.getString(labelId)
        if (labelCustom == typeLabel) {
            typeLabel = if (numberLabel != null && !numberLabel.isEmpty()) {
                numberLabel
            } else {
                ""
            }
        }

        val type_from_ui = callLog.type
        val rTime = callLog.ringingTime
        val ringTime: String
        // Ringing time is shown only when the operator style is CHN, ringingTime is positive and
        // the call type is 3, 1450, 5 or 6. In every other case ringTime stays "".
        if (CscFeatureUtil.isOpStyleCHN() && rTime > 0L && (type_from_ui == 3 || type_from_ui == 1450 || type_from_ui == 5 || type_from_ui == 6)) {
            var min = 0L
            var sec = rTime
            val sec_60 = 60L
            // Splits seconds into minutes and seconds. For example, 125 gives min 2 and sec 5
            // (full format), 120 gives min 2 and sec 0 (minutes-only format), and 45 never enters
            // this block, so it gives the seconds-only format.
            if (rTime >= sec_60) {
                min = rTime / sec_60
                sec = rTime % sec_60
            }
            ringTime = if (min == 0L) {
                String.format(context.getString(R.string.call_ringing_time_only_sec), sec)
            } else if (sec == 0L) {
                String.format(context.getString(R.string.call_ringing_time_only_min), min)
            } else {
                String.format(context.getString(R.string.call_ringing_time), min, sec)
            }
        } else {
            ringTime = ""
        }

        // A non-empty cdnipNumber is used as-is in the duration slot. Otherwise a duration of 0
        // gives "" and any other value is formatted by formatDuration.
        var duration = callLog.cdnipNumber
        if (duration == null || duration.isEmpty()) {
            val d = callLog.duration
            if (d == 0L) {
                duration = ""
            } else {
                Logger2.debug("CallLogViewItemHelper", "duration : " + d)
                duration = BlockedCallsModule.formatDuration(context, d)
            }
        }

        // Mode 2 appends the type label first. Ringing time, when present, replaces the duration
        // rather than adding to it. For example, in mode 1 with desc "Mobile", ringTime "" and
        // duration "1:05", desc becomes "Mobile" + dash + " " + "1:05".
        if (mode == 2 && typeLabel!!.isNotEmpty()) {
            desc = joinParts(desc, typeLabel)
        }
        if (ringTime.isNotEmpty()) {
            desc = joinParts(desc, ringTime)
        } else {
            if (!duration.isNullOrEmpty()) {
                desc = joinParts(desc, duration)
            }
        }
        result.desc = desc

        // Business text of a smart call takes precedence over the blocking app label
        var blockedCall: String? = if (!rallaTorEnabled) {
            null
        } else {
            // With rallaTor on, the business text is used only for resolveStatus 0 or 1. A missing
            // info object, any other status or null text gives "", which falls through to the
            // blocking-app lookup below.
            val rallaTorEntry = callLog.rallaTorData
            val rallaTorInfo = rallaTorEntry.info
            if (rallaTorInfo != null) {
                val status = rallaTorEntry.resolveStatus()
                if (status == 0 || status == 1) {
                    rallaTorInfo.businessText ?: ""
                } else {
                    ""
                }
            } else {
                ""
            }
        }
        // Runs when rallaTor is off (null) or gave no text. It derives a label for the app that
        // blocked or screened the call.
        if (blockedCall == null || blockedCall.isEmpty()) {
            val checkBlockReason = callLog.blockReason
            var authPackageLabel = callLog.callScreeningAppName
            val authPackage = callLog.sec3rdEndCall
            val type = callLog.type
            // blockReason 1 keeps callScreeningAppName unchanged. Any other reason discards it:
            // the label comes from the sec3rdEndCall package when that is non-empty, and is null
            // otherwise.
            if (checkBlockReason != 1) {
                if (authPackage != null && !authPackage.isEmpty()) {
                    authPackageLabel = PackageManagerUtil.getApplicationLabel(authPackage)
                    val v0 = "This call is blocked from 3rd party. package="
                    Logger2.info("CallHistoryUtils", v0 + authPackage + ", label=" + authPackageLabel)
                } else {
                    authPackageLabel = null
                }
            }
            if (!authPackageLabel.isNullOrEmpty()) {
                // Picks the format string by call type: type 5 uses call_blocked_by, type 6 uses
                // introduction_to_required_apps, and every other type uses call_blocked_by_text.
                // The app label is passed as the single format argument.
                val idString = if (type != 5) {
                    if (type != 6) {
                        R.string.call_blocked_by_text
                    } else {
                        R.string.introduction_to_required_apps
                    }
                } else {
                    R.string.call_blocked_by
                }
                val msg = ResourceUtil.getString(idString)

                blockedCall = String.format(msg, authPackageLabel)
            } else {
                Logger2.info("CallHistoryUtils", "App label is empty.")
                blockedCall = ""
            }
        }
        result.blockedCallText = blockedCall
        // Set only when the operator variation is "LGT" and secCallForwarding is the string
        // "true". typeIcon checks the same two conditions before choosing its forwarding icon.
        result.installmentCall = ("LGT" == CscFeatureUtil.getOpStyleVariation() && "true" == callLog.secCallForwarding)
        val OP = DeviceSpecHolder.instance
        // Marks a CMC call only when the device supports CMC and secCMCDevice is non-empty.
        if (OP.isCmcSupported && !TextUtils.isEmpty(callLog.secCMCDevice)) {
            result.isCmcCall = true
        } else {
            result.isCmcCall = false
        }
        result.spamType = CallUtils.getOpStyleSpamType(callLog.number)
        result.isShowRecording = (showRecording && callLog.secRecordType == 1)
        result.id = callLog.id
        val groupedCalls = callLog.groupedCalls
        // Collects the id of every grouped call in order. An empty group gives an empty list, and
        // the entry's own id and type are stored beside it in CallLogGroupIds.
        val groupIds: List<Long> = if (groupedCalls.isEmpty()) {
            emptyList()
        } else {
            val ids = ArrayList<Long>()
            for (index in 0 until groupedCalls.size) {
                ids.add(groupedCalls[index].id)
            }
            ids
        }
        result.groupIds = CallLogGroupIds(callLog.id, callLog.type.toLong(), groupIds)
        // A simCardId of -1 gives an empty SIM name. Any other id is resolved through the SimModel
        // found in modelSet.settings.
        result.simNameForMultiSim = (if (callLog.simCardId == -1) "" else (modelSet.settings as SimModel).getSimName2(callLog.simCardId))
        // The auto-answer flag needs screenCall to contain "screencall;autopickupreply" and
        // opStyleCode to be 30 or 32. A null screenCall gives false.
        val isHiyaAutoAnswer = if (callLog.screenCall?.let { it.contains("screencall;autopickupreply") } == true) {
            val code = DialerHelper.opStyleCode
            code == 30 || code == 32
        } else {
            false
        }
        result.isShowHiyaAutoAnswer = isHiyaAutoAnswer
        val secRecord = callLog.secRecord
        // Raw record paths are copied for every mode except 2. A null secRecord leaves
        // resourceItems unset.
        if (secRecord != null && mode != 2) {
            result.resourceItems = secRecord
        }
        // Mode 1 builds record, feature and playback data, and mode 3 builds record data plus the
        // fields playback needs. Other modes, including 2, add nothing here.
        when (mode) {
            1 -> {
                result.recordInfo = buildRecordInfo()
                result.mFenmeVanInfo = buildFenmeVanInfo()
                var showMeInfo: ShowMeInfo? = null
                // ShowMe info is created only for the "KTT" variation with a non-empty
                // photoRingUri. In every other case it stays null.
                if ("KTT" == CscFeatureUtil.getOpStyleVariation()) {
                    val photoRingUri = callLog.photoRingUri
                    Logger2.debug("CallLogViewItemHelper", "showme: " + photoRingUri)
                    if (photoRingUri != null && photoRingUri.isNotEmpty()) {
                        val displayNumber = getDisplayNumber()
                        val callType = callLog.type
                        showMeInfo = ShowMeInfo(callType, displayNumber, photoRingUri, cnapName)
                    }
                }
                result.mShowMeInfo = showMeInfo
                var screenCallInfo: AttributeIconInfo? = null
                // serviceType 10200 suppresses the screen-call, RTT and note data below. It also
                // empties the record info inside buildRecordInfo.
                if (callLog.serviceType != 10200) {
                    val screenCall = callLog.screenCall
                    if (screenCall != null && screenCall.contains("screencall")) {
                        val date = callLog.date
                        val displayNumber = getDisplayNumber()
                        screenCallInfo = AttributeIconInfo(displayNumber, 1, date)
                    }
                }
                result.mShieldDialerScreenCallInfo = screenCallInfo
                val rttInfo: AttributeIconInfo?
                if (callLog.serviceType != 10200 && "rtt" == callLog.secRtt) {
                    val date = callLog.date
                    val number = getDisplayNumber()
                    rttInfo = AttributeIconInfo(number, 0, date)
                } else {
                    rttInfo = null
                }
                result.mSmartRTTInfo = rttInfo
                val secNoteId = callLog.secNoteId
                var noteId = ""
                if (secNoteId != null && !secNoteId.isEmpty() && callLog.serviceType != 10200) {
                    noteId = secNoteId
                }
                result.noteId = noteId
                // Playback text is shown only when the progress bar is enabled and the call record
                // is playable. A non-empty callSummaryTitle replaces the default subtitle and
                // switches to the summary layout.
                val callRecordInfo = result.recordInfo?.callRecordInfo
                val hasPlayableRecord = callRecordInfo != null && callRecordInfo.isPlayable
                if (!showPlaybackProgressBar || !hasPlayableRecord) {
                    result.recordDuration = ""
                } else {
                    result.playbackDate = callLog.date
                    val callSummaryTitle = callLog.callSummaryTitle
                    if (callSummaryTitle != null && callSummaryTitle.isNotEmpty()) {
                        result.recordDuration = callSummaryTitle
                        result.isPlaybackSummaryLayout = true
                    } else {
                        result.recordDuration = context.getString(R.string.call_log_playback_sub)
                    }
                }
            }
            // Mode 3 sets no description extras. It only adds the record info, logType, date and
            // SIM id used for playback.
            3 -> {
                result.recordInfo = buildRecordInfo()
                result.logType = callLog.logType
                result.playbackDate = callLog.date
                result.simCardId = callLog.simCardId
            }
            else -> {}
        }

        return result
    }

    /**
     * Checks run in order and the first match wins. First comes USA style with logType 900 or 950,
     * then the forwarding case, then types 1100/1150, 1200 and 1250 (all KOR-only, 0 elsewhere).
     * Every other type goes to typeIconFrom1300.
     */
    private fun typeIcon(type: Int, logType: Int): Int {
        // This check runs before the call type is read, so these two log types get the red icon
        // for any call type.
        if(CscFeatureUtil.isOpStyleUSA() && (logType == 900 || logType == 950)){
            return if("ATT".equals(CscFeatureUtil.getOpStyleVariation(),true)){
                R.drawable.ic_ims_reason_call_unknown_redai
            }else{
                R.drawable.ic_ims_reason_call_red
            }
        }
        // The ic_ims_reason_call_forwarding return at the end is reached only when the "LGT"
        // variation and secCallForwarding "true" both hold.
        if("LGT" != CscFeatureUtil.getOpStyleVariation() || !TextUtils.equals("true", callLog.secCallForwarding)){
            if (type != 1100 && type != 1150) {
                if (type != 1200) {
                    if(type != 1250){
                        return this.typeIconFrom1300(type, logType)
                    }
                    if(!CscFeatureUtil.isOpStyleKOR()){
                        return 0
                    }
                    // For type 1250, RallaTorUtils.isSpecialCallType picks between the two
                    // outgoing-cancel icons.
                    return if(RallaTorUtils.isSpecialCallType(logType)){
                        R.drawable.ic_ims_reason_outgoing_cancel_800490
                    }else{
                        R.drawable.ic_ims_reason_outgoing_cancel_800489
                    }
                }
                if(!CscFeatureUtil.isOpStyleKOR()){
                    return 0
                }
                // For type 1200, log types 500 and 1050 select the first video-cancel icon. Every
                // other log type selects the second.
                return if(logType == 500 || logType == 1050){
                    R.drawable.ic_ims_reason_video_outgoing_cancel_800493
                }else {
                    R.drawable.ic_ims_reason_video_outgoing_cancel_800492
                }
            }
            if(!CscFeatureUtil.isOpStyleKOR()){
                return 0
            }
            // For types 1100 and 1150, log types 500 and 1050 select the first outgoing-cancel
            // icon. Every other log type selects the second.
            return if(logType == 500 || logType == 1050){
                R.drawable.ic_ims_reason_outgoing_cancel_800496
            }else{
                R.drawable.ic_ims_reason_outgoing_cancel_800495
            }

        }
        return R.drawable.ic_ims_reason_call_forwarding
    }

    /**
     * Handles the remaining call types. 1300, 1450 and 5 give blocked icons, 1400, 1500, 1 and 7
     * share typeIconTail4, and 1600 and 2 share typeIconTailA. Types 3, 4 and 6 have their own
     * branches, and any other type returns 0.
     */
    private fun typeIconFrom1300(type: Int, logType: Int): Int {
        if(type == 1300 || type == 1450 || type == 5){
            return if(RallaTorUtils.isSpecialCallType(logType)){
                R.drawable.ic_ims_reason_blocked_800501
            }else {
                R.drawable.ic_ims_reason_blocked_800500
            }
        }
        if(type == 1400 || type == 1500){
            return this.typeIconTail4(logType)
        }
        if(type == 1600){
            return this.typeIconTailA(logType)
        }
        return when(type){
            1,7 -> this.typeIconTail4(logType)
            2 -> this.typeIconTailA(logType)
            3 -> {
                val CHECK_STR = CscFeatureUtil.getOpStyleVariation()
                // Type 3 with log type 150 or 1000 gets the callback icon only under the "SBM" or
                // "SKT" variation, compared case-insensitively. Every other case picks a
                // forwarding icon by isSpecialCallType.
                if((logType == 150 || logType == 1000) && ("SBM".equals(CHECK_STR,true) || "SKT".equals(CHECK_STR,true))){
                    R.drawable.ic_ims_reason_callback_plus_call_800632
                }else{
                    if(RallaTorUtils.isSpecialCallType(logType)){
                        R.drawable.ic_ims_reason_call_forwarding_800489
                    }else{
                        R.drawable.ic_ims_reason_call_forwarding_800487
                    }
                }
            }
            4 -> {
                if("ATT".equals(CscFeatureUtil.getOpStyleVariation(),true)){
                    R.drawable.ic_ims_reason_call_unknown_redai
                }else{
                    R.drawable.ic_ims_reason_call_red
                }
            }
            6 -> {
                if("VZW".equals(CscFeatureUtil.getOpStyleVariation(),true)){
                    R.drawable.ic_ims_reason_blocked_redai
                }else{
                    R.drawable.ic_ims_reason_blocked_red
                }
            }
            else -> 0
        }
    }

    /**
     * The order matters. Log type 1000 under "SKT" (an exact, case-sensitive match) returns before
     * the general 150/1000 branch can reach typeIconSpr.
     */
    private fun typeIconTailA(logType: Int): Int {
        val CHECK_STR = CscFeatureUtil.getOpStyleVariation()
        if(logType == 1000 && "SKT" == CHECK_STR){
            return R.drawable.ic_ims_reason_internet_access_unavailable_redai
        }
        // Log types 500, 1050 and 1450 share one busy icon, and 1400 has its own. Any log type not
        // listed falls to the plain red busy icon.
        if(logType == 500 || logType == 1050 || logType == 1450){
            return R.drawable.ic_ims_reason_busy_800677
        }
        if(logType == 1400){
            return R.drawable.ic_ims_reason_busy_800676
        }
        if(logType == 150 || logType == 1000){
            return this.typeIconSpr()
        }
        return R.drawable.ic_ims_reason_busy_red
    }

    /**
     * Reached only for log types 150 and 1000. The "SPR"/"BST" variations map to network error and
     * "SBM"/"SKT"/"SFR" to internet unavailable, all compared case-insensitively. Anything else
     * gets the red busy icon.
     */
    private fun typeIconSpr(): Int {
        val CHECK_STR = CscFeatureUtil.getOpStyleVariation()
        if("SPR".equals(CHECK_STR,true) || "BST".equals(CHECK_STR,true)){
            return R.drawable.ic_ims_reason_network_error_redai
        }
        if("SBM".equals(CHECK_STR,true) || "SKT".equals(CHECK_STR,true) || "SFR".equals(CHECK_STR,true)){
            return R.drawable.ic_ims_reason_internet_access_unavailable_redai
        }
        return R.drawable.ic_ims_reason_busy_red
    }

    /**
     * Follows the same pattern as typeIconTailA but with error-client icons. A 150 or 1000 log
     * type whose variation matches neither listed group falls to the final red icon.
     */
    private fun typeIconTail4(logType: Int): Int {
        val CHECK_STR = CscFeatureUtil.getOpStyleVariation()
        if(logType == 1000 && "SKT" == CHECK_STR){
            return R.drawable.ic_ims_reason_ims_500_redai
        }
        if (logType == 500 || logType == 1050 || logType == 1450) {
            return R.drawable.ic_ims_reason_error_client_800666
        }
        if (logType == 1400) {
            return R.drawable.ic_ims_reason_client_internal_error_800665
        }
        if (logType == 150 || logType == 1000) {
            if("SPR".equals(CHECK_STR,true) || "BST".equals(CHECK_STR,true)){
                return R.drawable.ic_ims_reason_network_congestion_redai
            }
            if("SBM".equals(CHECK_STR,true) || "SFR".equals(CHECK_STR,true) || "SKT".equals(CHECK_STR,true)){
                return R.drawable.ic_ims_reason_ims_500_redai
            }
        }
        return R.drawable.ic_ims_reason_error_client_red
    }

    /**
     * Returns a TintedIcon. When no drawable was chosen, the result is (0, -1); any chosen
     * drawable is paired with R.color.call_blue. The one exception is carrier 1000 under "SFR",
     * which returns its own drawable with -1 directly.
     */
    private fun carrierIcon(carrier: Int, imsOpStyle: String): TintedIcon {
        var carrierIcon = 0

        if (carrier == 1000) {
            if ("SFR".equals(CscFeatureUtil.getOpStyleVariation(), true)) {
                return TintedIcon(R.drawable.ic_ims_reason_call_sfr_red, -1)
            }else if(CscFeatureUtil.isOpStyleAMX() || CscFeatureUtil.isOpStyleZTA() || RallaTorUtils.mapCarrierCode(imsOpStyle) == "AMX"){
                carrierIcon = R.drawable.ic_ims_reason_call_amx
            }else if(CscFeatureUtil.isOpStyleCM() || RallaTorUtils.mapCarrierCode(imsOpStyle) == "CM"){
                carrierIcon = R.drawable.ic_ims_reason_call_chm
            }
        } else if (carrier == 1450 || carrier == 1150) {
            // Two listed style strings turn the icon off for carriers 1450 and 1150. Without AMX
            // or CM, the branch falls back to ic_ims_reason_call_crm_red.
            if ("OPT" == CscFeatureUtil.getOpStyleVariation() || imsOpStyle == "NOS") {
                carrierIcon = 0
            } else if (CscFeatureUtil.isOpStyleAMX() || CscFeatureUtil.isOpStyleZTA() || RallaTorUtils.mapCarrierCode(imsOpStyle) == "AMX") {
                carrierIcon = R.drawable.ic_ims_reason_call_amx_red
            }else if(CscFeatureUtil.isOpStyleCM() || RallaTorUtils.mapCarrierCode(imsOpStyle) == "CM"){
                carrierIcon = R.drawable.ic_ims_reason_call_chm_red
            }else{
                carrierIcon = R.drawable.ic_ims_reason_call_crm_red
            }
        } else if (carrier == 1050) {
            if (CscFeatureUtil.isOpStyleAMX() || CscFeatureUtil.isOpStyleZTA() || RallaTorUtils.mapCarrierCode(imsOpStyle) == "AMX") {
                carrierIcon = R.drawable.ic_ims_reason_video_call_amx_red
            }
        } else if (carrier == 1550 && CscFeatureUtil.isOpStyleCHN()) {
            carrierIcon = R.drawable.ic_ims_reason_video_call_chm_red
        }

        if(carrierIcon == 0){
            return TintedIcon(0, -1)
        }

        return TintedIcon(carrierIcon, R.color.call_blue)
    }

    /**
     * Joins two text parts. The separator is "/" in mode 2 and otherwise the
     * dash_separator_no_span string plus a space. Empty parts are skipped: ("a","b") in mode 2
     * gives "a/b", ("a","") gives "a", and ("","") gives "".
     */
    fun joinParts(first: String, second: String): String {
        val separator = if (mode == 2) {
            "/"
        } else {
            (context as Context).getString(R.string.dash_separator_no_span) + " "
        }
        val first_null = first.isEmpty()
        val second_null = second.isEmpty()
        if(!first_null && !second_null){
            return first + separator + second
        } else if(!first_null){
            return first
        } else if(!second_null){
            return second
        } else{
            return ""
        }

    }

    /**
     * Returns cachedFormattedNumber when it is non-empty. Otherwise it formats the raw number for
     * the country ISO taken from modelSet.storage, and falls back to the unformatted number when
     * formatNumber returns null or empty.
     */
    fun getDisplayNumber(): String{
        val callLog = callLog
        val number = callLog.number
        val para_string = callLog.cachedFormattedNumber
        val countryCode = (modelSet.storage as CountryCodeResolver).countryIso
        if(para_string.isNullOrEmpty()){
            val alphaPattern = PhoneNumberHelper.ALPHA_PATTERN
            val format_number = PhoneNumberUtils.formatNumber(number, countryCode)
            return if (!format_number.isNullOrEmpty()) format_number else number
        }

        return para_string

    }

    /**
     * Returns null unless the feature check passes and callLog.fenmeVan splits into exactly 10
     * fields. Voice and audio entries also start an audio lookup that writes into the returned
     * object through FenmeVanInfoSetter.
     */
    private fun buildFenmeVanInfo(): VoicemailViewModel? {
        val context = this.context as Context
        // && binds tighter than ||, so isEnableCrane() being true passes the check on its own.
        // Otherwise the variation/Brazil test, isRcdEnabled and isCraneAppAvailable must all hold.
        val checkFenmeVan = ("ATT".equals(CscFeatureUtil.getOpStyleVariation(),true) || CscFeatureUtil.isOpStyleBrazil())
                && DialpadUtils.isRcdEnabled()
                && (this.modelSet.analytics as ImsUiManager).imsManagerDependency.fenmeVanModel.isCraneAppAvailable
                || (this.modelSet.analytics as ImsUiManager).imsManagerDependency.fenmeVanModel.isEnableCrane()
        if(!checkFenmeVan){
            return null
        }

        // These defaults are set before parsing, but they only survive when the string parses to
        // 10 fields. Empty input or any other field count returns null.
        val fenmeVanInfo = VoicemailViewModel()
        fenmeVanInfo.mFenmeVanReason = ""
        fenmeVanInfo.mFemaleConfidence = ""
        fenmeVanInfo.mMaleConfidence = ""
        fenmeVanInfo.mAgentDetectionPercentile = ""
        fenmeVanInfo.mAgentDetectionStatus = ""
        val fenmeVanInfoString = callLog.fenmeVan
        Logger2.debug("CallLogViewItemHelper", "fenmeVan:" + fenmeVanInfoString)
        if(fenmeVanInfoString.isNullOrEmpty()){
            return null
        }

        // Fields are separated by '|'; trailing empty fields are dropped
        val splitResult = Pattern.quote("|")
        val list = Regex(splitResult).split(fenmeVanInfoString, 0).dropLastWhile { it.isEmpty() }

        val list2 = list.toTypedArray()
        // The split must give exactly 10 fields. For example, "a|b|" gives 2 fields after the
        // trailing empty is dropped, so the method returns null. Index 9 is not read, and a field
        // spelled "null" in any case becomes "".
        if(list2.size == 10){
            fenmeVanInfo.mGender = if("null".equals(list2[0],true)) "" else list2[0]
            fenmeVanInfo.mAge = if("null".equals(list2[1],true)) "" else list2[1]
            fenmeVanInfo.mCountry = if("null".equals(list2[2],true)) "" else list2[2]
            fenmeVanInfo.mFemaleConfidence = if("null".equals(list2[3],true)) "" else list2[3]
            fenmeVanInfo.mMaleConfidence = if("null".equals(list2[4],true)) "" else list2[4]
            fenmeVanInfo.mAgentDetectionStatus = if("null".equals(list2[5],true)) "" else list2[5]
            fenmeVanInfo.mAgentDetectionPercentile = if("null".equals(list2[6],true)) "" else list2[6]

            val audioType = if("null".equals(list2[7],true)) "" else list2[7]
            val audioUri = if("null".equals(list2[8],true)) "" else list2[8]
            // An empty audio type sets no icon or description. A type other than "Voice" or
            // "Audio" (case-insensitive) shows the info icon with field 8 as its text. "Voice" or
            // "Audio" show the audio icon and parse field 8 as a Uri.
            if(audioType.isNotEmpty()){
                if(!"Voice".equals(audioType,true) && !"Audio".equals(audioType,true)){
                    fenmeVanInfo.mAttributeIconRes = R.drawable.ic_callred_attribute_info
                    fenmeVanInfo.mAudioType = 0
                    fenmeVanInfo.mDescription = audioUri
                } else{
                    fenmeVanInfo.mAttributeIconRes = R.drawable.ic_callred_attribute_audio
                    fenmeVanInfo.mAudioType = 1
                    val type = callLog.type
                    // Call types 2, 1100, 1150 and 1600 use the call_plus_audio_dea string. Every
                    // other type uses call_plus_audio.
                    fenmeVanInfo.mDescription = if(type == 2 || type == 1100 || type == 1150 || type == 1600){
                        context.getString(R.string.call_plus_audio_dea)
                    }else{
                        context.getString(R.string.call_plus_audio)
                    }
                    fenmeVanInfo.mListeningAnsweringUri = Uri.parse(audioUri)
                    val recordingFileResolver = modelSet.resources as RecordingFileResolver
                    val uri = Uri.parse(audioUri)
                    val title = context.resources.getString(R.string.call_plus_audio_title)
                    // The audio lookup goes to a task. Its result reaches fenmeVanInfo through
                    // FenmeVanInfoSetter, not through this method's return value.
                    val audioTask = DataTaskCallable(recordingFileResolver, uri, title, 8)
                    // Single.fromCallable has no scheduler here, so the callable runs on the
                    // calling thread inside subscribe. Success goes to ConsumerWrapper, and errors
                    // go to the default missing-handler consumer.
                    val single = Single.fromCallable(audioTask)
                    val onSuccess = ConsumerWrapper(FenmeVanInfoSetter(3, fenmeVanInfo), 8)
                    val onError = Functions.ON_ERROR_MISSING
                    val observer = ConsumerSingleObserver(onSuccess, onError)
                    single.subscribe(observer)
                    DisposableHelper.dispose(observer)
                }
            }
            // The reason mirrors the audio type field, so it is "" when field 7 was empty or
            // "null".
            fenmeVanInfo.mFenmeVanReason = audioType
            return fenmeVanInfo
        }
        return null

    }

    /**
     * Fills up to three badges: call record, answering memo and voicemail. A non-empty secRecord
     * takes precedence, and voicemailUri is only read when secRecord is null or empty. serviceType
     * 10200 gives three nulls. The record lookups block the caller.
     */
    fun buildRecordInfo(): HistoryRecordInfo {
        val context = this.context as Context
        var callRecordInfo: AdBadge? = null
        if(callLog.serviceType == 10200){
            return HistoryRecordInfo(null, null, null)
        }
        val callReminderInfo: AdBadge?
        val voicemailInfo: AdBadge?
        val secRecord = callLog.secRecord
        if(secRecord != null && !secRecord.isEmpty()){
            val secRecord_Data = callLog.secRecord!!
            // The call recording is the first path containing "/Call/" but not "AnswerMemo/". When
            // no path matches, callRecordPath is "" and no record badge is built.
            val callRecordItems = secRecord_Data.filter { it.contains("/Call/") && !it.contains("AnswerMemo/") }
            val callRecordPath = if(callRecordItems.isNotEmpty()){
                callRecordItems[0]
            } else{
                ""
            }
            val answerMemoItems: List<String> = secRecord_Data.filter { it.contains("AnswerMemo/") }
            // Answering memos are used only under JPN operator style. Elsewhere the memo path
            // stays "" and callReminderInfo becomes null.
            val answerMemoPath = if(CscFeatureUtil.isOpStyleJPN() && answerMemoItems.isNotEmpty()){
                answerMemoItems[0]
            } else{
                ""
            }

            if(callRecordPath.isNotEmpty()){
                callRecordInfo = AdBadge()
                callRecordInfo.kind = RecordKind.RECORD
                callRecordInfo.title = context.getString(R.string.call_record)
                callRecordInfo.iconRes = R.drawable.ic_callred_attribute_recording
                callRecordInfo.isServiceRestricted = callLog.serviceType == 10250

                val recordingFileResolver = modelSet.resources as RecordingFileResolver
                val fileTask = RecordingPathTask(secRecord_Data,true,recordingFileResolver)
                // blockingGet waits for RecordingPathTask on this thread. Any error becomes "",
                // which marks the record unavailable rather than throwing.
                val recordPath = Single.fromCallable(fileTask).onErrorReturnItem("").blockingGet()
                callRecordInfo.isAvailable = (recordPath as String).length > 0
                // isPlayable is true when any path in secRecord matches ProfilePredicate(5), not
                // only the chosen call-record path.
                callRecordInfo.isPlayable = secRecord_Data.stream().anyMatch(ProfilePredicate(5))
            }else{
                callRecordInfo = null
            }
            if (answerMemoPath.isEmpty()){
                callReminderInfo = null
            }
            else{
                val fileResolver = modelSet.resources as RecordingFileResolver
                val list_para = DialerHelper.singletonListOf(answerMemoPath)
                // Looks up the single memo path. Errors become an empty list, and the mapped
                // result is read after blockingGet as a list whose first element is a Pair of
                // String path and Uri.
                val recordPath = fileResolver.findRecordings(list_para,true).onErrorReturnItem(emptyList<Any>())

                val answerMemos = recordPath.map(DispatchingCallback(9)).blockingGet() as List<*>
                if(!answerMemos.isEmpty()){
                    callReminderInfo = AdBadge()
                    val answerMemo_name = (answerMemos[0] as Pair<*, *>).first as String
                    callReminderInfo.kind = RecordKind.ANSWERING
                    // The display name is taken from the memo path by getSecondField with the
                    // "AnswerMemo/" marker. The full path is kept in path.
                    callReminderInfo.displayName = CallUtils.getSecondField(answerMemo_name,"AnswerMemo/")
                    callReminderInfo.iconRes = R.drawable.ic_answering_memo
                    callReminderInfo.path = answerMemo_name
                    callReminderInfo.title = context.getString(R.string.call_record)
                    callReminderInfo.uri = (answerMemos[0] as Pair<*, *>).second as Uri
                    callReminderInfo.isServiceRestricted = callLog.serviceType == 10250
                    callReminderInfo.isAvailable = true
                }else{
                    callReminderInfo = null
                }
            }
            // In the secRecord branch, voicemail is always null, even when voicemailUri is set.
            voicemailInfo = null

        }else if(!callLog.voicemailUri.isNullOrEmpty()){
            voicemailInfo = AdBadge()
            // With checkDefaultSim on, a voicemail on a SIM other than defaultSubId gets the
            // different-SIM kind and that SIM's name. Otherwise it gets the plain voicemail kind.
            if(this.checkDefaultSim && callLog.simCardId != (modelSet.clock as TelephonyModel).defaultSubId){
                Logger2.debug("CallLogViewItemHelper","VVM sim is different from default data sim.")
                voicemailInfo.kind = RecordKind.VOICEMAIL_DIFFERENT_SIM
                voicemailInfo.simName = (modelSet.settings as SimModel).getSimName2(callLog.simCardId)
            }else{
                voicemailInfo.kind = RecordKind.VOICEMAIL
            }

            voicemailInfo.iconRes = R.drawable.ic_callred_attribute_voicemail
            voicemailInfo.title = context.getString(R.string.voicemail)
            voicemailInfo.uri = Uri.parse(callLog.voicemailUri)
            voicemailInfo.isAvailable = true
            callReminderInfo = null
        }else{
            // With neither record paths nor a voicemail URI, all three badges are null, but the
            // HistoryRecordInfo itself is still returned.
            Logger2.info("CallLogViewItemHelper","Record file and voicemail uri didn't existed.")
            voicemailInfo = null
            callReminderInfo = null
        }
        return HistoryRecordInfo(callRecordInfo, callReminderInfo, voicemailInfo)
    }
}
