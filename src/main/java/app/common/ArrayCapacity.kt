package app.common

/** Growth of a backing array that must hold more elements (the list builders' rule). */
object ArrayCapacity {

    /**
     * The size for an array of [oldCapacity] slots that must hold [minCapacity]: [oldCapacity] when
     * it already does; else half again plus one, or the next power of two at or above [minCapacity]
     * when that is not enough. Overflow gives Int.MAX_VALUE.
     */
    @JvmStatic
    fun expand(oldCapacity: Int, minCapacity: Int): Int {
        require(minCapacity >= 0) { "cannot store more than MAX_VALUE elements" }
        if (minCapacity <= oldCapacity) {
            return oldCapacity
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
