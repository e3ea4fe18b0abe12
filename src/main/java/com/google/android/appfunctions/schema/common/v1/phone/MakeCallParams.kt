/*
 * Holds the inputs for placing a call: the target as a phone number or a contact id, plus
 * recording, speaker and video flags. All six fields take part in equality and hashing.
 */
package com.google.android.appfunctions.schema.common.v1.phone

import java.util.Objects

/** Parameters of the makeCall app function (phone). */
public class MakeCallParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val type: String?,
    @JvmField val phoneNumber: String?,
    @JvmField val contactId: String?,
    @JvmField val shouldRecord: Boolean?,
    @JvmField val isSpeakerOn: Boolean?,
    @JvmField val isVideoCall: Boolean?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        // A null argument fails the check.
        if (other !is MakeCallParams) return false
        // Each nullable Boolean flag has three states, so null, true and false are all distinct; a
        // request with isSpeakerOn null does not equal one with false.
        return type == other.type &&
            phoneNumber == other.phoneNumber &&
            contactId == other.contactId &&
            shouldRecord == other.shouldRecord &&
            isSpeakerOn == other.isSpeakerOn &&
            isVideoCall == other.isVideoCall
    }

    /**
     * Hashes the same fields in the same order as equals.
     */
    override fun hashCode(): Int = Objects.hash(type, phoneNumber, contactId, shouldRecord, isSpeakerOn, isVideoCall)
}
