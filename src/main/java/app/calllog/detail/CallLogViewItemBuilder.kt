/*
 * Turns one call-log entry into a CallLogItem for display. C0 fills the date, type icon, colours,
 * SIM and encryption markers, then hands the partly built item to buildPrimaryText. That method
 * adds label, scam, third-party and call-info fields and passes the item on to buildHistoryRecord.
 * buildHistoryRecord attaches recording, answer-memo or voicemail playback attributes, then
 * branches on viewMode. All steps read the same constructor values and callLog, and keep asking
 * isRingOnlyType and isExternalCall. Recording paths are resolved with blockingGet, which blocks
 * the calling thread. Icon and colour choice sit in the companion so typeIconOf works without a
 * builder instance.
 */
package app.calllog.detail

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Pair


import calllog3.FunctionAdapter
import app.common.util.AppUtils
import io.reactivex.rxjava3.core.Single
import app.calllog4.BaseCallLog
import app.calllog4.ItemList
import app.calllog4.StirShakenStatus
import app.calllog9.CallLogTypeUtil
import app.calllog9.DialpadUtils
import app.text.DebugLog
import app.calllog.DispatchCallable
import app.format.DurationFormatter as DurationUtils
import dateformat.CallDateFormatter
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import call.history.AttributeIconInfo
import call.history.AdBadge as AttributeInfo
import call.history.CallCategory
import call.history.CallInfo
import call.history.CallLogItem
import call.history.FenmeVanInfo
import call.history.HistoryRecordInfo
import call.history.ShowMeInfo
import app.cache.CallHistoryUtils
import app.cache.DialerUtils
import logging.LogFormatter
import app.callhistory.CallHistoryModelSet
import app.recording.RecordingPathTask
import resutil.ResourceUtils
import rxsource.DeferredSource as CallableSingle
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.functions.Functions
import app.phone.AppServices
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.Logger2
import app.PhoneNumbers

import com.samsung.android.dialer.R

import java.util.Collections
import java.util.regex.Pattern

/**
 * Builds a [CallLogItem] from a [BaseCallLog] entry.
 */
class CallLogViewItemBuilder(
    context: Context,
    val callLog: BaseCallLog,
    val modelSet: CallHistoryModelSet,
    val cnapName: String,
    val viewMode: Int,
    val vvmEnabled: Boolean,
    val vvmCheckSim: Boolean,
    val defaultSimId: String?,
    val simColors: IntArray?,
    val showNote: Boolean,
    val spamCheckDisabled: Boolean,
    val scamType: Int,
    val skipDetail: Boolean
) : ItemBuilder<CallLogItem, BaseCallLog>(context) {

    /**
     * Entry point that builds the item. The three private steps run in a fixed chain, each
     * returning the same item it was given, so every field set here is already in place when the
     * later steps read the item.
     */
    override fun C0(): CallLogItem {
        val context = b
        val callLog = this.callLog
        val item = CallLogItem(1, callLog.callLogId)

        // Date
        item.shortDate = CallDateFormatter.formatDateShort(callLog.date)

        // Call icon
        LogFormatter.logFormatted(callLog.callType, callLog.logType,
            "getTypeIcon Call Type : ", ", LogType : ", "CallLogViewItemHelper")
        val callType = callLog.callType
        val logType = callLog.logType
        // resolveTypeIcon checks logType 1850 before anything else, so such an entry always gets
        // the waveform icon, whatever its callType.
        val iconResId = resolveTypeIcon(logType, callType, callLog)
        // aiAnswer is true exactly when the waveform icon was chosen, which only logType 1850
        // causes.
        item.aiAnswer = iconResId == R.drawable.ic_ai_call_screening_waveform
        item.iconResId = iconResId
        item.attributeIconResId = CallHistoryUtils.getRoamingIconResId(callLog)

        // Text color
        item.textColorRes = pickColor(callLog,
            R.color.list_item_sub_text_color, R.color.list_item_blue_text_color,
            R.color.list_item_red_text_color, R.color.list_item_green_text_color)

        // Icon color
        item.iconColorRes = pickColor(callLog,
            R.color.list_item_sub_text_color, R.color.list_item_blue_icon_color,
            R.color.list_item_red_text_color, R.color.list_item_green_icon_color)

        // IMS icon
        item.imsIconResId = CallHistoryUtils.getImsIconInfo(callLog.logType, defaultSimId ?: "")

        // SIM color
        val simIdForIcon = callLog.simCardIdForIcon
        // A SIM id of -1 gives colour 0. Any other id indexes simColors, so simColors must then be
        // non-null and longer than that id.
        item.simColor = if (simIdForIcon != -1) simColors!![simIdForIcon] else 0

        // Quantum encryption
        val quantumEncryption = callLog.secQuantumEncryption
        // The quantum icon shows for any non-empty value other than "4". For example, null and "4"
        // both give 0, while "1" gives the icon.
        item.quantumIconResId = if (!quantumEncryption.isNullOrEmpty() && "4" != callLog.secQuantumEncryption)
            R.drawable.phone_logs_ic_quantum_encryption_call_modified else 0

        // Full date/time
        item.fullDateTime = CallDateFormatter.formatDateTime(callLog.date, DateFormat.is24HourFormat(context))

        // Primary text
        val labelText = if (callLog.logType == 1850) ResourceUtils.getString(R.string.ai_answer_call_screening) else CallLogTypeUtil.getCallLabel(callLog)
        return buildPrimaryText(item, callLog, context, labelText)
    }

    /**
     * Fills the text, scam, third-party, forwarding, SIM and call-info fields, then continues into
     * buildHistoryRecord and returns what that method returns.
     */
    private fun buildPrimaryText(item: CallLogItem, callLog: BaseCallLog, context: Context, label: String): CallLogItem {
        val typeLabel: String
        // The phone-type label is skipped only when the call is both external and ring-only. Any
        // other combination computes it.
        if (!isExternalCall() || !isRingOnlyType()) {
            val numberType = callLog.cachedNumberType
            val numberLabel = callLog.cachedNumberLabel
            // A "SIM" label with a number type other than 0 or 19 makes phoneType empty, so no
            // mapped type name is shown for it.
            val isCustomLabel = numberType != 0 && numberType != 19 && "SIM" == numberLabel
            ResourceUtils.logFormattedInfo(numberType, "numberType : ", " numberLabel : ", numberLabel, "CallLogViewItemHelper")
            val phoneType = if (isCustomLabel) "" else context.getString(contacts.match.PhoneTypeMapper.getPhoneTypeLabelResource(numberType))
            val customKey = Resources.getSystem().getIdentifier("phoneTypeCustom", "string", "android")
            // The mapped type name is used unless it equals the system's "phoneTypeCustom" string.
            // In that case the entry's own cachedNumberLabel is shown instead, or "" when it is
            // null or empty.
            typeLabel = if (context.getResources().getString(customKey) != phoneType) phoneType
            else if (numberLabel.isNullOrEmpty()) "" else numberLabel
        } else {
            typeLabel = ""
        }

        // Combines the call label, the type label and a duration or ring time into the primary
        // text; see buildLabelText.
        val text = buildLabelText(callLog, label, typeLabel, context)
        item.primaryText = text

        // Duration text
        item.durationText = buildDurationText(callLog)

        // Scam label
        item.scamLabel = if (isSuspectedScam(callLog)) {
            // Reputation 3, 4 and 5 each have their own on-device scam string, and any other value
            // falls back to the generic suspected-scam text.
            when (callLog.phishingData.getSpamReputation()) {
                3 -> context.getString(R.string.scam_detected)
                4 -> context.getString(R.string.ai_altered_voice_detected)
                5 -> context.getString(R.string.scam_voice_detected)
                else -> context.getString(R.string.suspected_scam)
            }
        } else if (isWhoWhoScam(callLog)) {
            // For the scamType 2 provider check, reputation 2 reads as suspected and every other
            // value reads as detected.
            if (callLog.phishingData.getSpamReputation() == 2) {
                context.getString(R.string.suspected_scam_kt)
            } else {
                context.getString(R.string.scam_detected_kt)
            }
        } else ""
        // The colour depends only on the on-device check. A scamType 2 provider match keeps the
        // default colour; within the on-device case, reputation 2 gives the warning colour and
        // anything else the detected colour.
        item.scamColorRes = if (!isSuspectedScam(callLog)) R.color.call_history_scam_default_color
        else if (callLog.phishingData.getSpamReputation() == 2) R.color.call_history_scam_warning_color
        else R.color.call_history_scam_detected_color
        // -1 means no scam icon. The on-device check always gets the close icon, while the
        // scamType 2 provider check maps reputation 2 to 5 to icons and any other value to -1.
        item.scamIconRes = if (isSuspectedScam(callLog)) {
            R.drawable.ondevice_close_icon
        } else if (isWhoWhoScam(callLog)) {
            when (callLog.phishingData.getSpamReputation()) {
                2 -> R.drawable.phone_smart_call_ic_warning
                3 -> R.drawable.phone_smart_call_ic_danger
                4 -> R.drawable.whowho_ss_oem_tag_danger_deepvoice_1
                5 -> R.drawable.whowho_ss_oem_tag_danger_voice_1
                else -> -1
            }
        } else -1

        // OnDevice
        item.onDevice = "onDevice".equals(callLog.rallaTorData.getProviderName(), ignoreCase = true)

        // Third party label
        val blockReason = callLog.blockReason
        var endCallAppName = callLog.callScreeningAppName
        val endCallPackage = callLog.sec3rdEndCall
        val finalType = callLog.callType
        // Either of two fixed identifiers, an app name or an end-call package, marks an app whose
        // end-call label is always suppressed.
        val isClawApp = endCallAppName == "GalaxyClaw" || endCallPackage == "com.samsung.android.pac"

        if (!isClawApp) {
            // With blockReason 1 the stored screening app name is kept as is. Otherwise it is
            // replaced by the label of the end-call package, or by null when no package is
            // recorded.
            if (blockReason != 1) {
                endCallAppName = if (!endCallPackage.isNullOrEmpty()) {
                    val name = Logger2.getAppLabel(endCallPackage)
                    Logger2.logDebug("CallHistoryUtils", "This call is blocked from 3rd party. package=$endCallPackage, label=$name")
                    name
                } else null
            }
        }

        // An empty or null app name gives "". Otherwise callType picks the string: 5 gives
        // declined, 6 gives blocked, and any other type gives ended. For example, callType 6 with
        // app name "X" formats the blocked-call string with "X".
        item.thirdPartyLabel =
            if (isClawApp || endCallAppName.isNullOrEmpty()) ""
            else {
                Logger2.logDebug("CallHistoryUtils", "App label is not empty.")
                String.format(
                    ResourceUtils.getString(
                        when (finalType) {
                            5 -> R.string.declined_call_from_third_party
                            6 -> R.string.blocked_call_from_third_party
                            else -> R.string.ended_call_from_third_party
                        }
                    ),
                    endCallAppName
                )
            }

        // LG forward
        item.lgtForward = "LGT" == CscFeatureUtil.getCscCode() && TextUtils.equals("true", callLog.secCallForwarding)

        // CMC
        item.cmcEnabled = DeviceSpec.getInstance().isTablet && !TextUtils.isEmpty(callLog.secCMCDevice)

        // Special number
        item.specialNumberType = DialerUtils.getSpecialNumberType(callLog.number)

        // VVM priority
        item.vvmPriority = vvmEnabled && callLog.galsaLio == 1

        // Call info
        item.callLogId = callLog.callLogId
        val groupList = callLog.groupCallLogList
        // Each grouped entry is cast to BaseCallLog to read its id, so every element must be one.
        // An empty group gives an empty child list.
        val childIds = if (groupList.isEmpty()) Collections.emptyList<Long>() else groupList.map { (it as BaseCallLog).callLogId }
        // CallInfo carries the entry id, its callType widened to Long, and the child ids.
        item.callInfo = CallInfo(item.callLogId, callLog.callType.toLong(), childIds)

        // SIM name
        val simId = callLog.simCardId
        // SIM id -1 means no SIM, so the name stays "".
        item.simName = if (simId == -1) "" else modelSet.simModel.getSimName2(simId)

        // History record info
        return buildHistoryRecord(item, callLog, context)
    }

    /**
     * Builds the primary text. It always starts from the label, adds typeLabel only in viewMode 1,
     * and adds either the duration text or, when that is empty, the ring time.
     */
    private fun buildLabelText(callLog: BaseCallLog, label: String, typeLabel: String, context: Context): String {
        // serviceType 10250 is the same value that sets isSecure on the playback attributes.
        val isSecureOrExternal = callLog.serviceType == 10250 || isExternalCall()

        // Ring time is skipped only when all three hold: the call is ring-only, its logType is not
        // 1850, and it is secure or external.
        val ringDuration = if (!isRingOnlyType() || callLog.logType == 1850 || !isSecureOrExternal) {
            val ringTimeSec = callLog.ringingTime
            val callType = callLog.callType
            // Ring time is shown only under op style 2, with a positive ringingTime, for call
            // types 3, 1450, 5 and 6.
            if (CscFeatureUtil.isOpStyle2() && ringTimeSec > 0 && (callType == 3 || callType == 1450 || callType == 5 || callType == 6)) {
                val minute = ringTimeSec / 60
                val second = ringTimeSec % 60
                // For example, 45 s uses rang_for_s with 45, 120 s uses rang_for_m with 2, and 75
                // s uses rang_for_m_s with 1 and 15.
                if (minute == 0) {
                    String.format(context.getString(R.string.rang_for_s), ringTimeSec)
                } else if (second == 0) {
                    String.format(context.getString(R.string.rang_for_m), minute)
                } else {
                    String.format(context.getString(R.string.rang_for_m_s), minute, second)
                }
            } else ""
        } else ""

        // Non-ring calls always get getDurationText. Ring-only calls get it only for logType 1850,
        // or for logType 1800 with at least one record, and get "" in every other case.
        val durationText = if (isRingOnlyType()) {
            if (isRingOnlyType() && callLog.logType == 1850) {
                getDurationText()
            } else if (isRingOnlyType() && callLog.logType == 1800) {
                val cl = callLog.secRecord
                if (cl != null && !cl.isEmpty()) getDurationText() else ""
            } else ""
        } else getDurationText()

        var text = label
        if (viewMode == 1 && typeLabel.isNotEmpty()) {
            text = joinParts(text, typeLabel)
        }
        // Duration wins over ring time, so the two are never both appended.
        if (durationText.isNotEmpty()) {
            text = joinParts(text, durationText)
        } else if (ringDuration.isNotEmpty()) {
            // Worked example in viewMode 1: label "Incoming", typeLabel "Mobile" and duration "1
            // min" join with "/" as "Incoming/Mobile/1 min".
            text = joinParts(text, ringDuration)
        }
        return text
    }

    /**
     * Only a ring-only external call with a positive duration gets this text, written as "(" + AI
     * label + comma + " " + duration + ")". Every other call gets "".
     */
    private fun buildDurationText(callLog: BaseCallLog): String {
        val aiLabel = ResourceUtils.getString(R.string.ai_answer_call_screening)
        val text = if (isRingOnlyType() && isExternalCall() && callLog.duration > 0) getDurationText() else ""
        val comma = ResourceUtils.getString(R.string.comma)
        return if (text.isNotEmpty()) StringBuilder("(").append(aiLabel).append(comma).append(" ").append(text).append(")").toString() else ""
    }

    internal fun buildHistoryRecord(item: CallLogItem, callLog: BaseCallLog, context: Context): CallLogItem {
        // Non-ring calls may always use a call-recording path. Ring-only calls may use one only
        // for logType 1850 or 1800.
        val isExistCl = if (isRingOnlyType()) {
            isRingOnlyType() && (callLog.logType == 1850 || callLog.logType == 1800)
        } else true
        val isExternal = isExternalCall()

        var historyRecord: HistoryRecordInfo = HistoryRecordInfo(null, null, null)
        // Playback attributes are gathered for non-external calls, or for any call when skipDetail
        // is set. Otherwise historyRecord stays with all three slots null.
        if (!isExternal || skipDetail) {
            val secRecord = callLog.secRecord
            if (secRecord != null && !secRecord.isEmpty()) {
                // The first path that contains "/Call/" but not "AnswerMemo/" wins. If there is
                // none, findVoicemailPath is tried, which only matches for logType 1800. The
                // result is "" when recording paths are not allowed.
                val specificCallPath = if (isExistCl) {
                    secRecord
                        .firstOrNull { item -> item.path.contains("/Call/") && !item.path.contains("AnswerMemo/") }
                        ?.path
                        ?: findVoicemailPath(secRecord, callLog)
                } else ""

                // Answer-memo paths count only when isOpStyleJpn holds, and then only the first
                // path containing "AnswerMemo/" is used.
                val answerMemoPath = secRecord
                    .firstOrNull { item -> item.path.contains("AnswerMemo/") && CscFeatureUtil.isOpStyleJpn() }
                    ?.path
                    ?: ""

                val record = if (specificCallPath.isNotEmpty()) {
                    AttributeInfo().apply {
                        // logType 1800 marks the record as an on-device voicemail, and every other
                        // logType as a call recording.
                        category = if (callLog.logType == 1800) CallCategory.ON_DEVICE_VM else CallCategory.RECORD
                        this.label = context.getString(R.string.play_call_recording)
                        iconResId = R.drawable.phone_logs_ic_voice
                        isSecure = callLog.serviceType == 10250
                        // Mode 0 (paths, answerMemo, resolver): the first path that resolves to a
                        // file, or "". Only its emptiness is read below, so the ":STT" suffix the
                        // task may add does not matter here.
                        val task = RecordingPathTask(secRecord.map { it.path }, true, modelSet.mediaStoreModel)
                        // Any error from the task becomes "", so a failure gives playable = false
                        // instead of an exception. blockingGet waits on the calling thread.
                        val single = Single.fromCallable(task).onErrorReturnItem("")
                        val path = single.blockingGet() as String
                        playable = path.isNotEmpty()
                        Logger2.logDebug("CallLogViewItemHelper", "call record file is empty")
                        // hasStt is true if any record has an STT extra, whichever path resolved.
                        // It later controls aiAnswerText and applyCallNote.
                        hasStt = secRecord.any { it.hasSttExtra() }
                    }
                } else {
                    Logger2.logDebug("CallLogViewItemHelper", "call record path is empty")
                    null
                }

                val answerMemo = if (answerMemoPath.isNotEmpty()) {
                    // The resolver's own task (RecordingPathTask mode 1, answer-memo folders
                    // included): a list of (path, Uri) pairs, only the first with a file Uri.
                    val single = modelSet.mediaStoreModel.createPathsTask(listOf(answerMemoPath), true)
                        .onErrorReturnItem(emptyList<Pair<String, Uri>>())
                    @Suppress("UNCHECKED_CAST")
                    val results = single.blockingGet() as List<Pair<String, Uri>>
                    // An empty result list leaves the answer-memo slot null.
                    if (results.isNotEmpty()) {
                        val path = results[0].first
                        AttributeInfo().apply {
                            category = CallCategory.ANSWERING
                            // path holds what extractSecondSegment returns for the "AnswerMemo/"
                            // marker, while fileName keeps the full resolved path.
                            this.path = DialerUtils.extractSecondSegment(path, "AnswerMemo/")
                            iconResId = R.drawable.answering_message_jp
                            fileName = path
                            this.label = context.getString(R.string.play_call_recording)
                            uri = results[0].second
                            isSecure = callLog.serviceType == 10250
                            playable = true
                        }
                    } else null
                } else null

                // Both the recording slot and the answer-memo slot can be filled together. The
                // voicemail slot is only used in the branch below.
                historyRecord = HistoryRecordInfo(record, answerMemo, null)
            } else if (!callLog.voicemailUri.isNullOrEmpty()) {
                val vvmInfo = AttributeInfo()
                // With SIM checking on, a voicemail from a SIM other than the data slot gets a
                // separate category and that SIM's name.
                if (vvmCheckSim && callLog.simCardId != modelSet.telephonyModel.getDataSlotId()) {
                    Logger2.logInfo("CallLogViewItemHelper", "VVM sim is different from default data sim.")
                    vvmInfo.category = CallCategory.VOICEMAIL_DIFFERENT_SIM
                    vvmInfo.simName = modelSet.simModel.getSimName2(callLog.simCardId)
                } else {
                    vvmInfo.category = CallCategory.VOICEMAIL
                }
                vvmInfo.iconResId = R.drawable.phone_logs_ic_vvm_play
                vvmInfo.label = context.getString(R.string.play_voicemail)
                vvmInfo.uri = Uri.parse(callLog.voicemailUri)
                vvmInfo.playable = true
                historyRecord = HistoryRecordInfo(null, null, vvmInfo)
            } else {
                Logger2.logDebug("CallLogViewItemHelper", "Record file and voicemail uri didn't existed.")
            }
        }
        item.historyRecordInfo = historyRecord
        // records is never left null: a missing secRecord becomes ItemList.EMPTY.
        item.records = callLog.secRecord ?: ItemList.EMPTY

        // AI Answer Text
        if (!callLog.aiAnswerSummary.isNullOrEmpty() && callLog.logType == 1850) {
            // The AI answer summary shows only for logType 1850, and only when the call-recording
            // attribute reports STT. With no recording attribute, hasStt is not true and the text
            // stays unset.
            if (item.historyRecordInfo?.callRecordInfo?.hasStt == true) {
                item.aiAnswerText = callLog.aiAnswerSummary ?: ""
            }
        }

        // The call brief is kept only for callType 3. Every other type gets "".
        item.callSummary = if (callLog.callType == 3) callLog.secCallBrief ?: "" else ""
        item.date = callLog.date
        item.logType = callLog.logType
        item.callLogEntry = callLog

        // viewMode 0 adds the detail fields, which apply the call note at their end. Mode 4
        // records the SIM id and skips the note. Every other mode only applies the note.
        return when (viewMode) {
            0 -> buildDetailMode(item, callLog, context)
            4 -> { item.logSimId = callLog.simCardId; item }
            else -> { applyCallNote(item); item }
        }
    }

    /**
     * Detail-only fields are filled here. They run after historyRecordInfo is set, because
     * applyCallNote at the end reads it.
     */
    private fun buildDetailMode(item: CallLogItem, callLog: BaseCallLog, context: Context): CallLogItem {
        // Business calling
        val fenmeVan = if (DialpadUtils.isVbcOrRcdEnabled()) {
            // Only priority 1 counts as important, stored as the string "1".
            val importance = if (callLog.priority == 1) "1" else ""
            // The subject is kept only when AppUtils.isNumberChanged returns true for these four
            // fields.
            val subject = if (AppUtils.isNumberChanged(callLog.cnapName, callLog.callSubject, callLog.assertedDisplayName, callLog.composerPhotoUri)) callLog.callSubject ?: "" else ""
            val fenmeVanInfo = if (importance.isNotEmpty() || subject.isNotEmpty()) {
                Logger2.logDebug("FenmeVanInfoBuilder", "buildFromBusinessCalling. importance=$importance, subject=${subject.isNotEmpty()}")
                FenmeVanInfo().apply {
                    this.importance = importance
                    this.subject = subject
                }
            } else null

            // Business-calling importance or subject takes precedence; the packed fenmeVan string
            // is parsed only when neither is present.
            fenmeVanInfo ?: run {
                val fenmeVanString = callLog.fenmeVan
                DebugLog.logPair("fenmeVan:", fenmeVanString, "FenmeVanInfoBuilder")
                if (!fenmeVanString.isNullOrEmpty()) {
                    // The "|" is quoted because it is the alternation operator in a regex.
                    // Trailing empty tokens are dropped, so "a|b|c|d|e|f|g|h|i|" gives 9 tokens,
                    // not 10, and yields null.
                    val tokens = Regex(Pattern.quote("|")).split(fenmeVanString).dropLastWhile { it.isEmpty() }
                    // Only a record with exactly 10 fields becomes a FenmeVanInfo; any other count
                    // gives null.
                    tokens.toTypedArray().takeIf { it.size == 10 }?.let { parts ->
                        FenmeVanInfo().apply {
                            this.importance = AppServices.trimField(parts[0])
                            this.subject = AppServices.trimField(parts[1])
                            title = AppServices.trimField(parts[2])
                            description = AppServices.trimField(parts[3])
                            url = AppServices.trimField(parts[4])
                            extraInfo = AppServices.trimField(parts[5])
                            tag = AppServices.trimField(parts[6])
                            val voicePath = AppServices.trimField(parts[7])
                            val voiceUri = AppServices.trimField(parts[8])
                            // An empty voice path sets no icon or URI, but type is still set
                            // below.
                            if (voicePath.isNotEmpty()) {
                                // "Voice" or "Audio", ignoring case, gives the voice icon and a
                                // parsed uri. Any other non-empty value gives the messages icon,
                                // with the raw URI text and no uri.
                                if (!"Voice".equals(voicePath, ignoreCase = true) && !"Audio".equals(voicePath, ignoreCase = true)) {
                                    iconResId = R.drawable.phone_crane_logs_messages_0
                                    iconType = 0
                                    uriText = voiceUri
                                } else {
                                    iconResId = R.drawable.phone_crane_logs_voice
                                    iconType = 1
                                    val callType = callLog.callType
                                    // Call types 2, 1100, 1150 and 1600, the same ones
                                    // resolveTypeIcon maps to the sent icon, read as sent. Every
                                    // other type reads as received.
                                    uriText = if (callType != 2 && callType != 1100 && callType != 1150 && callType != 1600) {
                                        context.getString(R.string.vm_received)
                                    } else context.getString(R.string.vm_sent)
                                    uri = Uri.parse(voiceUri)
                                }
                            }
                            type = voicePath
                        }
                    }
                } else null
            }
        } else null

        item.fenmeVanInfo = fenmeVan

        // Showme info
        item.showMeInfo = if ("KTT" == CscFeatureUtil.getCscCode()) {
            val photoRingUri = callLog.photoRingUri
            DebugLog.logPair("showme: ", photoRingUri, "CallLogViewItemHelper")
            if (!photoRingUri.isNullOrEmpty()) ShowMeInfo(getDisplayNumber(), callLog.callType, photoRingUri, cnapName) else null
        } else null

        // Screen call / RTT info
        val callFeatures = callLog.screenCall
        // Screen call matches any screenCall text containing "screencall", while RTT needs secRtt
        // to equal "rtt" exactly. Both are skipped for external calls unless skipDetail is set.
        item.screenCallInfo = if ((!isExternalCall() || skipDetail) && callFeatures != null && callFeatures.contains("screencall")) AttributeIconInfo(getDisplayNumber(), 1, callLog.date) else null
        item.rttInfo = if ((!isExternalCall() || skipDetail) && "rtt" == callLog.secRtt) AttributeIconInfo(getDisplayNumber(), 0, callLog.date) else null

        // Note body
        item.noteBody = if (!callLog.secNoteId.isNullOrEmpty() && (!isExternalCall() || skipDetail)) callLog.secNoteId ?: "" else ""

        applyCallNote(item)
        return item
    }

    /**
     * Joins two parts with "/" in viewMode 1, or else with the comma string plus a space. An empty
     * part is left out: ("A", "") gives "A", ("", "B") gives "B", and two empty parts give "".
     */
    fun joinParts(label: String, type: String): String {
        val typeText = if (viewMode == 1) "/" else b.getString(R.string.notification_missedCall_comma) + " "
        val labelEmpty = label.isEmpty()
        val typeEmpty = type.isEmpty()
        if (!labelEmpty && !typeEmpty) {
            return label + typeText + type
        }
        if (!labelEmpty) {
            return label
        }
        if (!typeEmpty) {
            return type
        }
        return ""
    }

    /**
     * A non-empty cdnipNumber (as durationLabel) always wins over the duration, as in the twin
     * builder. A zero duration returns "", which joinParts then omits.
     */
    fun getDurationText(): String {
        val callLog = this.callLog
        val durationLabel = callLog.cdnipNumber
        if (!durationLabel.isNullOrEmpty()) {
            return durationLabel
        }
        val duration = callLog.duration
        if (duration == 0L) {
            return ""
        }
        LogFormatter.logValue("duration : ", "CallLogViewItemHelper", duration)
        // The duration is formatted with the builder's own Context, not the one passed into the
        // build steps.
        return DurationUtils.formatDuration(b, duration)
    }

    /**
     * Icon and colour rules do not depend on constructor state, so they can be used without a
     * builder instance.
     */
    companion object {
        /** The call type icon of an entry, as this builder picks it (the settled history rows, callhistory.HistoryViewItems). */
        @JvmStatic
        fun typeIconOf(callLog: BaseCallLog): Int = resolveTypeIcon(callLog.logType, callLog.callType, callLog)

        /**
         * Order matters: logType 1850, then op-call voicemail (900/950), then direct voicemail
         * (1800 with records), then forwarding are all checked before callType. For example,
         * logType 1850 with callType 2 gets the waveform icon, not the sent one. A result of 0
         * means no icon.
         */
        private fun resolveTypeIcon(logType: Int, callType: Int, callLog: BaseCallLog): Int {
            val isList2 = logType == 1850
            if (isList2) return R.drawable.ic_ai_call_screening_waveform
            if (CscFeatureUtil.isOpCallEnabled() && (logType == 900 || logType == 950)) {
                return if (callLog.isRead) {
                    R.drawable.phone_recents_ic_calltype_voicemail
                } else R.drawable.phone_recents_ic_calltype_voicemail_unread
            }
            val secRecord = callLog.secRecord
            val isDirectVoicemailCall = logType == 1800 && secRecord != null && !secRecord.isEmpty()
            if (isDirectVoicemailCall && callLog.isRead) {
                return R.drawable.phone_recents_ic_calltype_direct_voicemail
            }
            if (isDirectVoicemailCall) {
                return R.drawable.phone_recents_ic_calltype_direct_voicemail_unread
            }
            if ("LGT" == CscFeatureUtil.getCscCode() && TextUtils.equals("true", callLog.secCallForwarding)) {
                return R.drawable.phone_recents_ic_calltype_forwarded
            }
            // callType 1250 gets the unanswered icon only under op style 1, and 0 otherwise.
            return if (callType == 1100 || callType == 1150) sentIcon(logType) else if (callType == 1200) receivedIcon(logType) else if (callType == 1250) {
                if (CscFeatureUtil.isOpStyle1()) R.drawable.phone_recents_ic_calltype_unanswered else 0
            } else if (callType == 1300 || callType == 1450) declinedIcon(logType) else if (callType == 1400 || callType == 1500) receivedIcon(logType) else if (callType == 1600) sentIcon(logType) else when (callType) {
                1 -> receivedIcon(logType)
                2 -> sentIcon(logType)
                // Missed calls use the video variant when isSpecialCallType holds for the logType.
                3 -> if (CallHistoryUtils.isSpecialCallType(logType)) R.drawable.phone_recents_ic_calltype_missed_video else R.drawable.phone_recents_ic_calltype_missed
                4 -> if (callLog.isRead) R.drawable.phone_recents_ic_calltype_voicemail else R.drawable.phone_recents_ic_calltype_voicemail_unread
                5 -> declinedIcon(logType)
                6 -> R.drawable.phone_recents_ic_calltype_blocked
                7 -> receivedIcon(logType)
                else -> 0
            }
        }

        /**
         * Each icon helper picks the video variant when isSpecialCallType holds for the logType.
         */
        private fun sentIcon(logType: Int): Int {
            val isSpecial = CallHistoryUtils.isSpecialCallType(logType)
            return if (isSpecial) R.drawable.phone_recents_ic_calltype_sent_video else R.drawable.phone_recents_ic_calltype_sent
        }

        private fun receivedIcon(logType: Int): Int {
            val isSpecial = CallHistoryUtils.isSpecialCallType(logType)
            return if (isSpecial) R.drawable.phone_recents_ic_calltype_received_video else R.drawable.phone_recents_ic_calltype_received
        }

        private fun declinedIcon(logType: Int): Int {
            val isSpecial = CallHistoryUtils.isSpecialCallType(logType)
            // The special declined case uses the blocked video icon; there is no declined video
            // icon in this mapping.
            return if (isSpecial) R.drawable.phone_recents_ic_calltype_blocked_video else R.drawable.phone_recents_ic_calltype_declined
        }

        /**
         * Called twice from C0: once with text colours and once with icon colours, which differ
         * only in the blue and green slots. For example, callType 3 gives red in both, and
         * callType 2 gives green.
         */
        private fun pickColor(callLog: BaseCallLog, subText: Int, blue: Int, red: Int, green: Int): Int {
            if (callLog.logType == 1850) return subText
            val voicemail = CallLogTypeUtil.isVoicemailCall(callLog)
            val isRead = CallLogTypeUtil.isVoicemailRead(callLog)
            // Voicemail is checked before callType: unread voicemail is blue and read voicemail is
            // the sub-text colour. A logType 1850 entry never reaches this point.
            return if (voicemail && !isRead) blue else if (voicemail) subText else when (callLog.callType) {
                1 -> subText
                2 -> green
                3 -> red
                5, 6 -> blue
                1250 -> red
                1300, 1450 -> blue
                else -> subText
            }
        }

        /**
         * Matches a "/Voicemail/" or "/Call/LocalVoicemail/" path, but only for logType 1800. Any
         * other logType, or no match, returns "".
         */
        private fun findVoicemailPath(cl: ItemList, callLog: BaseCallLog): String {
            val voicemailRecord = cl
                .firstOrNull { item ->
                    (item.path.contains("/Voicemail/") || item.path.contains("/Call/LocalVoicemail/"))
                        && callLog.logType == 1800
                }
            return if (voicemailRecord != null) voicemailRecord.path else ""
        }
    }

    fun getDisplayNumber(): String {
        val callLog = this.callLog
        val number = callLog.number
        val formattedNumber = callLog.cachedFormattedNumber
        val iso = modelSet.countryCodeResolver.getCountryIso()

        // The cached formatted number is tried first, then the number formatted with the current
        // country ISO, and finally the raw number ("" when there is none).
        if (formattedNumber != null && formattedNumber.isNotEmpty()) {
            return formattedNumber
        }
        val newFormattedNumber = PhoneNumbers.formatNumber2(number, iso)
        if (newFormattedNumber != null && newFormattedNumber.isNotEmpty()) {
            return newFormattedNumber
        }
        return number ?: ""
    }

    /**
     * Lists the call types that show ring time or skip duration: 3, 1250, 6, 5, 1300 and 1450. The
     * list is rebuilt on every call.
     */
    fun isRingOnlyType(): Boolean {
        return listOf(3, 1250, 6, 5, 1300, 1450).contains(callLog.callType)
    }

    /**
     * serviceType 10200 or 10450 counts as external. Every other value, including the 10250 used
     * elsewhere, does not.
     */
    fun isExternalCall(): Boolean {
        val logServiceType = callLog.serviceType
        return logServiceType == 10200 || logServiceType == 10450
    }

    /**
     * Only scamType 3 to 6 can flag a call. The provider must be "onDevice", ignoring case,
     * STIR/SHAKEN must be NOT_VERIFIED, the tag must be empty and spam checking must be on.
     * Because its scamType values differ from the next check's, at most one of the two is ever
     * true.
     */
    fun isSuspectedScam(d: BaseCallLog): Boolean {
        return when (scamType) {
            3, 4, 5, 6 -> "onDevice".equals(d.phishingData.getProviderName(), ignoreCase = true)
                && StirShakenStatus.NOT_VERIFIED == d.stirShakenStatus
                && d.tag.isNullOrEmpty() && !spamCheckDisabled
            else -> false
        }
    }

    /**
     * Only scamType 2 can flag a call, using the same STIR/SHAKEN, tag and spam-check conditions
     * as above but a different provider name.
     */
    fun isWhoWhoScam(d: BaseCallLog): Boolean {
        return when (scamType) {
            2 -> "whowho".equals(d.phishingData.getProviderName(), ignoreCase = true)
                    && StirShakenStatus.NOT_VERIFIED == d.stirShakenStatus
                    && d.tag.isNullOrEmpty() && !spamCheckDisabled
            else -> false
        }
    }

    /**
     * Reads the call-recording attribute, so it must run after historyRecordInfo is set.
     */
    fun applyCallNote(item: CallLogItem) {
        val cri = item.historyRecordInfo?.callRecordInfo
        val hasStt = cri?.hasStt ?: false
        // A note needs showNote and STT on the call record. A null or empty title gives note ""
        // and noteHidden true. Otherwise note is cleared and noteHidden is left as it was.
        if (showNote && hasStt) {
            val callSummaryTitle = callLog.callSummaryTitle
            item.note = callSummaryTitle ?: ""
            item.noteHidden = callSummaryTitle == null || callSummaryTitle.isEmpty()
        } else {
            item.note = ""
        }
    }
}
