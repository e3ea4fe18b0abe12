package app.collection

/**
 * The list helper CallLogsCommonModel flattens grouped call logs with: the items of one list are
 * appended to another, in their order.
 */
object ListSorter {
    @JvmStatic
    fun <T> addAllTo(items: Iterable<T>, target: MutableCollection<in T>): Boolean = target.addAll(items)
}
