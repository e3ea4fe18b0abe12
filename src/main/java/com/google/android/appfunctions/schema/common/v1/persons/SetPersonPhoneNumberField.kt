package com.google.android.appfunctions.schema.common.v1.persons

import java.util.Objects

/** Sets a person phone number field to [value] in an update request. */
public class SetPersonPhoneNumberField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: PersonPhoneNumber,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetPersonPhoneNumberField) return false
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
