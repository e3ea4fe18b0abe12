/*
 * Set arithmetic helpers that build new sets and leave their inputs unchanged, keeping the
 * receiver's iteration order first.
 */
package app.dialer.util

import collectionutil.CollectionUtils
import java.util.AbstractCollection

fun minus(set: Set<Any?>, elements: AbstractCollection<Any?>): Set<Any?> {
    return if (elements.isEmpty()) {
        set.toSet()
    } else if (elements is Set<*>) {
        val result = LinkedHashSet<Any?>()
        for (item in set) {
            if (!elements.contains(item)) {
                result.add(item)
            }
        }
        result
    } else {
        val result = LinkedHashSet<Any?>(set)
        result.removeAll(elements)
        result
    }
}

fun plus(set: Set<Any?>, elements: Iterable<Any?>): LinkedHashSet<Any?> {
    val size = if (elements is Collection<*>) elements.size else null
    // Capacity guess: a 3-element set plus a 2-element list gives 5. An iterable that is not a
    // Collection is guessed at the set's size again, so 3 becomes 6.
    val capacity = if (size != null) {
        set.size + size
    } else {
        set.size * 2
    }
    val result = LinkedHashSet<Any?>(ColorUtils.hashCapacity(capacity))
    result.addAll(set)
    CollectionUtils.addAll(result, elements)
    return result
}

fun plusElement(set: Set<Any?>, element: Any?): LinkedHashSet<Any?> {
    val result = LinkedHashSet<Any?>(ColorUtils.hashCapacity(set.size + 1))
    result.addAll(set)
    result.add(element)
    return result
}
