package com.google.android.appfunctions.schema.common.v1.phone

import java.util.Objects

/** A call as the phone schema describes it. */
public class Call(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val contactId: String?,
    @JvmField val isVideoCall: Boolean?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Call) return false
        return id == other.id &&
            contactId == other.contactId &&
            isVideoCall == other.isVideoCall
    }

    override fun hashCode(): Int = Objects.hash(id, contactId, isVideoCall)
}
