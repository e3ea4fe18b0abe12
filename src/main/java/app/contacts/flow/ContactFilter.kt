/*
 * Acts as a Predicate whose kind, fixed at construction, selects one of twenty-eight explicit
 * tests or a fallback. The tests cover text holders, ContentValues rows, MIME and account type
 * strings, phone items, call log items, dialogs and stack frames. Most branches cast the tested
 * value to the type they expect, so a value of the wrong type throws ClassCastException instead of
 * returning false. Kind 28 and every unlisted kind delegate to function values in
 * ContactDataFilters.
 */
package app.contacts.flow

import android.content.ContentValues
import call.history.CallLogItem
import app.contact.data.DataItem
import app.contact.data.PhoneDataItem
import account3.AccountTypeWithDataSet as AccountKey
import contacts.delta.CallRecordHolder
// Kind 18 keeps the real raw contacts of a save list: the merged view (the combined delta at index 0) is the marker.
import contacts.delta.IntegRawContactDelta as DeltaMarker
import app.profile4.TextHolder
import app.contacts.model.ContactDataFilters
import app.ui.progress.LoadingDialog
import app.Logger2
import com.samsung.android.dialtacts.model.data.ContactItem
import java.util.function.Predicate

class ContactFilter(val kind: Int) : Predicate<Any?> {

    override fun test(t: Any?): Boolean {
        return when (kind) {
            0 -> {
                val item = t as TextHolder
                item.secondaryText.contains("custom")
            }
            1 -> {
                val item = t as TextHolder
                item.secondaryText.contains("anniversary")
            }
            2 -> {
                val item = t as TextHolder
                item.secondaryText.contains("other")
            }
            3 -> {
                val item = t as ContentValues
                // A missing or unparsable column gives null and fails, so only a stored 1 passes.
                item.getAsInteger("is_super_primary")?.equals(1) == true
            }
            4 -> {
                // Null and the empty string both fail; kind 6 applies the same test.
                val item = t as String?
                item?.isNotEmpty() ?: false
            }
            5 -> {
                val uriString = t as Array<*>
                // Only three-element arrays are checked, and only their first two entries are
                // compared; e.g. ["CallProtect", "x", "y"] passes, while ["callprotect", "x"]
                // fails.
                if (uriString.size == 3) {
                    val firstPart = uriString[0] as? String
                    val secondPart = uriString[1] as? String
                    firstPart?.equals("callprotect", ignoreCase = true) == true ||
                    secondPart?.equals("callprotect", ignoreCase = true) == true
                } else {
                    false
                }
            }
            6 -> {
                val element = t as String?
                element?.isNotEmpty() ?: false
            }
            // Calling equals on the literal makes a null input return false instead of throwing;
            // the comparison is exact apart from case, so "vnd.sec.contact.sim2" passes kind 7 but
            // not kind 8.
            7 -> "vnd.sec.contact.sim2".equals(t as String?, ignoreCase = true)
            8 -> "vnd.sec.contact.sim".equals(t as String?, ignoreCase = true)
            9 -> Logger2.isLoggable(t as String?)
            10 -> {
                val account = t as AccountKey
                account.accountType == "com.osp.app.signin"
            }
            11 -> (t as ContactItem).isSuperPrimary
            12 -> {
                val item = t as ContentValues
                item.getAsString("mimetype") == "vnd.android.cursor.item/photo"
            }
            13 -> t is PhoneDataItem
            14 -> {
                val item = t as PhoneDataItem
                // A phone item without a number type fails rather than throwing.
                val typeNumber = item.getPhoneType() ?: return false
                typeNumber.toInt() == 2
            }
            15 -> {
                val item = t as ContentValues
                item.getAsByteArray("data15") != null
            }
            // Kind 16 (constructed by nothing here) moved to ContactFilterLegacyKinds.kt; it falls to else.
            17 -> "com.samsung.kt114provider2" == (t as String?)
            18 -> t !is DeltaMarker
            // Kinds 19 and 20 are the same suffix test; unlike kinds 7 and 8, a null string throws
            // here.
            19 -> (t as String).endsWith(":STT")
            20 -> (t as String).endsWith(":STT")
            21 -> (t as LoadingDialog).isShowing
            22 -> (t as CallRecordHolder).hasRecord()
            23 -> (t as CallRecordHolder).hasRecord()
            24 -> {
                val element = t as java.lang.StackTraceElement
                // Frames without a file name fail. Example: a com.samsung.android class in a file
                // named TaskScheduler.kt fails, while the same class in any other file passes.
                if (element.fileName != null) {
                    val file = element.fileName
                    val classPath = element.className
                    !file.contains("Scheduler") && classPath.startsWith("com.samsung.android")
                } else {
                    false
                }
            }
            25 -> {
                val item = t as CallLogItem
                item.hidden == false
            }
            26 -> {
                // The call history's rows are call.history.CallLogItem (CallHistoryPresenter.callHistoryItems).
                val item = t as CallLogItem
                item.content != null
            }
            27 -> t is PhoneDataItem
            // The function's result is cast to Boolean, so a non-Boolean result throws; every kind
            // without its own branch, including 16, negatives and numbers above 28, goes to
            // alternateFilter.
            28 -> ContactDataFilters.defaultFilter.invoke(t) as Boolean
            else -> ContactDataFilters.alternateFilter.invoke(t) as Boolean
        }
    }
}

/** The phone type (data2) under the name kind 14 reads it: PhoneDataItem's number type. */
private fun PhoneDataItem.getPhoneType(): Int? = numberType
