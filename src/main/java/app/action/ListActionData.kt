/*
 * Holds one list row's call-log and search data on top of a shared ActionData, and answers most
 * ContactInfo questions by reading through to that ActionData. Construction mirrors two values
 * into the ActionData, the search directory id and the number holder, through property setters
 * that forward via directoryTarget once the constructor has set it. The same set of row fields is
 * written to a Parcel, compared in equals, folded into hashCode and printed by toString, each time
 * in the constructor's parameter order with the ActionData last. toCallLogItem copies the row into
 * the call log's own types, and addIconEntry fills the sorted icon set that those copies take
 * their expand entries from.
 */
package app.action

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.ai.recording.AiCallRecordingSearchFeedback
import app.calllog4.ItemList
import app.helper.StartActivityHelper
import app.parcel4.CreatorDispatcher
import calllog3.ServiceSupplier
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.PlaceCallHolder
import com.samsung.android.dialtacts.model.data.TintedIcon
import java.util.ArrayList
import java.util.SortedSet

/**
 * storedPhoneNumber, status, searchKey, phoneNumberHolder and sortedIcons are not constructor
 * parameters and are left out of the parcel, equals, hashCode and toString; toCallLogItem carries
 * all of them except searchKey.
 */
class ListActionData : ContactInfo, Parcelable {
    /**
     * Shared by reference with whoever built this row. setSlotIndex and the two mirroring setters
     * write into it, so their changes show through every holder of the same ActionData.
     */
    @JvmField
    val actionData: ActionData

    // A valid selection in the number holder takes precedence over the stored value
    private var storedPhoneNumber: String? = null

    /** Set by the list's binders; read back through getPhoneNumber, which a selection overrides. */
    fun setPhoneNumber(value: String?) {
        storedPhoneNumber = value
    }

    /**
     * With a selection, returns the number of the selected entry in phoneNumberHolder; otherwise
     * returns the value last given to setPhoneNumber. For example, holder entries [A, B] with
     * selectedIndex 1 give B even when setPhoneNumber stored C; with no selection the result is C,
     * or null if nothing was stored.
     */
    override fun getPhoneNumber(): String? {
            if (phoneNumberHolder.hasSelection()) {
                val holder = phoneNumberHolder
                if (holder.hasSelection()) {
                    return holder.phoneNumbers[holder.selectedIndex].number
                }
                return ""
            }
            return storedPhoneNumber
        }
    /**
     * Besides being parceled and compared, toCallLogItem also copies this into the call log's
     * ActionData, overriding anything taken from source.
     */
    var callNoteId: String?
    val sortedIcons = lazy(ServiceSupplier(20))
    var voiceMailUri: String?
    var cachedLookupUri: Uri?
    var logType: Int
    @JvmField
    var presentation: Int
    var isVvmPlayerEnabled: Boolean
    var isBlockState: Boolean
    var isBlockButtonVisible: Boolean
    var isEmergencyNumber: Boolean
    var isCmcCallLog: Boolean

    @JvmField
    var isRcsEnabled: Boolean
    var rtt: String?
    var data1: String?
    var data3: String?
    var data4: String?
    var ocpVideoCallSaLogDetail: String?
    var secRecord: ItemList?
    var answeringMessage: String
    var isSecRecordDeleted: Boolean
    var recordPath: String?
    var recordUri: Uri?
    var callSummaryTitle: String?
    var isCallSummaryTitleExist: Boolean
    var aiSummary: String?
    var aiRecord: ItemList?
    var serviceType: Int
    var switchCallLogType: Int
    var isActionMode: Boolean

    @JvmField
    var isValidOnDeviceScam: Boolean
    var screenCall: String?
    var date: Long
    /**
     * cachedMatchedNumber and the phishing fields travel through the parcel and count in equals,
     * but toCallLogItem does not pass them on.
     */
    var cachedMatchedNumber: String?
    var phishingLevel: Int
    var phishingProviderName: String
    var isLegacyPhishingData: Boolean
    var uuid: String?
    var appDescription: String?
    var isSearchTagCallLog: Boolean
    // The action data that carries the search directory too (set once the constructor has it).
    private var directoryTarget: ActionData? = null

    // Kept in step with actionData.directoryId, which the search list's dialogs read from the action
    // data alone.
    var searchDirectoryId: Long = -1L
        set(value) {
            field = value
            // directoryTarget is still null while the main constructor assigns this property, so
            // that first value skips the forward; the constructor then copies it into
            // actionData.directoryId itself.
            directoryTarget?.directoryId = value
        }
    /**
     * similarScore, modelRanking and the two sum counts are -1 in both default constructors. They
     * are only parceled, compared, hashed and printed, and toCallLogItem leaves them out.
     */
    var similarScore: Long

    @JvmField
    var modelRanking: Long

    @JvmField
    var sumKeywordKeywordEtcCount: Int

    @JvmField
    var sumSemanticCount: Int

    @JvmField
    var searchFeedback: AiCallRecordingSearchFeedback?
    var secPrimaryNameInitial: String
    var isFakeCall: Boolean
    /**
     * Not a constructor parameter and not parceled. toCallLogItem sends a null here as INVALID
     * too.
     */
    var status: CallIconStyle? = CallIconStyle.INVALID
    /**
     * Returned by getSearchKey. It is not parceled, compared, printed or passed to the call log
     * item.
     */
    @JvmField
    var searchKey: String? = ""
    /**
     * The initializer sets the backing field directly, without running the setter, and the main
     * constructor replaces this holder at its end. Every later assignment also lands in
     * actionData.multiNumberInfo.
     */
    var phoneNumberHolder: StartActivityHelper = StartActivityHelper("", ArrayList())
        set(value) {
            field = value
            // The backing ActionData holds the same numbers for the screens that only get it
            // (the search list's multi-number dialog).
            directoryTarget?.multiNumberInfo = value
        }
    /**
     * getDisplayName through getSimSlot read actionData on every call, so they follow later
     * changes to it; only getPresentation and getSearchKey answer from this row's own fields.
     */
    override fun getDisplayName(): String? =
        actionData.displayName
    override fun getAccountId(): Int =
        actionData.accountId
    /**
     * Not an override, only a plain property, but like the getters it is read from actionData each
     * time.
     */
    val e164Number: String?
        get() = actionData.e164Number
    override fun getDataItem(): PlaceCallHolder? =
        actionData.dataItem
    override fun getCallType(): Int =
        actionData.callType
    override fun getSlotIndex(): Int =
        actionData.slotIndex
    override fun getPhotoUri(): String? =
        actionData.photoUri
    override fun getFormattedNumber(): String? =
        actionData.formattedNumber
    override fun getSortKey(): String? =
        actionData.sortKey
    override fun getPhoneType(): Int =
        actionData.phoneType
    override fun getLookupKey(): String? =
        actionData.lookupKey
    override fun getDisplayLabel(): String? =
        actionData.displayLabel
    override fun getLabel(): String? =
        actionData.label
    override fun getNormalizedNumber(): String? =
        actionData.normalizedNumber
    /**
     * True only when actionData.contactId is exactly 0: a contactId of 0 gives true, while 17, or
     * a negative id, gives false.
     */
    val isNotInContacts: Boolean
        get() = actionData.contactId == 0L
    val spamLevel: Int
        get() = actionData.spamLevel
    val cnapName: String?
        get() = actionData.cnapName
    override fun getContactId(): Long =
        actionData.contactId
    override fun getContext(): Context? =
        actionData.context
    override fun getFirstName(): String? =
        actionData.firstName
    override fun getLastName(): String? =
        actionData.lastName
    override fun getName(): String? =
        actionData.name
    override fun getType(): Int =
        actionData.type
    override fun getPresentation(): Int = presentation
    override fun getSearchKey(): String? = searchKey
    override fun getSimSlot(): Int =
        actionData.simSlot

    /**
     * A row that is only [actionData] (a search contact's number): every call-log field keeps its
     * empty value, and the search directory is the action data's own.
     */
    constructor(actionData: ActionData) : this(
        null, null, 0, 0, false, false, false, false, false, false, false, null, null, null, null, null, null, "",
        false, null, null, null, false, null, null, 0, -1, false, null, 0L, null, null, 0, "", false, null,
        null, false, actionData.directoryId, -1L, -1L, -1, -1, null, "", false, actionData
    )

    /**
     * Main constructor; the other two delegate here with fixed arguments. Its parameter order is
     * the order writeToParcel writes fields in. The property initializers (storedPhoneNumber,
     * directoryTarget, status, searchKey and the first phoneNumberHolder) run before this body.
     */
    constructor(
        voiceMailUri: String?, cachedLookupUri: Uri?, logType: Int, presentation: Int,
        isVvmPlayerEnabled: Boolean, isBlockState: Boolean, isBlockButtonVisible: Boolean,
        isEmergencyNumber: Boolean, isCmcCallLog: Boolean, isRcsEnabled: Boolean,
        isActionMode: Boolean, rtt: String?, data1: String?, data3: String?, data4: String?,
        ocpVideoCallSALogDetail: String?, secRecord: ItemList?, answeringMessage: String,
        isSecRecordDeleted: Boolean, recordPath: String?, recordUri: Uri?,
        callSummaryTitle: String?, isCallSummaryTitleExist: Boolean, aiSummary: String?,
        aiRecord: ItemList?, serviceType: Int, switchCallLogType: Int, isValidOnDeviceScam: Boolean,
        screenCall: String?, date: Long, callNoteId: String?, cachedMatchedNumber: String?,
        phishingLevel: Int, phishingProviderName: String, isLegacyPhishingData: Boolean,
        uuid: String?, appDescription: String?, isSearchTagCallLog: Boolean,
        searchDirectoryId: Long, similarScore: Long, modelRanking: Long,
        sumKeywordKeywordEtcCount: Int, sumSemanticCount: Int, searchFeedback: AiCallRecordingSearchFeedback?,
        secPrimaryNameInitial: String, isFakeCall: Boolean, actionData: ActionData
    ) {
        this.voiceMailUri = voiceMailUri
        this.cachedLookupUri = cachedLookupUri
        this.logType = logType
        this.presentation = presentation
        this.isVvmPlayerEnabled = isVvmPlayerEnabled
        this.isBlockState = isBlockState
        this.isBlockButtonVisible = isBlockButtonVisible
        this.isEmergencyNumber = isEmergencyNumber
        this.isCmcCallLog = isCmcCallLog
        this.isRcsEnabled = isRcsEnabled
        this.isActionMode = isActionMode
        this.rtt = rtt
        this.data1 = data1
        this.data3 = data3
        this.data4 = data4
        this.ocpVideoCallSaLogDetail = ocpVideoCallSALogDetail
        this.secRecord = secRecord
        this.answeringMessage = answeringMessage
        this.isSecRecordDeleted = isSecRecordDeleted
        this.recordPath = recordPath
        this.recordUri = recordUri
        this.callSummaryTitle = callSummaryTitle
        this.isCallSummaryTitleExist = isCallSummaryTitleExist
        this.aiSummary = aiSummary
        this.aiRecord = aiRecord
        this.serviceType = serviceType
        this.switchCallLogType = switchCallLogType
        this.isValidOnDeviceScam = isValidOnDeviceScam
        this.screenCall = screenCall
        this.date = date
        this.callNoteId = callNoteId
        this.cachedMatchedNumber = cachedMatchedNumber
        this.phishingLevel = phishingLevel
        this.phishingProviderName = phishingProviderName
        this.isLegacyPhishingData = isLegacyPhishingData
        this.uuid = uuid
        this.appDescription = appDescription
        this.isSearchTagCallLog = isSearchTagCallLog
        this.searchDirectoryId = searchDirectoryId
        this.similarScore = similarScore
        this.modelRanking = modelRanking
        this.sumKeywordKeywordEtcCount = sumKeywordKeywordEtcCount
        this.sumSemanticCount = sumSemanticCount
        this.searchFeedback = searchFeedback
        this.secPrimaryNameInitial = secPrimaryNameInitial
        this.isFakeCall = isFakeCall
        this.actionData = actionData
        // Sets up the forwarding in the searchDirectoryId and phoneNumberHolder setters, so it
        // must stay ahead of the holder assignment below.
        directoryTarget = actionData
        // The searchDirectoryId assignment above ran while directoryTarget was null, so this line
        // makes actionData.directoryId match by hand. The one-argument constructor passes
        // actionData.directoryId, so for that constructor the value does not change.
        actionData.directoryId = searchDirectoryId
        // Goes through the setter, so actionData.multiNumberInfo receives this same holder. The
        // holder starts from actionData's number, with null replaced by an empty string, and an
        // empty list.
        phoneNumberHolder = StartActivityHelper(actionData.phoneNumber ?: "", ArrayList())
    }

    /**
     * An empty row over a new ActionData: nulls, zeros and false, with switchCallLogType,
     * searchDirectoryId, similarScore, modelRanking and the two sum counts set to -1.
     */
    constructor() : this(
        null, null, 0, 0, false, false, false, false, false, false, false, null, null, null, null, null, null, "",
        false, null, null, null, false, null, null, 0, -1, false, null, 0L, null, null, 0, "", false, null,
        null, false, -1L, -1L, -1L, -1, -1, null, "", false, ActionData()
    )

    /**
     * Writes through to the shared actionData, so getSlotIndex and every other holder of that
     * ActionData see the new index.
     */
    override fun setSlotIndex(slotIndex: Int) {
        actionData.slotIndex = slotIndex
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in exactly the constructor's parameter order, so CREATOR's reader must consume
     * them in that order. Adding, removing or moving a field needs the same change on the reading
     * side. Booleans are sent as ints, 1 for true and 0 for false, and fields outside the
     * constructor's parameters are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(voiceMailUri)
        // writeParcelable records the value's class name ahead of its data and accepts null,
        // unlike the inline write of actionData at the end.
        dest.writeParcelable(cachedLookupUri, flags)
        dest.writeInt(logType)
        dest.writeInt(presentation)
        dest.writeInt(if (isVvmPlayerEnabled) 1 else 0)
        dest.writeInt(if (isBlockState) 1 else 0)
        dest.writeInt(if (isBlockButtonVisible) 1 else 0)
        dest.writeInt(if (isEmergencyNumber) 1 else 0)
        dest.writeInt(if (isCmcCallLog) 1 else 0)
        dest.writeInt(if (isRcsEnabled) 1 else 0)
        dest.writeInt(if (isActionMode) 1 else 0)
        dest.writeString(rtt)
        dest.writeString(data1)
        dest.writeString(data3)
        dest.writeString(data4)
        dest.writeString(ocpVideoCallSaLogDetail)
        dest.writeParcelable(secRecord, flags)
        dest.writeString(answeringMessage)
        dest.writeInt(if (isSecRecordDeleted) 1 else 0)
        dest.writeString(recordPath)
        dest.writeParcelable(recordUri, flags)
        dest.writeString(callSummaryTitle)
        dest.writeInt(if (isCallSummaryTitleExist) 1 else 0)
        dest.writeString(aiSummary)
        dest.writeParcelable(aiRecord, flags)
        dest.writeInt(serviceType)
        dest.writeInt(switchCallLogType)
        dest.writeInt(if (isValidOnDeviceScam) 1 else 0)
        dest.writeString(screenCall)
        dest.writeLong(date)
        dest.writeString(callNoteId)
        dest.writeString(cachedMatchedNumber)
        dest.writeInt(phishingLevel)
        dest.writeString(phishingProviderName)
        dest.writeInt(if (isLegacyPhishingData) 1 else 0)
        dest.writeString(uuid)
        dest.writeString(appDescription)
        dest.writeInt(if (isSearchTagCallLog) 1 else 0)
        dest.writeLong(searchDirectoryId)
        dest.writeLong(similarScore)
        dest.writeLong(modelRanking)
        dest.writeInt(sumKeywordKeywordEtcCount)
        dest.writeInt(sumSemanticCount)
        dest.writeParcelable(searchFeedback, flags)
        dest.writeString(secPrimaryNameInitial)
        dest.writeInt(if (isFakeCall) 1 else 0)
        // Written inline, with no class header or null marker, so the reader must rebuild an
        // ActionData at this point. actionData is non-null, so this step always runs.
        actionData.writeToParcel(dest, flags)
    }

    /**
     * Compares the same fields that writeToParcel writes, in the same order, and returns false at
     * the first difference; actionData is compared last through its own equals. Rows that differ
     * only in number selection, stored phone number, status, searchKey or icons compare equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is ListActionData) {
            return false
        }
        val listActionData: ListActionData = obj
        if (voiceMailUri != listActionData.voiceMailUri) {
            return false
        }
        if (cachedLookupUri != listActionData.cachedLookupUri) {
            return false
        }
        if (logType != listActionData.logType) {
            return false
        }
        if (presentation != listActionData.presentation) {
            return false
        }
        if (isVvmPlayerEnabled != listActionData.isVvmPlayerEnabled) {
            return false
        }
        if (isBlockState != listActionData.isBlockState) {
            return false
        }
        if (isBlockButtonVisible != listActionData.isBlockButtonVisible) {
            return false
        }
        if (isEmergencyNumber != listActionData.isEmergencyNumber) {
            return false
        }
        if (isCmcCallLog != listActionData.isCmcCallLog) {
            return false
        }
        if (isRcsEnabled != listActionData.isRcsEnabled) {
            return false
        }
        if (isActionMode != listActionData.isActionMode) {
            return false
        }
        if (rtt != listActionData.rtt) {
            return false
        }
        if (data1 != listActionData.data1) {
            return false
        }
        if (data3 != listActionData.data3) {
            return false
        }
        if (data4 != listActionData.data4) {
            return false
        }
        if (ocpVideoCallSaLogDetail != listActionData.ocpVideoCallSaLogDetail) {
            return false
        }
        if (secRecord != listActionData.secRecord) {
            return false
        }
        if (answeringMessage != listActionData.answeringMessage) {
            return false
        }
        if (isSecRecordDeleted != listActionData.isSecRecordDeleted) {
            return false
        }
        if (recordPath != listActionData.recordPath) {
            return false
        }
        if (recordUri != listActionData.recordUri) {
            return false
        }
        if (callSummaryTitle != listActionData.callSummaryTitle) {
            return false
        }
        if (isCallSummaryTitleExist != listActionData.isCallSummaryTitleExist) {
            return false
        }
        if (aiSummary != listActionData.aiSummary) {
            return false
        }
        if (aiRecord != listActionData.aiRecord) {
            return false
        }
        if (serviceType != listActionData.serviceType) {
            return false
        }
        if (switchCallLogType != listActionData.switchCallLogType) {
            return false
        }
        if (isValidOnDeviceScam != listActionData.isValidOnDeviceScam) {
            return false
        }
        if (screenCall != listActionData.screenCall) {
            return false
        }
        if (date != listActionData.date) {
            return false
        }
        if (callNoteId != listActionData.callNoteId) {
            return false
        }
        if (cachedMatchedNumber != listActionData.cachedMatchedNumber) {
            return false
        }
        if (phishingLevel != listActionData.phishingLevel) {
            return false
        }
        if (phishingProviderName != listActionData.phishingProviderName) {
            return false
        }
        if (isLegacyPhishingData != listActionData.isLegacyPhishingData) {
            return false
        }
        if (uuid != listActionData.uuid) {
            return false
        }
        if (appDescription != listActionData.appDescription) {
            return false
        }
        if (isSearchTagCallLog != listActionData.isSearchTagCallLog) {
            return false
        }
        if (searchDirectoryId != listActionData.searchDirectoryId) {
            return false
        }
        if (similarScore != listActionData.similarScore) {
            return false
        }
        if (modelRanking != listActionData.modelRanking) {
            return false
        }
        if (sumKeywordKeywordEtcCount != listActionData.sumKeywordKeywordEtcCount) {
            return false
        }
        if (sumSemanticCount != listActionData.sumSemanticCount) {
            return false
        }
        if (searchFeedback != listActionData.searchFeedback) {
            return false
        }
        if (secPrimaryNameInitial != listActionData.secPrimaryNameInitial) {
            return false
        }
        return if (isFakeCall != listActionData.isFakeCall) {
            false
        } else actionData.equals(listActionData.actionData)
    }

    /**
     * Folds the same fields as equals, in the same order, so equal rows hash alike. Each step is
     * 31 times the running value plus the field's hash, with nulls counting 0 and Ints added as
     * they are. For example, a null voiceMailUri and cachedLookupUri give 0 and then 0; logType 2
     * gives 31*0+2 = 2; presentation 1 gives 31*2+1 = 63. Int overflow wraps around.
     */
    override fun hashCode(): Int {
        var result = voiceMailUri?.hashCode() ?: 0
        result = 31 * result + (cachedLookupUri?.hashCode() ?: 0)
        result = 31 * result + logType
        result = 31 * result + presentation
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a false flag still changes
        // the result.
        result = 31 * result + isVvmPlayerEnabled.hashCode()
        result = 31 * result + isBlockState.hashCode()
        result = 31 * result + isBlockButtonVisible.hashCode()
        result = 31 * result + isEmergencyNumber.hashCode()
        result = 31 * result + isCmcCallLog.hashCode()
        result = 31 * result + isRcsEnabled.hashCode()
        result = 31 * result + isActionMode.hashCode()
        result = 31 * result + (rtt?.hashCode() ?: 0)
        result = 31 * result + (data1?.hashCode() ?: 0)
        result = 31 * result + (data3?.hashCode() ?: 0)
        result = 31 * result + (data4?.hashCode() ?: 0)
        result = 31 * result + (ocpVideoCallSaLogDetail?.hashCode() ?: 0)
        result = 31 * result + (secRecord?.hashCode() ?: 0)
        result = 31 * result + answeringMessage.hashCode()
        result = 31 * result + isSecRecordDeleted.hashCode()
        result = 31 * result + (recordPath?.hashCode() ?: 0)
        result = 31 * result + (recordUri?.hashCode() ?: 0)
        result = 31 * result + (callSummaryTitle?.hashCode() ?: 0)
        result = 31 * result + isCallSummaryTitleExist.hashCode()
        result = 31 * result + (aiSummary?.hashCode() ?: 0)
        result = 31 * result + (aiRecord?.hashCode() ?: 0)
        result = 31 * result + serviceType
        result = 31 * result + switchCallLogType
        result = 31 * result + isValidOnDeviceScam.hashCode()
        result = 31 * result + (screenCall?.hashCode() ?: 0)
        // A Long hash xors the value's high and low 32 bits; for example, date 0 contributes 0.
        result = 31 * result + date.hashCode()
        result = 31 * result + (callNoteId?.hashCode() ?: 0)
        result = 31 * result + (cachedMatchedNumber?.hashCode() ?: 0)
        result = 31 * result + phishingLevel
        result = 31 * result + phishingProviderName.hashCode()
        result = 31 * result + isLegacyPhishingData.hashCode()
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + (appDescription?.hashCode() ?: 0)
        result = 31 * result + isSearchTagCallLog.hashCode()
        result = 31 * result + searchDirectoryId.hashCode()
        result = 31 * result + similarScore.hashCode()
        result = 31 * result + modelRanking.hashCode()
        result = 31 * result + sumKeywordKeywordEtcCount
        result = 31 * result + sumSemanticCount
        result = 31 * result + (searchFeedback?.hashCode() ?: 0)
        result = 31 * result + secPrimaryNameInitial.hashCode()
        result = 31 * result + isFakeCall.hashCode()
        result = 31 * result + actionData.hashCode()
        return result
    }

    /**
     * Prints the same fields as equals, with actionData's own toString last. Two labels differ
     * from the property names, isVVMPlayerEnabled and ocpVideoCallSALogDetail, which matters when
     * searching logs for them.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ListActionData(voiceMailUri=")
        sb.append(voiceMailUri)
        sb.append(", cachedLookupUri=")
        sb.append(cachedLookupUri)
        sb.append(", logType=")
        sb.append(logType)
        sb.append(", presentation=")
        sb.append(presentation)
        sb.append(", isVVMPlayerEnabled=")
        sb.append(isVvmPlayerEnabled)
        sb.append(", isBlockState=")
        sb.append(isBlockState)
        sb.append(", isBlockButtonVisible=")
        sb.append(isBlockButtonVisible)
        sb.append(", isEmergencyNumber=")
        sb.append(isEmergencyNumber)
        sb.append(", isCmcCallLog=")
        sb.append(isCmcCallLog)
        sb.append(", isRcsEnabled=")
        sb.append(isRcsEnabled)
        sb.append(", isActionMode=")
        sb.append(isActionMode)
        sb.append(", rtt=")
        sb.append(rtt)
        sb.append(", data1=")
        sb.append(data1)
        sb.append(", data3=")
        sb.append(data3)
        sb.append(", data4=")
        sb.append(data4)
        sb.append(", ocpVideoCallSALogDetail=")
        sb.append(ocpVideoCallSaLogDetail)
        sb.append(", secRecord=")
        sb.append(secRecord)
        sb.append(", answeringMessage=")
        sb.append(answeringMessage)
        sb.append(", isSecRecordDeleted=")
        sb.append(isSecRecordDeleted)
        sb.append(", recordPath=")
        sb.append(recordPath)
        sb.append(", recordUri=")
        sb.append(recordUri)
        sb.append(", callSummaryTitle=")
        sb.append(callSummaryTitle)
        sb.append(", isCallSummaryTitleExist=")
        sb.append(isCallSummaryTitleExist)
        sb.append(", aiSummary=")
        sb.append(aiSummary)
        sb.append(", aiRecord=")
        sb.append(aiRecord)
        sb.append(", serviceType=")
        sb.append(serviceType)
        sb.append(", switchCallLogType=")
        sb.append(switchCallLogType)
        sb.append(", isValidOnDeviceScam=")
        sb.append(isValidOnDeviceScam)
        sb.append(", screenCall=")
        sb.append(screenCall)
        sb.append(", date=")
        sb.append(date)
        sb.append(", callNoteId=")
        sb.append(callNoteId)
        sb.append(", cachedMatchedNumber=")
        sb.append(cachedMatchedNumber)
        sb.append(", phishingLevel=")
        sb.append(phishingLevel)
        sb.append(", phishingProviderName=")
        sb.append(phishingProviderName)
        sb.append(", isLegacyPhishingData=")
        sb.append(isLegacyPhishingData)
        sb.append(", uuid=")
        sb.append(uuid)
        sb.append(", appDescription=")
        sb.append(appDescription)
        sb.append(", isSearchTagCallLog=")
        sb.append(isSearchTagCallLog)
        sb.append(", searchDirectoryId=")
        sb.append(searchDirectoryId)
        sb.append(", similarScore=")
        sb.append(similarScore)
        sb.append(", modelRanking=")
        sb.append(modelRanking)
        sb.append(", sumKeywordKeywordEtcCount=")
        sb.append(sumKeywordKeywordEtcCount)
        sb.append(", sumSemanticCount=")
        sb.append(sumSemanticCount)
        sb.append(", searchFeedback=")
        sb.append(searchFeedback)
        sb.append(", secPrimaryNameInitial=")
        sb.append(secPrimaryNameInitial)
        sb.append(", isFakeCall=")
        sb.append(isFakeCall)
        sb.append(", actionData=")
        sb.append(actionData)
        sb.append(")")
        return sb.toString()
    }

    /**
     * The call log's form of this row (app.dialer.types.ListActionData), which CallLogItemLayout
     * binds: the row's own fields, the chosen numbers, a copy of the action data and the row's
     * expand entries (its expand view's buttons). A new object each call, so later changes to
     * either side are not shared.
     */
    fun toCallLogItem(): app.dialer.types.ListActionData {
        val source = actionData
        // Builds a separate ActionData from source's fields. simSlot, lookupKey and context are
        // set after construction, and callNoteId and callSummaryTitle are taken from this row
        // rather than from source.
        val data = app.dialer.types.ActionData(
            source.phoneNumber, source.msIsdn, source.e164Number, source.simCardId, source.tag,
            source.type, source.cnapName, source.chatBotId, source.firstName, source.lastName,
            source.cachedCityId, source.displayName, source.secRallaTor, source.spamLevel,
            source.contactId, source.preferredSimWithContactId, source.name
        )
        data.simSlot = source.simSlot
        data.lookupKey = source.lookupKey
        data.callNoteId = callNoteId
        data.callSummaryTitle = callSummaryTitle
        data.context = source.context
        // Passes the row's fields positionally, so the argument order must match that constructor.
        // secRecord becomes its entries' paths, or null when secRecord is null. The fields set
        // below are not constructor arguments there. serviceType, the phishing fields,
        // cachedMatchedNumber, the search scores, searchFeedback and searchKey are not handed over
        // at all.
        val item = app.dialer.types.ListActionData(
            voiceMailUri, cachedLookupUri, logType, presentation, isVvmPlayerEnabled, isBlockState,
            isEmergencyNumber, isCmcCallLog, isRcsEnabled, isActionMode, rtt, data1, data3, data4,
            ocpVideoCallSaLogDetail, secRecord?.map { it.path }, isSecRecordDeleted, recordPath,
            recordUri, callSummaryTitle, isCallSummaryTitleExist, screenCall, date, callNoteId, data
        )
        // This is the same holder object, not a copy, so a selection made through either side is
        // seen by the other.
        item.matchResult = phoneNumberHolder
        item.fallbackName = storedPhoneNumber // the number the row's phoneNumber falls back to without a selection
        // A null status is sent as INVALID.
        item.contactState = status ?: CallIconStyle.INVALID
        item.uuid = uuid
        item.secPrimaryNameInitial = secPrimaryNameInitial
        item.isFakeCall = isFakeCall
        // aiRecord goes over as the same ItemList object, unlike secRecord, which is reduced to
        // paths.
        item.aiRecord = aiRecord
        item.aiSummary = aiSummary
        item.answeringMessage = answeringMessage
        item.appDescription = appDescription
        item.isBlockButtonVisible = isBlockButtonVisible
        item.isSearchTagCallLog = isSearchTagCallLog
        item.isValidOnDeviceScam = isValidOnDeviceScam
        item.switchCallLogType = switchCallLogType
        (sortedIcons.value as SortedSet<ExpandData>).forEach { item.addExpandEntry(it.icon, it.description.toString(), it.category, it.visible) }
        // item now holds one expand entry for each element of sortedIcons, added in the set's
        // sorted order.
        return item
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ListActionData> =
            CreatorDispatcher(11) as Parcelable.Creator<ListActionData>

        /**
         * Shorthand for the five-argument form with enabled set to true.
         */
        fun addIconEntry(
            listActionData: ListActionData,
            icon: TintedIcon,
            description: String,
            order: Int
        ) {
            addIconEntry(listActionData, icon, description, order, true)
        }

        /**
         * Adds an ExpandData, with -1 as its fifth value, to the row's sorted icon set, which
         * toCallLogItem later turns into expand entries. As with any SortedSet, an entry that the
         * set's ordering finds equal to one already there is not added, and iteration follows that
         * ordering rather than insertion order.
         */
        fun addIconEntry(
            listActionData: ListActionData,
            icon: TintedIcon,
            description: String,
            order: Int,
            enabled: Boolean
        ) {
            (listActionData.sortedIcons.value as SortedSet<ExpandData>)
                .add(ExpandData(icon, description, order, enabled, -1))
        }
    }
}
