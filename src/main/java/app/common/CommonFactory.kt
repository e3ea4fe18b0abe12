package app.common

/**
 * Shared factory helpers of the data layer.
 */
object CommonFactory {

    /**
     * The capacity to grow a builder's backing array to so that it holds [minCapacity] elements:
     * half again the old capacity plus one, at least [minCapacity], and never past Int.MAX_VALUE.
     * For example (4, 1) gives 7, (4, 10) gives 10.
     */
    @JvmStatic
    fun expandedCapacity(oldCapacity: Int, minCapacity: Int): Int {
        if (minCapacity < 0) {
            throw AssertionError("cannot store more than MAX_VALUE elements")
        }
        var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
        }
        if (newCapacity < 0) {
            newCapacity = Int.MAX_VALUE
        }
        return newCapacity
    }
}
