package collections

/**
 * Map sizing and copying for the Finder suggestions provider (FindoSuggestionsProvider): the
 * initial capacity that holds a number of entries without rehashing, and an insertion-ordered copy.
 */
object MapUtils {
    /**
     * The capacity a hash map needs so that expectedSize entries stay under its 0.75 load factor,
     * as Kotlin sizes the maps it builds: small sizes get one spare slot, huge ones the largest int.
     */
    @JvmStatic
    fun mapCapacity(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        expectedSize < (1 shl 30) -> ((expectedSize / 0.75f) + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }

    /** A new LinkedHashMap with the entries of [map], in its iteration order. */
    @JvmStatic
    fun <K, V> toLinkedHashMap(map: Map<out K, V>): LinkedHashMap<K, V> = LinkedHashMap(map)
}
