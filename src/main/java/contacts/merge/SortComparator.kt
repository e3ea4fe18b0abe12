/*
 * Compares entries in one of two ways, chosen by kind. Kind 0 ranks CallRecordHolder entries by
 * account type. Other kinds, apart from 1 and 2, delegate to target and break ties by tagId.
 */
package contacts.merge

import app.tag.TagItem
import contacts.delta.CallRecordHolder
import java.util.Comparator

class SortComparator(val kind: Int, val target: Any?) : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int = when (kind) {
            0 -> {
                val syncA = (lhs as CallRecordHolder).getAsString("account_type")
                val priorityA = outerCompare(syncA)
                val syncB = (rhs as CallRecordHolder).getAsString("account_type")
                val priorityB = outerCompare(syncB)
                priorityA compareTo priorityB
            }
            // Kinds 1 and 2 (a Material toggle-group order and a kotlin-reflect projection order) are
            // constructed by nothing here: SortComparatorLegacyKinds.kt.
            1, 2 -> throw IllegalArgumentException("SortComparator kind $kind is not built here")
            else -> {
                val comparator = target as Comparator<Any?>
                val value = comparator.compare(lhs, rhs)
                if (value != 0) value else (lhs as TagItem).tagId compareTo (rhs as TagItem).tagId
            }
        }

    /**
     * The two SIM account types rank first and second. Every other type, null included, ranks 2,
     * so two such entries compare equal.
     */
    private fun outerCompare(type: String?) = when (type) {
            "vnd.sec.contact.sim" -> 0
            "vnd.sec.contact.sim2" -> 1
            else -> 2
        }
}
