/*
 * Represents one entry of an expanded row: an icon, a description, a tag and a selectable flag.
 * The init block maps the tag to a CallType once. Entries order by that category's declaration
 * position, and two entries of the same category compare equal.
 */
package app.dialer.types

import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.model.data.TintedIcon

class ExpandData(
    val contactRef: TintedIcon?,
    description: String,
    val tag: Int,
    val isSelectable: Boolean
) : Comparable<ExpandData> {

    val description: CharSequence = description

    val category: CallType

    init {
        category = when (tag) {
            11, 12, 14, 15 -> CallType.CALL_1
            13 -> CallType.CALL_2
            20 -> CallType.MESSAGE
            19 -> CallType.CALL_PLUS
            30, 33, 34 -> CallType.VIDEO
            32 -> CallType.RTT
            60 -> CallType.CALL_HISTORY
            84 -> CallType.CALL_PLUS
            51 -> CallType.VVM
            50 -> CallType.VVM
            83 -> CallType.CALL_PLUS
            else -> {
                // An unlisted tag, for example 99, is logged and becomes NONE.
                ModelNameUtils.logInfoWithInt(tag, "Not defined tag ", "ExpandData")
                CallType.NONE
            }
        }
    }

    override fun compareTo(other: ExpandData): Int {
        return category.ordinal - other.category.ordinal
    }
}
