package com.google.android.appfunctions.schema.common.v1.persons

import java.util.Objects

/** Sets a list field of person phone number values to [value] in an update request. */
public class SetPersonPhoneNumberListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<PersonPhoneNumber>,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetPersonPhoneNumberListField) return false
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
