package app.navigation

object Navigation {
    /** Checks that a registered listener key is present before it is called. */
    @JvmStatic
    fun verifyCast(value: Any?): Any = requireNotNull(value)
}
