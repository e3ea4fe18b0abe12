package com.samsung.android.sdk.moneta.basicdomain.service

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle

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

    companion object {
        @JvmField
        val URI: Uri = Uri.parse("content://com.samsung.android.moneta.feature.basicdomain.BasicDomainProvider")
    }
}
