package com.google.android.appfunctions.schema.common.v1.persons

import java.util.Objects

/** A person phone number as the persons schema describes it. */
public class PersonPhoneNumber(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val phoneNumber: String?,
    @JvmField val type: String?,
    @JvmField val customType: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is PersonPhoneNumber) return false
        return phoneNumber == other.phoneNumber &&
            type == other.type &&
            customType == other.customType
    }

    override fun hashCode(): Int = Objects.hash(phoneNumber, type, customType)
}
