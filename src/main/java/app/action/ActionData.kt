package app.action

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.parcel4.ParcelCreator
import app.helper.StartActivityHelper
import actiondata.SearchExpandType as ActionState
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialtacts.model.data.PlaceCallHolder

/**
 * Carries one number and its caller details for an action. Only the constructor properties count
 * toward equality, hashing, text output and parcelling.
 */
class ActionData(
    @JvmField var phoneNumber: String? = null,
    @JvmField val msIsdn: String? = null,
    @JvmField var e164Number: String? = null,
    @JvmField var simCardId: Int = -1,
    @JvmField var tag: String? = null,
    @JvmField var type: Int = 0,
    @JvmField var cnapName: String? = null,
    @JvmField var chatBotId: String? = null,
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null,
    @JvmField var cachedCityId: String? = null,
    @JvmField var displayName: String? = null,
    @JvmField var secRallaTor: String? = null,
    @JvmField var spamLevel: Int = -1,
    @JvmField var contactId: Long = 0,
    @JvmField var preferredSimWithContactId: Int = -1,
    @JvmField var name: String? = null,
    @JvmField var aiAnswerCaller: String? = null,
    @JvmField var assertedDisplayName: String? = null
) : ContactInfo, Parcelable {

    /**
     * Properties from here on are set after construction. They are left out of equals, hashCode,
     * toString and writeToParcel, so they do not survive a parcel round trip.
     */
    @JvmField var callerLabel: String? = null
    @JvmField var sortKey: String? = null
    @JvmField var contactInfo: PlaceCallHolder? = null
    @JvmField var photoUri: String? = null
    @JvmField var extraData: String? = null
    @JvmField var lookupKey: String? = null
    @JvmField var activity: DialtactsActivity? = null
    @JvmField var simSlot: Int = -1
    @JvmField var timestamp: Long = -1L
    @JvmField var callType: Int = -1
    @JvmField var resultCode: Int = -1
    @JvmField var callState: ActionState = ActionState.NONE

    /**
     * Group (Duo) call id of the row; null or empty for a one-to-one row. Rows with a group id get
     * no call entry and a video entry instead (see ListActionHelperCommon.addCallIcon).
     */
    @JvmField var groupId: String? = null

    /** SIM slot shown for log types 900/950 (data slot + 1000; -1 when none). Written by CallLogController. */
    @JvmField var simDisplaySlot: Int = -1

    /** Name of the SIM of the row's slot, for log types 900/950. */
    @JvmField var simName: String? = null

    /**
     * The search directory of the row this action data belongs to (-1 call logs, -102 related,
     * -103 tags, -104 recordings; -1 by default, as in ListActionData), which keeps it equal to its
     * searchDirectoryId. Like the other properties here it is not parcelled.
     */
    @JvmField var directoryId: Long = -1L

    /**
     * The numbers of the row's contact to choose from and the one chosen (ListActionData keeps it
     * equal to its phoneNumberHolder); null until the list item's numbers are known. Not parcelled.
     */
    @JvmField var multiNumberInfo: StartActivityHelper? = null

    /**
     * The number's presentation (CallLog.Calls.PRESENTATION_*), allowed (1) unless the row sets
     * it; ActionTextUtils only offers the display name as a name at 1 or below. Not parcelled.
     */
    @JvmField var presentation: Int = 1

    /** The key the search list matched this number with; null outside search. Not parcelled. */
    @JvmField var searchKey: String? = null

    /**
     * Sets only the number. Every other constructor property keeps its default, for example
     * simCardId -1 and contactId 0.
     */
    constructor(phoneNumber: String) : this(phoneNumber, null)

    /**
     * Compares all 19 constructor properties in declaration order. Two instances that differ only
     * in body properties such as simSlot or callState are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionData) return false

        if (phoneNumber != other.phoneNumber) return false
        if (msIsdn != other.msIsdn) return false
        if (e164Number != other.e164Number) return false
        if (simCardId != other.simCardId) return false
        if (tag != other.tag) return false
        if (type != other.type) return false
        if (cnapName != other.cnapName) return false
        if (chatBotId != other.chatBotId) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (cachedCityId != other.cachedCityId) return false
        if (displayName != other.displayName) return false
        if (secRallaTor != other.secRallaTor) return false
        if (spamLevel != other.spamLevel) return false
        if (contactId != other.contactId) return false
        if (preferredSimWithContactId != other.preferredSimWithContactId) return false
        if (name != other.name) return false
        if (aiAnswerCaller != other.aiAnswerCaller) return false
        if (assertedDisplayName != other.assertedDisplayName) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal objects hash alike. Null strings add 0. A default
     * simCardId adds -1 after the running value is multiplied by 31. contactId is a Long, so its
     * hashCode folds the 64 bits into an Int.
     */
    override fun hashCode(): Int {
        var result = phoneNumber?.hashCode() ?: 0
        result = 31 * result + (msIsdn?.hashCode() ?: 0)
        result = 31 * result + (e164Number?.hashCode() ?: 0)
        result = 31 * result + simCardId
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + type
        result = 31 * result + (cnapName?.hashCode() ?: 0)
        result = 31 * result + (chatBotId?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (cachedCityId?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (secRallaTor?.hashCode() ?: 0)
        result = 31 * result + spamLevel
        result = 31 * result + contactId.hashCode()
        result = 31 * result + preferredSimWithContactId
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (aiAnswerCaller?.hashCode() ?: 0)
        result = 31 * result + (assertedDisplayName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActionData(" +
                "phoneNumber=$phoneNumber, " +
                "msIsdn=$msIsdn, " +
                "e164Number=$e164Number, " +
                "simCardId=$simCardId, " +
                "tag=$tag, " +
                "type=$type, " +
                "cnapName=$cnapName, " +
                "chatBotId=$chatBotId, " +
                "firstName=$firstName, " +
                "lastName=$lastName, " +
                "cachedCityId=$cachedCityId, " +
                "displayName=$displayName, " +
                "secRallaTor=$secRallaTor, " +
                "spamLevel=$spamLevel, " +
                "contactId=$contactId, " +
                "preferredSimWithContactId=$preferredSimWithContactId, " +
                "name=$name, " +
                "aiAnswerCaller=$aiAnswerCaller, " +
                "assertedDisplayName=$assertedDisplayName" +
                ")"
    }

    override fun setSlotIndex(subId: Int) {
        this.simCardId = subId
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the constructor properties in declaration order: strings, ints and the one long.
     * Reading must follow this same order and these same types, or later fields shift.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        dest.writeString(msIsdn)
        dest.writeString(e164Number)
        dest.writeInt(simCardId)
        dest.writeString(tag)
        dest.writeInt(type)
        dest.writeString(cnapName)
        dest.writeString(chatBotId)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(cachedCityId)
        dest.writeString(displayName)
        dest.writeString(secRallaTor)
        dest.writeInt(spamLevel)
        dest.writeLong(contactId)
        dest.writeInt(preferredSimWithContactId)
        dest.writeString(name)
        dest.writeString(aiAnswerCaller)
        dest.writeString(assertedDisplayName)
    }

    /**
     * Returns null until activity is assigned.
     */
    override fun getContext(): Context? = activity

    override fun getSlotIndex(): Int = simCardId

    override fun getName(): String? = name

    override fun getFirstName(): String? = firstName

    override fun getLastName(): String? = lastName

    override fun getNormalizedNumber(): String? = e164Number

    override fun getDisplayLabel(): String? = tag

    /**
     * The search directory the row belongs to (-1 call logs, -102 related, -103 tags, -104
     * recordings), as the search list's logging reads it through ListActionData.accountId.
     */
    override fun getAccountId(): Int = directoryId.toInt()

    override fun getType(): Int = type

    fun getSecRallaTor(): String? = secRallaTor

    fun getPreferredSimWithContactId(): Int = preferredSimWithContactId

    fun getCallerLabel(): String? = callerLabel

    override fun getPhoneType(): Int = resultCode

    fun getAiAnswerCaller(): String? = aiAnswerCaller

    fun getSpamLevel(): Int = spamLevel

    override fun getDisplayName(): String? = cnapName

    override fun getDataItem(): PlaceCallHolder? = contactInfo

    override fun getSortKey(): String? = sortKey

    override fun getSimSlot(): Int = simSlot

    fun getExtraData(): String? = extraData

    override fun getContactId(): Long = contactId

    override fun getFormattedNumber(): String? = displayName

    override fun getPhoneNumber(): String? = phoneNumber

    override fun getCallType(): Int = callType

    /** The caller's label (number type or custom label), as set after construction. */
    override fun getLabel(): String? = callerLabel

    override fun getLookupKey(): String? = lookupKey

    override fun getPhotoUri(): String? = photoUri

    override fun getPresentation(): Int = presentation

    override fun getSearchKey(): String? = searchKey

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField val CREATOR: Parcelable.Creator<ActionData> =
            ParcelCreator(11) as Parcelable.Creator<ActionData>
    }
}
