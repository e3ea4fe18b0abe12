package app.collection

/**
 * The list helper CallLogsCommonModel flattens grouped call logs with: the items of one list are
 * appended to another, in their order. A group's member list is typed List<Any> (it holds the
 * group's call logs), so the items are taken as the target's element type.
 */
object ListSorter {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> addAllTo(items: Iterable<*>, target: MutableCollection<T>): Boolean = target.addAll(items as Iterable<T>)
}
