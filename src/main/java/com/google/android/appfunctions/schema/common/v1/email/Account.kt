package com.google.android.appfunctions.schema.common.v1.email

import java.util.Objects

/** A account as the email schema describes it. */
public class Account(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val name: String?,
    @JvmField val emailAddress: String?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Account) return false
        return id == other.id &&
            name == other.name &&
            emailAddress == other.emailAddress
    }

    override fun hashCode(): Int = Objects.hash(id, name, emailAddress)
}
