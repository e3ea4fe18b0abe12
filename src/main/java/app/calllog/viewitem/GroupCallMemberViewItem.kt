/*
 * Immutable description of one member of a group call, with value equality over its six
 * constructor fields.
 */
package app.calllog.viewitem

import android.net.Uri

class GroupCallMemberViewItem(
    val contactId: Long,
    val memberInfo: String,
    val photoUri: String?,
    val lookupUri: Uri?,
    val phoneNumber: String?,
    val nameInitial: String
) {
    override fun hashCode(): Int {
        // Long.hashCode XORs the upper and lower 32 bits, so a small id such as 5 hashes to 5.
        var result = contactId.hashCode()
        result = 31 * result + memberInfo.hashCode()
        // photoUri, lookupUri and phoneNumber add 0 when null, while equals still tells a null
        // apart from a value.
        result = 31 * result + (photoUri?.hashCode() ?: 0)
        result = 31 * result + (lookupUri?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + nameInitial.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupCallMemberViewItem) return false

        return contactId == other.contactId &&
                memberInfo == other.memberInfo &&
                photoUri == other.photoUri &&
                lookupUri == other.lookupUri &&
                phoneNumber == other.phoneNumber &&
                nameInitial == other.nameInitial
    }

    override fun toString(): String {
        // Lists all six fields in constructor order.
        return "GroupCallMemberViewItem(" +
                "contactId=$contactId, " +
                "memberInfo=$memberInfo, " +
                "photoUri=$photoUri, " +
                "lookupUri=$lookupUri, " +
                "phoneNumber=$phoneNumber, " +
                "nameInitial=$nameInitial" +
                ")"
    }

}
