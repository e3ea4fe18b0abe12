package com.google.android.appfunctions.schema.common.v1.persons

import java.util.Objects

/** Sets a list field of person email address values to [value] in an update request. */
public class SetPersonEmailAddressListField(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val value: List<PersonEmailAddress>,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SetPersonEmailAddressListField) return false
        return value == other.value
    }

    override fun hashCode(): Int = Objects.hash(value)
}
