package app.arrays

import java.util.NoSuchElementException

object ArrayUtils {
    @JvmField
    val emptyIntArray: IntArray = IntArray(0)
    @JvmField
    val emptyObjectArray: Array<Any?> = arrayOfNulls(0)
    @JvmField
    val emptyLongArray: LongArray = LongArray(0)

    // Returns the index of value, or the inverted insertion point when it is absent.
    @JvmStatic
    fun binarySearchInt(size: Int, value: Int, array: IntArray): Int {
        // Only indices below size are searched, and they must be sorted ascending.
        var left = 0
        var right = size - 1
        while (left <= right) {
            // ushr 1 keeps the midpoint non-negative even if left + right overflows Int.
            val mid = (left + right) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                left = mid + 1
            } else {
                // This branch is reached only when midVal >= value, so the test means equal. With
                // duplicates, any matching index may be returned.
                if (midVal <= value) return mid
                right = mid - 1
            }
        }
        // inv() gives -(left + 1), which is always negative. Searching [1, 3, 7] for 5 ends with
        // left 2 and returns -3.
        return left.inv()
    }

    @JvmStatic
    fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
        var left = 0
        var right = size - 1
        while (left <= right) {
            val mid = (left + right) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                left = mid + 1
            } else {
                if (midVal <= value) return mid
                right = mid - 1
            }
        }
        return left.inv()
    }

    @JvmStatic
    fun throwNoSuchElement(message: String) {
        throw NoSuchElementException(message)
    }

    @JvmStatic
    fun throwIllegalArgument(message: String) {
        throw IllegalArgumentException(message)
    }

    @JvmStatic
    fun throwIndexOutOfBounds(message: String) {
        throw IndexOutOfBoundsException(message)
    }

    // An error that can no longer reach its observer (already terminated, or thrown by a final
    // callback) goes to RxJava's global handler, as the RxJava operator copies in app.rx call it.
    @JvmStatic
    fun onError(error: Throwable) {
        io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(error)
    }
}
