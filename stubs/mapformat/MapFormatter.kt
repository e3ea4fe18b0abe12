// Stands in for the vendor analytics SDK's map formatter: prepares a custom-dimension map for
// encoding (AnalyticsUtils.encode). Entries without a key or value are dropped, and the SDK's
// delimiter characters (U+0001 to U+0007) are taken out of keys and values so an entry cannot
// split or merge when the encoded text is read back.
package mapformat

object MapFormatter {
    private val DELIMITERS = Regex("[\\u0001-\\u0007]")

    @JvmStatic
    fun format(map: Map<String, String?>): Map<String, String?> {
        val formatted = LinkedHashMap<String, String?>()
        for ((key, value) in map) {
            if (key.isEmpty() || value == null) {
                continue
            }
            formatted[key.replace(DELIMITERS, "")] = value.replace(DELIMITERS, "")
        }
        return formatted
    }
}
