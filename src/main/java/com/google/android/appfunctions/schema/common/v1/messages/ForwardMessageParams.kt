package com.google.android.appfunctions.schema.common.v1.messages

import java.util.Objects

/** Parameters of the forwardMessage app function (messages). */
public class ForwardMessageParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val messageId: String?,
    @JvmField val recipientsIds: List<String>?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is ForwardMessageParams) return false
        return messageId == other.messageId &&
            recipientsIds == other.recipientsIds
    }

    override fun hashCode(): Int = Objects.hash(messageId, recipientsIds)
}
