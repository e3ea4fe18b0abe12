package com.google.android.appfunctions.schema.common.v1.messages

import com.google.android.appfunctions.schema.common.v1.types.Attachment
import java.util.Objects

/** Parameters of the replyMessage app function (messages). */
public class ReplyMessageParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val originalMessageId: String?,
    @JvmField val body: String?,
    @JvmField val messageAttachments: List<Attachment>?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is ReplyMessageParams) return false
        return originalMessageId == other.originalMessageId &&
            body == other.body &&
            messageAttachments == other.messageAttachments
    }

    override fun hashCode(): Int = Objects.hash(originalMessageId, body, messageAttachments)
}
