@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.calllog

import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import androidx.compose.ui.node.LayoutNode

// ChainComparator's kinds 1, 4 and the chained else: constructed by nothing here (only kinds 0 and 2 are); their
// element types are library internals under no name in this tree; out of the build.
internal class ChainComparatorLegacyKinds(val kind: Int, val target: Any?) {
    fun compare(o1: Any?, o2: Any?): Int {
        return when(kind) {
            1 -> {
                val selector = target as (Any?) -> Any?
                val first = selector(o1 as TypeProjection).toString()
                compareValues(first, selector(o2 as TypeProjection).toString())
            }
            // Ties fall back to y1.x_2.S on each element's c.
            4 -> (target as Comparator<Any?>).compare(o1, o2).takeIf { it != 0 } ?: LayoutNode.ZComparator.compare((o1 as e2.l_2).c, (o2 as e2.l_2).c)
            else -> (target as ChainComparator?)!!.compare(o1, o2).takeIf { it != 0 } ?: (o1 as e2.l_2).g.compareTo((o2 as e2.l_2).g)
        }
    }
}
