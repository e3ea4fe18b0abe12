package app.dialer.util

/**
 * The shared empty defaults of the lists and cards: DEFAULT_ITEMS is the item list a list adapter
 * or card shows before its first load (read-only and empty, like the read-only collections beside
 * it). The object itself (INSTANCE) serves as a placeholder default value.
 */
object CallLogDefaults {
    @JvmField
    val DEFAULT_ITEMS: List<Any?> = emptyList()
}
