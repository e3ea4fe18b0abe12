package collectionutil

import android.app.Activity

/**
 * Collection helpers shared by the app: sizes for presizing, copies, joins and simple queries.
 */
object CollectionUtils {

    // ---- sizes ---------------------------------------------------------------------------------

    /** The size of a collection, or the default for an iterable of unknown size. */
    @JvmStatic
    fun sizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default

    @JvmStatic
    fun sizeOrDefault(items: Iterable<*>): Int = sizeOrDefault(items, 10)

    @JvmStatic
    fun collectionSizeOrDefault(items: Iterable<*>, default: Int): Int = sizeOrDefault(items, default)

    @JvmStatic
    fun capacityOf(items: Iterable<*>): Int = sizeOrDefault(items, 10)

    /** Thrown when an index counted while iterating passes Int.MAX_VALUE. */
    @JvmStatic
    fun throwIndexOverflow() {
        throw ArithmeticException("Index overflow has happened.")
    }

    // ---- copies --------------------------------------------------------------------------------

    @JvmStatic
    fun <T> toArrayList(items: Iterable<T>): ArrayList<T> = ArrayList(items.toList())

    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> toMutableList(items: Iterable<T>): MutableList<T> = items.toMutableList()

    /** A list of the items; an absent list gives an empty one. */
    @JvmStatic
    fun <T> toSafeList(items: Iterable<T>?): List<T> = items?.toList() ?: emptyList()

    @JvmStatic
    fun <T> toIterable(items: Iterable<T>): Iterable<T> = items

    @JvmStatic
    fun toLongArray(items: Collection<Long>): LongArray = items.toLongArray()

    @JvmStatic
    fun <T> listOf(items: Array<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> arrayListOf(items: Array<T>): ArrayList<T> = ArrayList(items.asList())

    @JvmStatic
    fun <T> addAll(target: MutableCollection<in T>, items: Iterable<T>): Boolean = target.addAll(items)

    /** Adds the item unless it is null. */
    @JvmStatic
    fun <T> addIfNotNull(target: MutableCollection<in T>, item: T?) {
        if (item != null) {
            target.add(item)
        }
    }

    // ---- transforms ----------------------------------------------------------------------------

    @JvmStatic
    fun <T> plus(first: Collection<T>, second: Iterable<T>): List<T> = first + second

    @JvmStatic
    fun <T, R> map(items: Iterable<T>, transform: (T) -> R): List<R> = items.map(transform)

    @JvmStatic
    fun <T> take(items: Iterable<T>, count: Int): List<T> = items.take(count)

    @JvmStatic
    fun <T, R> zip(first: Iterable<T>, second: Iterable<R>): List<Pair<T, R>> = first.zip(second)

    @JvmStatic
    fun <T> intersect(first: Iterable<T>, second: Iterable<T>): Set<T> = first.intersect(second.toSet())

    @JvmStatic
    fun <T> distinct(items: Iterable<T>): List<T> = items.distinct()

    @JvmStatic
    fun <T : Any> filterNotNull(items: Iterable<T?>): List<T> = items.filterNotNull()

    @JvmStatic
    fun <T> sortedWith(items: Iterable<T>, comparator: Comparator<in T>): List<T> = items.sortedWith(comparator)

    @JvmStatic
    fun <T> flatten(items: Iterable<Any?>): List<T> {
        val result = ArrayList<T>()
        for (item in items) {
            @Suppress("UNCHECKED_CAST")
            result.addAll(item as Iterable<T>)
        }
        return result
    }

    // ---- queries -------------------------------------------------------------------------------

    @JvmStatic
    fun <T> firstOrNull(items: Iterable<T>): T? = items.firstOrNull()

    @JvmStatic
    fun <T> last(items: List<T>): T = items.last()

    @JvmStatic
    fun <T> lastItem(items: List<T>): T = items.last()

    /** The element at index, or null when the index is outside the list. */
    @JvmStatic
    fun <T> getOrNull(index: Int, items: List<T>): T? = items.getOrNull(index)

    @JvmStatic
    fun <T : Comparable<T>> minOrNull(items: Iterable<T>): T? = items.minOrNull()

    @JvmStatic
    fun <T : Comparable<T>> maxOrNull(items: Iterable<T>): T? = items.maxOrNull()

    /** True when the activity shares the screen with another window. */
    @JvmStatic
    fun isSplitScreen(activity: Activity?): Boolean = activity != null && activity.isInMultiWindowMode

    // ---- joining -------------------------------------------------------------------------------

    @JvmStatic
    fun joinToString(items: Iterable<*>, separator: CharSequence): String = items.joinToString(separator)

    /** Null prefix or postfix count as empty; the mask is the call site's record of defaults. */
    @JvmStatic
    fun joinToString(
        items: Iterable<*>,
        separator: CharSequence,
        prefix: CharSequence?,
        postfix: CharSequence?,
        transform: ((Any?) -> CharSequence)?,
        mask: Int
    ): String = items.joinToString(separator, prefix ?: "", postfix ?: "", -1, "...", transform)
}
