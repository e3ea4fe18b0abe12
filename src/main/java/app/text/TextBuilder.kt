package app.text

/**
 * Log lines built in parts: start(prefix, value, suffix) gives prefix + value + suffix as a
 * StringBuilder, for the caller to append the rest to.
 */
object TextBuilder {
    @JvmStatic
    fun start(prefix: String?, value: Any?, suffix: String?): StringBuilder =
        StringBuilder().append(prefix).append(value).append(suffix)
}
