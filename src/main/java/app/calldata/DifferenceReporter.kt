/*
 * Builds and logs a single difference message when run, so a comparison can pass it around as a
 * plain () -> Unit and invoke it only when needed. The constructor captures the first value, a
 * numeric kind and the other value. invoke turns the kind into a text prefix naming the sort of
 * value, appends the first value and a space, then passes that builder, the other value and a
 * source tag to DebugLog.appendAndLog. No state changes between calls, so invoking it twice logs
 * the same message twice.
 */
package app.calldata

import app.dialer.types.ListActionData
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.AccountInfo
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.model.data.TintedIcon

// Logs a mismatch between two compared values; kind selects the message and the tag.
class DifferenceReporter(private val value: Any?, private val kind: Int, private val other: Any?) : () -> Unit {

    /**
     * Example: kind 5 with value 42 puts "differentLong : 42 " in the builder and tags it
     * "BaseCallLog"; a null value is appended as the text null.
     */
    override fun invoke() {
        // Kinds 0 to 13 use the "BaseCallLog" tag and kinds 14 to 28 use "CallLogViewItem";
        // several kinds share one message, so the text alone does not tell which kind fired.
        when(kind) {
            // Kind 0 is the only one labeled differentUri.
            0 -> DebugLog.appendAndLog(StringBuilder().append("differentUri : ").append(value).append(" "), other, "BaseCallLog")
            1 -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "BaseCallLog")
            // Labels built from simpleName follow the class name, so renaming RallaTorData,
            // TintedIcon, ListActionData or AccountInfo changes the logged text.
            2 -> DebugLog.appendAndLog(StringBuilder().append("different").append(RallaTorData::class.java.simpleName).append(" : ").append(value).append(" "), other, "BaseCallLog")
            3 -> DebugLog.appendAndLog(StringBuilder().append("differentInteger : ").append(value).append(" "), other, "BaseCallLog")
            4 -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "BaseCallLog")
            5 -> DebugLog.appendAndLog(StringBuilder().append("differentLong : ").append(value).append(" "), other, "BaseCallLog")
            6 -> DebugLog.appendAndLog(StringBuilder().append("differentLong : ").append(value).append(" "), other, "BaseCallLog")
            7 -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "BaseCallLog")
            8 -> DebugLog.appendAndLog(StringBuilder().append("differentLong : ").append(value).append(" "), other, "BaseCallLog")
            9 -> DebugLog.appendAndLog(StringBuilder().append("differentInteger : ").append(value).append(" "), other, "BaseCallLog")
            10 -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "BaseCallLog")
            11 -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "BaseCallLog")
            12 -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "BaseCallLog")
            13 -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "BaseCallLog")
            // Kind 14 starts the "CallLogViewItem" group; its message matches kind 5 and differs
            // only in the tag.
            14 -> DebugLog.appendAndLog(StringBuilder().append("differentLong : ").append(value).append(" "), other, "CallLogViewItem")
            // Kinds 15 and 16 produce identical messages and tags.
            15 -> DebugLog.appendAndLog(StringBuilder().append("different").append(TintedIcon::class.java.simpleName).append(" : ").append(value).append(" "), other, "CallLogViewItem")
            16 -> DebugLog.appendAndLog(StringBuilder().append("different").append(TintedIcon::class.java.simpleName).append(" : ").append(value).append(" "), other, "CallLogViewItem")
            17 -> DebugLog.appendAndLog(StringBuilder().append("different").append(ListActionData::class.java.simpleName).append(" : ").append(value).append(" "), other, "CallLogViewItem")
            18 -> DebugLog.appendAndLog(StringBuilder().append("differentInteger : ").append(value).append(" "), other, "CallLogViewItem")
            19 -> DebugLog.appendAndLog(StringBuilder().append("differentInteger : ").append(value).append(" "), other, "CallLogViewItem")
            20 -> DebugLog.appendAndLog(StringBuilder().append("differentInteger : ").append(value).append(" "), other, "CallLogViewItem")
            // Kind 21 is the only one labeled after AccountInfo.
            21 -> DebugLog.appendAndLog(StringBuilder().append("different").append(AccountInfo::class.java.simpleName).append(" : ").append(value).append(" "), other, "CallLogViewItem")
            22 -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "CallLogViewItem")
            23 -> DebugLog.appendAndLog(StringBuilder().append("differentLong : ").append(value).append(" "), other, "CallLogViewItem")
            24 -> DebugLog.appendAndLog(StringBuilder().append("differentLong : ").append(value).append(" "), other, "CallLogViewItem")
            25 -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "CallLogViewItem")
            26 -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "CallLogViewItem")
            27 -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "CallLogViewItem")
            // Kind 28 is the last explicit case; any other number, negative ones included, falls
            // to the else branch and logs as differentString under "CallLogViewItem".
            28 -> DebugLog.appendAndLog(StringBuilder().append("differentInteger : ").append(value).append(" "), other, "CallLogViewItem")
            else -> DebugLog.appendAndLog(StringBuilder().append("differentString : ").append(value).append(" "), other, "CallLogViewItem")
        }
    }
}
