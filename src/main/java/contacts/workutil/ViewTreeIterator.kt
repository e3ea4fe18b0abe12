/*
 * Iterates either lazily through a transformed source or through a view hierarchy in pre-order,
 * depending on which constructor is used. In the tree walk, payload is a stack of parent-level
 * iterators and iterator is the level being read. next pushes and pops that stack, so hasNext only
 * needs to ask the current iterator. remove always throws.
 */
package contacts.workutil

import android.view.ViewGroup

import collectionutil.CollectionUtils
import collectionutil.ListSorter

/**
 * Kind 0 maps the items of a [TransformingIterable]; kind 1 walks a view hierarchy depth-first.
 */
class ViewTreeIterator : MutableIterator<Any?> {
    @JvmField
    val kind: Int
    @JvmField
    val payload: Any?
    @JvmField
    var iterator: Iterator<Any?>

    /**
     * Starts a tree walk: the given iterator is the top level, and the stack starts empty.
     */
    constructor(iterator: kotlin.jvm.internal.b_2) {
        kind = 1
        payload = ArrayList<Iterator<Any?>>()
        this.iterator = iterator
    }

    constructor(collection: TransformingIterable) {
        kind = 0
        payload = collection
        // Each call to next applies the transformer to one source element, only when that element
        // is requested.
        iterator = collection.source.iterator()
    }

    override fun hasNext(): Boolean {
        return when (kind) {
            0 -> iterator.hasNext()
            else -> iterator.hasNext()
        }
    }

    override fun next(): Any? {
        return when (kind) {
            0 -> (payload as TransformingIterable).transformer.invoke(iterator.next())
            else -> {
                val current: Any? = iterator.next()
                @Suppress("UNCHECKED_CAST")
                val stack = payload as ArrayList<Iterator<Any?>>
                val next: Iterator<Any?>? =
                    (current as? ViewGroup)?.run { kotlin.jvm.internal.b_2(8, this) }
                // A group with children is returned first. Its children are then read before the
                // rest of its level, and the current level is pushed so the walk can resume it
                // later.
                if (next != null && next.hasNext()) {
                    stack.add(iterator)
                    iterator = next
                } else {
                    // Climb back up until a parent level still has children left
                    while (!iterator.hasNext() && stack.isNotEmpty()) {
                        @Suppress("UNCHECKED_CAST")
                        iterator = CollectionUtils.lastItem(stack) as Iterator<Any?>
                        ListSorter.removeLastItem(stack)
                    }
                }
                // At this point either the current iterator still has items or the stack is empty,
                // which is what hasNext relies on.
                current
            }
        }
    }

    override fun remove() {
        when (kind) {
            0 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
