package com.google.android.appfunctions.schema.common.v1.persons

import java.util.Objects

/** A person email address as the persons schema describes it. */
public class PersonEmailAddress(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val emailAddress: String?,
    @JvmField val type: String?,
    @JvmField val customType: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is PersonEmailAddress) return false
        return emailAddress == other.emailAddress &&
            type == other.type &&
            customType == other.customType
    }

    override fun hashCode(): Int = Objects.hash(emailAddress, type, customType)
}
