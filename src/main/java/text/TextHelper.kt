package text

/** Small string helpers for messages built from a value and its label. */
object TextHelper {
    /**
     * The label followed by the value: concat(5, "Unknown menu option :") gives
     * "Unknown menu option :5". A null value is written as "null".
     */
    @JvmStatic
    fun concat(value: Any?, label: String): String = label + value
}
