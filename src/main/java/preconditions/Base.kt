package preconditions

/**
 * Argument checks shared by the read-only collection views.
 */
object Base {

    /**
     * A range [fromIndex, toIndex) must lie within 0..size and must not run backwards.
     */
    @JvmStatic
    fun checkRange(fromIndex: Int, toIndex: Int, size: Int) {
        if (fromIndex < 0 || toIndex > size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        }
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }
    }
}
