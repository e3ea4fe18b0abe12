/*
 * Acts as a single callback class whose mode chooses among unrelated jobs: matching a tag by
 * number, mapping a contact cursor row, logging errors, matching a call log entry, or merging a
 * string result with the query. The query string is the only other input, and some modes use it as
 * an account name. Results are Boolean, ContactInfo, HistoryItem, String, null or Unit depending
 * on the mode.
 */
package dialpad3

import android.database.Cursor
import android.text.TextUtils
import app.Logger2
import app.calllog4.BaseCallLog
import app.calllog4.BaseEmail
import app.calllog4.CallType2
import app.calllog4.HistoryItem
import app.factory3.CommonUtils
import app.valdavo.ShipMasker
import app.tag.TagItem
import com.samsung.android.dialtacts.model.data.ContactInfo
import kotlin.Unit
import app.regex.StringUtils

/**
 * Callback whose behaviour is selected by [mode].
 */
class DialpadQueryMapper : Function1<Any?, Any?> {
    val query: String?
    val mode: Int

    /**
     * The source argument is not read; this constructor fixes mode 2, so query is used as the
     * account name.
     */
    constructor(source: account.PlayOnAccountSource, query: String?) {
        this.query = query
        this.mode = 2
    }

    constructor(query: String?, mode: Int) {
        this.query = query
        this.mode = mode
    }

    override operator fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                val item = value as TagItem
                // A null query never matches; otherwise the query is matched case-insensitively
                // anywhere in the tag's number.
                return query != null && StringUtils.containsIgnoreCase(item.number, query, true)
            }
            2 -> {
                val cursor = value as Cursor
                val info = ContactInfo()
                val accountName = this.query
                if (accountName != null) {
                    info.accountName = accountName
                }
                // Columns 0 to 4 are read by position, so the cursor's projection must list id,
                // name, photo, phonetic name and lookup key in that order.
                info.contactId = cursor.getLong(0)
                info.displayName = cursor.getString(1)
                info.photoId = cursor.getLong(2)
                info.phoneticName = cursor.getString(3)
                info.lookupKey = cursor.getString(4)
                // The remaining columns are looked up by name, and a missing column (index -1)
                // leaves its field unset.
                var i = cursor.getColumnIndex("sec_primary_name_initial")
                if (i != -1) info.sipAddress = cursor.getString(i)
                i = cursor.getColumnIndex("game_name")
                if (i != -1) info.normalizedNumber = cursor.getString(i)
                i = cursor.getColumnIndex("game_id")
                if (i != -1) {
                    val gameId = cursor.getString(i)
                    info.sortKey = if (gameId != null) StringUtils.parseValue(gameId) else null
                }
                i = cursor.getColumnIndex("name_tag_type")
                if (i != -1) {
                    info.note = cursor.getString(i)
                }
                i = cursor.getColumnIndex("server_code")
                if (i != -1) {
                    // The value is read but not stored.
                    cursor.getString(i)
                }
                i = cursor.getColumnIndex("guild_position")
                if (i != -1) {
                    info.searchKey = cursor.getString(i)
                }
                return info
            }
            3 -> {
                val str = "search keyword : " + ShipMasker.maskIfShip(this.query.orEmpty()) + " Error (" + value + ")"
                Logger2.error("AiCallRecordingSearchModel", str)
                return Unit
            }
            4 -> {
                val callLog = value as BaseCallLog
                // TextUtils.equals counts two nulls as equal; an exact match yields a recent-call
                // HistoryItem, and anything else yields null.
                val equal = TextUtils.equals(callLog.number, this.query)
                var result: Any? = null
                if (equal) {
                    result = HistoryItem(CallType2.RECENT, callLog.date, callLog, BaseEmail(), null)
                }
                return result
            }
            5 -> {
                val query = this.query
                if (query != null) {
                    val str = query + " error : " + value
                    Logger2.debug("MobileServiceModel", str)
                }
                return Unit
            }
            else -> {
                val result = value as String
                val isEmpty = StringUtils.isEmptyOrBlank(result)
                val query = this.query
                // For a blank result, the longer of query and result wins: result "" with query
                // "abc" gives "abc", and result "   " with query "a" gives "   ". A null query
                // throws here.
                if (isEmpty) {
                    val r: String
                    if (result.length < query!!.length) {
                        r = query
                    } else {
                        r = result
                    }
                    return r
                }
                return CommonUtils.concatTwo(query.orEmpty(), result)
            }
        }
    }
}
