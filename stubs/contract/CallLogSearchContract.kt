package contract

import android.net.Uri

/*
 * Stands in for the call-log table of Samsung's on-device search index contract (the Smart Suggestions search
 * provider, content://com.samsung.android.smartsuggestions.search, package com.samsung.android.smartsuggestions),
 * which no registry serves. app.calllog7.CallLogsCommonModel asks the index to re-read call logs by id (after a tag
 * change) through CONTENT_URI, as welnetix.search.WelnetixSearchDataSource does for contacts. The path is the "v1"
 * call_log table whose delete path app.data.constants.CallLogContract.DELETE_CONTENT_URI already names.
 */
object CallLogSearchContract {
    @JvmField
    val CONTENT_URI: Uri = Uri.withAppendedPath(SearchStatusContract.CONTENT_URI, "v1/call_log")
}
