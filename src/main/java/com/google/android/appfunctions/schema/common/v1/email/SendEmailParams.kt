package com.google.android.appfunctions.schema.common.v1.email

import java.util.Objects

/** Parameters of the sendEmail app function (email). */
public class SendEmailParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val emailId: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is SendEmailParams) return false
        return emailId == other.emailId
    }

    override fun hashCode(): Int = Objects.hash(emailId)
}
