/*
 * Maps a numeric category to an ExpandType when an entry is built, and sorts entries by that
 * type's declaration order in the enum.
 */
package app.action

import com.samsung.android.dialtacts.model.data.TintedIcon as IconResource
import app.text.DebugLog

class ExpandData(
        @JvmField val icon: IconResource,
        @JvmField val description: CharSequence,
        @JvmField val category: Int,
        @JvmField val visible: Boolean,
        @JvmField val order: Int
) : Comparable<ExpandData> {

    @JvmField val expandType: ExpandType = when (category) {
        11, 12, 13, 14, 15 -> ExpandType.CALL
        19 -> ExpandType.CALL_PLUS
        20 -> ExpandType.MESSAGE
        30 -> ExpandType.VIDEO
        32 -> ExpandType.RTT
        33, 34 -> ExpandType.VIDEO
        50, 51 -> ExpandType.VVM
        60 -> ExpandType.CALL_HISTORY
        83, 84 -> ExpandType.CALL_PLUS
        94 -> ExpandType.UNIFIED_CALL
        else -> {
            // Unlisted categories are logged and fall back to NONE rather than failing.
            DebugLog.logValue("Not defined tag ", category, "ExpandData")
            ExpandType.NONE
        }
    }

    override fun compareTo(other: ExpandData): Int {
        val type = expandType.ordinal - other.expandType.ordinal
        // Only CALL entries break ties by order. For example, orders 2 and 5 give -3, so the first
        // sorts earlier. Other equal types compare as 0.
        return if (type == 0 && expandType == ExpandType.CALL) {
            order - other.order
        } else {
            type
        }
    }
}
