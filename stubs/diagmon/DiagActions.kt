// Stands in for the vendor diagnostics SDK's constants: broadcast action of an agreement status
// and the name of a log type.
package diagmon

object DiagActions {
    @JvmStatic
    fun actionFor(status: Int): String = when (status) {
        2 -> "com.sec.android.diagmonagent.intent.USE_APP_FEATURE_SURVEY"
        else -> "com.sec.android.diagmonagent.intent.REGISTER_APP"
    }

    @JvmStatic
    fun nameOf(type: Int): String = when (type) {
        1 -> "dl"
        2 -> "uv"
        else -> "ev"
    }
}
