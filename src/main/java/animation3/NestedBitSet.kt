/*
 * Stores an unbounded row of bits as a chain of 64-bit buckets: bit n sits in bucket n / 64 at
 * position n % 64, and each method recurses down the chain with n reduced by 64. Inserting or
 * removing a slot shifts every later bit, carrying one bit across each bucket border.
 */
package animation3

import android.view.animation.Interpolator

/**
 * Serves two purposes depending on [kind]: kind 0 holds an animation duration in [word]
 * and an [Interpolator] in [next]; kind 1 is a bit set of 64 bits in [word] that is
 * extended by further buckets chained through [next].
 */
class NestedBitSet {
    val kind: Int
    var word: Long
    var next: Any?

    constructor(word: Long, interpolator: Interpolator) {
        kind = 0
        this.word = word
        next = interpolator
    }

    constructor() {
        kind = 1
        word = 0L
        next = null
    }

    fun clear(n: Int) {
        if (n >= Long.SIZE_BITS) {
            val below = next as NestedBitSet?
            below?.clear(n - Long.SIZE_BITS)
        } else {
            word = word and (1L shl n).inv()
        }
    }

    /**
     * Counts set bits below n, e.g. word 0b1011 and n = 2 gives 2; n >= 64 is handled apart
     * because a JVM shift by 64 wraps to 0.
     */
    fun countLeadingBelow(n: Int): Int {
        val below = next as NestedBitSet?
        if (below == null) {
            return if (n >= Long.SIZE_BITS) {
                word.countOneBits()
            } else {
                val mask = (1L shl n) - 1L
                (word and mask).countOneBits()
            }
        }
        if (n < Long.SIZE_BITS) {
            val mask = (1L shl n) - 1L
            return (word and mask).countOneBits()
        }
        return below.countLeadingBelow(n - Long.SIZE_BITS) + word.countOneBits()
    }

    fun requireLinked() {
        if (next == null) {
            next = NestedBitSet()
        }
    }

    operator fun get(n: Int): Boolean {
        return if (n >= Long.SIZE_BITS) {
            // Reading past the end still creates the missing bucket, which then reads false.
            requireLinked()
            (next as NestedBitSet)[n - Long.SIZE_BITS]
        } else {
            word and (1L shl n) != 0L
        }
    }

    fun insertSlot(n: Int, value: Boolean) {
        if (n >= Long.SIZE_BITS) {
            requireLinked()
            (next as NestedBitSet).insertSlot(n - Long.SIZE_BITS, value)
        } else {
            // the highest bit is shifted out and has to move into the next bucket
            val toTheLeft = word.and(Long.MIN_VALUE) != 0L

            // Example: word 0b101, n = 1, value true: bits from 1 upward shift to 0b1000, bit 0 is
            // kept giving 0b1001, then set(1) yields 0b1011.
            val mask = (1L shl n) - 1L
            word = (word.and(mask.inv()) shl 1) or word.and(mask)
            if (value) {
                set(n)
            } else {
                clear(n)
            }

            // An existing chain must shift by one even when the carried bit is false, otherwise
            // later buckets would keep their old positions.
            if (toTheLeft || next != null) {
                requireLinked()
                (next as NestedBitSet).insertSlot(0, toTheLeft)
            }
        }
    }

    fun removeAt(n: Int): Boolean {
        if (n >= Long.SIZE_BITS) {
            requireLinked()
            return (next as NestedBitSet).removeAt(n - Long.SIZE_BITS)
        } else {
            val bit = 1L shl n
            val removed = word.and(bit) != 0L
            word = word.and(bit.inv())
            val mask = bit - 1L
            // the bits above n slide down by one
            val reallyRotatedMask = (word.and(mask.inv())).rotateRight(1)

            // Example: word 0b1101, n = 2 clears to 0b1001, the part 0b1000 rotates to 0b100, and
            // joining the low bits 0b01 gives 0b101; bit 63 ends zero because bit n was cleared
            // first.
            word = word.and(mask)
            word = word.or(reallyRotatedMask)

            val below = next
            if (below != null) {
                below as NestedBitSet
                if (below[0]) {
                    // the lowest bit of the next bucket moves into our highest bit
                    set(Long.SIZE_BITS - 1)
                }
                (next as NestedBitSet).removeAt(0)
            }
            return removed
        }
    }

    fun clearAll() {
        word = 0L
        next?.let {
            it as NestedBitSet
            it.clearAll()
        }
    }

    fun set(n: Int) {
        if (n >= Long.SIZE_BITS) {
            requireLinked()
            (next as NestedBitSet).set(n - Long.SIZE_BITS)
        } else {
            this.word = word or (1L shl n)
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Deeper buckets print first, so higher positions sit on the left; toBinaryString
            // drops leading zeros, so bucket widths vary.
            1 -> if (next == null) {
                java.lang.Long.toBinaryString(word)
            } else {
                next.toString() + "xx" + java.lang.Long.toBinaryString(word)
            }
            else -> super.toString()
        }
    }
}
