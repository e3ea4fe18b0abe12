package contract

import android.net.Uri

/*
 * Stands in for the contacts table of Samsung's on-device search index contract (the Smart Suggestions search
 * provider, content://com.samsung.android.smartsuggestions.search, package com.samsung.android.smartsuggestions),
 * which no registry serves. welnetix.search.WelnetixSearchDataSource updates and deletes the index's contact entries
 * by id through CONTENT_URI. The path follows the provider's "v1" layout that app.valdavo.SmartSuggestionsSource
 * uses for call recordings; the table name "contacts" is a guess.
 */
object ContactsSearchContract {
    @JvmField
    val CONTENT_URI: Uri = Uri.withAppendedPath(SearchStatusContract.CONTENT_URI, "v1/contacts")
}
