package com.google.android.appfunctions.schema.common.v1.phone

import java.util.Objects

/** Parameters of the acceptCall app function (phone). */
public class AcceptCallParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val shouldRecord: Boolean?,
    @JvmField val isSpeakerOn: Boolean?,
    @JvmField val isVideoCall: Boolean?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is AcceptCallParams) return false
        return shouldRecord == other.shouldRecord &&
            isSpeakerOn == other.isSpeakerOn &&
            isVideoCall == other.isVideoCall
    }

    override fun hashCode(): Int = Objects.hash(shouldRecord, isSpeakerOn, isVideoCall)
}
