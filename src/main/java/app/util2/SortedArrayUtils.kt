/*
 * Binary searches over the first size elements of ascending int or long arrays, plus shared empty
 * arrays.
 */
package app.util2

object SortedArrayUtils {
    @JvmField
    val EMPTY_INTS = IntArray(0)
    @JvmField
    val EMPTY_LONGS = LongArray(0)
    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    @JvmStatic
    fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // The unsigned shift halves the sum without going negative when lo plus hi overflows.
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        // When the value is not found, this returns the bitwise complement of the insertion point.
        // Searching for 4 in [1,3,5] ends with lo at 2 and returns -3.
        return (lo.inv())
    }

    @JvmStatic
    fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        return (lo.inv())
    }
}
