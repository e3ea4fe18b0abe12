/*
 * Base for read-only lists. Every mutator throws UnsupportedOperationException. equals, hashCode
 * and indexOf walk iterator(), lastIndexOf walks a ListIterator backwards from the end, and
 * subList returns a SubList view that reads through to this list instead of copying it.
 */
package app.dialer.util

import iterators.ArrayIterator

abstract class AbstractReadOnlyList : AbstractReadOnlyCollection(), MutableList<Any?> {
    override fun listIterator(): MutableListIterator<Any?> {
        return ReadOnlyListIterator(this, 0)
    }

    override fun listIterator(index: Int): MutableListIterator<Any?> {
        return ReadOnlyListIterator(this, index)
    }

    override fun add(index: Int, element: Any?) {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * Compares element by element, in order, against any List, so a java.util list holding equal
     * elements in the same order counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is List<*>) return false
        val otherList = other as Collection<*>
        if (this.size != otherList.size) return false
        val otherIterator = otherList.iterator()
        for (item in this.iterator()) {
            val other = otherIterator.next()
            if (item != other) return false
        }
        return true
    }

    /**
     * Uses the 31-multiplier formula of java.util.List.hashCode, so equal lists hash alike across
     * implementations; for example, [null] gives 31 * 1 + 0 = 31.
     */
    override fun hashCode(): Int {
        var result = 1
        for (item in this.iterator()) {
            result = 31 * result + (item?.hashCode() ?: 0)
        }
        return result
    }

    override fun indexOf(element: Any?): Int {
        for ((index, item) in this.iterator().withIndex()) {
            if (item == element) return index
        }
        return -1
    }

    override fun iterator(): MutableIterator<Any?> {
        return ArrayIterator(1, this)
    }

    override fun lastIndexOf(element: Any?): Int {
        // Starts past the last element. Under the ListIterator contract, after previous() the
        // value of nextIndex() is the index of the element just returned, so the last match wins.
        val iter = listIterator(size)
        while (iter.hasPrevious()) {
            if (iter.previous() == element) return iter.nextIndex()
        }
        return -1
    }

    override fun removeAt(index: Int): Any? {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun set(index: Int, element: Any?): Any? {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        return SubList(this, fromIndex, toIndex)
    }
}
