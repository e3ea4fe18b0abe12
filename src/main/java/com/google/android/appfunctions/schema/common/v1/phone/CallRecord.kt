/*
 * Holds one entry of call history: contact, call type, video flag, start time and duration. Value
 * equality includes id, so records with the same details and different ids are unequal.
 */
package com.google.android.appfunctions.schema.common.v1.phone

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** A call record as the phone schema describes it. */
public class CallRecord(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val contactId: String?,
    @JvmField val callType: String?,
    @JvmField val isVideoCall: Boolean?,
    @JvmField val startTime: DateTime?,
    @JvmField val durationMillis: Long?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        // Returns false for null or another type.
        if (other !is CallRecord) return false
        // durationMillis compares as Long by value, not by identity, so two boxed 60000 values are
        // equal; startTime relies on DateTime's equals.
        return id == other.id &&
            contactId == other.contactId &&
            callType == other.callType &&
            isVideoCall == other.isVideoCall &&
            startTime == other.startTime &&
            durationMillis == other.durationMillis
    }

    /**
     * Lists the same six fields as equals.
     */
    override fun hashCode(): Int = Objects.hash(id, contactId, callType, isVideoCall, startTime, durationMillis)
}
