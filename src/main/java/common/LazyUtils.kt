package common

/**
 * Builds the app's lazily created components: each value comes from its supplier on the first
 * read (the kind suppliers ServiceFactory(n), SettingsFactory(n), ComponentSupplier(n), ...) and is
 * kept for every later read.
 */
object LazyUtils {

    @JvmStatic
    fun <T> createLazy(supplier: () -> T): Lazy<T> = kotlin.lazy(supplier)

    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = createLazy(initializer)

    @JvmStatic
    fun <T> lazy(initializer: () -> T): Lazy<T> = createLazy(initializer)
}
