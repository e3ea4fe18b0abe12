/*
 * Describes an email search: a free-text query, a time window, sent and read flags, sender,
 * recipient and label lists, and a result cap. Every field except namespace and id takes part in
 * equality and hash.
 */
package com.google.android.appfunctions.schema.common.v1.email

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** Parameters of the findEmails app function (email). */
public class FindEmailsParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
    @JvmField val startTime: DateTime?,
    @JvmField val endTime: DateTime?,
    @JvmField val sent: Boolean?,
    @JvmField val read: Boolean?,
    @JvmField val senderIds: List<String>?,
    @JvmField val recipientIds: List<String>?,
    @JvmField val labels: List<String>?,
    @JvmField val maxCount: Int,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindEmailsParams) return false
        // sent and read are nullable Booleans, so null, true and false are three distinct filter
        // values. List filters compare element by element in order.
        return query == other.query &&
            startTime == other.startTime &&
            endTime == other.endTime &&
            sent == other.sent &&
            read == other.read &&
            senderIds == other.senderIds &&
            recipientIds == other.recipientIds &&
            labels == other.labels &&
            maxCount == other.maxCount
    }

    /**
     * Uses the same nine fields as equals. Null fields contribute 0 and maxCount is boxed.
     */
    override fun hashCode(): Int = Objects.hash(query, startTime, endTime, sent, read, senderIds, recipientIds, labels, maxCount)
}
