package app.value

/**
 * A typed holder base: a subclass (e.g. app.rcs.results.CapabilityListHolder) fixes the type of the one value it
 * holds. Not the kind-dispatch common.ValueHolder(kind, value): this family is generic and subclassed.
 */
open class ValueHolder<T> {
    /** The held value; null until set. */
    var value: T? = null
}
