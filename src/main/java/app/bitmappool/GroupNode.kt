package app.bitmappool

/**
 * One group of a grouped linked map: the values stored under key, linked into a circular list in
 * least-recently-used order. A new node links to itself.
 */
class GroupNode(@JvmField val key: Any?) {
    @JvmField
    var values: MutableList<Any?>? = null
    @JvmField
    var next: GroupNode = this
    @JvmField
    var prev: GroupNode = this
}
