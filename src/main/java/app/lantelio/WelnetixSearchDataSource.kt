/*
 * Wraps a ContentResolver to update and delete search contacts and call logs by id, and to ask the
 * search provider whether it is indexing. Ids become string selection arguments through
 * toIdStrings and are passed with a null selection, so the provider interprets the arguments on
 * its own. Failures are caught and reported as zero rows or as not indexing rather than thrown.
 */
package app.lantelio

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import app.Logger2
import app.text.DebugLog
import app.data.constants.CallLogContract as CallLogUris
import contract.ContactsSearchContract as ContactUris
import contract.SearchStatusContract as ProviderUris
import app.util4.ModelNameUtils

class WelnetixSearchDataSource(private val resolver: ContentResolver) {
    
    fun updateContacts(contactIds: List<Long>): Int {
        Logger2.log("WelnetixSearchDataSource", "updateSearchContacts : $contactIds")
        val uri = ContactUris.CONTENT_URI
        // Sends empty ContentValues, so the provider decides what an update by id changes.
        return updateByIds(uri, contactIds)
    }
    
    fun deleteCallLogs(callLogIds: List<Long>): Int {
        val uri = CallLogUris.DELETE_CONTENT_URI
        // The call log delete URI is driven through update, not delete, and returns the provider's
        // row count.
        return updateByIds(uri, callLogIds)
    }

    fun deleteContacts(contactIds: List<Long>?): Int {
        Logger2.log("WelnetixSearchDataSource", "deleteSearchContacts : $contactIds")
        val uri = ContactUris.CONTENT_URI
        // A null list throws NullPointerException here, before the try in deleteByIds can catch
        // it.
        return deleteByIds(uri, contactIds!!)
    }

    fun updateByIds(uri: Uri?, ids: List<Long>): Int {
        return try {
            val idStrings = toIdStrings(ids)
            // A null uri throws inside the try, so the method returns 0 instead of propagating the
            // exception.
            resolver.update(uri!!, ContentValues(), null, idStrings)
        } catch (ex: Exception) {
            ex.printStackTrace()
            0
        }
    }

    fun deleteByIds(uri: Uri?, ids: List<Long>): Int {
        return try {
            val idStrings = toIdStrings(ids)
            resolver.delete(uri!!, null, idStrings)
        } catch (ex: Exception) {
            ex.printStackTrace()
            0
        }
    }

    /**
     * Calls the provider's "contacts_status" method and reads "is_indexing" from the returned
     * bundle. A null bundle or any exception leaves the result false, and the result is logged in
     * every case.
     */
    val isIndexing: Boolean
        get() {
            var isIndexing = false
            try {
                val status = resolver.call(ProviderUris.AUTHORITY_URI!!, "contacts_status", null, null)
                isIndexing = status!!.getBoolean("is_indexing", false)
            } catch (ex: Exception) {
                ModelNameUtils.logError("isIndexing ", ex.message, "WelnetixSearchDataSource")
            }
            DebugLog.logValue("isIndexing ", "WelnetixSearchDataSource", isIndexing)
            return isIndexing
        }

    companion object {
        @JvmStatic
        fun toIdStrings(ids: List<Long>): Array<String> {
            return ids.map { it.toString() }.toTypedArray()
        }
    }
}

// The search index's provider is called by its authority only (ContentResolver.call routes on it), so
// the authority URI is the search status contract's root URI, as welnetix.search's copy calls it.
private val ProviderUris.AUTHORITY_URI: Uri?
    get() = CONTENT_URI

// Logs an error as prefix + message under tag (ModelNameUtils.logErrorConcat); a null message reads "null".
private fun ModelNameUtils.logError(prefix: String, message: String?, tag: String) =
    logErrorConcat(prefix, message.toString(), tag)
