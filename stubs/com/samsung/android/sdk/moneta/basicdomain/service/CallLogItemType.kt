package com.samsung.android.sdk.moneta.basicdomain.service

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.android.sdk.moneta.basicdomain.entity.UserFeedbackType

/**
 * Stands in for the vendor personal-data SDK's (moneta) person link service, which the tree imports
 * under this name: its client sends a method with its extras to the engine's basic-domain provider
 * (URI) and hands back the provider's result bundle, or null.
 */
class CallLogItemType(context: Context) {

    @JvmField
    val client: ProviderClient = ProviderClient(context.contentResolver)

    /** The SDK's provider client: one provider call, method and extras, no string argument. */
    class ProviderClient(private val resolver: ContentResolver) {
        fun call(uri: Uri, method: String, extras: Bundle?): Bundle? = resolver.call(uri, method, null, extras)
    }

    /**
     * Tells the engine whether the user accepted or rejected a suggested person-contact link
     * (PersonDataSource.linkContactToPerson sends ACCEPTED). It is one provider call, as the other
     * person-link calls make: the person's and the raw contact's uuids and the outcome by name.
     */
    fun sendUserFeedback(personUuid: String, rawContactUuid: String, feedbackType: UserFeedbackType) {
        val extras = Bundle()
        extras.putString("person_uuid", personUuid)
        extras.putString("raw_contact_uuid", rawContactUuid)
        extras.putString("feedback_type", feedbackType.name)
        client.call(URI, "sendUserFeedback", extras)
    }

    companion object {
        @JvmField
        val URI: Uri = Uri.parse("content://com.samsung.android.moneta.feature.basicdomain.BasicDomainProvider")
    }
}
