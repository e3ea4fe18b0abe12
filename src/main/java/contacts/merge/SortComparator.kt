package contacts.merge

import app.tag.TagItem
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import contacts.delta.CallRecordHolder
import types.TypeProjection
import java.util.Comparator

/**
 * kind picks the ordering, and target holds what that ordering needs: a toggle group, a selector
 * or a comparator.
 */
class SortComparator(val kind: Int, val target: Any?) : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int = when (kind) {
            // The first SIM account sorts first, then the second SIM, then all others. Entries of
            // the same group compare equal.
            0 -> {
                val syncA = (lhs as CallRecordHolder).getAsString("account_type")
                val priorityA = outerCompare(syncA)
                val syncB = (rhs as CallRecordHolder).getAsString("account_type")
                val priorityB = outerCompare(syncB)
                priorityA compareTo priorityB
            }
            1 -> {
                val adb = lhs as MaterialButton
                val bdb = rhs as MaterialButton
                var compare = adb.B compareTo bdb.B
                // Ties fall to unpressed before pressed, then to position in the toggle group.
                if (compare == 0) {
                    compare = (adb.isPressed compareTo bdb.isPressed)
                    if (compare == 0) {
                        val toggleGroup = target as MaterialButtonToggleGroup
                        compare = toggleGroup.indexOfChild(adb) compareTo toggleGroup.indexOfChild(bdb)
                    }
                }
                compare
            }
            2 -> {
                val selector = target as Function1<TypeProjection, Any?>
                // Values are compared as strings, so "10" sorts before "9" and a null selector
                // result compares as "null".
                val valueA = selector(lhs as TypeProjection).toString()
                val valueB: String = selector((rhs as TypeProjection)).toString()
                valueA compareTo valueB
            }
            else -> {
                val comparator = target as Comparator<Any?>
                val value = comparator.compare(lhs, rhs)
                // Equal items are then ordered by tagId, so both must be TagItem.
                if (value != 0) value else (lhs as TagItem).tagId compareTo (rhs as TagItem).tagId
            }
        }

    private fun outerCompare(type: String?) = when (type) {
            "vnd.sec.contact.sim" -> 0
            "vnd.sec.contact.sim2" -> 1
            else -> 2
        }
}
