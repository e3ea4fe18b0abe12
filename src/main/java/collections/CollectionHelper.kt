package collections

/** Collection copies the storage popup's account helper makes before reordering a list. */
object CollectionHelper {
    /** A new ArrayList with the elements of [items] in their order; the source is left as it is. */
    @JvmStatic
    fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)
}
