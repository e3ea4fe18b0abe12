/*
 * Holds one call-log or message-log row as a mutable record that a secondary constructor fills
 * from defaults or arguments, with alias getters exposing some columns under other readers' names.
 * copy snapshots a row before a contact lookup refreshes it. isContentEqual and isSameCallLog then
 * compare only the cached display fields in a fixed order, log the first that differs and dump
 * both sides through describe. equals, hashCode and toString walk every constructor field in
 * constructor order and leave out the flags set after construction. toRedactedString prints
 * toString, or a copy with the tag blanked.
 */
package app.calllog4

import android.net.Uri
import app.Logger2
import com.samsung.android.dialtacts.model.data.AccountInfo as ContactCallInfo
import com.samsung.android.dialtacts.model.data.PlaceCallHolder
import com.samsung.android.dialtacts.model.data.RallaTorData

/**
 * Contains necessary information and behavior of calllog.
 */
class BaseCallLog {

    /**
     * The row id. isSameCallLog and equals compare it first, and hashCode hashes it first. The id
     * property reads and writes this same field, so setting either name changes both.
     */
    var callLogId: Long = 0

    /** The call-log row id under the name app.calldata's copy gave it: same value as callLogId. */
    var id: Long
        get() = callLogId
        set(value) {
            // Writing id writes callLogId, so equals, hashCode and isSameCallLog see the new value
            // at once.
            callLogId = value
        }

    /**
     * Whether the row shows its tag (app.calldata's name): set by the single-log lookup
     * (ContactQueryCall) once the tag row was read. Not part of equals/hashCode (a display flag).
     */
    @JvmField
    var isShowTag: Boolean = false

    /**
     * The call log's reject_flag column (1: the call was rejected by the call-blocking app), read by the call-history
     * task's filters. Filled only where a reader's cursor holds that column; 0 (not rejected) otherwise.
     */
    @JvmField
    var rejectFlag: Int = 0

    /** The offline spam report level under app.calldata's name: the same value as galsaLio (LatestCallLogTask). */
    var reportLevel: Int
        get() = galsaLio
        set(value) {
            galsaLio = value
        }
    /**
     * Every field from callType through isFakeCall is also a constructor parameter, and the
     * constructor body assigns it again. The value given at the declaration is always overwritten
     * and only repeats the default. A new field of this kind has to be added to the constructor,
     * copy, toRedactedString, equals, hashCode and toString alike, or those stop covering the same
     * set.
     */
    var callType: Int = 0
    var features: Int = 0
    /**
     * Nullable like most text columns here. equals, hashCode and toString treat a null number as a
     * value of its own, equal only to another null.
     */
    var number: String? = null
    var numberPresentation: Int = 0
    var date: Long = 0L
    var duration: Long = 0L
    /**
     * The initializer -0x1 is -1, the same value as the constructor default, so a log built
     * without this argument holds -1 either way. simCardIdForIcon and preferredSim start at -1 in
     * the same way.
     */
    var simCardId: Int = -0x1
    var simCardIdForIcon: Int = -0x1
    var isRead: Boolean = false
    /**
     * Together with contactId, rallaTorData and galsaLio, every cached* field is one that
     * isSameCallLog compares. A contact lookup that rewrites any of them therefore makes the
     * refreshed row count as changed.
     */
    var cachedName: String? = null
    var cachedNumberType: Int = 0
    var cachedNumberLabel: String? = null
    var countryIso: String? = null
    var voicemailUri: String? = null
    var geoCodedLocation: String? = null
    /**
     * The only Uri field. isSameCallLog compares it with == rather than equals and logs it under
     * the differentUri prefix.
     */
    var cachedLookupUri: Uri? = null
    var cachedMatchedNumber: String? = null
    var cachedNormalizedNumber: String? = null
    var cachedFormattedNumber: String? = null
    /**
     * A Long that isSameCallLog checks right after cachedName and logs as differentLong when the
     * two sides differ.
     */
    var cachedPhotoId: Long = 0
    var phoneAccountComponentName: String? = null
    var phoneAccountId: String? = null
    var phoneAccountAddress: String? = null
    var postDialDigits: String? = null
    var messageId: Int = 0
    /**
     * Non-null with an empty default, so hashCode and toString use it without a null check.
     * secPrimaryNameInitial follows the same rule.
     */
    var secMsgId: String = ""
    var logType: Int = 0
    var e164Number: String? = null
    var cachedPhotoUri: String? = null
    /**
     * isSameCallLog checks contactId second, right after callLogId, so a mismatch here hides any
     * later difference from its log.
     */
    var contactId: Long = 0
    var cachedCityId: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var secPrimaryNameInitial: String = ""
    var businessName: String? = null
    var cnapName: String? = null
    var assertedDisplayName: String? = null
    /**
     * A val that only the constructor assigns, so changing it on an existing log means building a
     * new one. isContentHidden reads it. companyName, companyTitle, companyDepartment,
     * switchCallLogList and status are vals in the same way.
     */
    val deletedMessage: Boolean
    var cdnipNumber: String? = null
    var serviceType: Int = 0
    var messageSubject: String? = null
    var messageContent: String? = null
    var secCustom1: String? = null
    var secCustom2: String? = null
    var photoRingUri: String? = null
    /**
     * isSameCallLog compares it after rallaTorData and before cachedCityId, and logs it as
     * differentInteger when it differs. reportLevel reads and writes this same storage.
     */
    var galsaLio: Int = 0
    var secRecord: ItemList? = null
    var fenmeVan: String? = null
    var priority: Int = 0
    var callSubject: String? = null
    var composerPhotoUri: String? = null
    var secRtt: String? = null
    /**
     * Each log built without this argument gets its own default instance. copy and
     * toRedactedString pass the reference on, so a copy shares it with its source. isSameCallLog
     * compares rallaTorData through its equals. phishingData is compared only by equals and
     * hashCode, and toRedactedString reads its provider name to decide whether to redact.
     */
    var rallaTorData: RallaTorData = RallaTorData()
    var phishingData: RallaTorData = RallaTorData()
    /**
     * The one field toRedactedString blanks. Its redacted copy passes an empty string here, so the
     * printed tag= carries no text.
     */
    var tag: String? = null
    var secNoteId: String? = null
    var secCallForwarding: String? = null
    var secIccId: String? = null
    /**
     * The secCmcDevice and deviceInfo getters below both return this value, so setting it changes
     * what both report.
     */
    var secCMCDevice: String? = null
    /** The CMC device column (secCMCDevice) under the name the message-log row builder reads it by. */
    val secCmcDevice: String? get() = secCMCDevice
    /**
     * The CMC device column under the name the device row (comm/viewitem/DeviceCommViewItemHelper) reads:
     * it shows the text after the last '/' as the device type. Assumed: no other column holds a device.
     */
    val deviceInfo: String? get() = secCMCDevice

    /*
     * A message log under the names the message-log row builder (app.calllog.detail.CallLogItemBuilder) reads, mapped
     * to the columns as MessageLogViewItem reads them: a deleted message shows no body, m_content is the text, an MMS
     * shows its m_subject, the CNAP name stands in when there is no number, and a group thread keeps its thread type in
     * sec_custom1 and the comma-separated recipients in sec_custom2.
     */
    val isContentHidden: Boolean get() = deletedMessage
    val contents: String? get() = messageContent
    val mmsContents: String? get() = messageSubject
    val address: String? get() = cnapName
    val threadType: String? get() = secCustom1
    val recipients: String? get() = secCustom2
    var secQuantumEncryption: String? = null
    var displayNameSource: Int = 0
    /**
     * public has no effect here, since Kotlin members are public by default. Like the other vals,
     * the constructor sets it once.
     */
    public val companyName: String?
    public val companyTitle: String?
    public val companyDepartment: String?
    var ecidCallData: ContactCallInfo? = null
    var ringingTime: Int = 0
    var preferredSim: Int = -1
    var placeCallData: PlaceCallHolder? = null
    /**
     * A log built without this argument starts at NOT_VERIFIED.
     */
    var stirShakenStatus: StirShakenStatus = StirShakenStatus.NOT_VERIFIED
    var groupCallId: String? = null
    /**
     * Each log built without this argument gets its own empty list. A log made by copy or
     * toRedactedString receives the same list instance, so adding an entry through either log
     * shows in both.
     */
    var groupCallLogList: MutableList<Any> = ArrayList<Any>()
    /**
     * The val fixes which list the log holds, not what the list contains. The list itself stays
     * mutable and, like groupCallLogList, is shared with copies.
     */
    public val switchCallLogList: MutableList<Any>
    var sec3rdEndCall: String? = null
    var callScreeningAppName: String? = null
    var blockReason: Int = 0
    var uuid: String? = null
    var screenCall: String? = null
    /**
     * Defaults to LOADED through the constructor. isNotFound reports whether it holds NOT_FOUND.
     */
    val status: CallLogStatus
    var data1: String? = null
    var data3: String? = null
    var data4: String? = null
    var hasSpecificData: Int = 0

    /**
     * callSummaryTitle through isFakeCall are ordinary constructor fields. equals, hashCode,
     * toString and copy include them, while isSameCallLog's display check does not look at them.
     */
    var callSummaryTitle: String? = null
    var aiAnswerCaller: String? = null
    var aiAnswerSummary: String? = null

    var hasWhowhoPhishingData: Boolean = false

    var secCallBrief: String? = null

    var isFakeCall: Boolean = false

    /**
     * The contact name and contact type that a call-log search (app.common.SearchTask) fills from
     * its number and email maps. Not constructor parameters, so they start unset on every log.
     */
    var contactName: String? = null
    /**
     * contactName and contactKind are outside equals, hashCode, toString and copy. A copy starts
     * them at null and 0, whatever its source held.
     */
    var contactKind: Int = 0

    /**
     * The labeling app of a labeled call (its label id is the last '/'-segment of phoneAccountId) and
     * the unrecognized-device mark, which CallLogHelper reads for the row's secondary line. No cursor
     * reader in this tree fills them (their columns are not read here), so they stay unset: no label,
     * a recognized device.
     */
    var thirdPartyApp: String? = null
    /**
     * Like thirdPartyApp, it is left out of equals, hashCode, toString and copy, so a copy starts
     * it at false.
     */
    var isUnrecognizedDevice: Boolean = false

    /**
     * Every parameter has a default, so Kotlin callers can pass any subset by name. copy and
     * toRedactedString call this constructor positionally, so a new parameter must appear at the
     * same position in both calls. The many neighbouring String? parameters would accept a shifted
     * value without any compile error.
     */
    @JvmOverloads // Java callers (app.calllog5.CallHistoryModel's group log) build it with no arguments
    constructor(callLogId: Long = 0, callType: Int = 0, features: Int = 0, number: String? = null, numberPresentation: Int = 0, date: Long = 0, duration: Long = 0, simCardId: Int = -1, simCardIdForIcon: Int = -1, isRead: Boolean = false, cachedName: String? = null, cachedNumberType: Int = 0, cachedNumberLabel: String? = null, countryIso: String? = null, voicemailUri: String? = null, geoCodedLocation: String? = null, cachedLookupUri: Uri? = null, cachedMatchedNumber: String? = null, cachedNormalizedNumber: String? = null, cachedFormattedNumber: String? = null, cachedPhotoId: Long = 0, phoneAccountComponentName: String? = null, phoneAccountId: String? = null, phoneAccountAddress: String? = null, postDialDigits: String? = null, messageId: Int = 0, secMsgId: String = "", logType: Int = 0, e164Number: String? = null, cachedPhotoUri: String? = null, contactId: Long = 0, cachedCityId: String? = null, firstName: String? = null, lastName: String? = null, secPrimaryNameInitial: String = "", businessName: String? = null, cnapName: String? = null, assertedDisplayName: String? = null, deletedMessage: Boolean = false, cdnipNumber: String? = null, serviceType: Int = 0, messageSubject: String? = null, messageContent: String? = null, secCustom1: String? = null, secCustom2: String? = null, photoRingUri: String? = null, galsaLio: Int = 0, secRecord: ItemList? = null, fenmeVan: String? = null, priority: Int = 0, callSubject: String? = null, composerPhotoUri: String? = null, secRtt: String? = null, rallaTorData: RallaTorData = RallaTorData(), phishingData: RallaTorData = RallaTorData(), tag: String? = null, secNoteId: String? = null, secCallForwarding: String? = null, secIccId: String? = null, secCMCDevice: String? = null, secQuantumEncryption: String? = null, displayNameSource: Int = 0, companyName: String? = null, companyTitle: String? = null, companyDepartment: String? = null, ecidCallData: ContactCallInfo? = null, ringingTime: Int = 0, preferredSim: Int = -1, placeCallData: PlaceCallHolder? = null, stirShakenStatus: StirShakenStatus = StirShakenStatus.NOT_VERIFIED, groupCallId: String? = null, groupCallLogList: MutableList<Any> = ArrayList<Any>(), switchCallLogList: MutableList<Any> = ArrayList<Any>(), sec3rdEndCall: String? = null, callScreeningAppName: String? = null, blockReason: Int = 0, uuid: String? = null, screenCall: String? = null, status: CallLogStatus = CallLogStatus.LOADED, data1: String? = null, data3: String? = null, data4: String? = null, hasSpecificData: Int = 0, callSummaryTitle: String? = null, aiAnswerCaller: String? = null, aiAnswerSummary: String? = null, hasWhowhoPhishingData: Boolean = false, secCallBrief: String? = null, isFakeCall: Boolean = false) {
        // The body copies each parameter into the field of the same name. It is the only place the
        // val fields receive a value, and it overwrites every var initializer above.
        this.callLogId = callLogId
        this.callType = callType
        this.features = features
        this.number = number
        this.numberPresentation = numberPresentation
        this.date = date
        this.duration = duration
        this.simCardId = simCardId
        this.simCardIdForIcon = simCardIdForIcon
        this.isRead = isRead
        this.cachedName = cachedName
        this.cachedNumberType = cachedNumberType
        this.cachedNumberLabel = cachedNumberLabel
        this.countryIso = countryIso
        this.voicemailUri = voicemailUri
        this.geoCodedLocation = geoCodedLocation
        this.cachedLookupUri = cachedLookupUri
        this.cachedMatchedNumber = cachedMatchedNumber
        this.cachedNormalizedNumber = cachedNormalizedNumber
        this.cachedFormattedNumber = cachedFormattedNumber
        this.cachedPhotoId = cachedPhotoId
        this.phoneAccountComponentName = phoneAccountComponentName
        this.phoneAccountId = phoneAccountId
        this.phoneAccountAddress = phoneAccountAddress
        this.postDialDigits = postDialDigits
        this.messageId = messageId
        this.secMsgId = secMsgId
        this.logType = logType
        this.e164Number = e164Number
        this.cachedPhotoUri = cachedPhotoUri
        this.contactId = contactId
        this.cachedCityId = cachedCityId
        this.firstName = firstName
        this.lastName = lastName
        this.secPrimaryNameInitial = secPrimaryNameInitial
        this.businessName = businessName
        this.cnapName = cnapName
        this.assertedDisplayName = assertedDisplayName
        this.deletedMessage = deletedMessage
        this.cdnipNumber = cdnipNumber
        this.serviceType = serviceType
        this.messageSubject = messageSubject
        this.messageContent = messageContent
        this.secCustom1 = secCustom1
        this.secCustom2 = secCustom2
        this.photoRingUri = photoRingUri
        this.galsaLio = galsaLio
        this.secRecord = secRecord
        this.fenmeVan = fenmeVan
        this.priority = priority
        this.callSubject = callSubject
        this.composerPhotoUri = composerPhotoUri
        this.secRtt = secRtt
        this.rallaTorData = rallaTorData
        this.phishingData = phishingData
        this.tag = tag
        this.secNoteId = secNoteId
        this.secCallForwarding = secCallForwarding
        this.secIccId = secIccId
        this.secCMCDevice = secCMCDevice
        this.secQuantumEncryption = secQuantumEncryption
        this.displayNameSource = displayNameSource
        this.companyName = companyName
        this.companyTitle = companyTitle
        this.companyDepartment = companyDepartment
        this.ecidCallData = ecidCallData
        this.ringingTime = ringingTime
        this.preferredSim = preferredSim
        this.placeCallData = placeCallData
        this.stirShakenStatus = stirShakenStatus
        this.groupCallId = groupCallId
        this.groupCallLogList = groupCallLogList
        this.switchCallLogList = switchCallLogList
        this.sec3rdEndCall = sec3rdEndCall
        this.callScreeningAppName = callScreeningAppName
        this.blockReason = blockReason
        this.uuid = uuid
        this.screenCall = screenCall
        this.status = status
        this.data1 = data1
        this.data3 = data3
        this.data4 = data4
        this.hasSpecificData = hasSpecificData
        this.callSummaryTitle = callSummaryTitle
        this.aiAnswerCaller = aiAnswerCaller
        this.aiAnswerSummary = aiAnswerSummary
        this.hasWhowhoPhishingData = hasWhowhoPhishingData
        this.secCallBrief = secCallBrief
        this.isFakeCall = isFakeCall
    }

    /**
     * Uses identity (===), which is enough for enum constants because each exists once. A log
     * built with the default status LOADED returns false.
     */
    fun isNotFound(): Boolean {
        val equals: Boolean = this.status === CallLogStatus.NOT_FOUND
        return equals
    }

    /** app.calldata's name for the same change check: true when no cached display field differs. */
    fun isContentEqual(other: BaseCallLog): Boolean = isSameCallLog(other)

    // Compares the cached display fields one by one and logs the first one that differs
    public fun isSameCallLog(other: BaseCallLog): Boolean {
        // Checks run in this order: callLogId, contactId, cachedName, cachedPhotoId,
        // cachedNumberType, cachedNumberLabel, cachedMatchedNumber, cachedNormalizedNumber,
        // cachedPhotoUri, cachedLookupUri, cachedFormattedNumber, rallaTorData, galsaLio,
        // cachedCityId. Each nested check runs only when all before it matched. Example: two logs
        // that differ in both cachedName and cachedCityId log only the cachedName pair.
        val callLogId = this.callLogId.equals(other.callLogId)
        var tag: String?
        if (!callLogId) {
            tag = "BaseCallLog"
            Logger2.log(tag, "differentLong : " + this.callLogId + " " + other.callLogId)
        }
        // Starts false and is set true only in the innermost branch, so every mismatch path ends
        // in false without an early return.
        var equals = false
        if (callLogId) {
            val contactId = this.contactId.equals(other.contactId)
            if (contactId) {
                // The Kotlin library's String?.equals treats two nulls as equal and null against
                // text as different. A null cachedName on both sides passes, while null against an
                // empty string fails. The same holds for every String? check below.
                val cachedName = this.cachedName.equals(other.cachedName)
                if (cachedName) {
                    val cachedPhotoId = this.cachedPhotoId.equals(other.cachedPhotoId)
                    if (cachedPhotoId) {
                        val cachedNumberType = this.cachedNumberType.equals(
                            other.cachedNumberType
                        )
                        if (cachedNumberType) {
                            val cachedNumberLabel =
                                this.cachedNumberLabel.equals(other.cachedNumberLabel)
                            if (cachedNumberLabel) {
                                val cachedMatchedNumber =
                                    this.cachedMatchedNumber.equals(other.cachedMatchedNumber)
                                if (cachedMatchedNumber) {
                                    val cachedNormalizedNumber =
                                        this.cachedNormalizedNumber.equals(other.cachedNormalizedNumber)
                                    if (cachedNormalizedNumber) {
                                        val cachedPhotoUri =
                                            this.cachedPhotoUri.equals(other.cachedPhotoUri)
                                        if (cachedPhotoUri) {
                                            val cachedLookupUri =
                                                this.cachedLookupUri == other.cachedLookupUri
                                            if (cachedLookupUri) {
                                                val cachedFormattedNumber =
                                                    this.cachedFormattedNumber.equals(other.cachedFormattedNumber)
                                                if (cachedFormattedNumber) {
                                                    // The result depends entirely on RallaTorData's own
                                                    // equals. phishingData is not part of this
                                                    // comparison.
                                                    val rallaTorData =
                                                        this.rallaTorData.equals(other.rallaTorData)
                                                    if (rallaTorData) {
                                                        // Int values compare by value. galsaLio is also
                                                        // reachable as reportLevel, so a change made through
                                                        // either name is caught here.
                                                        val galsaLio = this.galsaLio.equals(
                                                            other.galsaLio
                                                        )
                                                        if (galsaLio) {
                                                            val cachedCityId =
                                                                this.cachedCityId.equals(other.cachedCityId)
                                                            if (cachedCityId) {
                                                                // The only assignment to true, reached once all
                                                                // fourteen compared fields matched.
                                                                equals = true
                                                            } else {
                                                                // Each else branch logs one entry of the form
                                                                // different<Kind> : <this value> <other value> under
                                                                // the tag BaseCallLog. The prefix names the field's
                                                                // type, not the field, so the printed values are
                                                                // what show which field differed.
                                                                tag = "BaseCallLog"
                                                                Logger2.log(
                                                                    tag,
                                                                    "differentString : " + this.cachedCityId + " " + other.cachedCityId
                                                                )
                                                            }
                                                        } else {
                                                            tag = "BaseCallLog"
                                                            Logger2.log(
                                                                tag,
                                                                "differentInteger : " + this.galsaLio + " " + other.galsaLio
                                                            )
                                                        }
                                                    } else {
                                                        tag = "BaseCallLog"
                                                        // The log prefix is built from the class's simple
                                                        // name at run time, so it follows a rename of
                                                        // RallaTorData.
                                                        val rallaTorDataClass: Class<RallaTorData> =
                                                            RallaTorData::class.java
                                                        // The two values print through RallaTorData's own
                                                        // toString.
                                                        Logger2.log(
                                                            tag,
                                                            "different" + rallaTorDataClass.getSimpleName() + " : " + this.rallaTorData + " " + other.rallaTorData
                                                        )
                                                    }
                                                } else {
                                                    tag = "BaseCallLog"
                                                    Logger2.log(
                                                        tag,
                                                        "differentString : " + this.cachedFormattedNumber + " " + other.cachedFormattedNumber
                                                    )
                                                }
                                            } else {
                                                tag = "BaseCallLog"
                                                Logger2.log(
                                                    tag,
                                                    "differentUri : " + this.cachedLookupUri + " " + other.cachedLookupUri
                                                )
                                            }
                                        } else {
                                            tag = "BaseCallLog"
                                            Logger2.log(
                                                tag,
                                                "differentString : " + this.cachedPhotoUri + " " + other.cachedPhotoUri
                                            )
                                        }
                                    } else {
                                        tag = "BaseCallLog"
                                        Logger2.log(
                                            tag,
                                            "differentString : " + this.cachedNormalizedNumber + " " + other.cachedNormalizedNumber
                                        )
                                    }
                                } else {
                                    tag = "BaseCallLog"
                                    Logger2.log(
                                        tag,
                                        "differentString : " + this.cachedMatchedNumber + " " + other.cachedMatchedNumber
                                    )
                                }
                            } else {
                                tag = "BaseCallLog"
                                Logger2.log(
                                    tag,
                                    "differentString : " + this.cachedNumberLabel + " " + other.cachedNumberLabel
                                )
                            }
                        } else {
                            tag = "BaseCallLog"
                            Logger2.log(
                                tag,
                                "differentInteger : " + this.cachedNumberType + " " + other.cachedNumberType
                            )
                        }
                    } else {
                        tag = "BaseCallLog"
                        Logger2.log(
                            tag,
                            "differentLong : " + this.cachedPhotoId + " " + other.cachedPhotoId
                        )
                    }
                } else {
                    // Reaching this branch means callLogId and contactId already matched and
                    // cachedName is the first difference.
                    tag = "BaseCallLog"
                    Logger2.log(
                        tag,
                        "differentString : " + this.cachedName + " " + other.cachedName
                    )
                }
            } else {
                // Reached only when callLogId matched and contactId did not.
                tag = "BaseCallLog"
                Logger2.log(
                    tag,
                    "differentLong : " + this.contactId + " " + other.contactId
                )
            }
        }
        // Any mismatch, even a different callLogId, also dumps both logs through describe. Each
        // false result therefore writes three log entries: the one difference and the two dumps.
        if (!equals) {
            tag = "BaseCallLog"
            Logger2.log(tag, this.describe())
            tag = "BaseCallLog"
            Logger2.log(tag, other.describe())
        }
        return equals
    }

    /**
     * A copy of this call log with the same values (the lists and the smart-call data shared, as in toRedactedString's
     * copy): the snapshot the call-log list keeps of a row's first call log before the row's contact lookup refreshes
     * it, so isContentEqual can tell whether the lookup changed it.
     */
    fun copy(): BaseCallLog = BaseCallLog(
        callLogId, callType, features, number, numberPresentation, date, duration, simCardId,
        simCardIdForIcon, isRead, cachedName, cachedNumberType, cachedNumberLabel, countryIso,
        voicemailUri, geoCodedLocation, cachedLookupUri, cachedMatchedNumber, cachedNormalizedNumber,
        cachedFormattedNumber, cachedPhotoId, phoneAccountComponentName, phoneAccountId,
        phoneAccountAddress, postDialDigits, messageId, secMsgId, logType, e164Number, cachedPhotoUri,
        contactId, cachedCityId, firstName, lastName, secPrimaryNameInitial, businessName, cnapName,
        assertedDisplayName, deletedMessage, cdnipNumber, serviceType, messageSubject, messageContent,
        secCustom1, secCustom2, photoRingUri, galsaLio, secRecord, fenmeVan, priority, callSubject,
        composerPhotoUri, secRtt, rallaTorData, phishingData, tag,
        secNoteId, secCallForwarding, secIccId, secCMCDevice, secQuantumEncryption, displayNameSource,
        companyName, companyTitle, companyDepartment, ecidCallData, ringingTime, preferredSim,
        placeCallData, stirShakenStatus, groupCallId, groupCallLogList, switchCallLogList, sec3rdEndCall,
        callScreeningAppName, blockReason, uuid, screenCall, status, data1, data3, data4, hasSpecificData,
        callSummaryTitle, aiAnswerCaller, aiAnswerSummary, hasWhowhoPhishingData, secCallBrief, isFakeCall
    ).also {
        // rejectFlag and isShowTag are not constructor parameters, so they are carried over after
        // building. contactName, contactKind, thirdPartyApp and isUnrecognizedDevice are not
        // carried over and start at their defaults.
        it.rejectFlag = rejectFlag
        it.isShowTag = isShowTag
    }

    // Prints a copy whose tag is cleared when redact is set, unless the phishing data comes from the device
    fun toRedactedString(redact: Boolean): String {
        // With redact false, or a provider name equal to onDevice ignoring case (ONDEVICE also
        // matches), the full text including the tag is printed. A null provider name does not
        // match, so with redact set the tag is blanked.
        if (!redact || "onDevice".equals(phishingData.getProviderName(), true)) {
            // Concatenating with an empty string calls this log's toString.
            return "" + this
        }
        // The copy is built positionally, so each argument's place must follow the constructor's
        // parameter order exactly. References such as the lists, rallaTorData and phishingData
        // are passed through as they are. The copy therefore shares them, and building it leaves
        // this instance unchanged. Its text differs from this.toString() only in the tag, which
        // prints as empty.
        return BaseCallLog(
            callLogId, callType, features, number, numberPresentation, date, duration, simCardId,
            simCardIdForIcon, isRead, cachedName, cachedNumberType, cachedNumberLabel, countryIso,
            voicemailUri, geoCodedLocation, cachedLookupUri, cachedMatchedNumber, cachedNormalizedNumber,
            cachedFormattedNumber, cachedPhotoId, phoneAccountComponentName, phoneAccountId,
            phoneAccountAddress, postDialDigits, messageId, secMsgId, logType, e164Number, cachedPhotoUri,
            contactId, cachedCityId, firstName, lastName, secPrimaryNameInitial, businessName, cnapName,
            assertedDisplayName, deletedMessage, cdnipNumber, serviceType, messageSubject, messageContent,
            secCustom1, secCustom2, photoRingUri, galsaLio, secRecord, fenmeVan, priority, callSubject,
            composerPhotoUri, secRtt, rallaTorData, phishingData,
            "", // tag
            secNoteId, secCallForwarding, secIccId, secCMCDevice, secQuantumEncryption, displayNameSource,
            companyName, companyTitle, companyDepartment, ecidCallData, ringingTime, preferredSim,
            placeCallData, stirShakenStatus, groupCallId, groupCallLogList, switchCallLogList, sec3rdEndCall,
            callScreeningAppName, blockReason, uuid, screenCall, status, data1, data3, data4, hasSpecificData,
            callSummaryTitle, aiAnswerCaller, aiAnswerSummary, hasWhowhoPhishingData, secCallBrief, isFakeCall
        ).toString()
    }

    /**
     * Prints only the fourteen fields isSameCallLog compares, in the order it checks them. A
     * mismatch log thus shows the compared state of both sides without the rest of the row.
     */
    fun describe(): String {
        val sb = StringBuilder()
        sb.append("BaseCallLog {")
        sb.append("id=").append(this.callLogId).append(", contactId=").append(this.contactId)
            .append(", cachedName=").append(cachedName)
            .append(", cachedPhotoId=").append(this.cachedPhotoId)
            .append(", cachedNumberType=").append(this.cachedNumberType)
            .append(", cachedNumberLabel=").append(this.cachedNumberLabel)
            .append(", cachedMatchedNumber=").append(this.cachedMatchedNumber)
            .append(", cachedNormalizedNumber=").append(this.cachedNormalizedNumber)
            .append(", cachedPhotoUri=").append(this.cachedPhotoUri)
            .append(", cachedLookupUri=").append(this.cachedLookupUri)
            .append(", cachedFormattedNumber=").append(this.cachedFormattedNumber)
            .append(", rallaTorData=").append(this.rallaTorData)
            .append(", galsaLio=").append(this.galsaLio)
            .append("cachedCityId=").append(this.cachedCityId)
            .append("}")
        return sb.toString()
    }

    /**
     * Compares every constructor field in constructor order and returns false at the first
     * mismatch. rejectFlag, isShowTag, contactName, contactKind, thirdPartyApp and
     * isUnrecognizedDevice are not compared, so two logs that differ only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so only BaseCallLog instances get past this check, and other is
        // smart-cast for the comparisons below.
        if (other !is BaseCallLog) return false
        if (this.callLogId != other.callLogId) return false
        if (this.callType != other.callType) return false
        if (this.features != other.features) return false
        // != on nullable values is true when exactly one side is null and otherwise calls equals,
        // so two null numbers match.
        if (this.number != other.number) return false
        if (this.numberPresentation != other.numberPresentation) return false
        if (this.date != other.date) return false
        if (this.duration != other.duration) return false
        if (this.simCardId != other.simCardId) return false
        if (this.simCardIdForIcon != other.simCardIdForIcon) return false
        if (this.isRead != other.isRead) return false
        if (this.cachedName != other.cachedName) return false
        if (this.cachedNumberType != other.cachedNumberType) return false
        if (this.cachedNumberLabel != other.cachedNumberLabel) return false
        if (this.countryIso != other.countryIso) return false
        if (this.voicemailUri != other.voicemailUri) return false
        if (this.geoCodedLocation != other.geoCodedLocation) return false
        if (this.cachedLookupUri != other.cachedLookupUri) return false
        if (this.cachedMatchedNumber != other.cachedMatchedNumber) return false
        if (this.cachedNormalizedNumber != other.cachedNormalizedNumber) return false
        if (this.cachedFormattedNumber != other.cachedFormattedNumber) return false
        if (this.cachedPhotoId != other.cachedPhotoId) return false
        if (this.phoneAccountComponentName != other.phoneAccountComponentName) return false
        if (this.phoneAccountId != other.phoneAccountId) return false
        if (this.phoneAccountAddress != other.phoneAccountAddress) return false
        if (this.postDialDigits != other.postDialDigits) return false
        if (this.messageId != other.messageId) return false
        if (this.secMsgId != other.secMsgId) return false
        if (this.logType != other.logType) return false
        if (this.e164Number != other.e164Number) return false
        if (this.cachedPhotoUri != other.cachedPhotoUri) return false
        if (this.contactId != other.contactId) return false
        if (this.cachedCityId != other.cachedCityId) return false
        if (this.firstName != other.firstName) return false
        if (this.lastName != other.lastName) return false
        if (this.secPrimaryNameInitial != other.secPrimaryNameInitial) return false
        if (this.businessName != other.businessName) return false
        if (this.cnapName != other.cnapName) return false
        if (this.assertedDisplayName != other.assertedDisplayName) return false
        if (this.deletedMessage != other.deletedMessage) return false
        if (this.cdnipNumber != other.cdnipNumber) return false
        if (this.serviceType != other.serviceType) return false
        if (this.messageSubject != other.messageSubject) return false
        if (this.messageContent != other.messageContent) return false
        if (this.secCustom1 != other.secCustom1) return false
        if (this.secCustom2 != other.secCustom2) return false
        if (this.photoRingUri != other.photoRingUri) return false
        if (this.galsaLio != other.galsaLio) return false
        // secRecord, rallaTorData, phishingData, ecidCallData and placeCallData are compared
        // through their own classes' equals. Equality of these fields follows whatever those
        // classes compare.
        if (this.secRecord != other.secRecord) return false
        if (this.fenmeVan != other.fenmeVan) return false
        if (this.priority != other.priority) return false
        if (this.callSubject != other.callSubject) return false
        if (this.composerPhotoUri != other.composerPhotoUri) return false
        if (this.secRtt != other.secRtt) return false
        if (this.rallaTorData != other.rallaTorData) return false
        if (this.phishingData != other.phishingData) return false
        if (this.tag != other.tag) return false
        if (this.secNoteId != other.secNoteId) return false
        if (this.secCallForwarding != other.secCallForwarding) return false
        if (this.secIccId != other.secIccId) return false
        if (this.secCMCDevice != other.secCMCDevice) return false
        if (this.secQuantumEncryption != other.secQuantumEncryption) return false
        if (this.displayNameSource != other.displayNameSource) return false
        if (this.companyName != other.companyName) return false
        if (this.companyTitle != other.companyTitle) return false
        if (this.companyDepartment != other.companyDepartment) return false
        if (this.ecidCallData != other.ecidCallData) return false
        if (this.ringingTime != other.ringingTime) return false
        if (this.preferredSim != other.preferredSim) return false
        if (this.placeCallData != other.placeCallData) return false
        if (this.stirShakenStatus != other.stirShakenStatus) return false
        if (this.groupCallId != other.groupCallId) return false
        // Lists compare element by element, not by instance. Two logs holding separate but equal
        // lists are equal, and a copy that shares the list stays equal to its source even after
        // the list changes.
        if (this.groupCallLogList != other.groupCallLogList) return false
        if (this.switchCallLogList != other.switchCallLogList) return false
        if (this.sec3rdEndCall != other.sec3rdEndCall) return false
        if (this.callScreeningAppName != other.callScreeningAppName) return false
        if (this.blockReason != other.blockReason) return false
        if (this.uuid != other.uuid) return false
        if (this.screenCall != other.screenCall) return false
        if (this.status != other.status) return false
        if (this.data1 != other.data1) return false
        if (this.data3 != other.data3) return false
        if (this.data4 != other.data4) return false
        if (this.hasSpecificData != other.hasSpecificData) return false
        if (this.callSummaryTitle != other.callSummaryTitle) return false
        if (this.aiAnswerCaller != other.aiAnswerCaller) return false
        if (this.aiAnswerSummary != other.aiAnswerSummary) return false
        if (this.hasWhowhoPhishingData != other.hasWhowhoPhishingData) return false
        if (this.secCallBrief != other.secCallBrief) return false
        if (this.isFakeCall != other.isFakeCall) return false
        return true
    }

    /**
     * Folds every field that equals compares, in the same order, as result * 31 + field hash,
     * using 0 for null, so equal logs hash alike. A field added to equals must be added here too.
     * Example: callLogId 1 and callType 2 give 1, then 1 * 31 + 2 = 33, before features is folded
     * in.
     */
    override fun hashCode(): Int {
        // Long.hashCode folds the high 32 bits into the low ones (value xor value ushr 32), so ids
        // from 0 up to 2^31 - 1 hash to themselves.
        var result = this.callLogId.hashCode()
        result = result * 31 + this.callType.hashCode()
        result = result * 31 + this.features.hashCode()
        result = result * 31 + (this.number?.hashCode() ?: 0)
        result = result * 31 + this.numberPresentation.hashCode()
        result = result * 31 + this.date.hashCode()
        result = result * 31 + this.duration.hashCode()
        result = result * 31 + this.simCardId.hashCode()
        result = result * 31 + this.simCardIdForIcon.hashCode()
        result = result * 31 + this.isRead.hashCode()
        result = result * 31 + (this.cachedName?.hashCode() ?: 0)
        result = result * 31 + this.cachedNumberType.hashCode()
        result = result * 31 + (this.cachedNumberLabel?.hashCode() ?: 0)
        result = result * 31 + (this.countryIso?.hashCode() ?: 0)
        result = result * 31 + (this.voicemailUri?.hashCode() ?: 0)
        result = result * 31 + (this.geoCodedLocation?.hashCode() ?: 0)
        result = result * 31 + (this.cachedLookupUri?.hashCode() ?: 0)
        result = result * 31 + (this.cachedMatchedNumber?.hashCode() ?: 0)
        result = result * 31 + (this.cachedNormalizedNumber?.hashCode() ?: 0)
        result = result * 31 + (this.cachedFormattedNumber?.hashCode() ?: 0)
        result = result * 31 + this.cachedPhotoId.hashCode()
        result = result * 31 + (this.phoneAccountComponentName?.hashCode() ?: 0)
        result = result * 31 + (this.phoneAccountId?.hashCode() ?: 0)
        result = result * 31 + (this.phoneAccountAddress?.hashCode() ?: 0)
        result = result * 31 + (this.postDialDigits?.hashCode() ?: 0)
        result = result * 31 + this.messageId.hashCode()
        result = result * 31 + this.secMsgId.hashCode()
        result = result * 31 + this.logType.hashCode()
        result = result * 31 + (this.e164Number?.hashCode() ?: 0)
        result = result * 31 + (this.cachedPhotoUri?.hashCode() ?: 0)
        result = result * 31 + this.contactId.hashCode()
        result = result * 31 + (this.cachedCityId?.hashCode() ?: 0)
        result = result * 31 + (this.firstName?.hashCode() ?: 0)
        result = result * 31 + (this.lastName?.hashCode() ?: 0)
        result = result * 31 + this.secPrimaryNameInitial.hashCode()
        result = result * 31 + (this.businessName?.hashCode() ?: 0)
        result = result * 31 + (this.cnapName?.hashCode() ?: 0)
        result = result * 31 + (this.assertedDisplayName?.hashCode() ?: 0)
        result = result * 31 + this.deletedMessage.hashCode()
        result = result * 31 + (this.cdnipNumber?.hashCode() ?: 0)
        result = result * 31 + this.serviceType.hashCode()
        result = result * 31 + (this.messageSubject?.hashCode() ?: 0)
        result = result * 31 + (this.messageContent?.hashCode() ?: 0)
        result = result * 31 + (this.secCustom1?.hashCode() ?: 0)
        result = result * 31 + (this.secCustom2?.hashCode() ?: 0)
        result = result * 31 + (this.photoRingUri?.hashCode() ?: 0)
        result = result * 31 + this.galsaLio.hashCode()
        result = result * 31 + (this.secRecord?.hashCode() ?: 0)
        result = result * 31 + (this.fenmeVan?.hashCode() ?: 0)
        result = result * 31 + this.priority.hashCode()
        result = result * 31 + (this.callSubject?.hashCode() ?: 0)
        result = result * 31 + (this.composerPhotoUri?.hashCode() ?: 0)
        result = result * 31 + (this.secRtt?.hashCode() ?: 0)
        result = result * 31 + this.rallaTorData.hashCode()
        result = result * 31 + this.phishingData.hashCode()
        result = result * 31 + (this.tag?.hashCode() ?: 0)
        result = result * 31 + (this.secNoteId?.hashCode() ?: 0)
        result = result * 31 + (this.secCallForwarding?.hashCode() ?: 0)
        result = result * 31 + (this.secIccId?.hashCode() ?: 0)
        result = result * 31 + (this.secCMCDevice?.hashCode() ?: 0)
        result = result * 31 + (this.secQuantumEncryption?.hashCode() ?: 0)
        result = result * 31 + this.displayNameSource.hashCode()
        result = result * 31 + (this.companyName?.hashCode() ?: 0)
        result = result * 31 + (this.companyTitle?.hashCode() ?: 0)
        result = result * 31 + (this.companyDepartment?.hashCode() ?: 0)
        result = result * 31 + (this.ecidCallData?.hashCode() ?: 0)
        result = result * 31 + this.ringingTime.hashCode()
        result = result * 31 + this.preferredSim.hashCode()
        result = result * 31 + (this.placeCallData?.hashCode() ?: 0)
        result = result * 31 + this.stirShakenStatus.hashCode()
        result = result * 31 + (this.groupCallId?.hashCode() ?: 0)
        // The list hashes come from their elements. Changing a list, or any var field, while the
        // log is a key in a hash map or set moves its hash away from the bucket it was stored
        // under, so such a log should not be changed while stored.
        result = result * 31 + this.groupCallLogList.hashCode()
        result = result * 31 + this.switchCallLogList.hashCode()
        result = result * 31 + (this.sec3rdEndCall?.hashCode() ?: 0)
        result = result * 31 + (this.callScreeningAppName?.hashCode() ?: 0)
        result = result * 31 + this.blockReason.hashCode()
        result = result * 31 + (this.uuid?.hashCode() ?: 0)
        result = result * 31 + (this.screenCall?.hashCode() ?: 0)
        // An enum's hashCode is its identity hash, so a log's hashCode can differ from one process
        // run to the next. stirShakenStatus behaves the same way.
        result = result * 31 + this.status.hashCode()
        result = result * 31 + (this.data1?.hashCode() ?: 0)
        result = result * 31 + (this.data3?.hashCode() ?: 0)
        result = result * 31 + (this.data4?.hashCode() ?: 0)
        result = result * 31 + this.hasSpecificData.hashCode()
        result = result * 31 + (this.callSummaryTitle?.hashCode() ?: 0)
        result = result * 31 + (this.aiAnswerCaller?.hashCode() ?: 0)
        result = result * 31 + (this.aiAnswerSummary?.hashCode() ?: 0)
        result = result * 31 + this.hasWhowhoPhishingData.hashCode()
        result = result * 31 + (this.secCallBrief?.hashCode() ?: 0)
        result = result * 31 + this.isFakeCall.hashCode()
        return result
    }

    /**
     * Prints every constructor field in constructor order as name=value pairs, with callLogId
     * shown as id and callType as type. Null values print as null. toRedactedString relies on this
     * to print its redacted copy, whose tag prints as empty.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("BaseCallLog(")
        sb.append("id=").append(this.callLogId).append(", type=").append(this.callType)
            .append(", features=").append(this.features)
            .append(", number=").append(this.number)
            .append(", numberPresentation=")
            .append(this.numberPresentation).append(", date=").append(this.date)
            .append(", duration=").append(this.duration)
            .append(", simCardId=").append(this.simCardId)
            .append(", simCardIdForIcon=").append(this.simCardIdForIcon)
            .append(", isRead=").append(this.isRead)
            .append(", cachedName=").append(this.cachedName)
            .append(", cachedNumberType=").append(this.cachedNumberType)
            .append(", cachedNumberLabel=").append(this.cachedNumberLabel)
            .append(", countryIso=").append(this.countryIso)
            .append(", voicemailUri=").append(this.voicemailUri)
            .append(", geoCodedLocation=")
            .append(this.geoCodedLocation).append(", cachedLookupUri=")
            .append(this.cachedLookupUri).append(", cachedMatchedNumber=")
            .append(this.cachedMatchedNumber).append(", cachedNormalizedNumber=")
            .append(this.cachedNormalizedNumber).append(", cachedFormattedNumber=")
            .append(this.cachedFormattedNumber).append(", cachedPhotoId=").append(this.cachedPhotoId)
            .append(", phoneAccountComponentName=").append(this.phoneAccountComponentName)
            .append(", phoneAccountId=").append(this.phoneAccountId)
            .append(", phoneAccountAddress=").append(this.phoneAccountAddress)
            .append(", postDialDigits=").append(this.postDialDigits)
            .append(", messageId=").append(this.messageId)
            .append(", secMsgId=").append(this.secMsgId)
            .append(", logType=").append(this.logType)
            .append(", e164Number=").append(this.e164Number)
            .append(", cachedPhotoUri=").append(this.cachedPhotoUri)
            .append(", contactId=").append(this.contactId)
            .append(", cachedCityId=").append(this.cachedCityId)
            .append(", firstName=").append(this.firstName)
            .append(", lastName=").append(this.lastName)
            .append(", secPrimaryNameInitial=").append(this.secPrimaryNameInitial)
            .append(", businessName=").append(this.businessName)
            .append(", cnapName=").append(this.cnapName)
            .append(", assertedDisplayName=").append(this.assertedDisplayName)
            .append(", deletedMessage=").append(this.deletedMessage)
            .append(", cdnipNumber=").append(this.cdnipNumber)
            .append(", serviceType=").append(this.serviceType)
            .append(", messageSubject=").append(this.messageSubject)
            .append(", messageContent=").append(this.messageContent)
            .append(", secCustom1=").append(this.secCustom1)
            .append(", secCustom2=").append(this.secCustom2)
            .append(", photoRingUri=").append(this.photoRingUri)
            .append(", galsaLio=").append(this.galsaLio)
            .append(", secRecord=").append(this.secRecord)
            .append(", fenmeVan=").append(this.fenmeVan)
            .append(", priority=").append(this.priority)
            .append(", callSubject=").append(this.callSubject)
            .append(", composerPhotoUri=").append(this.composerPhotoUri)
            .append(", secRtt=").append(this.secRtt)
            .append(", rallaTorData=").append(this.rallaTorData)
            .append(", phishingData=").append(this.phishingData)
            .append(", tag=").append(this.tag)
            .append(", secNoteId=").append(this.secNoteId)
            .append(", secCallForwarding=").append(this.secCallForwarding)
            .append(", secIccId=").append(this.secIccId)
            .append(", secCMCDevice=").append(this.secCMCDevice)
            .append(", secQuantumEncryption=").append(this.secQuantumEncryption)
            .append(", displayNameSource=").append(this.displayNameSource)
            .append(", companyName=").append(this.companyName)
            .append(", companyTitle=").append(this.companyTitle)
            .append(", companyDepartment=").append(this.companyDepartment)
            .append(", ecidCallData=").append(this.ecidCallData)
            .append(", ringingTime=").append(this.ringingTime)
            .append(", preferredSim=").append(this.preferredSim)
            .append(", placeCallData=").append(this.placeCallData)
            .append(", stirShakenStatus=").append(this.stirShakenStatus)
            .append(", groupCallId=").append(this.groupCallId)
            .append(", groupCallLogList=").append(this.groupCallLogList)
            .append(", switchCallLogList=").append(this.switchCallLogList)
            .append(", sec3rdEndCall=").append(this.sec3rdEndCall)
            .append(", callScreeningAppName=").append(this.callScreeningAppName)
            .append(", blockReason=").append(this.blockReason)
            .append(", uuid=").append(this.uuid)
            .append(", screenCall=").append(this.screenCall)
            .append(", status=").append(this.status)
            .append(", data1=").append(this.data1)
            .append(", data3=").append(this.data3)
            .append(", data4=").append(this.data4)
            .append(", hasSpecificData=").append(this.hasSpecificData)
            .append(", callSummaryTitle=").append(this.callSummaryTitle)
            .append(", aiAnswerCaller=").append(this.aiAnswerCaller)
            .append(", aiAnswerSummary=").append(this.aiAnswerSummary)
            .append(", hasWhowhoPhishingData=").append(this.hasWhowhoPhishingData)
            .append(", secCallBrief=").append(this.secCallBrief)
            .append(", isFakeCall=").append(this.isFakeCall).append(")")
        return sb.toString()
    }

}
