/*
 * Keeps the endpoints and resolver used to query the smart suggestions search provider.
 */
package app.valdavo

import android.content.ContentResolver
import android.net.Uri
import app.common.util.DataUsageUtils
import app.contacts.list2.LazyProvider
import dispatch.TaskDispatcher

class SmartSuggestionsSource {
    // The content resolver the search queries go through, fetched on first use.
    val contentResolver: Lazy<ContentResolver> = lazy { LazyProvider(10).invoke() as ContentResolver }
    /**
     * This value is computed lazily on first read, not when the object is built.
     */
    private val isSmartSuggestionsEnabled = DataUsageUtils.createLazy(TaskDispatcher(3, this))

    companion object {
        @JvmField val BASE_URI: Uri = Uri.parse("content://com.samsung.android.smartsuggestions.search")
        @JvmField val CALL_RECORDING_URI: Uri

        // This runs once, when the companion is initialised, and appends "v1" and then
        // "call_recording" to the base URI.
        init {
            val withAppendedPath = Uri.withAppendedPath(BASE_URI, "v1")
            CALL_RECORDING_URI = Uri.withAppendedPath(withAppendedPath, "call_recording")
        }
    }

}
