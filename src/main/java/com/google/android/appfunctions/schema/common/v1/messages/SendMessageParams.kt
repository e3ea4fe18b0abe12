package com.google.android.appfunctions.schema.common.v1.messages

import com.google.android.appfunctions.schema.common.v1.types.Attachment
import java.util.Objects

/** Parameters of the sendMessage app function (messages). */
public class SendMessageParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val body: String?,
    @JvmField val recipientsIds: List<String>?,
    @JvmField val messageAttachments: List<Attachment>?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SendMessageParams) return false
        return body == other.body &&
            recipientsIds == other.recipientsIds &&
            messageAttachments == other.messageAttachments
    }

    override fun hashCode(): Int = Objects.hash(body, recipientsIds, messageAttachments)
}
