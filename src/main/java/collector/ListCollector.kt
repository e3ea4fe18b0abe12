package collector

/**
 * Collects each value a stream emits into [list] (the onNext handler of a load whose completion
 * then reads the whole list). kind only tells the call sites apart.
 */
class ListCollector(
    @JvmField val list: MutableList<Any>,
    @JvmField val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (value != null) {
            list.add(value)
        }
    }
}
