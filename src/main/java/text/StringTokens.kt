package text

/**
 * Joins short string pieces without separators, for the "key=value" renderings of the feature
 * trace.
 */
object StringTokens {

    @JvmStatic
    fun joinThree(first: String, second: String, third: String): String = first + second + third
}
