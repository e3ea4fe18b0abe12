package app.region

import kotlin.collections.ArrayDeque as Deque

class LabeledQueue(
    val label: String,
    group: KeyedGroup
) {
    /**
     * The queue starts with the given group as its only element.
     */
    val queue: Deque<KeyedGroup> = Deque<KeyedGroup>().also {
        it.addLast(group)
    }
}
