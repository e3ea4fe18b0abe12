package app.dialer.util

/**
 * Base of the read-only collections here (AbstractReadOnlyList, AbstractReadOnlySet). Although
 * typed as MutableCollection, every mutator throws UnsupportedOperationException. A subclass gives
 * its element count through size2() and its elements through iterator().
 */
abstract class AbstractReadOnlyCollection : MutableCollection<Any?> {

    abstract fun size2(): Int

    override val size: Int
        get() = size2()

    override fun isEmpty(): Boolean = size == 0

    /**
     * Walks the elements in order; null matches a null element.
     */
    override fun contains(element: Any?): Boolean {
        for (item in iterator()) {
            if (item == element) return true
        }
        return false
    }

    override fun containsAll(elements: Collection<Any?>): Boolean {
        for (element in elements) {
            if (!contains(element)) return false
        }
        return true
    }

    override fun add(element: Any?): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun clear() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun remove(element: Any?): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * "[a, b]", with the collection itself shown as "(this Collection)" so a self-containing
     * collection does not recurse.
     */
    override fun toString(): String {
        val sb = StringBuilder("[")
        var first = true
        for (item in iterator()) {
            if (!first) sb.append(", ")
            first = false
            sb.append(if (item === this) "(this Collection)" else item.toString())
        }
        return sb.append(']').toString()
    }
}
