package collections

/** Array reads of the storage account helper's summary text. */
object ArrayHelper {
    /** The first element of [array], or null when it is empty. */
    @JvmStatic
    fun <T> firstElement(array: Array<T>): T? = if (array.isEmpty()) null else array[0]
}
