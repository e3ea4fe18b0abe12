/*
 * Carries the content of a new email draft: subject, body, sender account and three recipient id
 * lists. These are compared by value, and the request's own namespace and id are ignored.
 */
package com.google.android.appfunctions.schema.common.v1.email

import java.util.Objects

/** Parameters of the createEmailDraft app function (email). */
public class CreateEmailDraftParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val subject: String?,
    @JvmField val message: String?,
    @JvmField val senderAccountId: String?,
    @JvmField val recipientIds: List<String>?,
    @JvmField val ccRecipientIds: List<String>?,
    @JvmField val bccRecipientIds: List<String>?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is CreateEmailDraftParams) return false
        // Lists compare element by element in order. The same recipients in a different order make
        // the requests unequal, and a null list differs from an empty one.
        return subject == other.subject &&
            message == other.message &&
            senderAccountId == other.senderAccountId &&
            recipientIds == other.recipientIds &&
            ccRecipientIds == other.ccRecipientIds &&
            bccRecipientIds == other.bccRecipientIds
    }

    /**
     * Same six fields as equals; each list contributes a hash built from its elements.
     */
    override fun hashCode(): Int = Objects.hash(subject, message, senderAccountId, recipientIds, ccRecipientIds, bccRecipientIds)
}
