package app.peldevan.widget

/**
 * A lazy value typed by its declaration: the initializer returns the value boxed (a `() -> Any`
 * provider such as the result views' dimension providers) and the first read casts it to T.
 * Synchronized like Kotlin's lazy.
 */
@Suppress("UNCHECKED_CAST")
fun <T> lazyValue(initializer: () -> Any?): Lazy<T> = lazy { initializer() as T }
