/*
 * Describes an email update aimed at emailId. Subject and message use nullable-string wrappers,
 * the three recipient lists use list wrappers and the read flag uses a boolean wrapper. Equality
 * and hash cover emailId and these six wrappers.
 */
package com.google.android.appfunctions.schema.common.v1.email

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanField
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import java.util.Objects

/** Parameters of the updateEmail app function (email). */
public class UpdateEmailParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val emailId: String?,
    @JvmField val subject: SetStringNullableField?,
    @JvmField val message: SetStringNullableField?,
    @JvmField val recipientIds: SetStringListField?,
    @JvmField val ccRecipientIds: SetStringListField?,
    @JvmField val bccRecipientIds: SetStringListField?,
    @JvmField val isRead: SetBooleanField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        // Null and objects of other types never match.
        if (other !is UpdateEmailParams) return false
        // Wrappers compare through their own equals methods. A null wrapper equals only null, so
        // omitting isRead and supplying a wrapper for it are distinct requests, whatever the
        // wrapper holds.
        return emailId == other.emailId &&
            subject == other.subject &&
            message == other.message &&
            recipientIds == other.recipientIds &&
            ccRecipientIds == other.ccRecipientIds &&
            bccRecipientIds == other.bccRecipientIds &&
            isRead == other.isRead
    }

    /**
     * Same seven fields as equals, so equal requests share a hash.
     */
    override fun hashCode(): Int = Objects.hash(emailId, subject, message, recipientIds, ccRecipientIds, bccRecipientIds, isRead)
}
