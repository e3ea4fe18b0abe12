/*
 * Keeps the call log's selection and the search query used to highlight row text. `selectedIds`
 * holds the ids of checked rows. In number selection mode, `selectedNumbers` also holds the
 * normalized numbers those rows cover. `setItemSelected` updates both sets together.
 * `normalizeNumber` builds every key in `selectedNumbers`, so the add and the remove made for the
 * same row match.
 */
package app.calllog10

import android.text.TextUtils
import android.widget.TextView
import app.PhoneNumbers
import app.common.util.AppUtils
import app.calllog4.BaseCallLog
import app.calllog4.CallLogViewItem
import java.util.Locale
import search.highlight.HighlightHelper
import com.samsung.android.sem.semGetPrefixCharForSpan

class CallLogSelectionState() {
    var allSelected = false
    var highlighter: HighlightHelper? = null
    var query: String? = null
    val selectedIds = HashSet<Long>()
    val selectedNumbers = HashSet<String>()
    var selectionMode = false

    fun setItemSelected(item: CallLogViewItem, select: Boolean) {
        item.isMarked = select

        val selectedIds = selectedIds
        if (select) {
            selectedIds.add(item.callLogId)
        } else {
            selectedIds.remove(item.callLogId)
        }

        val calls = item.callLogGroup
        // Ids change in every mode, but numbers change only while `selectionMode` is on. Rows
        // checked before the mode was turned on add no numbers.
        if (!selectionMode) return

        val selectedNumbers = selectedNumbers
        if (select) {
            // A row without call records gives its single action-data number. A grouped row gives
            // the number of each BaseCallLog in its first call log's group.
            if (!item.hasCallRecords()) {
                val data = item.listActionData
                val normalized = normalizeNumber(data.phoneNumber, data.actionData.e164Number)
                selectedNumbers.add(normalized)
                return
            }

            for (record in calls.firstCallLog.groupCallLogList.filterIsInstance<BaseCallLog>()) {
                val normalized = normalizeNumber(record.number, record.e164Number)
                selectedNumbers.add(normalized)
            }
        } else if (!item.hasCallRecords()) {
            val data = item.listActionData
            val normalized = normalizeNumber(data.phoneNumber, data.actionData.e164Number)
            selectedNumbers.remove(normalized)
        } else {
            for (record in calls.firstCallLog.groupCallLogList.filterIsInstance<BaseCallLog>()) {
                val normalized = normalizeNumber(record.number, record.e164Number)
                selectedNumbers.remove(normalized)
            }
        }
    }

    fun setHighlightedText(view: TextView?, text: CharSequence?) {
        if (text == null || view == null) {
            return
        }

        val currentQuery = query
        // Highlighting runs only when the query is non-empty and a highlighter is set. Otherwise
        // the text is shown unchanged.
        if (currentQuery != null && currentQuery.length != 0 && highlighter != null) {
            val textPaint = view.paint
            val queryArray = currentQuery.toCharArray()
            // When the platform returns prefix characters for the query against this text and
            // paint, they become the string to highlight. When it returns null, the raw query is
            // used.
            val prefixChar = semGetPrefixCharForSpan(textPaint, text, queryArray)
            val highlightIndCharStr = prefixChar?.let { String(it) } ?: currentQuery
            view.text = highlighter!!.highlight(text, highlightIndCharStr)
        } else {
            view.text = text
        }
    }

    companion object {

        fun normalizeNumber(digits: String?, source: String?): String {
            // The E.164 form is preferred when present, and the raw digits are used only when it
            // is null. The result then has the default locale country's prefix trimmed.
            val resolvedDigits = source ?: digits
            val locale = Locale.getDefault()
            return PhoneNumbers.trimCountryNumber(resolvedDigits, locale.country)
        }
    }
}
