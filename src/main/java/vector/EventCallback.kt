package vector

import pointer.PointerNode

/**
 * The growable list of child nodes of a pointer hit path. clients is the backing array (its tail
 * past size is null), so callers index it directly up to size.
 */
class EventCallback(initial: Array<PointerNode?>) {
    var clients: Array<PointerNode?> = initial
        private set

    var size: Int = 0
        private set

    fun add(node: PointerNode) {
        if (size == clients.size) {
            clients = clients.copyOf(maxOf(16, size * 2))
        }
        clients[size] = node
        size++
    }

    /** Removes the node at index; the later nodes move down one place. */
    fun remove(index: Int): PointerNode {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index $index, size $size")
        val removed = clients[index]!!
        System.arraycopy(clients, index + 1, clients, index, size - index - 1)
        size--
        clients[size] = null
        return removed
    }
}
