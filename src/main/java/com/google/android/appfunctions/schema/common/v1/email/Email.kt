/*
 * Holds one email: identity, subject and body, sender and recipient ids, a draft flag, and sent,
 * received and read timestamps. Equality covers id and all of these but not namespace. A change to
 * any one, such as dateRead being set, makes two copies unequal.
 */
package com.google.android.appfunctions.schema.common.v1.email

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** A email as the email schema describes it. */
public class Email(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val subject: String?,
    @JvmField val message: String?,
    @JvmField val senderId: String?,
    @JvmField val recipientIds: List<String>?,
    @JvmField val ccRecipientIds: List<String>?,
    @JvmField val bccRecipientIds: List<String>?,
    @JvmField val isDraft: Boolean?,
    @JvmField val dateSent: DateTime?,
    @JvmField val dateReceived: DateTime?,
    @JvmField val dateRead: DateTime?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Email) return false
        // Recipient lists compare in order, so reordering the recipients gives unequal emails.
        // isDraft is nullable, and null equals only null, not false.
        return id == other.id &&
            subject == other.subject &&
            message == other.message &&
            senderId == other.senderId &&
            recipientIds == other.recipientIds &&
            ccRecipientIds == other.ccRecipientIds &&
            bccRecipientIds == other.bccRecipientIds &&
            isDraft == other.isDraft &&
            dateSent == other.dateSent &&
            dateReceived == other.dateReceived &&
            dateRead == other.dateRead
    }

    /**
     * Hash uses the same eleven fields as equals, so both must be updated together when a field is
     * added.
     */
    override fun hashCode(): Int = Objects.hash(id, subject, message, senderId, recipientIds, ccRecipientIds, bccRecipientIds, isDraft, dateSent, dateReceived, dateRead)
}
