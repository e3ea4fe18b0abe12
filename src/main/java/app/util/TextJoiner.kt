package app.util

/**
 * Builds a message from a value and the label it follows: join(5, "UnsupportedType : ") gives
 * "UnsupportedType : 5". The contact list adapter passes the value first and the label second.
 */
object TextJoiner {
    @JvmStatic
    fun join(value: Any?, label: String): String = label + value
}
