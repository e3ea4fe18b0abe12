/*
 * Describes a message search: sender, recipients, a time window, query text, a read flag and a
 * result cap, all compared by value with namespace and id ignored.
 */
package com.google.android.appfunctions.schema.common.v1.messages

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** Parameters of the findMessages app function (messages). */
public class FindMessagesParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val senderId: String?,
    @JvmField val recipientsIds: List<String>?,
    @JvmField val startTime: DateTime?,
    @JvmField val endTime: DateTime?,
    @JvmField val query: String?,
    @JvmField val read: Boolean?,
    @JvmField val maxCount: Int,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindMessagesParams) return false
        // read is a nullable Boolean, so null, true and false are distinct filters. recipientsIds
        // compares in order, and a null list differs from an empty one.
        return senderId == other.senderId &&
            recipientsIds == other.recipientsIds &&
            startTime == other.startTime &&
            endTime == other.endTime &&
            query == other.query &&
            read == other.read &&
            maxCount == other.maxCount
    }

    /**
     * Same seven fields as equals. maxCount is boxed and each null filter contributes 0.
     */
    override fun hashCode(): Int = Objects.hash(senderId, recipientsIds, startTime, endTime, query, read, maxCount)
}
