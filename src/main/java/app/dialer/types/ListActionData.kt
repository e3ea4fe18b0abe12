package app.dialer.types

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.PlaceCallInfo
import com.samsung.android.dialtacts.model.data.TintedIcon
import java.util.TreeSet
import app.helper.StartActivityHelper
import app.action.MultiNumberItem
import app.calllog4.ItemList
import app.ai.recording.AiCallRecordingSearchFeedback

/**
 * Most DialerItemInfo members are read from actionData rather than stored here. equals, hashCode
 * and the parcel cover only the constructor properties.
 */
data class ListActionData(
    var voiceMailUri: String? = null,
    var cachedLookupUri: Uri? = null,
    @JvmField
    var logType: Int = 0,
    var presentation: Int = 0,
    var isVVMPlayerEnabled: Boolean = false,
    var isBlockState: Boolean = false,
    var isEmergencyNumber: Boolean = false,
    var isCmcCallLog: Boolean = false,
    var isRcsEnabled: Boolean = false,
    var isActionMode: Boolean = false,
    var rtt: String? = null,
    var data1: String? = null,
    var data3: String? = null,
    var data4: String? = null,
    var ocpVideoCallSALogDetail: String? = null,
    var secRecord: List<String>? = null,
    var isSecRecordDeleted: Boolean = false,
    var recordPath: String? = null,
    var recordUri: Uri? = null,
    var callSummaryTitle: String? = null,
    var isCallSummaryTitleExist: Boolean = false,
    var screenCall: String? = null,
    var date: Long = 0,
    var callNoteId: String? = null,
    val actionData: ActionData = ActionData()
) : DialerItemInfo, Parcelable {

    /**
     * The TreeSet is created on the first add. Entries are ordered by ExpandData category, and an
     * entry whose category is already present is dropped.
     */
    val sortedEntries = lazy { TreeSet<ExpandData>() }
    var contactState: CallAppChoice = CallAppChoice.INVALID
    var unusedText: String = ""

    /**
     * Built once from actionData.phoneNumber at construction, so later changes to that number do
     * not reach it. An empty string is used when that number is null.
     */
    var matchResult: StartActivityHelper = StartActivityHelper(phoneNumber = actionData.phoneNumber ?: "",
        phoneNumbers = arrayListOf<MultiNumberItem>()
    )
    var fallbackName: String? = null

    /** Call id of a recorded call; a row with one binds its single number. */
    var uuid: String? = null

    /** Initial of the contact's primary name, drawn on the letter tile. */
    var secPrimaryNameInitial: String = ""

    /** A placeholder row: no photo or number block is bound for it. */
    var isFakeCall: Boolean = false

    /** Recording kind of the call; 1800 is an AI call recording. */
    var recordType: Int = 0

    /** Call-log columns the row layout reads beside the action data. */
    var callLogData: CallLogColumns = CallLogColumns()

    /** The row's expanded state; -1 is collapsed. Grouped rows share the expanded row's one. */
    var expandState: ExpandState = ExpandState()

    /** Chosen entries of the expanded row, carried over with expandState. */
    var primaryIndex: Int = -1

    var secondaryIndex: Int = -1

    /** The call-log row the item was built from (the group builder sets it); CallbackDispatcher kind 8 nulls its sec_record by its id. */
    var callLog: app.calllog4.BaseCallLog = app.calllog4.BaseCallLog()

    /** Expanded-row state the expand view reads beside the action data. */
    var aiRecord: ItemList? = null
    var aiSummary: String? = null
    var answeringMessage: String = ""
    var appDescription: String? = null
    var isBlockButtonVisible: Boolean = false
    var isSearchTagCallLog: Boolean = false
    var isValidOnDeviceScam: Boolean = false
    var switchCallLogType: Int = -1

    /** Search matches highlighted in the expanded row, carried over with expandState. */
    var highlightTextList: List<String> = emptyList()

    /** AI call-search state, as on app.action.ListActionData: the call's service type, and the
     * search's similarity score, model ranking (-1 when not ranked) and the user's feedback. */
    var serviceType: Int = 0
    var similarScore: Long = -1L
    var modelRanking: Long = -1L
    /** The search's directory id and keyword / semantic match counts, as on app.action.ListActionData (-1 when unset). */
    var searchDirectoryId: Long = -1L
    var sumKeywordKeywordEtcCount: Int = -1
    var sumSemanticCount: Int = -1
    var searchFeedback: AiCallRecordingSearchFeedback? = null

    /** More than one number to choose from in matchResult. */
    val hasMultiNumber: Boolean
        get() = matchResult.phoneNumbers.size > 1

    /** A row whose number belongs to a saved contact. */
    fun isSavedContact(): Boolean = !isUnknownContact

    class CallLogColumns {
        var displayNumber: String? = null
        var linkedNumber: String? = null
        var linkedName: String? = null
        var recordStatus: Int = 0
        var duration: Long = 0
    }

    class ExpandState {
        var expandedPosition: Int = -1
            private set

        fun setExpandedPosition(position: Int) {
            expandedPosition = position
        }

        fun isExpanded(): Boolean = expandedPosition != -1
    }





    /**
     * includeCount is stored as ExpandData.isSelectable.
     */
    fun addExpandEntry(icon: TintedIcon?, description: String, tag: Int, includeCount: Boolean) {
        sortedEntries.value.add(ExpandData(icon, description, tag, includeCount))
    }

    /**
     * True while actionData keeps its default contactId of 0.
     */
    val isUnknownContact: Boolean
        get() = actionData.contactId == 0L

    fun addEntry(contactRef: TintedIcon?, description: String, tag: Int) {
        addExpandEntry(contactRef, description, tag, true)
    }

    // Uses the selected number when one is chosen, otherwise the fallback value
    override val phoneNumber: String?
        get() = if (matchResult.hasSelection()) {
            val result = matchResult
            // selectedIndex must be a valid index into phoneNumbers. Without a selection the
            // result is fallbackName, which may be null.
            if (result.hasSelection()) result.phoneNumbers[result.selectedIndex].number else ""
        } else {
            fallbackName
        }

    override val screenCallText: String?
        get() = actionData.screenCallText

    /** The row's number as the voicemail intent's "number" extra takes it: the same value as phoneNumber. */
    val number: String?
        get() = phoneNumber

    override val cachedCityId: String?
        get() = actionData.cachedCityId

    override val matchedIndex: Int
        get() = actionData.matchedIndex

    override val displayName: String?
        get() = actionData.displayName

    override val preferredSimWithContactId: Int
        get() = actionData.preferredSimWithContactId

    override val e164Number: String?
        get() = actionData.e164Number

    override val lastName: String?
        get() = actionData.lastName

    override val primaryLabel: String?
        get() = actionData.primaryLabel

    override val type: Int
        get() = actionData.type

    /**
     * This is the only writable delegated property. Setting it updates actionData.simSlot.
     */
    override var simSlot: Int
        get() = actionData.simSlot
        set(value) { actionData.simSlot = value }

    override val contactEntity: PlaceCallInfo?
        get() = actionData.contactEntity

    override val cnapName: String?
        get() = actionData.cnapName

    override val context: Context?
        get() = actionData.context

    override val name: String?
        get() = actionData.name

    override val tag: String?
        get() = actionData.tag

    override val simCardId: Int
        get() = actionData.simCardId

    override val contactId: Long
        get() = actionData.contactId

    override val spamLevel: Int
        get() = actionData.spamLevel

    override val firstName: String?
        get() = actionData.firstName

    override val secondaryLabel: String?
        get() = actionData.secondaryLabel

    override val secRallaTor: String?
        get() = actionData.secRallaTor

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 ints, and CREATOR must read the fields in this order.
     * actionData is written last, so its fields follow directly after callNoteId. sortedEntries,
     * contactState, matchResult and fallbackName are not written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(voiceMailUri)
        out.writeParcelable(cachedLookupUri, flags)
        out.writeInt(logType)
        out.writeInt(presentation)
        out.writeInt(if (isVVMPlayerEnabled) 1 else 0)
        out.writeInt(if (isBlockState) 1 else 0)
        out.writeInt(if (isEmergencyNumber) 1 else 0)
        out.writeInt(if (isCmcCallLog) 1 else 0)
        out.writeInt(if (isRcsEnabled) 1 else 0)
        out.writeInt(if (isActionMode) 1 else 0)
        out.writeString(rtt)
        out.writeString(data1)
        out.writeString(data3)
        out.writeString(data4)
        out.writeString(ocpVideoCallSALogDetail)
        out.writeStringList(secRecord)
        out.writeInt(if (isSecRecordDeleted) 1 else 0)
        out.writeString(recordPath)
        out.writeParcelable(recordUri, flags)
        out.writeString(callSummaryTitle)
        out.writeInt(if (isCallSummaryTitleExist) 1 else 0)
        out.writeString(screenCall)
        out.writeLong(date)
        out.writeString(callNoteId)
        actionData.writeToParcel(out, flags)
    }

    companion object {
        // Reads the fields in writeToParcel's order and types (booleans as 1 or 0 ints), then the
        // action data that follows them; the unwritten fields keep their defaults.
        @JvmField
        val CREATOR: Parcelable.Creator<ListActionData> = object : Parcelable.Creator<ListActionData> {
            override fun createFromParcel(parcel: Parcel): ListActionData = ListActionData(
                parcel.readString(), parcel.readParcelable<Uri>(Uri::class.java.classLoader),
                parcel.readInt(), parcel.readInt(),
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.createStringArrayList(), parcel.readInt() != 0,
                parcel.readString(), parcel.readParcelable<Uri>(Uri::class.java.classLoader),
                parcel.readString(), parcel.readInt() != 0, parcel.readString(), parcel.readLong(),
                parcel.readString(), ActionData.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<ListActionData?> = arrayOfNulls(size)
        }
    }
}
