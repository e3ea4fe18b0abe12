package iterators

/**
 * Index-walking iterator over a read-only indexed collection. Kind 1 walks a List by get(index)
 * from 0 to its size (what AbstractReadOnlyList.iterator() hands out). Read-only: remove() throws.
 */
class ArrayIterator(private val kind: Int, private val target: Any) : MutableIterator<Any?> {

    private var index = 0

    private val list: List<*>
        get() = target as List<*>

    override fun hasNext(): Boolean = index < list.size

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        return list[index++]
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
