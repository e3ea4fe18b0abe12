/*
 * Carries the settings for placing one call as nullable properties that mostly default to null:
 * simSlot, the rtt flags, radFromDialer, account values, group-call data and contact display data.
 * number, groupCall, groupCallRecipient, voiceGroupCall and volteVideo are not constructor
 * parameters, so they are assigned after construction. describe() gives a one-line log summary
 * that masks the contact name and leaves out the number, while toString() prints every stored
 * value as is. equals() and hashCode() read the same 21 stored values, so equal bundles hash
 * alike.
 */
package app.api2

import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Most parameters are plain constructor parameters copied into the properties below. Only
 * contactId, reformatNumber and callLogId are declared as properties in the header, and callLogId
 * and reformatNumber are the only non-null values, defaulting to 0 and false.
 */
class CallBundle(
    simSlot: Int? = null,
    rtt: Boolean? = null,
    forceStartRtt: Boolean? = null,
    radFromDialer: Int? = null,
    recentlyUsedSimSlot: Int? = null,
    twoPhoneDialOption: String? = null,
    excludeFromRecents: Boolean? = null,
    accountHandle: Int? = null,
    selfManagedAccountId: String? = null,
    contactName: String? = null,
    photoUri: String? = null,
    numberList: ArrayList<*>? = null,
    directCall: AtomicReference<*>? = null,
    val contactId: Long? = null,
    var reformatNumber: Boolean = false,
    val callLogId: Long = 0
) {
    /**
     * Starts null in every instance and is set by callers afterwards. It takes part in equals,
     * hashCode and toString, but not in describe.
     */
    var number: String? = null
    /**
     * simSlot, accountHandle, selfManagedAccountId and reformatNumber are the constructor values
     * that stay writable. Changing any var while the bundle sits in a hash-based collection
     * changes its hashCode.
     */
    var simSlot: Int? = simSlot
    val rtt: Boolean? = rtt
    val forceStartRtt: Boolean? = forceStartRtt
    val radFromDialer: Int? = radFromDialer
    val recentlyUsedSimSlot: Int? = recentlyUsedSimSlot
    val twoPhoneDialOption: String? = twoPhoneDialOption
    val excludeFromRecents: Boolean? = excludeFromRecents
    var groupCall: Boolean? = null
    /**
     * describe reports this list only by its size, while toString prints its elements.
     */
    var groupCallRecipient: List<*>? = null
    var voiceGroupCall: Boolean? = null
    var accountHandle: Int? = accountHandle
    var selfManagedAccountId: String? = selfManagedAccountId
    @JvmField var volteVideo: Boolean? = null
    val contactName: String? = contactName
    val photoUri: String? = photoUri
    /**
     * ArrayList equality is element by element, so bundles holding separate lists with equal
     * elements still compare equal.
     */
    val numberList: ArrayList<*>? = numberList
    /**
     * AtomicReference does not override equals or hashCode, so two bundles match on this value
     * only when they hold the same instance or both hold null.
     */
    val directCall: AtomicReference<*>? = directCall

    /**
     * Reads the mutable properties once into locals and builds one log line from them. It omits
     * number, numberList and reformatNumber, gives only the recipient count, and passes
     * contactName through SensitiveDataFormatter.maskValue. callFromSec, fromDialer and groupId
     * are written as the literal text null because the class stores no value for them.
     */
    fun describe(): String {
        val simSlot = simSlot
        val groupCall = groupCall
        val voiceGroupCall = voiceGroupCall
        val accountHandle = accountHandle
        val volteVideo = volteVideo
        val groupCallRecipient = groupCallRecipient
        // This is null when no recipient list is set and is then appended as the text null. An
        // empty list gives 0.
        val recipientSize = groupCallRecipient?.size
        val selfManagedAccountId = selfManagedAccountId
        val maskedName = SensitiveDataFormatter.maskValue(contactName)
        val sb = StringBuilder()
        sb.append(" callFromSec null")
        sb.append(" simSlot ").append(simSlot)
        sb.append(" fromDialer null")
        sb.append(" rtt ").append(rtt)
        sb.append(" forceStartRtt ").append(forceStartRtt)
        sb.append(" radFromDialer ").append(radFromDialer)
        sb.append(" recentlyUsedSimSlot ").append(recentlyUsedSimSlot)
        sb.append(" twoPhoneDialOption ").append(twoPhoneDialOption)
        sb.append(" excludeFromRecents ").append(excludeFromRecents)
        sb.append(" isGroupCall ").append(groupCall)
        sb.append(" groupId null")
        sb.append(" isVoiceGroupCall ").append(voiceGroupCall)
        sb.append(" accountHandle ").append(accountHandle)
        sb.append(" isVolteVideo ").append(volteVideo)
        // Appends the text of the value the AtomicReference holds, not a yes/no flag.
        sb.append(" isDirectCall ").append(directCall)
        sb.append(" contactId ").append(contactId)
        sb.append(" groupCallRecipient ").append(recipientSize)
        sb.append(" selfManagedAccountId ").append(selfManagedAccountId)
        sb.append(" contactName ").append(maskedName)
        sb.append(" photoUri ").append(photoUri)
        sb.append("callLogId ").append(callLogId)

        return sb.toString()
    }

    /**
     * Compares all 21 stored values with ==, which treats two nulls as equal for the nullable
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallBundle) return false
        return number == other.number && simSlot == other.simSlot && rtt == other.rtt && forceStartRtt == other.forceStartRtt && radFromDialer == other.radFromDialer &&
                recentlyUsedSimSlot == other.recentlyUsedSimSlot && twoPhoneDialOption == other.twoPhoneDialOption &&
                excludeFromRecents == other.excludeFromRecents && groupCall == other.groupCall && groupCallRecipient == other.groupCallRecipient &&
                voiceGroupCall == other.voiceGroupCall && accountHandle == other.accountHandle && selfManagedAccountId == other.selfManagedAccountId &&
                volteVideo == other.volteVideo && contactName == other.contactName && photoUri == other.photoUri && numberList == other.numberList &&
                directCall == other.directCall && contactId == other.contactId && reformatNumber == other.reformatNumber && callLogId == other.callLogId
    }

    /**
     * Each step multiplies the running sum by 31 or a power of it (961 = 31*31, 29791 = 31*31*31),
     * and a null field adds 0. Example: with every nullable field null, reformatNumber false and
     * callLogId 0, only reformatNumber contributes, giving 31 * 1237 = 38347.
     */
    override fun hashCode(): Int {
        var result = 961 * (number?.hashCode() ?: 0)
        result = 29791 * (result + (simSlot?.hashCode() ?: 0))
        result = 31 * (result + (rtt?.hashCode() ?: 0))
        result = 31 * (result + (forceStartRtt?.hashCode() ?: 0))
        result = 31 * (result + (radFromDialer?.hashCode() ?: 0))
        result = 31 * (result + (recentlyUsedSimSlot?.hashCode() ?: 0))
        result = 31 * (result + (twoPhoneDialOption?.hashCode() ?: 0))
        result = 31 * (result + (excludeFromRecents?.hashCode() ?: 0))
        result = 961 * (result + (groupCall?.hashCode() ?: 0))
        result = 31 * (result + (groupCallRecipient?.hashCode() ?: 0))
        result = 31 * (result + (voiceGroupCall?.hashCode() ?: 0))
        result = 31 * (result + (accountHandle?.hashCode() ?: 0))
        result = 31 * (result + (selfManagedAccountId?.hashCode() ?: 0))
        result = 31 * (result + (volteVideo?.hashCode() ?: 0))
        result = 31 * (result + (contactName?.hashCode() ?: 0))
        result = 31 * (result + (photoUri?.hashCode() ?: 0))
        result = 961 * (result + (numberList?.hashCode() ?: 0))
        result = 31 * (result + (directCall?.hashCode() ?: 0))
        result = 31 * (result + (contactId?.hashCode() ?: 0))
        result = 31 * (result + reformatNumber.hashCode())
        return result + callLogId.hashCode()
    }

    /**
     * Prints every stored value, including number and the unmasked contactName. It also prints
     * fixed null entries for callFromSec, fromDialer, origin, groupId and placeCallData, which
     * have no property here.
     */
    override fun toString(): String {
        val number = number
        val simSlot = simSlot
        val groupCall = groupCall
        val groupCallRecipient = groupCallRecipient
        val voiceGroupCall = voiceGroupCall
        val accountHandle = accountHandle
        val selfManagedAccountId = selfManagedAccountId
        val volteVideo = volteVideo
        val contactName = contactName
        val photoUri = photoUri
        val numberList = numberList
        val directCall = directCall
        val contactId = contactId
        val reformatNumber = reformatNumber
        val callLogId = callLogId

        return "CallBundle(" +
                "number=$number, " +
                "callFromSec=null, " +
                "simSlot=$simSlot, " +
                "fromDialer=null, " +
                "origin=null, " +
                "rtt=$rtt, " +
                "forceStartRtt=$forceStartRtt, " +
                "radFromDialer=$radFromDialer, " +
                "recentlyUsedSimSlot=$recentlyUsedSimSlot, " +
                "twoPhoneDialOption=$twoPhoneDialOption, " +
                "excludeFromRecents=$excludeFromRecents, " +
                "groupCall=$groupCall, " +
                "groupId=null, " +
                "groupCallRecipient=$groupCallRecipient, " +
                "voiceGroupCall=$voiceGroupCall, " +
                "accountHandle=$accountHandle, " +
                "selfManagedAccountId=$selfManagedAccountId, " +
                "volteVideo=$volteVideo, " +
                "contactName=$contactName, " +
                "photoUri=$photoUri, " +
                "numberList=$numberList, " +
                "placeCallData=null, " +
                "directCall=$directCall, " +
                "contactId=$contactId, " +
                "reformatNumber=$reformatNumber, " +
                "callLogId=$callLogId" +
                ")"
    }
}
