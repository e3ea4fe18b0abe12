/*
 * Each invoke builds a new object, so callers never share an instance. Kind 0 yields a
 * CompositeDisposable, and every other kind yields an ArrayList, cast unchecked to T.
 */
package recentsearch

import io.reactivex.rxjava3.disposables.CompositeDisposable

// Creates fresh initial values; kind selects which one.
class EmptyValueFactory<T>(val kind: Int) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        return when (kind) {
            0 -> CompositeDisposable()
            else -> ArrayList<Any>()
        } as T
    }

    /**
     * Each shared factory pairs its kind with the matching T, which keeps the unchecked cast
     * consistent.
     */
    companion object {
        @JvmField
        val emptyResultFactory = EmptyValueFactory<CompositeDisposable>(0)

        @JvmField
        val emptyListFactory = EmptyValueFactory<MutableList<*>>(1)
    }
}
