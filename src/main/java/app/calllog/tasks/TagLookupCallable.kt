package app.calllog.tasks

import android.database.Cursor
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import app.Logger2
import app.calllog3.CallLogDataSource
import com.bumptech.glide.d_2
import provider.uris.CallLogUris
import java.util.concurrent.Callable

/**
 * The phishing verdict the logs provider keeps for a number: the sec_phishing column of the number's
 * call log rows, the column CallHistoryModel.hasWhowhoPhishingCallLog reads (present from provider
 * version 802). CommunicationViewItemGenerator runs it off the card build (kind 4) for a number that
 * may be reported as phishing. The result is the newest row's value, "" when no row carries one (the
 * source emits no null). phishingOnly keeps to the rows whose column is set; the callers pass true.
 */
class TagLookupCallable(
    @JvmField val database: CallLogDataSource,
    @JvmField val number: String?,
    @JvmField val phishingOnly: Boolean,
    @JvmField val kind: Int
) : Callable<Any> {
    override fun call(): Any =
        database.queryPhishing(number, phishingOnly, "date DESC") { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) ?: "" else ""
        } ?: ""
}

/**
 * Whether the call log holds a row of this number; with phishingOnly, a row that carries a phishing
 * verdict (sec_phishing). False for an empty number, an older provider or a failed query.
 */
fun CallLogDataSource.filterNumber(number: String?, phishingOnly: Boolean): Boolean =
    queryPhishing(number, phishingOnly, null) { cursor -> cursor.count > 0 } ?: false

/**
 * Queries the number's rows (number or normalized number, deleted rows left out) for sec_phishing;
 * the values go in as parameters. Null when the number is empty, the provider is older than 802 or
 * the query fails.
 */
private fun <T> CallLogDataSource.queryPhishing(
    number: String?,
    phishingOnly: Boolean,
    sortOrder: String?,
    read: (Cursor) -> T
): T? {
    if (number == null || TextUtils.isEmpty(number) || d_2.D() < 802) {
        return null
    }
    val selection = StringBuilder("(number=?")
    val args = arrayListOf(number)
    val normalizedNumber = PhoneNumberUtils.normalizeNumber(number)
    if (!TextUtils.isEmpty(normalizedNumber)) {
        selection.append(" OR normalized_number=?")
        args.add(normalizedNumber)
    }
    selection.append(") AND deleted!=1")
    if (phishingOnly) {
        selection.append(" AND sec_phishing IS NOT NULL AND sec_phishing != ''")
    }
    return try {
        resolver.query(
            CallLogUris.allCallLogsUri,
            arrayOf("sec_phishing"),
            selection.toString(),
            args.toTypedArray(),
            sortOrder
        )?.use(read)
    } catch (e: Exception) {
        Logger2.error("TagLookupCallable", "phishing lookup failed : " + e)
        null
    }
}
