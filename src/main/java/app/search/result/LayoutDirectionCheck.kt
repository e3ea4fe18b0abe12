package app.search.result

/**
 * Lazy initializers for a result view's layout direction. IS_RTL_ALT is the list row's name for
 * the product card's check (RtlCheck): true when the default locale is written right to left.
 */
object LayoutDirectionCheck {
    @JvmField
    val IS_RTL_ALT: () -> Any = RtlCheck.INSTANCE
}
