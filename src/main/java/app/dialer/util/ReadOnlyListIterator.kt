/*
 * A single cursor sits between elements: next() reads at the cursor and then advances it, while
 * previous() steps back first and then reads, so next() followed by previous() returns the same
 * element. hasNext() reads the list's size again on every call.
 */
package app.dialer.util

/**
 * The list iterator of AbstractReadOnlyList: walks both ways from a start index, and, like the
 * list, throws on every mutator.
 */
class ReadOnlyListIterator(private val list: AbstractReadOnlyList, index: Int) : MutableListIterator<Any?> {

    private var cursor: Int

    /**
     * An index equal to size is allowed and puts the cursor after the last element. For example,
     * index 3 on a 3-element list makes hasNext() false and previous() return element 2.
     */
    init {
        val size = list.size
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
        cursor = index
    }

    override fun hasNext(): Boolean = cursor < list.size

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        return list.get(cursor++)
    }

    override fun hasPrevious(): Boolean = cursor > 0

    override fun previous(): Any? {
        if (!hasPrevious()) throw NoSuchElementException()
        return list.get(--cursor)
    }

    override fun nextIndex(): Int = cursor

    override fun previousIndex(): Int = cursor - 1

    override fun add(element: Any?) {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun set(element: Any?) {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
