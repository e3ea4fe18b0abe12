package app.lantelio

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import app.Logger2
import app.text.DebugLog
import app.util.CallLogUris
import app.util.ContactUris
import app.util.ProviderUris
import app.util4.ModelNameUtils

class WelnetixSearchDataSource(private val resolver: ContentResolver) {
    
    fun updateContacts(contactIds: List<Long>): Int {
        Logger2.log("WelnetixSearchDataSource", "updateSearchContacts : $contactIds")
        val uri = ContactUris.CONTENT_URI
        return updateByIds(uri, contactIds)
    }
    
    /**
     * Deletion is done as an update against DELETE_CONTENT_URI, not as a provider delete.
     */
    fun deleteCallLogs(callLogIds: List<Long>): Int {
        val uri = CallLogUris.DELETE_CONTENT_URI
        return updateByIds(uri, callLogIds)
    }

    fun deleteContacts(contactIds: List<Long>?): Int {
        Logger2.log("WelnetixSearchDataSource", "deleteSearchContacts : $contactIds")
        val uri = ContactUris.CONTENT_URI
        // A null list throws here, before deleteByIds' try, so it is not caught.
        return deleteByIds(uri, contactIds!!)
    }

    fun updateByIds(uri: Uri?, ids: List<Long>): Int {
        return try {
            val idStrings = toIdStrings(ids)
            // Selection is null, so the ids reach the provider only as selection args. Any
            // exception returns 0, the same as no rows changed.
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
            // For example, [3, 42] becomes ["3", "42"].
            return ids.map { it.toString() }.toTypedArray()
        }
    }
}
