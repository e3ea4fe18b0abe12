package app.dialer.data

import java.util.concurrent.Callable

/**
 * owner must be the type the chosen task casts it to, or call() throws ClassCastException.
 */
class PreferenceCallable(
    val owner: Any,
    val key: String,
    val value: Int,
    val taskType: Int,
) : Callable<Any?> {
    override fun call(): Any? {
        // 0 reads an int with value as default, 1 saves a recent search stamped now, and any other
        // type runs a capability check.
        return when (taskType) {
            0 -> (owner as PreferenceModel).preference.getInt2(value, key)
            // Kinds 1 and above are constructed by nothing here (PreferenceCallableLegacyKinds.kt).
            else -> null
        }
    }
}
