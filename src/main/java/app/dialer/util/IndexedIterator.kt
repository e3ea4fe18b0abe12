/*
 * A read-only iterator whose remove always throws. The remaining field does two jobs: in mode 0 it
 * is the index given to the next element, and in mode 1 it is the number of leading elements still
 * to skip.
 */
package app.dialer.util

import sequences.DropSequence

// mode 0 pairs each element with its index, mode 1 skips the leading elements of a sequence
class IndexedIterator : MutableIterator<Any?> {
    private val mode: Int
    private val source: Iterator<Any?>
    private var remaining: Int = 0

    constructor(iterator: Iterator<Any?>) {
        this.mode = 0
        this.source = iterator
    }

    constructor(dropSequence: DropSequence) {
        this.mode = 1
        this.source = dropSequence.sequence.iterator()
        this.remaining = dropSequence.count
    }

    override fun hasNext(): Boolean {
        return when (mode) {
            0 -> source.hasNext()
            else -> {
                // Skipping is lazy, done by whichever of hasNext or next comes first, and it stops
                // early if the source runs out. With count 2 over a, b, c, the first call discards
                // a and b, so c comes out first.
                while (remaining > 0 && source.hasNext()) {
                    source.next()
                    remaining--
                }
                source.hasNext()
            }
        }
    }

    override fun next(): Any? {
        return when (mode) {
            0 -> {
                val idx = remaining
                remaining = idx + 1
                // Once the counter passes Int.MAX_VALUE it wraps negative, and that call throws
                // instead of handing out a negative index.
                if (idx < 0) {
                    throw ArithmeticException("Index overflow has happened.")
                }
                IndexedValue(idx, source.next())
            }

            else -> {
                // Repeats the skip so that calling next without a prior hasNext still drops the
                // leading elements.
                while (remaining > 0 && source.hasNext()) {
                    source.next()
                    remaining--
                }
                source.next()
            }
        }
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
