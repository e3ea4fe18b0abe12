/*
 * Reads and deletes call-log memo rows through a ContentResolver. getTags and getMemo query
 * SEC_MEMO_URI for rows with a non-empty memo, newest _id first, and keep the first match.
 * deleteTags uses queryTagIds to collect ids before removing rows. Each query or delete is wrapped
 * so that a failure is logged or printed and yields an empty result rather than an exception.
 */
package app.tag2

import android.content.ContentResolver
import android.database.Cursor
import android.provider.CallLog
import android.telephony.PhoneNumberUtils
import app.Logger2
import app.PhoneNumbers
import app.tag.TagItem
import welnetix.search.WelnetixSearchDataSource
import calllog.CallLogContract
import app.text.DebugLog
import app.data.constants.CallLogContract as CallLogUris

class TagDataSource(val resolver: ContentResolver, val memoHelper: WelnetixSearchDataSource) {

    /**
     * Works in two independent steps. First the matching ids are gathered and deleted through the
     * sec_memo path of CallLogContract.CONTENT_URI; then the same selection is deleted on
     * SEC_MEMO_URI. A failure in the first step is logged and the second still runs.
     */
    fun deleteTags(selection: String, selectionArgs: Array<String>?) {
        try {
            val tagIds = queryTagIds(selection, selectionArgs)
            if (tagIds.isNotEmpty()) {
                val uri = CallLogContract.CONTENT_URI.buildUpon().appendPath("sec_memo").build()
                // Ids are sent in batches of at most 400 selection arguments, so 1000 ids make
                // three calls of 400, 400 and 200.
                tagIds.asList().chunked(400).forEach {
                    resolver.delete(uri, "_id", it.toTypedArray())
                }
                Logger2.i(TAG, "deleteTags: Deleted sec_memo count=" + tagIds.size)
            }
        }
        catch (e: Exception) {
            Logger2.e(TAG, "deleteTags: Failed to delete sec_memo. " + e.message)
        }
        try {
            resolver.delete(CallLogUris.SEC_MEMO_URI, selection, selectionArgs)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns each matching _id as a decimal string. A failed query or a null cursor gives an
     * empty array.
     */
    fun queryTagIds(str: String, strArr: Array<String>?): Array<String> {
        val foundIds = ArrayList<String>()

        try {
            resolver.query(CallLogUris.SEC_MEMO_URI, arrayOf("_id"), str, strArr, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    foundIds.add(cursor.getLong(0).toString())
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return foundIds.toTypedArray()
    }

    /**
     * The number is appended as a path segment and rows are ordered by _id descending, so the
     * first row holds the newest memo. A failed query, null cursor, empty result or any error
     * while reading all return an empty string.
     */
    fun getMemo(number: String): String {
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(CallLogUris.SEC_MEMO_URI.buildUpon().appendPath(number).build(), null, LOOKUP_SELECTION, null, "_id DESC")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (cursor == null) return ""
        return try {
            cursor.use { cursor ->
                when {
                    cursor.count == 0 -> ""
                    cursor.moveToNext() -> cursor.getString(cursor.getColumnIndex("sec_memo"))!!
                    else -> ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Rows arrive newest first and tmpNums records normalized numbers already taken. For example,
     * ids 9 and 7 with the same normalized number yield only id 9. A row is skipped when its
     * number is empty, or when its normalized form is still empty after falling back to
     * PhoneNumberUtils.normalizeNumber.
     */
    fun getTags(simCountryIso: String?): ArrayList<TagItem> {
        val list = ArrayList<TagItem>()
        val tmpNums = ArrayList<String>()
        var cursor: Cursor? = null

        try {
            cursor = resolver.query(CallLogUris.SEC_MEMO_URI, null, LOOKUP_SELECTION, null, "_id DESC")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (cursor == null) {
            DebugLog.w("getTags count: ", list.size, TAG)
            return list
        }

        try {
            cursor.use { cursor ->
                Logger2.d(TAG, "getTags cursor count: " + cursor.count)
                if (cursor.count == 0) {
                    // This return exits getTags directly from inside the use block, so the closing
                    // count log is skipped for an empty cursor.
                    return list
                }
                while (cursor.moveToNext()) {
                    val indexId = cursor.getColumnIndex(CallLog.Calls._ID)
                    val indexMemo = cursor.getColumnIndex("sec_memo")
                    val indexNumber = cursor.getColumnIndex(CallLog.Calls.NUMBER)
                    val indexNormalized = cursor.getColumnIndex(CallLog.Calls.CACHED_NORMALIZED_NUMBER)

                    val id = cursor.getLong(indexId)
                    val memo = cursor.getString(indexMemo)
                    val number = cursor.getString(indexNumber) ?: ""

                    if (number.isNotEmpty()) {
                        var normalized = cursor.getString(indexNormalized) ?: ""
                        if (normalized.isEmpty()) {
                            normalized = PhoneNumberUtils.normalizeNumber(number)
                        }

                        // keep only the latest memo per normalized number
                        if (normalized.isNotEmpty()) {
                            if (!tmpNums.contains(normalized)) {
                                tmpNums.add(normalized)
                                val caption = if (simCountryIso != null) PhoneNumbers.formatNumber2(number, simCountryIso) else number
                                list.add(TagItem(memo!!, number, caption, id))
                            }
                        }
                    }
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        DebugLog.w("getTags count: ", list.size, TAG)
        return list
    }

    companion object {
        private const val TAG = "TagDataSource"
        private const val LOOKUP_SELECTION = "sec_memo IS NOT NULL AND sec_memo != ''"
    }
}
