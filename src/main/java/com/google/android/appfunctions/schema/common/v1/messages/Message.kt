/*
 * Holds one message: type, body, sender and recipient ids, three timestamps and attachments.
 * Equality includes id and all content but not namespace. The same message before and after
 * dateRead is set therefore compares unequal.
 */
package com.google.android.appfunctions.schema.common.v1.messages

import com.google.android.appfunctions.schema.common.v1.types.Attachment
import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** A message as the messages schema describes it. */
public class Message(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val messageType: String?,
    @JvmField val body: String?,
    @JvmField val senderId: String?,
    @JvmField val recipientsIds: List<String>?,
    @JvmField val dateSent: DateTime?,
    @JvmField val dateReceived: DateTime?,
    @JvmField val dateRead: DateTime?,
    @JvmField val messageAttachments: List<Attachment>?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Message) return false
        // Attachment lists compare in order through Attachment's own equals. A null list and an
        // empty list are unequal.
        return id == other.id &&
            messageType == other.messageType &&
            body == other.body &&
            senderId == other.senderId &&
            recipientsIds == other.recipientsIds &&
            dateSent == other.dateSent &&
            dateReceived == other.dateReceived &&
            dateRead == other.dateRead &&
            messageAttachments == other.messageAttachments
    }

    /**
     * Same nine fields as equals, so the two must change together.
     */
    override fun hashCode(): Int = Objects.hash(id, messageType, body, senderId, recipientsIds, dateSent, dateReceived, dateRead, messageAttachments)
}
