/*
 * Yields a SparseBitSet's members into a sequence: first the belowBound entries, then the
 * lowerBits window, then the upperBits window.
 */
package dialpad.cmctoggle

internal suspend fun SequenceScope<Int>.yieldBits(bitSet: SparseBitSet) {
    if (bitSet.belowBound != null) {
        for (i in bitSet.belowBound.indices) {
            yield(bitSet.belowBound[i])
        }
    }

    if (bitSet.lowerBits != 0L) {
        for (i in 0 until 64) {
            if (((1L shl i) and bitSet.lowerBits) != 0L) {
                yield(bitSet.lowerBound + i)
            }
        }
    }

    if (bitSet.upperBits != 0L) {
        for (i in 0 until 64) {
            if (((1L shl i) and bitSet.upperBits) != 0L) {
                // Bit i of upperBits stands for the value lowerBound + 64 + i.
                yield(i + 64 + bitSet.lowerBound)
            }
        }
    }
}
