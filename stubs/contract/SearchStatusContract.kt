package contract

import android.net.Uri

/*
 * Stands in for the status entry of Samsung's on-device search index contract (the Smart Suggestions search
 * provider, package com.samsung.android.smartsuggestions), which no registry serves. Callers ask it through
 * ContentResolver.call(CONTENT_URI, method, ...): "contacts_status" (bundle key "is_indexing") and
 * "get_index_status" (bundle key "index_status"). A provider call is routed by authority only, so the
 * provider's root URI is used.
 */
object SearchStatusContract {
    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://com.samsung.android.smartsuggestions.search")
}
