package com.google.android.appfunctions.schema.common.v1.phone

import java.util.Objects

/** Parameters of the addToBlocklist app function (phone). */
public class AddToBlocklistParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val type: String?,
    @JvmField val phoneNumber: String?,
    @JvmField val contactId: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is AddToBlocklistParams) return false
        return type == other.type &&
            phoneNumber == other.phoneNumber &&
            contactId == other.contactId
    }

    override fun hashCode(): Int = Objects.hash(type, phoneNumber, contactId)
}
