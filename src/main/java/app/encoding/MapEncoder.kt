package app.encoding

/**
 * Flattens a map of log values into one string, the form in which a status log carries a nested
 * map. depth picks the delimiters: a map nested one level down (depth 1) separates key and value
 * with '=' and entries with ','; two levels down (depth 2) uses the control characters \u0002 and
 * \u0003, so that it can sit inside a depth 1 string.
 */
object MapEncoder {

    @JvmStatic
    fun encode(depth: Int, values: Map<*, *>): String {
        val keyValueDelimiter = if (depth == 2) "\u0002" else "="
        val entryDelimiter = if (depth == 2) "\u0003" else ","
        val builder = StringBuilder()
        for ((key, value) in values) {
            if (builder.isNotEmpty()) {
                builder.append(entryDelimiter)
            }
            builder.append(key).append(keyValueDelimiter).append(value)
        }
        return builder.toString()
    }
}
