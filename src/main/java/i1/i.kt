package i1

/** Supplies a value on request. */
interface i<T> {
    fun get(): T
}
