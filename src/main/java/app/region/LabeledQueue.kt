/*
 * Pairs a label with a deque of groups, seeded with the given group.
 */
package app.region

import kotlin.collections.ArrayDeque

class LabeledQueue(
    val label: String,
    group: KeyedGroup
) {
    val queue: ArrayDeque<KeyedGroup> = ArrayDeque<KeyedGroup>().also {
        it.addLast(group)
    }
}
