/*
 * Turns a grouped call-log entry into a CallLogViewItem row, filling in its text, icons, flags and
 * the action data that a tap or menu needs. fillCallLogRow is the main path: it reads the group's
 * first call and calls the helpers in a fixed order, because several helpers read item fields that
 * earlier steps wrote. The instance keeps caches that every row shares: emergency and voicemail
 * numbers, SIM icon ids and names, RCS capabilities and type labels. reloadSettings refreshes the
 * flags and SIM info and clears the label cache. Open methods let subclasses change icons and
 * texts.
 */
package app.calllog.variant

import contacts.storage.ContactLabels
import android.content.Context
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.format.DateUtils
import app.calllog4.CallLogViewItem
import app.calllog4.toCallDataLog
import app.dialer.carrier.CarrierFeatureModel
import app.common.DeviceSpecHolder
import app.common.FloatingFeatureUtil
import app.Logger2
import app.common.PhoneNumberHelper
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contacts.prefs.ContactsDefaults
import app.device2.DeviceCapabilityModel
import app.geomodel.CountryCodeResolver
import app.phone.AppServices
import app.phone.PhoneUtils
import app.places.PlacesActionHandler
import app.profilecard.preview.ConverterFunction
import app.reflect.DialerHelper
import app.rallator.RallaTorUtil
import app.detail.viewitem.ContactViewItemFactory
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.util3.AppUtils
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calldata.VerifyResult
import app.coroutine.CoroutineUtils
import dialer.TelephonyDataSource
import sysprops.SystemPropertyReader
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.model.data.PlaceCallInfo
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds state that every row it fills shares, so one instance serves a whole list. The mutable
 * flags below all start off or negative and only take effect after reloadSettings or a caller sets
 * them.
 */
open class CallLogGroupBuilder(
    context: Context,
    val modelSet: AppServices,
    showPathLabel: Boolean
) {
    companion object {

        @JvmStatic
        fun getFormattedNumber(callLog: BaseCallLog): String {
            val cachedNumber = callLog.cachedFormattedNumber
            if (cachedNumber != null && cachedNumber.isNotEmpty() && !CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                return PhoneNumberHelper.wrapLtr(cachedNumber)!!
            }
            val number = callLog.number
            return PhoneNumberHelper.wrapLtr(number ?: "")!!
        }

        @JvmStatic
        fun collectCallIds(group: CallLogGroup): List<Long> {
            return group.callLogs.map { it.callLogId }.toList()
        }
    }

    val appContext: Context = context
    /**
     * RCS capability bits keyed by phone number. Only getCapabilityForItem reads this map, and it
     * ignores the map while it is empty.
     */
    val numberCapabilities: ConcurrentHashMap<String?, Long> = ConcurrentHashMap()
    val calendar: Calendar = Calendar.getInstance()
    /**
     * One set of confirmed emergency numbers for each of SIM slots 0 and 1. fillCallLogRow adds a
     * short number here once the telephony check says yes, so later rows on that slot skip the
     * check.
     */
    val cachedEmergencyNumbers = arrayOf(HashSet<CharSequence>(), HashSet<CharSequence>())
    /**
     * SIM icon ids for slots 0 to 3, where -1 means not loaded yet. loadSimInfo fills slots 0 and
     * 1 under the multi-SIM flag and slots 2 and 3 under the dual-device flag.
     */
    val subscriptionIds = intArrayOf(-1, -1, -1, -1)
    /**
     * SIM names for slots 0 and 1, as returned by getSimName2 in loadSimInfo. An empty entry makes
     * fillCallLogRow load again.
     */
    val voiceMailAlphaTags = arrayOf("", "")
    var rcsAvailable = false
    var lowSimSlotsEnabled = false
    var highSimSlotsEnabled = false
    var is24Hour = false
    var defaultSimSlot = -1
    /**
     * When this is non-empty, row times come from DateUtils.formatDateTime instead of
     * formatTimeOfDay. setCallerName and hasRallaTorName also read it.
     */
    var customDateFormat: String? = null
    /**
     * Voicemail numbers per SIM slot as passed to setCachedVoicemailNumbers. Their E.164 forms sit
     * at the same index in the next array, and isVoicemailNumber compares a call against both.
     */
    val cachedVoicemailNumbers = arrayOfNulls<String>(2)
    val cachedVoicemailE164Numbers = arrayOfNulls<String>(2)
    val labelCache: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    /**
     * Both values start negative, so getCapabilityForItem returns -1 until both are set to
     * positive numbers.
     */
    var rcsVersion = -10000
    var rcsCapabilityMask = -10000
    var rallaTorEnabled = false
    /**
     * Read in getCallTypeIcon: while it is false, a spam-flagged row may take defaultIcon.
     */
    val showRallaTorFlag = lazy(CallProtectSupplier.callProtectCheck)
    /**
     * True on tablets. A row gets hasNotes only when this is true and the call has a non-empty CMC
     * device value.
     */
    val businessCallEnabled = DeviceSpecHolder.spec.isTablet
    /**
     * Set by reloadSettings from the carrier name, and null for carriers not listed there.
     * getCallTypeIcon and getRallaTorIconRes ask it first.
     */
    var iconProvider: IconProvider? = null
    val nameResolver = ContactViewItemFactory(1, context, showPathLabel)

    /**
     * Expects at least two entries, for slots 0 and 1. Each slot keeps the raw number plus an
     * E.164 form built with the country ISO from the settings store. A null or empty number stores
     * an empty E.164 string, and a number that formatNumberToE164 cannot format stores null.
     */
    fun setCachedVoicemailNumbers(voicemailNumbers: Array<String?>) {
        Logger2.debug("CallLogHelperCommon", "setCachedVoicemailNumbers")
        cachedVoicemailNumbers[0] = voicemailNumbers[0]
        val e164Number0 = if (!voicemailNumbers[0].isNullOrEmpty()) {
            val countryCodeResolver = modelSet.settingsStore as CountryCodeResolver
            PhoneNumberUtils.formatNumberToE164(cachedVoicemailNumbers[0], countryCodeResolver.getCountryIso())
        } else {
            ""
        }
        DebugLog.logValue(
            "mCachedVoicemailE164Numbers[0] : ",
            e164Number0,
            "CallLogHelperCommon"
        )
        cachedVoicemailE164Numbers[0] = e164Number0
        cachedVoicemailNumbers[1] = voicemailNumbers[1]
        val e164Number1 = if (!voicemailNumbers[1].isNullOrEmpty()) {
            val countryCodeResolver = modelSet.settingsStore as CountryCodeResolver
            PhoneNumberUtils.formatNumberToE164(cachedVoicemailNumbers[1], countryCodeResolver.getCountryIso())
        } else {
            ""
        }
        DebugLog.logValue(
            "mCachedVoicemailE164Numbers[1] : ",
            e164Number1,
            "CallLogHelperCommon"
        )
        cachedVoicemailE164Numbers[1] = e164Number1
    }

    /**
     * Fills every field of the row from the group's first call, and the order of steps matters.
     * getMainText reads isEmergency and isSimCall. getPhotoUri and getDisplayText read what
     * setRallaTorData stored. setCallerName compares against mainText. getCallTypeLabel uses
     * typeIcon and getCallTypeIcon uses rowIndex. getViewStateForCall uses the isHidden value that
     * setCallerName sets. Moving any of these calls above its input would make it read a default
     * or stale value.
     */
    open fun fillCallLogRow(item: CallLogViewItem, group: CallLogGroup) {
        val first = group.firstCallLog
        item.isSelected = false
        // A call with no id follows separate paths below: the emergency check, the smart-call
        // photo, the cached name in the action data and the name lookups.
        val noId = CallLogUtils.hasNoId(first)
        var isEmergency = false
        if (noId) {
            val number = first.number
            // Only numbers of one to six characters are checked. The cache index is the SIM id,
            // with a negative id using slot 0; for example "112" with simCardId -1 is looked up in
            // set 0.
            if (!number.isNullOrEmpty() && number.length <= 6) {
                val simId = first.simCardId
                val cached0 = if (simId < 0) 0 else simId
                // SIM ids past the cache slots are queried without caching.
                val cache = cachedEmergencyNumbers.getOrNull(cached0)
                if (cache != null && cache.contains(number)) {
                    Logger2.info(
                        "CallLogHelperCommon",
                        "[isEmergencyNumber] mCachedEmergencyNumbers[" + cached0 + "].contains " + number
                    )
                    isEmergency = true
                } else {
                    // The raw SIM id, not the cache index, is passed to getSlotSimState and the
                    // result is used as the subscription id. When that result is -1, the id from
                    // getSlotSubscriptionId is used instead.
                    var subId = (modelSet.imageCache as TelephonyModel).getSlotSimState(simId)
                    if (-1 == subId) {
                        subId = (modelSet.imageCache as TelephonyModel).getSlotSubscriptionId()
                        DebugLog.logIntValue(
                            subId,
                            "[isEmergencyNumber] subId is inValid. get default subId : ",
                            "CallLogHelperCommon"
                        )
                    }
                    isEmergency = PhoneNumberHelper.isEmergencyNumber(subId, number)
                    if (isEmergency) {
                        Logger2.info("CallLogHelperCommon", "[isEmergencyNumber] sim_id : $simId")
                        Logger2.info(
                            "CallLogHelperCommon",
                            "[isEmergencyNumber] PhoneNumberUtil.isEmergencyNumber($subId, $number)"
                        )
                        // Only positive results are cached, so a number that is not an emergency
                        // number is checked again on every row.
                        cache?.add(number)
                    }
                }
            }
        }
        item.isEmergency = isEmergency
        item.isGroupedCall = nameResolver.compact
        item.isSimCall = isVoicemailNumber(first)
        item.hasNotes = businessCallEnabled && !first.secCMCDevice.isNullOrEmpty()
        // getCallTypeIcon later maps rowIndex values 1, 2 and 3 to icons; any other value gives no
        // date-bucket icon.
        item.rowIndex = DialerHelper.getDateBucket(first.contactId)
        setRallaTorData(first, item)
        // For example, id 42 becomes row id 100000042. An id large enough that adding the offset
        // wraps below zero keeps its own value.
        val id = first.callLogId
        // Row ids are offset so they don't collide with date header ids; kept as is on overflow
        if (id + 100000000L < 0L) {
            item.callLogId = id
        } else {
            item.callLogId = id + 100000000L
        }
        // timestamp keeps the raw call-log id, without the offset.
        item.timestamp = id
        item.items = collectCallIds(group)
        item.photoId = first.cachedPhotoId
        item.photoUri = getPhotoUri(first, item, noId)
        // photoState is 1 whenever a photo URI exists, whether from smart call or the cache, and 0
        // otherwise.
        item.photoState = if (item.photoUri.isNullOrEmpty()) 0 else 1
        item.extraText = first.tag
        item.mainText = getMainText(first, item, appContext)
        item.isRead = first.isRead
        setCallerName(first, item)
        // Copied to a local because a mutable property cannot be smart-cast after the null check.
        val customDateFormat = customDateFormat
        if (customDateFormat != null && customDateFormat.isNotEmpty()) {
            // With no custom format, the time of day follows the 24-hour setting that
            // reloadSettings reads.
            item.timeText = DateUtils.formatDateTime(
                Logger2.getContext().applicationContext,
                first.date,
                65552
            )
        } else {
            item.timeText = AppUtils.formatTimeOfDay(first.date, is24Hour)
        }
        item.emptyText = getTertiaryText(first)
        // spamRank and badgeIndex both come from the first call's groupCallLogList: spamRank is
        // its size, and badgeIndex depends on whether it is empty.
        item.spamRank = first.groupCallLogList.size
        item.typeIcon = getCallTypeIconRes(first)
        item.detailText = getCallTypeLabel(item)
        item.isExpanded = 3 == first.callType
        item.primaryPair = getCallTypeIcon(first, item)
        item.primaryIndex = getFlagIconRes(first, item)
        item.thirdIcon = getThirdIcon(first, item)
        item.typeIndex = getScreenCallIconRes(first)
        item.ecidIndex = getEcidIconRes(first)
        // tempText pairs with ecidIndex. The two resources the base getEcidIconRes can return each
        // map to a string, and any other value gives empty text.
        item.tempText = when (item.ecidIndex) {
            2131231671 -> appContext.getString(2131952244)
            2131231696 -> appContext.getString(2131952243)
            else -> ""
        }
        // rowCount holds the SIM icon id only when a SIM flag is on and the call has an icon slot.
        // An entry still at -1 triggers loadSimInfo first, and the entry is used even if it stays
        // at -1.
        val simIconSlot = first.simCardIdForIcon
        if ((lowSimSlotsEnabled || highSimSlotsEnabled) && simIconSlot != -1) {
            if (subscriptionIds[simIconSlot] == -1) {
                loadSimInfo()
            }
            item.rowCount = subscriptionIds[simIconSlot]
        } else {
            item.rowCount = -1
        }
        // placeholderText gets the SIM name only for SIM ids 0 and 1 while a SIM flag is on; every
        // other case gets an empty string.
        if (lowSimSlotsEnabled || highSimSlotsEnabled) {
            val sim = first.simCardId
            if (sim == 0 || sim == 1) {
                if (voiceMailAlphaTags[sim].isEmpty()) {
                    loadSimInfo()
                }
                item.placeholderText = voiceMailAlphaTags[sim]
            } else {
                item.placeholderText = ""
            }
        } else {
            item.placeholderText = ""
        }
        item.slotIndex = if (!first.secNoteId.isNullOrEmpty()) 2131231488 else -1
        item.badgeIndex = if (first.groupCallLogList.isNotEmpty()) 2131231653 else -1
        // Copies into the item's existing listActionData the call fields an action needs; the
        // object is written back to the item at the end.
        val action = item.listActionData
        val actionData = action.actionData
        actionData.voicemailId = first.callLogId
        actionData.contactId = first.contactId
        actionData.preferredSimWithContactId = first.preferredSim
        // A call without an id gets the cached name only when smart call is available; otherwise
        // name keeps whatever the action data already held.
        if (!noId || rcsAvailable) {
            actionData.name = first.cachedName
        }
        actionData.displayName = item.mainText
        actionData.screenCallText = first.cachedPhotoUri
        actionData.phoneNumber = first.number
        action.fallbackName = first.number
        actionData.callNoteId = first.cachedFormattedNumber
        action.cachedLookupUri = first.cachedLookupUri
        actionData.cnapName = first.cnapName
        actionData.chatBotId = first.secCustom2
        actionData.firstName = first.firstName
        actionData.lastName = first.lastName
        actionData.cachedCityId = first.cachedCityId
        actionData.e164Number = first.e164Number
        action.voiceMailUri = first.voicemailUri
        action.logType = first.logType
        // Builds the number-type label. If the label is "SIM" and the type is neither 0 nor 19,
        // the label stays empty. Otherwise, a type other than 0 and 19, or an empty label, uses
        // the platform type label: the email kinds when the number is a valid email, the phone
        // kinds otherwise. Type 0 or 19 with a non-empty label uses that label. For example, type
        // 0 with label "Work line" gives "Work line", and type 2 with label "SIM" gives "".
        val numberType = first.cachedNumberType
        val numberLabel = first.cachedNumberLabel
        var label = ""
        if ("SIM" != numberLabel || numberType == 0 || 19 == numberType) {
            label = if ((numberType != 0 && numberType != 19) || numberLabel.isNullOrEmpty()) {
                if (ContactListUtils.isValidEmail(first.number)) {
                    CallLogUtils.lazyContext.value.getString(android.provider.ContactsContract.CommonDataKinds.Email.getTypeLabelResource(numberType))
                } else {
                    CallLogUtils.lazyContext.value.getString(android.provider.ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(numberType))
                }
            } else {
                numberLabel
            }
        }
        action.unusedText = label
        actionData.tag = first.tag
        action.presentation = first.numberPresentation
        actionData.simCardId = first.simCardId
        actionData.type = first.callType
        val rallaTorData = first.rallaTorData
        // Spam fields are copied only when the call carries smart-call info; otherwise they keep
        // whatever the action data already held.
        if (rallaTorData.hasInfo()) {
            actionData.secRallaTor = rallaTorData.toString()
            actionData.spamLevel = rallaTorData.getSpamReputation()
        }
        action.isEmergencyNumber = item.isEmergency
        action.isCmcCallLog = item.hasNotes
        action.rtt = first.secRtt
        actionData.callSummaryTitle = first.groupCallId
        actionData.contactEntity = first.placeCallData?.let { PlaceCallInfo(it.toString()) }
        actionData.phoneAccountComponentName = first.phoneAccountComponentName
        action.data1 = first.data1
        action.data3 = first.data3
        action.data4 = first.data4
        // Recordings are stored only for a non-empty list, after filterMemoEntries has dropped
        // empty paths and AnswerMemo entries.
        first.secRecord?.let { recs -> if (recs.isNotEmpty()) action.secRecord = filterMemoEntries(recs.paths()) }
        action.screenCall = first.screenCall
        action.date = first.date
        action.callNoteId = first.secNoteId
        action.callLog = first
        val title = first.callSummaryTitle
        action.callSummaryTitle = title
        action.isCallSummaryTitleExist = !(title == null || title.isEmpty())
        item.listActionData = action
        // sortIndex holds the RCS type from getCapabilityForItem, or -1. viewState needs isHidden,
        // which setCallerName set above.
        item.sortIndex = getCapabilityForItem(first)
        item.viewState = getViewStateForCall(first, item)
        item.deviceId = getSecondaryText(first)
    }

    /**
     * Reads thirdDataSet and isVoicemail, so setRallaTorData must already have run for this row.
     * In every other case the call's cached photo URI is returned, and it may be null.
     */
    private fun getPhotoUri(call: BaseCallLog, item: CallLogViewItem, noId: Boolean): String? {
        val smart = item.thirdDataSet
        // The smart-call photo is used only for a row with no id that checkRallaTor flagged, with
        // a non-empty image URL and a spam level of 1 or lower. In that case the URL gets
        // smart_call=true appended.
        return if (noId && item.isVoicemail && smart.getPhotoUrl().length > 0 && smart.getSpamReputation() <= 1) {
            Uri.parse(smart.getPhotoUrl()).buildUpon().appendQueryParameter("smart_call", "true").build().toString()
        } else call.cachedPhotoUri
    }

    /**
     * Picks the main text in this order: the emergency label, then the voicemail alpha tag, then
     * getDisplayText. For voicemail, the call's SIM id is used only if that SIM is inserted,
     * otherwise slot 0. A missing manager, a SecurityException or a blank tag falls back to a
     * fixed string resource.
     */
    private fun getMainText(call: BaseCallLog, item: CallLogViewItem, appContext: Context): String? {
        return when {
            item.isEmergency -> appContext.getString(2131952216)
            item.isSimCall -> {
                val sim = (modelSet.pagerStore as SimModel).isSimInserted2(call.simCardId)
                val simId = if (sim) call.simCardId else 0
                val telephonyManager = ((modelSet.imageCache as TelephonyModel).dataSource as TelephonyDataSource).getTelephonyManager(simId)
                var alphaTag: String? = null
                if (telephonyManager != null) {
                    try { alphaTag = telephonyManager.voiceMailAlphaTag } catch (_: SecurityException) {}
                }
                Logger2.debug("TelephonyDataSource", "getVoiceMailAlphaTag($simId) : $alphaTag")
                DebugLog.logValue("voiceMailAlphaTag : ", alphaTag, "CallLogHelperCommon")
                if (alphaTag.isNullOrEmpty() || TextUtils.getTrimmedLength(alphaTag) == 0) {
                    Logger2.warn("CallLogHelperCommon", "mTelephonyModel.getVoiceMailAlphaTag is null!!!")
                    alphaTag = appContext.getString(2131953519)
                }
                alphaTag
            }
            else -> getDisplayText(call, item)
        }
    }

    /**
     * Log types 1150 and 1450 take the smart-call icon, from the carrier provider or the default.
     * Otherwise a CMC row takes its own icon. TintedIcon(-1, -1) means no icon.
     */
    private fun getThirdIcon(call: BaseCallLog, item: CallLogViewItem): TintedIcon {
        return when {
            isVoicemailCallType(call) -> TintedIcon(getRallaTorIconRes(), 2131099728)
            item.hasNotes -> TintedIcon(2131231408, 2131099724)
            else -> TintedIcon(-1, -1)
        }
    }

    /**
     * Returns 0 unless the verification status is PASSED and the sales code is not an excluded
     * carrier. In that case a hidden row gives 2, a row with an id whose cached name differs from
     * its formatted number gives 3, and anything else gives 1.
     */
    private fun getViewStateForCall(call: BaseCallLog, item: CallLogViewItem): Int {
        var state = 0
        if (call.stirShakenStatus == VerifyResult.PASSED) {
            val dcm = modelSet.callWaitingStore as DeviceCapabilityModel
            if (PhoneUtils.isNotExcludedCarrier(SystemPropertyReader.getSalesCode())) {
                state = when {
                    item.isHidden -> 2
                    !CallLogUtils.hasNoId(call) && call.cachedName != call.cachedFormattedNumber -> 3
                    else -> 1
                }
            }
        }
        return state
    }

    /**
     * Only the first recording path decides the icon. With no recordings, an RTT call gets its own
     * resource, and any other call gets -1.
     */
    private fun getEcidIconRes(call: BaseCallLog): Int {
        var slot = -1
        val secRecords = call.secRecord
        if (!secRecords.isNullOrEmpty()) slot = getSecRecordIconRes(secRecords[0].path)
        else if ("rtt" == call.secRtt) slot = 2131231671
        return slot
    }

    /**
     * Looks up capability bits only when the map has entries and both RCS values are positive. For
     * example, bits 0b101 with mask 0b100 share a bit, so the result is getRcsType, which is 0 in
     * this class. Bits 0b001, or a number with no entry, give -1.
     */
    private fun getCapabilityForItem(call: BaseCallLog): Int {
        val cap: Int
        if (numberCapabilities.isNotEmpty() && rcsVersion > 0 && rcsCapabilityMask > 0) {
            val number = call.number
            val capability = numberCapabilities.get(number)
            Logger2.info("CallLogHelperCommon", "$number capability : $capability")
            cap = if (capability != null) {
                val v = if (rcsVersion > 0 && (capability and rcsCapabilityMask.toLong()) > 0L) getRcsType() else -1
                Logger2.info("CallLogHelperCommon", "$number rcsType : $v")
                v
            } else -1
        } else cap = -1
        return cap
    }

    /**
     * Stores the smart-call data and the spam verdict only when smart call is available and the
     * data has info. Otherwise it sets an empty data set and isVoicemail false, so the later steps
     * in fillCallLogRow read defined values.
     */
    open fun setRallaTorData(call: BaseCallLog, item: CallLogViewItem) {
        if (rcsAvailable && call.rallaTorData.hasInfo()) {
            val rallaTorData = call.rallaTorData
            item.thirdDataSet = rallaTorData
            item.isVoicemail = checkRallaTor(call.rallaTorData, call.cnapName, call.contactId, call.stirShakenStatus)
        } else {
            item.thirdDataSet = RallaTorData()
            item.isVoicemail = false
        }
    }

    /**
     * Calls with an id, grouped rows, rows without a tag, and rows whose main text came from the
     * tag all take their sub-text from getDisplayNameForNumber. Otherwise the tag itself becomes
     * the sub-text. The row is then marked completed when it is not an emergency row, or when the
     * lowercased tag contains the lowercased customDateFormat.
     */
    open fun setCallerName(call: BaseCallLog, item: CallLogViewItem) {
        item.isHidden = false
        item.isFavorite = false
        val extraText = item.extraText
        if (!CallLogUtils.hasNoId(call) || item.isGroupedCall || extraText.isNullOrEmpty() || item.isEncrypted) {
            item.subText = getDisplayNameForNumber(call, item)
            return
        }
        val value = extraText.lowercase(Locale.getDefault())
        val customDateFormat = customDateFormat
        val value2 = customDateFormat?.lowercase(Locale.getDefault())
        if (!item.isEmergency || value2 != null && value.contains(value2)) {
            item.isCompleted = true
        }
        item.subText = extraText
    }

    /**
     * Refreshes only the slots whose flag is on, so slots under a flag that is off keep their
     * earlier values; with both flags off nothing changes. fillCallLogRow calls this lazily when
     * an entry still looks unloaded.
     */
    fun loadSimInfo() {
        val simModel = modelSet.pagerStore as SimModel
        if (lowSimSlotsEnabled) {
            subscriptionIds[0] = simModel.getSimIconIdWithCmc(0)
            subscriptionIds[1] = simModel.getSimIconIdWithCmc(1)
        }
        if (highSimSlotsEnabled) {
            subscriptionIds[2] = simModel.getSimIconIdWithCmc(2)
            subscriptionIds[3] = simModel.getSimIconIdWithCmc(3)
        }
        if (lowSimSlotsEnabled || highSimSlotsEnabled) {
            voiceMailAlphaTags[0] = simModel.getSimName2(0)
            voiceMailAlphaTags[1] = simModel.getSimName2(1)
        }
    }

    /**
     * Builds the day key for a date header from the group's first call, reusing the shared
     * calendar. For YEAR 12345, MONTH 3 and DAY_OF_MONTH 9, the key is 2345 * 10000 + 3 * 100 + 9
     * = 23450309. The largest possible key, 99991131, stays below the 100000000 offset that
     * fillCallLogRow adds to row ids.
     */
    fun setDateKey(item: CallLogViewItem, group: CallLogGroup) {
        val time = group.firstCallLog.date
        item.date = time
        calendar.timeInMillis = time
        // Day key in the form yyyyMMdd (month zero-based)
        item.callLogId =
            (calendar.get(Calendar.YEAR) % 10000).toLong() * 10000 + calendar.get(Calendar.MONTH).toLong() * 100 + calendar.get(Calendar.DAY_OF_MONTH).toLong()
    }

    /**
     * getCallTypeLabel maps this resource back to a label. A subclass that returns a different one
     * gets the generic label unless the account lookup supplies one.
     */
    open fun getFallbackIconRes(): Int { return 2131231629 }
    /**
     * In the base class, the screen-call icon appears only when screenCall is exactly
     * "screencall".
     */
    open fun getScreenCallIconRes(call: BaseCallLog): Int { return if ("screencall" == call.screenCall) 2131231555 else -1 }
    open fun getSecondaryText(call: BaseCallLog): String { return "" }
    open fun getTertiaryText(call: BaseCallLog): String { return "" }

    /**
     * A call with an id shows its cached name, passed through wrapLtr when displayNameSource is
     * 20. Without an id the order is: the CNAP name; then the tag, which sets isEncrypted; then
     * the special name for the presentation; then, for a spam-flagged row, the smart-call caller
     * name, or its spam category if that name is empty or the text "null"; and last the formatted
     * number.
     */
    open fun getDisplayText(call: BaseCallLog, item: CallLogViewItem): String {
        var displayText: String?
        item.isEncrypted = false
        if (CallLogUtils.hasNoId(call)) {
            if (!call.cnapName.isNullOrEmpty()) {
                displayText = call.cnapName
            } else {
                val extra = item.extraText
                if (!extra.isNullOrEmpty()) {
                    item.isEncrypted = true
                    displayText = item.extraText
                } else {
                    displayText = getSpecialName2(call)
                    if (displayText.length <= 0) {
                        if (item.isVoicemail) {
                            val d = call.rallaTorData
                            displayText = d.getCallerName()
                            if (displayText == "null" || displayText.isNullOrEmpty()) displayText = d.getSpamCategory()
                        } else displayText = getFormattedNumber(call)
                    }
                }
            }
        } else {
            displayText = if (20 == call.displayNameSource) PhoneNumberHelper.wrapLtr(call.cachedName) else call.cachedName ?: ""
        }
        // Reads item.callLogGroup rather than the call argument, so the item must already hold its
        // group. A non-empty group list merges the text with the call's number.
        if (item.callLogGroup.firstCallLog.groupCallLogList.isNotEmpty()) displayText = DialerHelper.mergeCsvLists(displayText!!, call.number!!)
        return displayText!!
    }

    open fun getFlagIconRes(call: BaseCallLog, item: CallLogViewItem): Int { return -1 }
    open fun getRcsType(): Int { return 0 }
    /**
     * Keeps, in order, the non-empty paths that do not contain "AnswerMemo/"; for example, [a, "",
     * x/AnswerMemo/1] gives [a].
     */
    open fun filterMemoEntries(secRec: List<String>): ArrayList<String> {
        val list = ArrayList<String>()
        for (s in secRec) {
            if (s.length > 0 && !s.contains("AnswerMemo/")) list.add(s)
        }
        return list
    }
    /**
     * A path containing AnswerMemo, with or without a following slash, gives -1; every other path
     * gets the recording resource.
     */
    open fun getSecRecordIconRes(secRecord: String): Int { return if (!secRecord.contains("AnswerMemo")) 2131231696 else -1 }

    /**
     * Has no icon in the base class, so for spam-flagged rows getCallTypeIcon falls through to the
     * date-bucket icons.
     */
    open val defaultIcon: TintedIcon get() { return TintedIcon(-1, -1) }
    open fun getSpecialName2(call: BaseCallLog): String {
        return ContactLabels.getSpecialName(call.numberPresentation, call.number)
    }

    /**
     * Tries, in order: the carrier provider icon, the call-plus icon, defaultIcon for a
     * spam-flagged row while the lazy flag is false, and a rowIndex icon for 1, 2 or 3. For
     * example, "1|a|b|c|d|e|f|g|h|i" splits into ten columns starting with "1", so the plus icon
     * wins; a record of nine or eleven columns never does.
     */
    open fun getCallTypeIcon(call: BaseCallLog, item: CallLogViewItem): TintedIcon {
        val tintedIcon = iconProvider?.createIconSpec(call) ?: TintedIcon(-1, -1)
        if (-1 != tintedIcon.icon) return tintedIcon
        var isPlusCall = false
        val fenmeVan = call.fenmeVan
        if (!fenmeVan.isNullOrEmpty()) {
            // Call plus data is a "|"-separated record of ten columns
            val columns = fenmeVan.split("|")
            if (10 == columns.size) isPlusCall = "1" == columns[0]
        }
        if (isPlusCall) return TintedIcon(2131231694, 2131099733)
        if (item.isVoicemail && !(showRallaTorFlag.value as Boolean)) {
            val icon = defaultIcon
            if (icon.icon != -1) return icon
        }
        val idx = item.rowIndex
        return when {
            idx == 1 -> TintedIcon(2131231623, 2131099729)
            idx == 2 -> TintedIcon(2131231621, 2131099729)
            idx == 3 -> TintedIcon(2131231622, 2131099729)
            else -> TintedIcon(-1, -1)
        }
    }

    /**
     * The second column of a ten-column call-plus record wins outright. Otherwise, a call without
     * an id that has a tag or a spam flag shows its formatted number and is marked completed and
     * hidden. A call without an id and with a usable number tries, in order, the voicemail
     * sub-text, the formatted number when the CNAP name already fills the main text, and the
     * smart-call title. Calls with an id try only the voicemail sub-text and the title. An empty
     * result means no sub-text.
     */
    open fun getDisplayNameForNumber(call: BaseCallLog, item: CallLogViewItem): String {
        val fenmeVan = call.fenmeVan
        val cols = if (fenmeVan.isNullOrEmpty()) null else fenmeVan.split("|")
        val sfVoice = if (cols == null || cols.size != 10) "" else cols[1]
        if (sfVoice.isNotEmpty()) return sfVoice
        var name = ""
        if (CallLogUtils.hasNoId(call)) {
            val extra = item.extraText
            if (!extra.isNullOrEmpty() || item.isVoicemail) {
                item.isCompleted = true; item.isHidden = true
                name = getFormattedNumber(call)
            } else if (!isEmptyNumber(call)) {
                if (nameResolver.isVoicemailItem(call)) {
                    name = nameResolver.getVoicemailSubText(call)
                } else if (call.cnapName == item.mainText) {
                    item.isCompleted = true; item.isHidden = true
                    name = getFormattedNumber(call)
                } else if (hasRallaTorName(call)) {
                    item.isCompleted = true; item.isFavorite = true
                    // hasRallaTorName has already required a non-empty title, so this !! cannot
                    // throw.
                    name = call.callSummaryTitle!!
                }
            }
        } else if (nameResolver.isVoicemailItem(call)) {
            name = nameResolver.getVoicemailSubText(call)
        } else if (hasRallaTorName(call)) {
            item.isCompleted = true; item.isFavorite = true
            name = call.callSummaryTitle!!
        }
        return name
    }

    /**
     * Picks an icon first by log-type group and then by call type, and types 1 and 7 always share
     * an icon. Log types 900 and 950 ignore the type and use getSimIconRes. Any pair not listed
     * returns 0 after a warning, and getCallTypeLabel then falls back to the generic label unless
     * the account lookup supplies one.
     */
    open fun getCallTypeIconRes(call: BaseCallLog): Int {
        val type = call.callType
        val logType = call.logType
        var resId = 0
        when (logType) {
            100, 150, 800, 1000, 1150, 1550 -> {
                val isRead = call.isRead
                when (type) {
                    4 -> resId = getSimIconRes(isRead)
                    5 -> resId = 2131231668
                    6 -> resId = getFallbackIconRes()
                    7, 1 -> resId = 2131231660
                    2 -> resId = 2131231672
                    3 -> resId = 2131231655
                    1400 -> resId = 2131231660
                    1500 -> resId = 2131231660
                    1450 -> resId = 2131231668
                }
            }
            200, 300, 1250, 1300 -> when (type) {
                7, 1 -> resId = 2131231663
                2 -> resId = 2131231674
            }
            500, 1050, 1450 -> when (type) {
                7, 1 -> resId = 2131231666
                5, 1450 -> resId = 2131231669
                6 -> resId = getFallbackIconRes()
                2 -> resId = 2131231677
                3 -> resId = 2131231657
            }
            900, 950 -> resId = getSimIconRes(call.isRead)
            1400 -> when (type) {
                7, 1 -> resId = 2131231665
                2 -> resId = 2131231676
            }
        }
        if (resId == 0) Logger2.warn("CallLogHelperCommon", "Unknown type $type, logType : $logType")
        return resId
    }

    /**
     * The account lookup result is cached per key even when it is empty, so the same lookup is not
     * repeated until reloadSettings clears the cache. For example, component X, call type 2 and
     * log type 500 give the key X$2$true, and a null component appears as the text null. An empty
     * label falls back to a string chosen from typeIcon.
     */
    open fun getCallTypeLabel(item: CallLogViewItem): String {
        val call = item.callLogGroup.firstCallLog
        // Labels are cached per phone account, call type and video flag
        val cacheKey = call.phoneAccountComponentName + "\$" + call.callType + "\$" + (500 == call.logType || 1 == call.features)
        val lookup = PlacesActionHandler(7, call.toCallDataLog())
        val label = labelCache.computeIfAbsent(cacheKey) { key -> ConverterFunction(lookup, 1).apply(key) as String }
        if (label.length > 0) return label
        val typeRes = when (item.typeIcon) {
            2131231629 -> 2131953371
            2131231655 -> 2131953395
            2131231657 -> 2131953397
            2131231660, 2131231665 -> 2131953385
            2131231663 -> 2131952932
            2131231666 -> 2131953387
            2131231668 -> 2131953376
            2131231669 -> 2131953379
            2131231672, 2131231676 -> 2131953400
            2131231674 -> 2131953079
            2131231677 -> 2131953402
            2131231698, 2131231700 -> 2131953411
            else -> 2131951786
        }
        return Logger2.getContext().getString(typeRes)
    }

    /**
     * An unread call gets the unread variant only when the resolver is compact; getCallTypeLabel
     * maps both variants to the same label.
     */
    open fun getSimIconRes(isRead: Boolean): Int {
        return if (!isRead && nameResolver.compact) 2131231700 else 2131231698
    }

    open fun getRallaTorIconRes(): Int {
        return iconProvider?.getIconResId() ?: 2131231701
    }

    /**
     * Treats null, empty and the listed marker strings as no number. getDisplayNameForNumber and
     * shouldSkipLocationName rely on this.
     */
    open fun isEmptyNumber(call: BaseCallLog): Boolean {
        val n = call.number
        return n.isNullOrEmpty() || n in listOf("-1", "-2", "-3", "-6", "P")
    }

    /**
     * Must run before rows are filled, since every flag it sets starts off. The multi-SIM and
     * dual-device flags are read before loadSimInfo, which depends on them. Clearing labelCache
     * makes every label get looked up again.
     */
    open fun reloadSettings() {
        rcsAvailable = RallaTorUtil.isSpamCallEnabled()
        lowSimSlotsEnabled = (modelSet.pagerStore as SimModel).isMultiSimInserted()
        highSimSlotsEnabled = (modelSet.hapticFeedback as CmcSettingManager).isDualDeviceActive()
        loadSimInfo()
        is24Hour = DateFormat.is24HourFormat(appContext)
        val carrier = (modelSet.logStore as CarrierFeatureModel).getCarrierName()
        // Carriers not in these lists leave iconProvider null, so icon lookups use the base
        // resources.
        iconProvider = when (carrier) {
            "CHT" -> CarrierIconProvider(9)
            "NOS" -> CarrierIconProvider(10)
            "CDR", "CHL", "COM", "CRC", "CTI", "CTP", "CTU", "ECO", "NEN", "PCT", "PET", "PGU", "TCE", "ZTA" -> CarrierIconProvider(8)
            else -> null
        }
        defaultSimSlot = (modelSet.imageCache as TelephonyModel).getDefaultSlotIndex()
        rallaTorEnabled = FloatingFeatureUtil.isAiSupported()
        labelCache.clear()
    }

    /**
     * The location label is skipped where [getDisplayNameForNumber] shows something more specific:
     * no usable number, a voicemail sub-text, or a smart-call summary title.
     */
    open fun shouldSkipLocationName(call: BaseCallLog): Boolean {
        return isEmptyNumber(call) || nameResolver.isVoicemailItem(call) || hasRallaTorName(call)
    }

    /**
     * True only when the AI feature is on, the summary title is non-empty and customDateFormat is
     * non-empty.
     */
    fun hasRallaTorName(call: BaseCallLog): Boolean {
        return rallaTorEnabled && !call.callSummaryTitle.isNullOrEmpty() && !customDateFormat.isNullOrEmpty()
    }

    /**
     * Always passes false as the last isSpamCall argument; subclasses can override the verdict.
     */
    open fun checkRallaTor(rallaTorData: RallaTorData, cnapName: String?, contactId: Long, stirShakenStatus: VerifyResult): Boolean {
        return DialerHelper.isSpamCall(rallaTorData, cnapName, contactId, stirShakenStatus, false)
    }

    /**
     * The slot is the call's SIM id when multi-SIM is on and the default slot otherwise. Only
     * slots 0 and 1 have cached numbers, so any other slot returns false. A match on the network
     * portion wins; failing that, the call's non-empty E.164 number must equal the cached E.164
     * form.
     */
    fun isVoicemailNumber(call: BaseCallLog): Boolean {
        val n = call.number
        if (n.isNullOrEmpty()) return false
        val slot = if (lowSimSlotsEnabled) call.simCardId else defaultSimSlot
        if (slot < 0 || slot >= cachedVoicemailNumbers.size) return false
        if (PhoneNumberHelper.matchesNetworkPortion(cachedVoicemailNumbers[slot], call.number)) return true
        val e164 = call.e164Number
        return !e164.isNullOrEmpty() && call.e164Number == cachedVoicemailE164Numbers[slot]
    }

    /**
     * Log types 1150 and 1450 make getThirdIcon use the smart-call icon.
     */
    open fun isVoicemailCallType(call: BaseCallLog): Boolean {
        val t = call.logType
        return t == 1150 || t == 1450
    }
}
