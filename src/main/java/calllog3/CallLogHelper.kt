package calllog3

import app.calllog.variant.CallLogUtils
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.format.DateUtils
import app.common.util.AppUtils
import app.reflect.DialerHelper
import app.geomodel.CountryCodeResolver
import app.sim2.SimModel
import app.common.PhoneNumberHelper
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calllog4.ItemList as CallLogViewItemRecords
import app.calllog4.StirShakenStatus
import app.calllog4.CallLogViewItem
import app.calllog9.DialpadUtils
import app.calllog9.CallLogTypeUtil
import app.drawable.badge.LetterTileImageProvider
import carrierfeature.CarrierFeatures
import app.action.ActionData
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.model.data.TintedIcon
import contacts.storage.ContactLabels
import dateformat.CallDateFormatter
import app.text.DebugLog
import logging.LogUtils as ErrorLog
import app.action.ListActionData
import app.phone.PhoneUtils
import sysprops.SystemPropertyReader
import app.phone.AppServices
import app.dialer.carrier.CarrierFeatureModel
import app.rallator.RallaTorUtil
import app.detail.viewitem.ContactViewItemFactory
import app.regex.StringUtils
import app.telephony.TelephonyModel
import dialer.TelephonyDataSource
import app.common.FloatingFeatureUtil
import app.common.DeviceSpec
import app.Logger2
import app.PhoneNumbers
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Fills a CallLogViewItem from a CallLogGroup. bindCallLogRow sets the row's names, sub-text,
 * icons, labels and action data from the group's first call, and bindDateKey sets the section key
 * from that call's date. init must run before binding, because it loads the flags, SIM tables,
 * carrier provider and labels that binding reads. setCachedVoicemailNumbers feeds the voicemail
 * match. The open methods with fixed results, such as getAttachmentType, getRcsType,
 * isSecRecordAvailable and isBlockedCall, can be overridden by subclasses.
 */
@Suppress("unused", "UNUSED_PARAMETER")
open class CallLogHelper(
    context: Context,
    @JvmField val modelSet: AppServices,
    historyMode: Boolean
) {
    /**
     * The constructor's context, kept for every string and resource lookup made while binding.
     */
    @JvmField
    val appContext: Context = context

    /**
     * The default SIM slot is -1 until init reads it from the telephony model.
     * isCallerEmergencyNumberOrValid uses it as the slot when simOneEnabled is false.
     */
    @JvmField
    var defaultSimSlot: Int = -1

    /**
     * Set in init from isMultiSimInserted. It gates loading slots 0 and 1 in refreshSimSettings,
     * and it makes voicemail matching use each call's own simCardId.
     */
    @JvmField
    var simOneEnabled: Boolean = false
    /**
     * Set in init from isDualDeviceActive. It gates loading slots 2 and 3 of simSlotIds in
     * refreshSimSettings.
     */
    @JvmField
    var simTwoEnabled: Boolean = false
    /**
     * Read once at construction from DeviceSpec.isTablet. Together with a non-empty secCMCDevice
     * it makes item.hasNotes true, which selects the device icon.
     */
    @JvmField
    val supportsRallaTor: Boolean = DeviceSpec.getInstance().isTablet
    /**
     * Read in init from the system 24-hour setting. It is used only for the time text when
     * userLabel is null or empty.
     */
    @JvmField
    var is24Hour: Boolean = false
    /**
     * Chosen in init from the carrier name, with kinds 8 to 11. When it is null, getCarrierIconRes
     * returns -1, getWifiIconRes uses the default wifi icon, and getSmartIconForCall skips the
     * carrier step.
     */
    @JvmField
    var carrierProvider: LetterTileImageProvider? = null
    /**
     * Set in init from isAiSupported. It gates the AI summary sub-text in bindCallLogRow and the
     * recordingLabel in buildCallDetails.
     */
    @JvmField
    var isCallerNameEnabled: Boolean = false
    /**
     * When null or empty, the row shows only the time of day. Otherwise the row shows an
     * abbreviated date, the AI summary branch becomes possible, and this label becomes the prefix
     * tested in the answer-memo highlight.
     */
    @JvmField
    var userLabel: String? = null
    /**
     * Set in init from isSpamCallEnabled. When false, bindRallaTorData clears every item's spam
     * data, and buildCallDetails writes a name only for calls that have a contact.
     */
    @JvmField
    var isRallaTorEnabled: Boolean = false
    /**
     * Starts at -10000. sortIndex is computed only when both this value and secondSubId are above
     * 0 and rcsCapabilities is not empty.
     */
    @JvmField
    var firstSubId: Int = -10000
    @JvmField
    var secondSubId: Int = -10000
    /**
     * Empty until init loads the "view recording and transcript" string. It is the fallback text
     * for both recordingLabel and screeningLabel when no AI summary or summary title exists.
     */
    @JvmField
    var viewRecordingLabel: String = ""

    /**
     * Capability bits keyed by call number. bindCallLogRow ANDs a number's value with secondSubId
     * to decide whether the row gets getRcsType().
     */
    @JvmField
    val rcsCapabilities = ConcurrentHashMap<String?, Long>()
    /**
     * A single Calendar reused by bindDateKey, which overwrites its time on each call before
     * reading the date fields.
     */
    @JvmField
    val calendar: Calendar = Calendar.getInstance()

    // Numbers already confirmed as emergency numbers, per SIM slot
    @JvmField
    val emergencyNumberCache = arrayOf<MutableSet<String?>>(HashSet(), HashSet())
    /**
     * SIM icon ids for up to four slots, indexed by simCardIdForIcon. The value -1 means not
     * loaded, and bindCallLogRow calls refreshSimSettings when it meets that value. Slots 0–1 load
     * only when simOneEnabled is set, and slots 2–3 only when simTwoEnabled is set.
     */
    @JvmField
    val simSlotIds: IntArray = intArrayOf(-1, -1, -1, -1)
    /**
     * Holds the getSimName2 results for slots 0 and 1, which become the row's placeholderText. An
     * empty entry makes bindCallLogRow reload it through refreshSimSettings.
     */
    @JvmField
    val simCountryIsos: Array<String> = arrayOf("", "")
    /**
     * Raw voicemail numbers indexed by SIM slot (0 or 1), written only by
     * setCachedVoicemailNumbers.
     */
    @JvmField
    val cachedVoicemailNumbers = arrayOfNulls<String>(2)
    /**
     * E.164 forms of cachedVoicemailNumbers at the same index. An entry is "" when the raw number
     * is null or empty.
     */
    @JvmField
    val cachedVoicemailE164Numbers = arrayOfNulls<String>(2)
    /**
     * Call-type labels cached by account, type and video flag, filled lazily by getCallTypeLabel
     * and emptied by init.
     */
    @JvmField
    val summaryCache = ConcurrentHashMap<String, String>()

    /**
     * Its compact flag is the historyMode passed to the constructor and is copied into
     * item.isGroupedCall. The object also answers whether a call is a voicemail item and supplies
     * that item's sub-text.
     */
    @JvmField
    val spamCallHelper: ContactViewItemFactory = ContactViewItemFactory(1, context, false).apply {
        compact = historyMode
    }

    /**
     * Log types 1150 and 1450 count as Wi-Fi calls. Type 1450 is also grouped as video by
     * normalizeCallType, so such a row gets both the video type icon and the Wi-Fi icon.
     */
    open fun isWifiCall(callLog: BaseCallLog): Boolean {
        return callLog.logType == 1150 || callLog.logType == 1450
    }

    /**
     * Reads indexes 0 and 1, so the array needs at least two entries. Each E.164 form uses the geo
     * model's current country ISO. A null or empty number stores "", and
     * isCallerEmergencyNumberOrValid rejects an empty call-side E.164 before comparing, so ""
     * never matches.
     */
    fun setCachedVoicemailNumbers(voicemailNumbers: Array<String?>) {
        Logger2.logDebug("CallLogHelperCommon", "setCachedVoicemailNumbers")
        this.cachedVoicemailNumbers[0] = voicemailNumbers[0]
        val e164_0 = if (cachedVoicemailNumbers[0].isNullOrEmpty()) ""
        else PhoneNumbers.formatNumberToE164(cachedVoicemailNumbers[0], (modelSet.getGeoModel() as CountryCodeResolver).getCountryIso())
        DebugLog.logValue("mCachedVoicemailE164Numbers[0] : ", e164_0, "CallLogHelperCommon")
        this.cachedVoicemailE164Numbers[0] = e164_0

        this.cachedVoicemailNumbers[1] = voicemailNumbers[1]
        val e164_1 = if (cachedVoicemailNumbers[1].isNullOrEmpty()) ""
        else PhoneNumbers.formatNumberToE164(cachedVoicemailNumbers[1], (modelSet.getGeoModel() as CountryCodeResolver).getCountryIso())
        DebugLog.logValue("mCachedVoicemailE164Numbers[1] : ", e164_1, "CallLogHelperCommon")
        this.cachedVoicemailE164Numbers[1] = e164_1
    }

    /**
     * When smart call is off or the data is invalid, the item gets a fresh empty RallaTorData so
     * no earlier value remains.
     */
    open fun bindRallaTorData(callLog: BaseCallLog, item: CallLogViewItem) {
        // item.isVoicemail holds the spam verdict from isRallaTorAllowed. It later decides whether
        // the spam photo URL is used and whether getDisplayNameForCall falls back to the spam
        // caller name.
        if (isRallaTorEnabled && callLog.rallaTorData.hasInfo()) {
            item.thirdDataSet = callLog.rallaTorData
            item.isVoicemail = isRallaTorAllowed(
                callLog.rallaTorData, callLog.cachedName, callLog.contactId, callLog.stirShakenStatus
            )
        } else {
            item.thirdDataSet = RallaTorData()
            item.isVoicemail = false
        }
    }

    // Groups call kinds into message (300), video (500) and voice (100) categories
    open fun normalizeCallType(callKind: Int): Int {
        return when (callKind) {
            // For example, kind 1250 maps to 300, kind 1450 maps to 500, and any unlisted kind,
            // such as 1000, maps to 100.
            200, 300, 1250, 1300, 1600, 1650 -> 300
            500, 1050, 1450 -> 500
            else -> 100
        }
    }

    /**
     * Most row fields come from the group's first call, and only item.items lists every call in
     * the group. The order of steps matters: rallaTorData comes before the photo and the name, the
     * type icon comes before its label, getCallerLabel comes before viewState, and all item fields
     * come before buildCallDetails copies them.
     */
    open fun bindCallLogRow(item: CallLogViewItem, callLogGroup: CallLogGroup) {
        val callLog = callLogGroup.firstCallLog
        // This reset is replaced later by the missed-call test on callType.
        item.isExpanded = false
        // Only calls without a contact, whose number is 1 to 6 characters long, are tested as
        // emergency numbers. For example, a saved contact or a 10-digit number skips the check and
        // stays false.
        val isEmergency: Boolean = if (CallLogUtils.hasNoId(callLog) &&
            !callLog.number.isNullOrEmpty() && callLog.number!!.length <= 6
        ) {
            val number = callLog.number
            // A negative simCardId uses the slot 0 cache. A slot above 1 gets no cache from
            // getOrNull, so its number is tested every time and never stored.
            val simSlotId = if (callLog.simCardId >= 0) callLog.simCardId else 0
            val cache = emergencyNumberCache.getOrNull(simSlotId)
            if (cache != null && cache.contains(number)) {
                DebugLog.log(simSlotId, "[isEmergencyNumber] mCachedEmergencyNumbers[", "].contains ", number,
                    "CallLogHelperCommon")
                true
            } else {
                // The subscription id comes from getSlotSimState for the call's SIM. A result of
                // -1 falls back to getSlotSubscriptionId before the emergency-number test.
                val subscriptionId = (modelSet.getTelephonyModel() as TelephonyModel).getSlotSimState(callLog.simCardId).let {
                    if (it == -1) {
                        val defaultSubId = (modelSet.getTelephonyModel() as TelephonyModel).getSlotSubscriptionId()
                        DebugLog.logInt("[isEmergencyNumber] subId is inValid. get default subId : ", defaultSubId, "CallLogHelperCommon")
                        defaultSubId
                    } else {
                        it
                    }
                }
                val result = PhoneNumbers.isEmergencyNumber(subscriptionId, number)
                if (result) {
                    Logger2.logVerbose("CallLogHelperCommon", "[isEmergencyNumber] sim_id : ${callLog.simCardId}")
                    Logger2.logVerbose("CallLogHelperCommon",
                        "[isEmergencyNumber] PhoneNumberUtil.isEmergencyNumber($subscriptionId, $number)")
                    // Only positive results are cached, so a short number that is not an emergency
                    // number is tested again each time the row is bound.
                    cache?.add(number)
                }
                result
            }
        } else {
            false
        }
        item.isEmergency = isEmergency
        item.isGroupedCall = spamCallHelper.compact
        // True when the number matches the voicemail number cached for its slot. mainText then
        // shows the voicemail alpha tag instead of a name.
        item.isSimCall = isCallerEmergencyNumberOrValid(callLog)
        item.hasNotes = supportsRallaTor && !callLog.secCMCDevice.isNullOrEmpty()
        // getSmartIconForCall reads this value: 1 or 2 gives the work icon, and 3 gives the folder
        // icon.
        item.rowIndex = DialerHelper.getDateBucket(callLog.contactId)
        // This must run before the photo, mainText and buildCallDetails steps, because they read
        // item.thirdDataSet and item.isVoicemail.
        bindRallaTorData(callLog, item)
        // Row ids are shifted by 100000000 to keep them apart from the yyyyMMdd section ids made
        // in bindDateKey. If the addition wraps negative (an id near Long.MAX_VALUE), the raw
        // id is used instead.
        item.callLogId = callLog.callLogId + 100000000L
        if (item.callLogId < 0) item.callLogId = callLog.callLogId
        // The raw call id, without the 100000000 shift. buildCallDetails writes the same id as
        // details.callId.
        item.timestamp = callLog.callLogId
        // The ids of every call in the group, in the group's order.
        item.items = getCallLogIds(callLogGroup)
        item.duration = callLog.duration
        val rallaTorData = item.thirdDataSet
        // A call without a contact that is flagged as spam, has a photo URL and has a spam
        // reputation of 1 or less uses that URL with the query parameter smart_call=true appended.
        // Every other call keeps cachedPhotoUri.
        item.photoUri = if (CallLogUtils.hasNoId(callLog)) {
            if (item.isVoicemail && rallaTorData.getPhotoUrl().isNotEmpty() && rallaTorData.getSpamReputation() <= 1) {
                Uri.parse(rallaTorData.getPhotoUrl()).buildUpon()
                    .appendQueryParameter("smart_call", "true").build().toString()
            } else callLog.cachedPhotoUri
        } else callLog.cachedPhotoUri
        // The answer-memo number. getDisplayNameForCall uses it as the name when no cached name
        // fits, marking the item as encrypted, and the sub-text branches show it.
        item.extraText = callLog.tag

        val isEmergencyNumber = item.isEmergency
        val callerLabelIsValid = item.isSimCall
        // The name is chosen in priority order: the emergency label first, then the voicemail
        // alpha tag (or the voicemail string), then getDisplayNameForCall.
        item.mainText = if (isEmergencyNumber) {
            appContext.getString(R.string.emergency_number)
        } else if (callerLabelIsValid) {
            // The call's own simCardId is used only when isSimInserted2 confirms that SIM.
            // Otherwise the telephony manager for id 0 is asked for the alpha tag.
            val subId = if ((modelSet.getSimModel() as SimModel).isSimInserted2(callLog.simCardId)) callLog.simCardId else 0
            val manager: TelephonyManager? =
                ((modelSet.getTelephonyModel() as TelephonyModel).dataSource as TelephonyDataSource).getTelephonyManager(subId)
            var voiceMailAlphaTag: String? = null
            var unsupported = false
            if (manager != null) {
                // A SecurityException is treated as no tag. An UnsupportedOperationException is
                // logged and only suppresses the debug line below. Both cases fall through to the
                // voicemail string.
                try {
                    voiceMailAlphaTag = manager.voiceMailAlphaTag
                } catch (e: SecurityException) {
                    voiceMailAlphaTag = null
                } catch (e: UnsupportedOperationException) {
                    Logger2.logDebug("TelephonyDataSource", "getVoiceMailAlphaTag UnsupportedOperationException: $e")
                    unsupported = true
                }
            }
            if (!unsupported) {
                Logger2.logDebug("TelephonyDataSource", "getVoiceMailAlphaTag($subId) : $voiceMailAlphaTag")
            }
            DebugLog.logValue("voiceMailAlphaTag : ", voiceMailAlphaTag, "CallLogHelperCommon")
            // A tag made only of whitespace counts as missing. For example, "  " trims to length 0
            // and the row shows R.string.voicemail.
            if (voiceMailAlphaTag.isNullOrEmpty() ||
                TextUtils.getTrimmedLength(voiceMailAlphaTag) == 0
            ) {
                Logger2.logError("CallLogHelperCommon",
                    "mTelephonyModel.getVoiceMailAlphaTag is null!!!")
                appContext.getString(R.string.voicemail)
            } else voiceMailAlphaTag
        } else {
            getDisplayNameForCall(callLog, item)
        }
        // isHidden and isFavorite are reset here because the sub-text branches below, and
        // getCallerLabel, can set them to true.
        item.isRead = callLog.isRead
        item.isHidden = false
        item.isFavorite = false

        when {
            // An unrecognized device wins over every other sub-text and also switches the
            // secondary text to the suspected-device color.
            callLog.isUnrecognizedDevice -> {
                item.subText = appContext.getString(R.string.unrecognized_device)
                item.secondaryTextColor = R.color.expand_on_device_suspected_text_color
            }
            // The AI summary becomes the sub-text only when the AI feature is on, a summary and
            // userLabel both exist, no AI answer caller is named, and the call is not a
            // contactless call with a recording. The row is then marked completed and favorite.
            isCallerNameEnabled &&
                !callLog.aiAnswerSummary.isNullOrEmpty() &&
                !userLabel.isNullOrEmpty() &&
                callLog.aiAnswerCaller.isNullOrEmpty() &&
                !(CallLogUtils.hasNoId(callLog) && isSecRecordAvailable(callLog)) -> {
                item.isCompleted = true
                item.isFavorite = true
                item.subText = callLog.aiAnswerSummary!!
            }
            else -> {
                // The label id is the last '/' segment of phoneAccountId. For example, an account
                // id "a/b/tool" gives "tool", and it is used only when thirdPartyApp is also set.
                // features == 1 picks the video wording of the labeled call text.
                val voicemailId = if (callLog.phoneAccountId != null) StringUtils.lastSegment(callLog.phoneAccountId!!, '/') else null
                if (!callLog.thirdPartyApp.isNullOrEmpty() && !voicemailId.isNullOrEmpty()) {
                    item.labeledCallText = appContext.getString(
                        if (callLog.features == 1) R.string.labeled_video_call else R.string.labeled_voice_call,
                        Logger2.formatLabel(voicemailId))
                    // isSecRecordAvailable returns false in this class, so here a labeled call
                    // always shows its labeled text as the sub-text and is marked favorite. Only
                    // an override reaches the answer-memo branch.
                    if (!isSecRecordAvailable(callLog)) {
                        item.subText = item.labeledCallText
                        item.isFavorite = true
                    } else {
                        val answerMemoPhoneNumber = item.extraText
                        // The answer-memo number is shown only when the name did not already come
                        // from it (usesAnswerMemoName is set in getDisplayNameForCall). It is
                        // highlighted unless the call is an emergency call whose number does not
                        // start with userLabel, compared case-insensitively.
                        if (CallLogUtils.hasNoId(callLog) && !item.isGroupedCall &&
                            !answerMemoPhoneNumber.isNullOrEmpty() && !item.isEncrypted) {
                            val lowerCasePhoneNumber = answerMemoPhoneNumber.lowercase(Locale.getDefault())
                            val lowerCaseUserLabel =
                                userLabel?.lowercase(Locale.getDefault())
                            if (!item.isEmergency || (lowerCaseUserLabel != null &&
                                    StringUtils.startsWith(lowerCasePhoneNumber,
                                        lowerCaseUserLabel, false))) {
                                item.isCompleted = true
                            }
                            item.subText = answerMemoPhoneNumber
                        } else {
                            item.subText = getCallerLabel(callLog, item)
                        }
                    }
                } else {
                    // The same answer-memo rule as the labeled branch above, applied to calls that
                    // have no app label.
                    val answerMemoPhoneNumber = item.extraText
                    if (CallLogUtils.hasNoId(callLog) && !item.isGroupedCall &&
                        !answerMemoPhoneNumber.isNullOrEmpty() && !item.isEncrypted) {
                        val lowerCasePhoneNumber = answerMemoPhoneNumber.lowercase(Locale.getDefault())
                        val lowerCaseUserLabel =
                            userLabel?.lowercase(Locale.getDefault())
                        if (!item.isEmergency || (lowerCaseUserLabel != null &&
                                StringUtils.startsWith(lowerCasePhoneNumber,
                                    lowerCaseUserLabel, false))) {
                            item.isCompleted = true
                        }
                        item.subText = answerMemoPhoneNumber
                    } else {
                        // getCallerLabel may set isCompleted and isHidden on the item, and
                        // viewState below depends on isHidden.
                        item.subText = getCallerLabel(callLog, item)
                    }
                }
            }
        }

        // With no userLabel, the row shows the time in the 12- or 24-hour style read in init.
        // Otherwise it shows a date with an abbreviated month.
        item.timeText = if (userLabel.isNullOrEmpty()) {
            CallDateFormatter.formatTime(callLog.date, is24Hour)
        } else {
            DateUtils.formatDateTime(Logger2.getAppContext().applicationContext,
                callLog.date, DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE)
        }

        // The number of calls in the first call's group list, which is 0 for a call with no group
        // members.
        item.spamRank = callLog.groupCallLogList.size
        item.typeIcon = getCallTypeIconRes(callLog)
        item.carrierIcon = getCarrierIconRes(callLog)
        // This must follow the callTypeIcon assignment, because getCallTypeLabel falls back to
        // mapping item.typeIcon to a label.
        item.detailText = getCallTypeLabel(item)
        // True only for callType 3, the same callType that getCallTypeIconRes maps to the missed
        // icons.
        item.isExpanded = 3 == callLog.callType
        // Must follow the rowIndex assignment, because getSmartIconForCall falls back to
        // item.rowIndex for the work icons.
        item.primaryPair = getSmartIconForCall(callLog, item)

        // This is the same last-segment label id computed in the sub-text branch, recomputed for
        // the label icon.
        val extraCallDetailVoicemailId =
            if (callLog.phoneAccountId != null) StringUtils.lastSegment(callLog.phoneAccountId!!, '/') else null

        // getResourceIdForLabel returns -1 in this file, so a labeled call gets TintedIcon(-1, 0)
        // and any other call gets TintedIcon(-1, -1).
        item.labelIcon = if (!callLog.thirdPartyApp.isNullOrEmpty() && !extraCallDetailVoicemailId.isNullOrEmpty()) {
            TintedIcon(Logger2.getResourceIdForLabel(extraCallDetailVoicemailId), 0)
        } else {
            TintedIcon(-1, -1)
        }

        // A Wi-Fi call's icon wins over the device icon. For carrier kind 10, getWifiIconRes
        // returns -1, so the Wi-Fi case gives an icon id of -1 that still carries the Wi-Fi tint.
        item.thirdIcon = when {
            isWifiCall(callLog) -> TintedIcon(getWifiIconRes(), R.color.call_log_wifi_volte_icon_tint_color)
            item.hasNotes -> TintedIcon(R.drawable.icon_device_pd, R.color.call_log_indicator_icon_tint_color)
            else -> TintedIcon(-1, -1)
        }
        // The exact text "screencall" selects the call-screen icon. Any other value, including
        // null, gives -1.
        item.typeIndex = if ("screencall" == callLog.screenCall) R.drawable.phone_details_ic_callscreen else -1
        // Icon priority: a related 1850 call wins over this call being 1850, and both win over a
        // related 1800 call. The related calls are the ones the call was switched to (AI answer
        // 1850, AI recording 1800), kept in its switch list.
        item.screeningIcon = when {
            callLog.switchCallLogList.any { (it as BaseCallLog).logType == 1850 } -> R.drawable.ic_ai_call_screening_waveform
            callLog.logType == 1850 -> R.drawable.ic_ai_call_screening_waveform
            callLog.switchCallLogList.any { (it as BaseCallLog).logType == 1800 } -> R.drawable.phone_recents_ic_calltype_direct_voicemail
            else -> -1
        }

        // Only the first record's path is passed to getAttachmentType, which returns -1 in this
        // class.
        val secRecords = callLog.secRecord
        item.secRecordType = if (secRecords != null && !secRecords.isEmpty()) {
            getAttachmentType(secRecords.items[0].path)
        } else {
            -1
        }

        // Records whose path starts with "AnswerMemo" are dropped. Only the remaining records
        // decide the voice icon, and the list is null when the call has no records.
        val allRecords = secRecords?.filter {
            !StringUtils.startsWith(it.path, "AnswerMemo", false)
        }?.let { ArrayList(it) }

        // A remaining recording wins over RTT. For example, a call with both a recording and
        // secRtt "rtt" shows the voice icon.
        item.ecidIndex = when {
            !allRecords.isNullOrEmpty() -> R.drawable.phone_logs_ic_voice
            "rtt" == callLog.secRtt -> R.drawable.phone_logs_ic_rtt
            else -> -1
        }

        // The text follows the icon chosen just above, and stays "" when no icon was chosen.
        item.tempText = when {
            item.ecidIndex == R.drawable.phone_logs_ic_rtt ->
                appContext.getString(R.string.extra_real_time_text)
            item.ecidIndex == R.drawable.phone_logs_ic_voice ->
                appContext.getString(R.string.extra_call_recording)
            else -> ""
        }

        // The SIM icon is shown only when either SIM flag is on and simCardIdForIcon is not -1.
        // simCardIdForIcon indexes the four-entry simSlotIds, and a -1 entry triggers one reload
        // before it is read.
        item.rowCount = if ((simOneEnabled || simTwoEnabled) && callLog.simCardIdForIcon != -1) {
            if (simSlotIds[callLog.simCardIdForIcon] == -1) refreshSimSettings()
            simSlotIds[callLog.simCardIdForIcon]
        } else {
            -1
        }

        // Only simCardId 0 or 1 gets a SIM name, reloaded once when its entry is still empty.
        // Every other case gives "".
        item.placeholderText = when {
            (simOneEnabled || simTwoEnabled) && (callLog.simCardId == 0 || callLog.simCardId == 1) -> {
                if (simCountryIsos[callLog.simCardId].isEmpty()) refreshSimSettings()
                simCountryIsos[callLog.simCardId]
            }
            else -> ""
        }

        // The notes icon appears when the call has a non-empty secNoteId. buildCallDetails also
        // copies that id into the action data as memo.
        item.slotIndex = if (!callLog.secNoteId.isNullOrEmpty()) R.drawable.notes_recents_small else -1
        // The group-members icon appears only when the first call has group members, the same list
        // that sets spamRank.
        item.badgeIndex = if (callLog.groupCallLogList.isNotEmpty()) R.drawable.phone_logs_ic_group_members else -1
        // This must run after name, isEmergency, rallaTorData, showDeviceIcon and labeledCallText
        // are set on the item, because buildCallDetails copies those item fields into the action
        // data.
        item.actionData = buildCallDetails(callLog, item)

        // For example, capability 6 with secondSubId 2 gives 6 AND 2 = 2, which is above 0, so
        // sortIndex is getRcsType(), which is 0 here. Capability 4 gives 0, so sortIndex is -1.
        item.sortIndex = if (rcsCapabilities.isEmpty() || firstSubId <= 0 || secondSubId <= 0) {
            -1
        } else {
            val capability = rcsCapabilities[callLog.number]
            Logger2.logVerbose("CallLogHelperCommon", "${callLog.number} capability : $capability")
            if (capability == null) {
                -1
            } else {
                (if (firstSubId > 0 && (capability and secondSubId.toLong()) > 0) getRcsType()
                else -1)
                    .also { Logger2.logVerbose("CallLogHelperCommon", "${callLog.number} rcsType : $it") }
            }
        }

        // This reads item.isHidden, which getCallerLabel may have set while filling
        // secondaryText, so it must stay after that block. The value is 2 when the number is
        // shown, 3 when isDurationZero is false and the name differs from the formatted number,
        // and 1 otherwise. It is 0 unless the status is PASSED and the feature is on.
        item.viewState = if (callLog.stirShakenStatus == StirShakenStatus.PASSED) {
            // Outside the carriers excluded by the sales code, PASSED maps to 1, 2 or 3. For
            // excluded carriers it stays 0.
            if (PhoneUtils.isNotExcludedCarrier(SystemPropertyReader.getSalesCode())) {
                when {
                    item.isHidden -> 2
                    !CallLogUtils.hasNoId(callLog) && callLog.cachedName != callLog.cachedFormattedNumber -> 3
                    else -> 1
                }
            } else {
                0
            }
        } else {
            0
        }

        var imageUrl: String?
        imageUrl = ""
        // The image is only considered when duration is exactly 0 and Call Plus images are
        // enabled. In every other case fenmeVanImage ends up as "".
        if (callLog.duration == 0L && DialpadUtils.isVbcAllowed(callLog.contactId != 0L)) {
            // The composer photo URI is tried first. Only when it is empty is field 4 of the
            // '|'-split fenmeVan data tried.
            imageUrl = callLog.composerPhotoUri
            if (imageUrl.isNullOrEmpty()) {
                val fenmeVanData = callLog.fenmeVan
                DebugLog.logValue("fenmeVanData : ", fenmeVanData, "CallLogHelperCommon")
                val fenmevan: List<String>? = fenmeVanData?.let {
                    StringUtils.splitTo(it, arrayOf("|"))
                }
                // fenmeVanData must split on '|' into exactly 10 fields. Field 4 is the image, and
                // an empty value or the text "null" (any case) counts as absent.
                imageUrl = if (fenmevan?.size == 10 && fenmevan[4].isNotEmpty() &&
                    !fenmevan[4].equals("null", true)
                ) fenmevan[4] else null

                if (imageUrl == null) {
                    imageUrl = ""
                }
            }

            if (imageUrl.isNotEmpty()) {
                // Images served by that file provider need a read grant. The grant check must
                // return isGrantedImageUri == 1, and a refusal or any exception clears the URL.
                // URLs with other prefixes pass through unchanged.
                if (StringUtils.startsWith(imageUrl, "com.samsung.android.incallui.fileprovider", false)) {
                    val bundle = Bundle()
                    bundle.putString("imageUri", imageUrl)
                    try {
                        if (modelSet.getImsUiManager().imsDependency.fenmeVanModel.getReadUriPermissions(bundle)
                                .getInt("isGrantedImageUri", 0) != 1
                        ) {
                            imageUrl = ""
                        }
                    } catch (e: Exception) {
                        ErrorLog.log("getReadUriPermissions error: ", e.message, "CallLogHelperCommon")
                        imageUrl = ""
                    }
                }
            } else {
                imageUrl = ""
            }
        }
        // Rows that fail any check above, or do not meet the duration and feature test, get "",
        // never null.
        item.fenmeVanImage = if (imageUrl.isNotEmpty()) imageUrl else ""
    }

    /**
     * Each pair of icon slots reloads only when its flag is set. When both flags are off, the
     * method returns before touching simCountryIsos, so empty names stay empty and bindCallLogRow
     * does not show them.
     */
    fun refreshSimSettings() {
        if (simOneEnabled) {
            simSlotIds[0] = (modelSet.getSimModel() as SimModel).getSimIconIdWithCmc(0)
            simSlotIds[1] = (modelSet.getSimModel() as SimModel).getSimIconIdWithCmc(1)
        }
        if (simTwoEnabled) {
            simSlotIds[2] = (modelSet.getSimModel() as SimModel).getSimIconIdWithCmc(2)
            simSlotIds[3] = (modelSet.getSimModel() as SimModel).getSimIconIdWithCmc(3)
        }
        if (!simOneEnabled && !simTwoEnabled) return
        simCountryIsos[0] = (modelSet.getSimModel() as SimModel).getSimName2(0)
        simCountryIsos[1] = (modelSet.getSimModel() as SimModel).getSimName2(1)
    }

    // Stores the call date and a per-day key built from it
    fun bindDateKey(item: CallLogViewItem, callLogGroup: CallLogGroup) {
        // The key is year × 10000 + Calendar.MONTH × 100 + day, where MONTH counts from 0 as in
        // java.util.Calendar. This writes callLogId, the same field bindCallLogRow sets, so
        // whichever method runs last on an item decides its value.
        val date = callLogGroup.firstCallLog.date
        item.date = date
        calendar.timeInMillis = date
        val yearPart = calendar.get(Calendar.YEAR) % 10000 * 10000L
        item.callLogId = calendar.get(Calendar.MONTH) * 100L + yearPart + calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * The item's existing action data object is filled in place and returned. Fields set only
     * conditionally, such as details.name and rallaTorInfo, keep whatever value that object
     * already held.
     */
    open fun buildCallDetails(callLog: BaseCallLog, item: CallLogViewItem): ListActionData {
        // Needs mainText, isEmergency, thirdDataSet and hasNotes already set on the item.
        // displayName, isEmergency, rallaTorInfo and showDeviceIcon are copied from the item, not
        // recomputed from the call.
        val actionData = item.actionData
        val details = actionData.details
        details.callId = callLog.callLogId
        details.userId = callLog.contactId
        // The cached name is written for calls with a contact, or for any call when spam lookup is
        // on. Otherwise details.name keeps its earlier value.
        if (!CallLogUtils.hasNoId(callLog) || isRallaTorEnabled) {
            details.name = callLog.cachedName
        }
        details.aiAnswerCaller = callLog.aiAnswerCaller
        details.displayName = item.mainText
        val number = callLog.number
        actionData.details.number = number
        actionData.number = number
        actionData.cachedLookupUri = callLog.cachedLookupUri
        details.e164Number = callLog.e164Number
        actionData.callKind = callLog.logType

        val numberType = callLog.cachedNumberType
        var numberLabel = callLog.cachedNumberLabel
        // A "SIM" label is blanked unless the type is 0 or 19. Otherwise, when the type is not 0
        // or 19, or the label is empty, the platform's email or phone type label for that type
        // replaces it. For example, type 0 with label "Gym" keeps "Gym".
        if ("SIM" == numberLabel && numberType != 0 && 19 != numberType) {
            numberLabel = ""
        } else if (numberType != 0 && numberType != 19 || numberLabel.isNullOrEmpty()) {
            numberLabel = if (ContactListUtils.isValidEmail(callLog.number)) {
                CallLogUtils.lazyContext.value.getString(android.provider.ContactsContract.CommonDataKinds.Email.getTypeLabelResource(numberType))
            } else {
                CallLogUtils.lazyContext.value.getString(android.provider.ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(numberType))
            }
        }
        actionData.numberLabel = numberLabel
        details.answerMemoNumber = callLog.tag
        actionData.presentation = callLog.numberPresentation
        details.simId = callLog.simCardId
        details.type = callLog.callType
        val rallaTorData = item.thirdDataSet
        // Without spam info, rallaTorInfo and rallaTorType are left as they were on the reused
        // action data.
        if (rallaTorData.hasInfo()) {
            details.rallaTorInfo = rallaTorData.toString()
            details.rallaTorType = rallaTorData.getSpamReputation()
        }
        actionData.isEmergency = item.isEmergency
        actionData.showDeviceIcon = item.hasNotes
        actionData.callTextType = callLog.secRtt

        val secRecords = callLog.secRecord
        // Only non-empty paths outside "AnswerMemo/" count as records. The summary comes from
        // getSecRecordSummary, which returns "" here. A call with no records leaves both fields
        // unchanged.
        if (secRecords != null && !secRecords.isEmpty()) {
            actionData.secRecords = CallLogViewItemRecords(secRecords.filter {
                it.path.isNotEmpty() && !StringUtils.startsWith(it.path, "AnswerMemo/", false)
            })
            actionData.secRecordSummary = getSecRecordSummary(secRecords)
        }
        actionData.screeningType = callLog.screenCall
        actionData.date = callLog.date
        actionData.memo = callLog.secNoteId

        // The first switched call of kind 1850 or 1800 is the related call. With none,
        // relatedCallKind is -1 and relatedSecRecords is null.
        val relatedCall = callLog.switchCallLogList.filterIsInstance<BaseCallLog>()
            .firstOrNull { it.logType == 1850 || it.logType == 1800 }
        actionData.relatedCallKind = relatedCall?.logType ?: -1
        val relatedRecords = relatedCall?.secRecord
        actionData.relatedSecRecords = relatedRecords

        var ownRecords = actionData.secRecords
        // Only when the AI feature is on can a recorded call get a label. It is the AI summary if
        // present, otherwise viewRecordingLabel, and "" when no valid record remains.
        actionData.recordingLabel = if (isCallerNameEnabled) {
            // For callType 1, records that also appear among the related call's records are
            // removed before the validity test.
            if (callLog.callType == 1) {
                // Leave out the records that belong to the related screening call
                ownRecords = if (ownRecords != null) {
                    CallLogViewItemRecords(ownRecords.filter {
                        relatedRecords == null || !relatedRecords.contains(it)
                    })
                } else {
                    null
                }
            }
            if (hasValidSecRecord(ownRecords)) {
                if (!callLog.aiAnswerSummary.isNullOrEmpty()) callLog.aiAnswerSummary!! else viewRecordingLabel
            } else {
                ""
            }
        } else {
            ""
        }

        // These are read back from actionData, so records is the AnswerMemo-filtered list, not the
        // ownRecords list trimmed above.
        val records = actionData.secRecords
        val relatedSecRecords = actionData.relatedSecRecords
        val relatedCallKind = actionData.relatedCallKind
        val hasRelatedRecord = hasValidSecRecord(relatedSecRecords)
        val hasRecord = hasValidSecRecord(records)
        // When a related 1850 call has a valid record, its summary or viewRecordingLabel is used.
        // Otherwise own records with a summary come first, then 1800-related records with the AI
        // summary or viewRecordingLabel. The summary is the call's summary title
        // (sec_call_summary_title), which the builder twin shows for recorded calls the same way.
        actionData.screeningLabel = if (!hasRelatedRecord || relatedCallKind != 1850) {
            if (hasRecord && !callLog.callSummaryTitle.isNullOrEmpty()) {
                if (!callLog.callSummaryTitle.isNullOrEmpty()) callLog.callSummaryTitle else viewRecordingLabel
            } else if (hasRelatedRecord && relatedCallKind == 1800 || hasRecord && callLog.logType == 1800) {
                if (!callLog.aiAnswerSummary.isNullOrEmpty()) callLog.aiAnswerSummary else viewRecordingLabel
            } else {
                ""
            }
        } else {
            if (!callLog.callSummaryTitle.isNullOrEmpty()) callLog.callSummaryTitle else viewRecordingLabel
        }
        // Records whether a summary title exists, independent of which label was chosen above.
        actionData.isCallSummaryTitleExist = !callLog.callSummaryTitle.isNullOrEmpty()
        // The asserted display name is copied only when the Call Plus feature is enabled.
        // Otherwise fenmeVanName is set to null.
        details.fenmeVanName = if (DialpadUtils.isVbcOrRcdEnabled()) callLog.assertedDisplayName else null
        return actionData
    }

    /**
     * Returns "" in this class, so actionData.secRecordSummary is empty unless a subclass supplies
     * a summary.
     */
    open fun getSecRecordSummary(secRecords: CallLogViewItemRecords): String {
        return ""
    }

    /**
     * -1 is the no-type value that bindCallLogRow stores when a call has no records.
     */
    open fun getAttachmentType(path: String): Int = -1

    open fun getScreeningTip(): String = appContext.getString(R.string.call_screening_tip_description)

    /**
     * For example, kind 1450 normalizes to 500 and gives the received-video icon, and kind 200
     * normalizes to 300 and gives the received-message icon.
     */
    fun getReceivedIconRes(callKind: Int): Int =
        when (normalizeCallType(callKind)) {
            300 -> R.drawable.phone_recents_ic_calltype_received_msg
            500 -> R.drawable.phone_recents_ic_calltype_received_video
            else -> R.drawable.phone_recents_ic_calltype_received
        }

    /**
     * Returns -1 when no carrier provider was chosen in init.
     */
    open fun getCarrierIconRes(callLog: BaseCallLog): Int =
        carrierProvider?.getResourceIdForContact(callLog) ?: -1

    /**
     * For calls without a contact, the name comes from the first available of: an app-labeled
     * cached name, a cached name whose number is unchanged, the answer-memo number, a special
     * presentation name, the asserted name, the spam caller name, and the display number. Group
     * rows then append the number through mergeCsvLists.
     */
    open fun getDisplayNameForCall(callLog: BaseCallLog, item: CallLogViewItem): String {
        // isEncrypted is reset on every call. It is set again only when the answer-memo number
        // becomes the name, which suppresses the answer-memo sub-text in bindCallLogRow.
        item.isEncrypted = false
        val displayNameForLog: String? = if (CallLogUtils.hasNoId(callLog)) {
            val voicemailNumber = callLog.cachedName
            if (!callLog.thirdPartyApp.isNullOrEmpty() && !voicemailNumber.isNullOrEmpty()) {
                callLog.cachedName!!
            } else if (!callLog.cachedName.isNullOrEmpty() &&
                !AppUtils.isNumberChanged(callLog.cachedName, callLog.callSubject, callLog.assertedDisplayName, callLog.composerPhotoUri)) {
                callLog.cachedName!!
            } else if (!item.extraText.isNullOrEmpty()) {
                item.isEncrypted = true
                item.extraText!!
            } else {
                var name: String = getSpecialNameFor(callLog)
                if (name.isEmpty()) {
                    if (!callLog.assertedDisplayName.isNullOrEmpty() && DialpadUtils.isVbcOrRcdEnabled()) {
                        name = callLog.assertedDisplayName!!
                    } else if (item.isVoicemail) {
                        val rallaTorData = item.thirdDataSet
                        name = rallaTorData.getCallerName()
                        // A missing spam caller name, or the text "null", falls back to the spam
                        // category.
                        if (name == "null" || name.isEmpty()) {
                            name = rallaTorData.getSpamCategory()
                        }
                    } else {
                        name = getDisplayNumber(callLog)
                    }
                }

                name
            }
        } else if (20 == callLog.displayNameSource) {
            PhoneNumbers.stripFormatting(callLog.cachedName)
        } else {
            callLog.cachedName ?: ""
        }

        return if (callLog.groupCallLogList.isNotEmpty()) {
            DialerHelper.mergeCsvLists(displayNameForLog!!, callLog.number!!)
        } else {
            displayNameForLog!!
        }
    }

    /**
     * Types 3, 4 and 5 have their own labels, and any other value, including 0, gives the generic
     * suspected-scam text.
     */
    fun getSuspectedLabel(type: Int): String {
        val labelRes = when (type) {
            3 -> R.string.scam_detected
            4 -> R.string.ai_altered_voice_detected
            5 -> R.string.scam_voice_detected
            else -> R.string.suspected_scam
        }

        return appContext.getString(labelRes)
    }

    /** On-device scam blocking is decided by the variants that detect scams; the common helper blocks none. */
    open fun isBlockedCall(callLog: BaseCallLog): Boolean = false

    /**
     * This uses the same type split as getSuspectedLabel: 3, 4 and 5 get the detected color, and
     * everything else gets the suspected color.
     */
    open fun getSuspectedTextColor(type: Int): Int {
        return when (type) {
            3, 4, 5 -> R.color.expand_on_device_detected_text_color
            else -> R.color.expand_on_device_suspected_text_color
        }
    }

    /**
     * Returns 0 in this class. bindCallLogRow stores it as sortIndex when the capability bits
     * match.
     */
    open fun getRcsType(): Int = 0

    open fun getSpecialNameFor(callLog: BaseCallLog): String =
        ContactLabels.getSpecialName(callLog.numberPresentation, callLog.number)

    /**
     * The icon is chosen in priority order: a carrier-specific VoLTE or ViLTE icon first, then the
     * urgent Call Plus icon, then the work icons picked by item.rowIndex. Otherwise the result is
     * TintedIcon(-1, -1).
     */
    open fun getSmartIconForCall(callLog: BaseCallLog, item: CallLogViewItem): TintedIcon {
        carrierProvider?.let {
            val icon = when (it.kind) {
                8 ->
                    TintedIcon(
                        when (callLog.callType) {
                            // For kind 8, only callType 1, 2 or 7 with logType 1000 or 1050 gets
                            // an icon. For example, a missed call (type 3) gets -1 and falls
                            // through.
                            1, 2, 7 -> when (callLog.logType) {
                                1000 -> R.drawable.phone_logs_ic_amx_volte
                                1050 -> R.drawable.phone_logs_ic_amx_vilte
                                else -> -1
                            }
                            else -> -1
                        },
                        R.color.call_log_wifi_volte_icon_tint_color)
                9 -> {
                    if (callLog.logType == 1000 && (callLog.callType == 1 ||
                            callLog.callType == 7 ||
                            callLog.callType == 2)) {
                        TintedIcon(R.drawable.phone_logs_ic_chile_mv_volte,
                            R.color.call_log_wifi_volte_icon_tint_color)
                    } else {
                        TintedIcon(-1, -1)
                    }
                }
                10 -> TintedIcon(-1, -1)
                else -> TintedIcon(-1, -1)
            }

            // A carrier result with icon -1 does not end the search, so kinds 10, 11 and unmatched
            // calls continue to the urgent and work checks.
            if (icon.icon != -1) return icon
        }

        if (DialpadUtils.isVbcOrRcdEnabled()) {
            val cp = callLog.fenmeVan

            // A call is urgent when its call-composer priority is 1 (urgent), or when field 0 of
            // a 10-field '|' split of fenmeVanData equals "1".
            val urgentMessage = if (callLog.priority == 1) {
                true
            } else {
                if (!cp.isNullOrEmpty()) {
                    val fenmeVan = StringUtils.splitTo(cp, arrayOf("|"))
                    if (10 == fenmeVan.size) {
                        "1" == fenmeVan[0]
                    } else {
                        false
                    }
                } else {
                    false
                }
            }

            if (urgentMessage) {
                return TintedIcon(R.drawable.phone_logs_ic_urgent,
                    R.color.call_plus_important_icon_color)
            }
        }

        return when (item.rowIndex) {
            1, 2 -> TintedIcon(R.drawable.phone_logs_ic_afw,
                R.color.call_log_workspace_icon_tint_color)
            3 -> TintedIcon(R.drawable.phone_logs_ic_aff_setupwizard_folder,
                R.color.call_log_workspace_icon_tint_color)
            else -> TintedIcon(-1, -1)
        }
    }

    open fun getCallerLabel(callLog: BaseCallLog, item: CallLogViewItem): String {
        // The Call Plus number is the call subject, or else field 1 of a 10-field '|' split of
        // fenmeVanData. With the feature off it is "", so the changed-number return below cannot
        // happen.
        var fakeNumberFromFenmeVan = callLog.callSubject
        val cpParam = callLog.fenmeVan
        if (DialpadUtils.isVbcOrRcdEnabled()) {
            if (fakeNumberFromFenmeVan.isNullOrEmpty()) {
                // Without a stored Call Plus number, field 1 of a 10-field '|' split of
                // fenmeVanData is used.
                fakeNumberFromFenmeVan = if (cpParam.isNullOrEmpty()) {
                    ""
                } else {
                    val getFenmeVanResult = StringUtils.splitTo(cpParam, arrayOf("|"))

                    if (getFenmeVanResult.size == 10) {
                        getFenmeVanResult[1]
                    } else {
                        ""
                    }
                }
            }
        } else {
            fakeNumberFromFenmeVan = ""
        }

        // When the number has changed, the Call Plus number is the whole sub-text and the later
        // checks are skipped.
        if (DialpadUtils.isVbcOrRcdEnabled() &&
            AppUtils.isNumberChanged(callLog.cachedName, fakeNumberFromFenmeVan, callLog.assertedDisplayName, callLog.composerPhotoUri)) {
            return fakeNumberFromFenmeVan ?: ""
        }

        if (CallLogUtils.hasNoId(callLog)) {
            // When the name came from the answer-memo number or spam data, the sub-text becomes
            // the number. isHidden set here makes viewState 2.
            if (!item.extraText.isNullOrEmpty() || item.isVoicemail) {
                item.isCompleted = true
                item.isHidden = true
                return getDisplayNumber(callLog)
            }

            // Unknown callers get no voicemail, AI-caller or number sub-text, and fall through to
            // "".
            if (!isUnknownCaller(callLog)) {
                if (spamCallHelper.isVoicemailItem(callLog)) {
                    return spamCallHelper.getVoicemailSubText(callLog)
                }
                if (!callLog.aiAnswerCaller.isNullOrEmpty()) {
                    return appContext.getString(R.string.ai_answer_caller, callLog.aiAnswerCaller)
                }
                // When the name shown is just the cached or asserted name, the number is shown
                // below it and the row is marked hidden and completed.
                if (callLog.cachedName == item.mainText || callLog.assertedDisplayName == item.mainText) {
                    item.isCompleted = true
                    item.isHidden = true
                    return getDisplayNumber(callLog)
                }
            }
        } else if (spamCallHelper.isVoicemailItem(callLog)) {
            return spamCallHelper.getVoicemailSubText(callLog)
        }

        return ""
    }

    /**
     * Log types 900 and 950 show voicemail icons whatever the callType. callType 1 with logType
     * 1800 shows the direct-voicemail icons. Read state picks the unread variant.
     */
    open fun getCallTypeIconRes(callLog: BaseCallLog): Int {
        return if (listOf(900, 950).contains(callLog.logType)) {
            if (callLog.isRead) {
                R.drawable.phone_recents_ic_calltype_voicemail
            } else {
                R.drawable.phone_recents_ic_calltype_voicemail_unread
            }
        } else if (callLog.callType == 1 && callLog.logType == 1800) {
            if (callLog.isRead) {
                R.drawable.phone_recents_ic_calltype_direct_voicemail
            } else {
                R.drawable.phone_recents_ic_calltype_direct_voicemail_unread
            }
        } else {
            val iconRes = when (callLog.callType) {
                1, 7 -> getReceivedIconRes(callLog.logType)
                2 -> when (normalizeCallType(callLog.logType)) {
                    300 -> R.drawable.phone_recents_ic_calltype_sent_msg
                    500 -> R.drawable.phone_recents_ic_calltype_sent_video
                    else -> R.drawable.phone_recents_ic_calltype_sent
                }
                3 -> if (normalizeCallType(callLog.logType) == 500) {
                    R.drawable.phone_recents_ic_calltype_missed_video
                } else {
                    R.drawable.phone_recents_ic_calltype_missed
                }
                4 -> if (callLog.isRead) {
                    R.drawable.phone_recents_ic_calltype_voicemail
                } else {
                    R.drawable.phone_recents_ic_calltype_voicemail_unread
                }
                5 -> if (normalizeCallType(callLog.logType) == 500) {
                    R.drawable.phone_recents_ic_calltype_blocked_video
                } else {
                    R.drawable.phone_recents_ic_calltype_declined
                }
                6 -> R.drawable.phone_recents_ic_calltype_blocked
                else -> 0
            }

            // callType values outside 1 to 7 return 0 and log an error. getCallTypeLabel maps 0 to
            // the plain "call" label.
            if (iconRes == 0) Logger2.logError("CallLogHelperCommon", "Unknown type " + callLog.callType)
            iconRes
        }
    }

    open fun getCallTypeLabel(item: CallLogViewItem): String {
        val callLogGroup = item.callLogGroup
        val callLog = callLogGroup.firstCallLog
        // The cache key combines account id, type and a video flag, for example "acct$2$true". A
        // null account id becomes the text "null". The cache is cleared in init.
        val key = callLog.phoneAccountId + "$" + callLog.callType + "$" + (500 == callLog.logType || 1 == callLog.features)
        // The summary is the label of the calling app the call went through (its phone account),
        // "" for the native telephony and messaging accounts.
        val summary = summaryCache.computeIfAbsent(key) {
            CallLogTypeUtil.getOcpLabel(callLog)
        }

        // The cached account label is returned only for calls without thirdPartyApp. Labeled calls
        // fall through to the icon-based label.
        if (summary.isNotEmpty()) {
            val ytClipData = callLogGroup.firstCallLog.thirdPartyApp
            if (ytClipData.isNullOrEmpty()) {
                return summary
            }
        }

        // Maps the row's type icon back to a label, so item.typeIcon must already be set. Both
        // plain and direct voicemail icons, read or unread, give the voicemail label.
        val type = when (item.typeIcon) {
            R.drawable.phone_recents_ic_calltype_missed -> R.string.type_missed
            R.drawable.phone_recents_ic_calltype_missed_video -> R.string.type_missed_video_call
            R.drawable.phone_recents_ic_calltype_sent -> R.string.type_outgoing
            R.drawable.phone_recents_ic_calltype_sent_msg -> R.string.sent_message
            R.drawable.phone_recents_ic_calltype_sent_video -> R.string.type_outgoing_video_call
            R.drawable.phone_recents_ic_calltype_received -> R.string.type_incoming
            R.drawable.phone_recents_ic_calltype_received_msg -> R.string.received_message
            R.drawable.phone_recents_ic_calltype_received_video -> R.string.type_incoming_video_call
            R.drawable.phone_recents_ic_calltype_declined -> R.string.type_declined
            R.drawable.phone_recents_ic_calltype_blocked_video -> R.string.type_declined_video_call
            R.drawable.phone_recents_ic_calltype_blocked -> R.string.type_blocked
            R.drawable.phone_recents_ic_calltype_voicemail,
            R.drawable.phone_recents_ic_calltype_direct_voicemail,
            R.drawable.phone_recents_ic_calltype_voicemail_unread,
            R.drawable.phone_recents_ic_calltype_direct_voicemail_unread ->
                R.string.type_voicemail
            else -> R.string.call
        }

        return Logger2.getAppContext().getString(type)
    }

    /**
     * Returns the Wi-Fi icon for the carrier kind, -1 for kind 10, and the default Wi-Fi icon when
     * no provider exists or the kind is unmatched.
     */
    open fun getWifiIconRes(): Int {
        return carrierProvider?.let {
            when (it.kind) {
                8 -> R.drawable.phone_logs_ic_amx_wifi
                9 -> R.drawable.phone_logs_ic_chile_mv_wifi
                10 -> -1
                else -> R.drawable.phone_logs_ic_wifi
            }
        } ?: R.drawable.phone_logs_ic_wifi
    }

    /**
     * An empty number, or one of the literal values "-1", "-2", "-3", "-6" or "P", counts as
     * unknown. A named AI answer caller overrides this and makes the call known.
     */
    open fun isUnknownCaller(callLog: BaseCallLog): Boolean =
        (callLog.number.isNullOrEmpty() || "-1" == callLog.number || "-2" == callLog.number ||
            "-3" == callLog.number || "-6" == callLog.number ||
            "P" == callLog.number) && callLog.aiAnswerCaller.isNullOrEmpty()

    /**
     * Whether the location of an international number must not stand in for the row's name: the
     * name already shows something more specific than the number (a saved or cached name, an
     * unknown or special presentation, or the voicemail sub-text). The calllog3 twin of
     * CallLogGroupBuilder.shouldSkipLocationName.
     */
    open fun isLocationHidden(callLog: BaseCallLog): Boolean =
        !CallLogUtils.hasNoId(callLog) || !callLog.cachedName.isNullOrEmpty() ||
            isUnknownCaller(callLog) || getSpecialNameFor(callLog).isNotEmpty() ||
            spamCallHelper.isVoicemailItem(callLog)

    /**
     * Must run before binding. The SIM flags are read before refreshSimSettings, which depends on
     * them. Clearing summaryCache at the end drops labels cached under the previous settings.
     */
    open fun init() {
        isRallaTorEnabled = RallaTorUtil.isSpamCallEnabled()
        simOneEnabled = (modelSet.getSimModel() as SimModel).isMultiSimInserted()
        simTwoEnabled = (modelSet.getCmcSettingManager() as CmcSettingManager).isDualDeviceActive()
        refreshSimSettings()
        is24Hour = DateFormat.is24HourFormat(appContext)
        // A provider is created only when both carrier-icon features are supported and the carrier
        // name is in one of these lists. Otherwise the provider is null.
        carrierProvider = if (CarrierFeatures.isCarrierIconSupported() && CarrierFeatures.isOperatorIconSupported()) {
            val carrierModel = modelSet.getCarrierFeatureModel() as CarrierFeatureModel
            when (carrierModel.getCarrierName()) {
                "CDR", "CHL", "COM", "CRC", "CTI", "CTP", "CTU", "ECO", "NEN", "PCT", "PET", "PGU", "TCE", "ZTA" ->
                    LetterTileImageProvider(8)
                "CHT" -> LetterTileImageProvider(9)
                "NOS" -> LetterTileImageProvider(10)
                "SFR" -> LetterTileImageProvider(11)
                else -> null
            }
        } else {
            null
        }
        defaultSimSlot = (modelSet.getTelephonyModel() as TelephonyModel).getDefaultSlotIndex()
        isCallerNameEnabled = FloatingFeatureUtil.isAiSupported()
        viewRecordingLabel = appContext.getString(R.string.view_recording_and_transcript)
        summaryCache.clear()
    }

    /**
     * The decision is delegated to AppUtils.shouldTreatAsSpam. bindRallaTorData stores its result
     * as item.isVoicemail.
     */
    open fun isRallaTorAllowed(
        rallaTorData: RallaTorData,
        cachedName: String?,
        userId: Long,
        stirShakenStatus: StirShakenStatus
    ): Boolean {
        return AppUtils.shouldTreatAsSpam(rallaTorData, cachedName, userId, stirShakenStatus)
    }

    /**
     * Returns false in this class. bindCallLogRow's AI-summary and labeled-call branches and the
     * recording checks treat false as no recording.
     */
    open fun isSecRecordAvailable(callLog: BaseCallLog): Boolean = false

    // True when the call's number matches the cached voicemail number of its SIM slot
    fun isCallerEmergencyNumberOrValid(callLog: BaseCallLog): Boolean {
        if (callLog.number.isNullOrEmpty()) return false
        // With multi-SIM enabled the call's own simId is used as the slot. Otherwise
        // defaultSimSlot is used, which is -1 before init and then returns false.
        val slotId = if (simOneEnabled) callLog.simCardId else defaultSimSlot
        // A slot outside 0..1 returns false. Otherwise a match on the network portion of the raw
        // number is enough. When that fails, a non-empty call E.164 equal to the cached E.164 of
        // the same slot still matches.
        if (slotId >= 0 && slotId < cachedVoicemailNumbers.size) {
            if (!PhoneNumberHelper.matchesNetworkPortion(cachedVoicemailNumbers[slotId], callLog.number)) {
                if (callLog.e164Number.isNullOrEmpty() || callLog.e164Number != cachedVoicemailE164Numbers[slotId]) {
                    return false
                }
            }
            return true
        }
        return false
    }

    companion object {
        @JvmStatic
        fun getDisplayNumber(callLog: BaseCallLog): String {
            // Prefers the cached formatted number, with formatting stripped, and falls back to the
            // raw number, or "" when the number is null.
            return if (callLog.cachedFormattedNumber?.isNotEmpty() == true) {
                PhoneNumbers.stripFormatting(callLog.cachedFormattedNumber)!!
            } else {
                PhoneNumbers.stripFormatting(callLog.number ?: "")!!
            }
        }

        @JvmStatic
        fun getCallLogIds(group: CallLogGroup): ArrayList<Long> {
            // Collects the id of every call in the group, in iteration order. An empty group gives
            // an empty list.
            val ids = ArrayList<Long>()

            for (callLog in group.callLogs) {
                ids.add(callLog.callLogId)
            }

            return ids
        }

        @JvmStatic
        fun isMessageCallType(callKind: Int): Boolean {
            // These are the same six kinds that normalizeCallType maps to 300.
            return callKind == 300 ||
                callKind == 200 ||
                callKind == 1250 ||
                callKind == 1300 ||
                callKind == 1650 || callKind == 1600
        }

        @JvmStatic
        fun hasValidSecRecord(records: CallLogViewItemRecords?): Boolean {
            // Null or empty lists are false. Otherwise the result rests on hasValidItem.
            return records != null && !records.isEmpty() && records.hasValidItem()
        }
    }

}

// The row's action data in the names buildCallDetails writes them under: each is the app.action
// ListActionData / ActionData field that carries the same value (one thing, two names).
private val ListActionData.details: ActionData get() = actionData
/**
 * Reads and writes go through getPhoneNumber and setPhoneNumber on the ListActionData itself,
 * separate from details.number on the inner ActionData.
 */
private var ListActionData.number: String?
    get() = getPhoneNumber()
    set(value) = setPhoneNumber(value)
private var ListActionData.callKind: Int
    get() = logType
    set(value) { logType = value }
/**
 * The label is stored on the inner actionData's callerLabel, not on ListActionData itself.
 */
private var ListActionData.numberLabel: String?
    get() = actionData.callerLabel
    set(value) { actionData.callerLabel = value }
private var ListActionData.isEmergency: Boolean
    get() = isEmergencyNumber
    set(value) { isEmergencyNumber = value }
// The CMC device icon (secCMCDevice set) marks a call of the CMC log.
private var ListActionData.showDeviceIcon: Boolean
    get() = isCmcCallLog
    set(value) { isCmcCallLog = value }
private var ListActionData.callTextType: String?
    get() = rtt
    set(value) { rtt = value }
private var ListActionData.secRecords: CallLogViewItemRecords?
    get() = secRecord
    set(value) { secRecord = value }
// The answer-memo record (the AnswerMemo/ path kept out of secRecords) is the answering message.
private var ListActionData.secRecordSummary: String
    get() = answeringMessage
    set(value) { answeringMessage = value }
private var ListActionData.screeningType: String?
    get() = screenCall
    set(value) { screenCall = value }
private var ListActionData.memo: String?
    get() = callNoteId
    set(value) { callNoteId = value }
// The call this one was switched to (AI answer 1850 / AI recording 1800) and its records.
private var ListActionData.relatedCallKind: Int
    get() = switchCallLogType
    set(value) { switchCallLogType = value }
private var ListActionData.relatedSecRecords: CallLogViewItemRecords?
    get() = aiRecord
    set(value) { aiRecord = value }
// The expand view shows aiSummary (or the "view recording" label) and callSummaryTitle.
private var ListActionData.recordingLabel: String?
    get() = aiSummary
    set(value) { aiSummary = value }
/**
 * screeningLabel writes the ListActionData's callSummaryTitle, which isCallSummaryTitleExist
 * accompanies.
 */
private var ListActionData.screeningLabel: String?
    get() = callSummaryTitle
    set(value) { callSummaryTitle = value }

// The call log id, as CallLogViewItem.timestamp holds it.
private var ActionData.callId: Long
    get() = timestamp
    set(value) { timestamp = value }
/**
 * The contact id. buildCallDetails fills it from callLog.contactId on every bind.
 */
private var ActionData.userId: Long
    get() = contactId
    set(value) { contactId = value }
private var ActionData.number: String?
    get() = phoneNumber
    set(value) { phoneNumber = value }
private var ActionData.answerMemoNumber: String?
    get() = tag
    set(value) { tag = value }
private var ActionData.simId: Int
    get() = simCardId
    set(value) { simCardId = value }
private var ActionData.rallaTorInfo: String?
    get() = secRallaTor
    set(value) { secRallaTor = value }
private var ActionData.rallaTorType: Int
    get() = spamLevel
    set(value) { spamLevel = value }
/**
 * buildCallDetails sets this to null when the Call Plus feature is off.
 */
private var ActionData.fenmeVanName: String?
    get() = assertedDisplayName
    set(value) { assertedDisplayName = value }

// A labeled call's label id (the last '/'-segment of its phone account id) names the labeling
// app: its text is that app's label, or the id itself when no installed app has that name.
private fun Logger2.formatLabel(labelId: String): String =
    getAppLabel(labelId).ifEmpty { labelId }

// The labeling app's icon is not one of this app's resources, so the row gets no label icon (-1,
// as TintedIcon(-1, -1) means elsewhere in this helper).
private fun Logger2.getResourceIdForLabel(labelId: String): Int = -1
