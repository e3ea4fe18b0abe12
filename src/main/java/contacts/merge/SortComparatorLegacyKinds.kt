/*
 * Compares two objects by a rule chosen by kind, with target as the extra context that rule needs.
 * Kind 1 orders MaterialButtons through a chain of fallbacks. Kind 2 orders TypeProjections by the
 * string form of what target maps them to. Any other kind treats every pair as equal.
 */
package contacts.merge

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import kotlin.reflect.jvm.internal.impl.types.TypeProjection

// The SortComparator kinds that nothing here constructs; this file stays out of the build.
internal class SortComparatorLegacyKinds(val kind: Int, val target: Any?) {
    fun compare(lhs: Any?, rhs: Any?): Int = when (kind) {
            1 -> {
                val adb = lhs as MaterialButton
                val bdb = rhs as MaterialButton
                // Ties on B fall to the pressed state, with false before true. Remaining ties fall
                // to the buttons' child positions in the toggle group, so two distinct children of
                // that group never compare equal.
                var compare = adb.B compareTo bdb.B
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
                // target must be a function taking a TypeProjection. The comparison is
                // lexicographic on toString, so "10" sorts before "9", and a null result compares
                // as "null".
                val selector = target as Function1<TypeProjection, Any?>
                val valueA = selector(lhs as TypeProjection).toString()
                val valueB: String = selector((rhs as TypeProjection)).toString()
                valueA compareTo valueB
            }
            else -> 0
        }
}
