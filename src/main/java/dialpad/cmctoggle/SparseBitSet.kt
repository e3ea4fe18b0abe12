/*
 * Stores a set of ints as SparseBitSet values. set and clear return a new instance, or the same
 * one when nothing changes. The two 64-bit words cover a 128-value window starting at lowerBound.
 * Setting a value at or past the window's end moves the window up and spills the bits it leaves
 * behind into belowBound. plus and minus work word by word when both sets share lowerBound and the
 * same belowBound array; otherwise they set or clear members one at a time. Iteration goes through
 * yieldBits, and EMPTY is the shared empty set that plus and minus detect by identity.
 */
package dialpad.cmctoggle

// Bits lowerBound..lowerBound+63 are in lowerBits, the next 64 in upperBits;
// bits below lowerBound are kept in the sorted array belowBound.
class SparseBitSet(
    val upperBits: Long,
    val lowerBits: Long,
    val lowerBound: Int,
    val belowBound: IntArray?
) : Iterable<Int> {

    /**
     * Returns this when the bit is already set.
     */
    fun set(bit: Int): SparseBitSet {
        val offset = bit - lowerBound
        if (offset in 0 until 64) {
            val mask = 1L shl offset
            if ((mask and lowerBits) == 0L) {
                return SparseBitSet(upperBits, mask or lowerBits, lowerBound, belowBound)
            }
        } else if (offset in 64 until 128) {
            val mask = 1L shl (offset - 64)
            if ((mask and upperBits) == 0L) {
                return SparseBitSet(mask or upperBits, lowerBits, lowerBound, belowBound)
            }
        } else if (offset >= 128) {
            if (!contains(bit)) {
                // Shift the window up, moving the dropped bits into belowBound.
                var newLowerBound = (bit + 1) / 64 * 64
                var base = lowerBound
                var newLowerBits = lowerBits
                var newUpperBits = upperBits
                var list: ArrayList<Int>? = null
                while (true) {
                    if (base >= newLowerBound) {
                        newLowerBound = base
                        break
                    }
                    // Spilled values all lie at or above the old lowerBound, so appending them
                    // keeps the array sorted.
                    if (newLowerBits != 0L) {
                        if (list == null) {
                            list = ArrayList()
                            if (belowBound != null) {
                                for (i in belowBound) {
                                    list.add(i)
                                }
                            }
                        }
                        for (i in 0 until 64) {
                            if (((1L shl i) and newLowerBits) != 0L) {
                                list.add(i + base)
                            }
                        }
                    }
                    if (newUpperBits == 0L) {
                        newLowerBits = 0L
                        break
                    }
                    base += 64
                    newLowerBits = newUpperBits
                    newUpperBits = 0L
                }
                // Keeps the old belowBound array when nothing spilled.
                return SparseBitSet(newUpperBits, newLowerBits, newLowerBound, list?.toIntArray() ?: belowBound).set(bit)
            }
        } else if (belowBound == null) {
            // The first value below the window creates a one-element array.
            return SparseBitSet(upperBits, lowerBits, lowerBound, intArrayOf(bit))
        } else {
            // When absent, binarySearch returns -(insertion point) - 1, and inv gives the
            // insertion point. For example, [3, 9] plus 5 gives -2, then 1, then [3, 5, 9].
            var idx = belowBound.binarySearch(bit)
            if (idx < 0) {
                idx = idx.inv()
                val size = belowBound.size
                val xArr = IntArray(size + 1)
                belowBound.copyInto(xArr, 0, 0, idx)
                belowBound.copyInto(xArr, idx + 1, idx, size)
                xArr[idx] = bit
                return SparseBitSet(upperBits, lowerBits, lowerBound, xArr)
            }
        }
        return this
    }

    /**
     * A value is present only in the word or the belowBound array chosen by its offset.
     */
    fun contains(bit: Int): Boolean {
        val offset = bit - lowerBound
        return if (offset in 0 until 64) {
            ((1L shl offset) and lowerBits) != 0L
        } else if (offset in 64 until 128) {
            ((1L shl (offset - 64)) and upperBits) != 0L
        } else if (offset > 0) {
            // Past the window nothing is stored, so no lookup is needed; only negative offsets
            // search belowBound.
            false
        } else {
            belowBound != null && belowBound.binarySearch(bit) >= 0
        }
    }

    /**
     * Produces members lazily through yieldBits.
     */
    override fun iterator(): Iterator<Int> {
        return sequence {
            yieldBits(this@SparseBitSet)
        }.iterator()
    }

    /**
     * Appends the members after Object's default identity string.
     */
    override fun toString(): String {
        return super.toString() + " [" + map { it.toString() }.joinToString(", ") + "]"
    }

    fun minus(bitSet: SparseBitSet): SparseBitSet {
        if (bitSet === EMPTY) {
            return this
        } else if (this === EMPTY) {
            return EMPTY
        } else if (bitSet.lowerBound == lowerBound && bitSet.belowBound === belowBound) {
            // Clears the other set's window bits with and-not.
            return SparseBitSet(upperBits and bitSet.upperBits.inv(), bitSet.lowerBits.inv() and lowerBits, lowerBound, belowBound)
        } else {
            // Otherwise clears each of bitSet's members from this one at a time.
            var bitSet2 = this
            bitSet.iterator().forEach {
                bitSet2 = bitSet2.clear(it)
            }
            return bitSet2
        }
    }

    /**
     * Returns this when the bit is absent; a bit at or past the window's end is never present.
     */
    fun clear(bit: Int): SparseBitSet {
        val offset = bit - lowerBound
        if (offset in 0 until 64) {
            val mask = 1L shl offset
            if ((lowerBits and mask) != 0L) {
                return SparseBitSet(upperBits, lowerBits and mask.inv(), lowerBound, belowBound)
            }
        } else if (offset in 64 until 128) {
            val mask = 1L shl (offset - 64)
            if ((mask and upperBits) != 0L) {
                return SparseBitSet(mask.inv() and upperBits, lowerBits, lowerBound, belowBound)
            }
        } else if (offset < 0) {
            if (belowBound != null) {
                val idx = belowBound.binarySearch(bit)
                if (idx >= 0) {
                    val size = belowBound.size
                    val newSize = size - 1
                    // Removing the last entry stores null rather than an empty array, which is the
                    // state set tests for.
                    if (newSize == 0) {
                        return SparseBitSet(upperBits, lowerBits, lowerBound, null)
                    }
                    // Copies the parts before and after idx: [3, 5, 9] without 5 gives [3, 9].
                    val xArr = IntArray(newSize)
                    if (idx > 0) {
                        belowBound.copyInto(xArr, 0, 0, idx)
                    }
                    if (idx < newSize) {
                        belowBound.copyInto(xArr, idx, idx + 1, size)
                    }
                    return SparseBitSet(upperBits, lowerBits, lowerBound, xArr)
                }
            }
        }
        return this
    }

    /**
     * Returns the other set directly when one side is EMPTY.
     */
    operator fun plus(bitSet: SparseBitSet): SparseBitSet {
        if (bitSet === EMPTY) {
            return this
        } else if (this === EMPTY) {
            return bitSet
        } else if (bitSet.lowerBound == lowerBound && bitSet.belowBound === belowBound) {
            // Combines the window words with or when both share lowerBound and the same belowBound
            // array.
            return SparseBitSet(
                upperBits or bitSet.upperBits,
                lowerBits or bitSet.lowerBits,
                lowerBound,
                belowBound
            )
        }
        var c: SparseBitSet

        // Without belowBound here, this adds its own members to bitSet; otherwise it adds bitSet's
        // members to this.
        if (belowBound == null) {
            c = bitSet
            for (i in this) {
                c = c.set(i)
            }
        } else {
            c = this
            val iterator = bitSet.iterator()
            while (iterator.hasNext()) {
                c = c.set(iterator.next())
            }
        }
        return c
    }

    companion object {
        /**
         * An empty set built separately is not this instance, so plus and minus take their slower
         * paths for it.
         */
        @JvmField
        val EMPTY = SparseBitSet(0, 0, 0, null)
    }
}
