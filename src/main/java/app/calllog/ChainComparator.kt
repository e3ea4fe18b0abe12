/*
 * Orders items by kind, with the single-argument constructor setting kind 4 to delegate to a given
 * comparator. Kind 0 ranks call log rows by the similarity score of the matching search answer;
 * kinds 2 and 3 use a SwitchComparator and break its ties by item id.
 */
package app.calllog

import app.ai.recording.AiCallRecordingSearchAnswer
import app.calllog4.CallLogViewItem
import app.tag.TagItem
import java.util.Comparator

class ChainComparator : Comparator<Any?> {

    val kind: Int
    val target: Any?

    constructor(comparator: Comparator<Any?>) {
        this.kind = 4
        this.target = comparator
    }
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }
    override fun compare(o1: Any?, o2: Any?): Int {
        return when(kind) {
            0 -> {
                val second = o2 as CallLogViewItem
                val answers = target as List<AiCallRecordingSearchAnswer>
                val similar1 = answers.firstOrNull { it.callCreationTime == second.callLogGroup.latestCall().date }?.similarScore ?: 0.0f
                val adjusted1 = if (similar1 != 100f) -similar1 else similar1
                val first = o1 as CallLogViewItem
                val similar2 = answers.firstOrNull { it.callCreationTime == first.callLogGroup.latestCall().date }?.similarScore ?: 0.0f
                val adjusted2 = if (similar2 != 100f) -similar2 else similar2

                // Arguments are reversed, so the sort key is the score itself, except that 100
                // becomes -100 and a row with no matching answer gets 0. Example: rows scored 80,
                // none, 100 and 50 sort as 100, none, 50, 80.
                compareValues(adjusted1, adjusted2)
            }
            2 -> (target as SwitchComparator).compare(o1, o2).takeIf { it != 0 } ?: (o1 as TagItem).itemId.compareTo((o2 as TagItem).itemId)
            3 -> (target as SwitchComparator).compare(o1, o2).takeIf { it != 0 } ?: (o1 as TagItem).itemId.compareTo((o2 as TagItem).itemId)
            4 -> (target as Comparator<Any?>).compare(o1, o2)
            // Kind 1 and the chained else are built by nothing here: ChainComparatorLegacyKinds.
            else -> throw IllegalArgumentException("ChainComparator kind $kind")
        }
    }
}
