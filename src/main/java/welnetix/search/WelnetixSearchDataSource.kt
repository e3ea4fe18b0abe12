/*
 * Wraps a ContentResolver for the contacts-search provider and for call log removal. Ids are
 * passed only as selection arguments, with a null selection, after toStringArray turns them into
 * strings. Any exception is printed and returns 0 rows, and status reads fall back to false, so
 * callers always get a value.
 */
package welnetix.search

import android.content.ContentResolver
import android.content.ContentValues
import android.content.pm.PackageManager
import android.net.Uri
import app.Logger2
import app.data.constants.CallLogContract
import contract.ContactsSearchContract
import contract.SearchStatusContract
import app.text.DebugLog
import logging.LogUtils

class WelnetixSearchDataSource(
    @JvmField val resolver: ContentResolver
) {
    fun updateSearchContacts(
        searchContactIdList: List<Number>
    ): Int {
        Logger2.debug(TAG, "updateSearchContacts : $searchContactIdList")
        return updateByIds(ContactsSearchContract.CONTENT_URI, searchContactIdList)
    }

    fun deleteSearchContacts(
        searchContactIdList: List<Number>
    ): Int {
        Logger2.debug(TAG, "deleteSearchContacts : $searchContactIdList")
        return deleteByIds(ContactsSearchContract.CONTENT_URI, searchContactIdList)
    }

    /**
     * Issues an update, not a delete, against CallLogContract.DELETE_CONTENT_URI with empty
     * ContentValues.
     */
    fun deleteCallLogs(callLogIdList: List<Number>): Int =
        updateByIds(CallLogContract.DELETE_CONTENT_URI, callLogIdList)

    fun isIndexing(): Boolean =
        try {
            // A null bundle makes !! throw, and the catch turns that into false.
            resolver.call(SearchStatusContract.CONTENT_URI, "contacts_status", null, null)!!
                .getBoolean("is_indexing", false)
        } catch (e: Exception) {
            LogUtils.logMessage("isIndexing ", e.message, TAG)
            false
        }
            .also { DebugLog.logBoolean("isIndexing ", TAG, it) }

    /**
     * Whether the welnetix search can be used for a query: it runs on the SCS index, so its package
     * must be there and enabled (ContactSearchTask checks this per call).
     */
    fun isEnabled(): Boolean = isScsEnabled()

    /**
     * Whether the search settings can offer "frequently searched": that list comes from the SCS
     * index as well.
     */
    fun isSupported(): Boolean = isScsEnabled()

    /**
     * A missing package returns false; an installed but disabled package logs an error and also
     * returns false.
     */
    fun isScsEnabled(): Boolean =
        try {
            val applicationInfo = Logger2.getContext().packageManager
                .getApplicationInfo(SCS_PKG_NAME, PackageManager.GET_META_DATA)
            val isEnabled = applicationInfo.enabled
            if (!isEnabled) {
                Logger2.error(TAG, "SCS is disabled! Unexpected situation!")
            }
            isEnabled
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.logMessage("Cannot find $SCS_PKG_NAME ", e.message, TAG)
            false
        }

    fun deleteByIds(
        uri: Uri,
        ids: List<Number>
    ): Int =
        try {
            // Any provider exception ends up as 0 deleted rows, the same as no match.
            resolver.delete(uri, null, toStringArray(ids))
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    fun updateByIds(
        uri: Uri,
        ids: List<Number>
    ): Int =
        try {
            resolver.update(uri, ContentValues(), null, toStringArray(ids))
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    companion object {
        private const val TAG = "WelnetixSearchDataSource"

        // This is to check SCS enabled
        private const val SCS_PKG_NAME = "com.samsung.android.smartsuggestions"

        @JvmStatic
        fun toStringArray(ids: List<Number>): Array<String> =
            ids.map { it.toLong().toString() }.toTypedArray()
    }
}
