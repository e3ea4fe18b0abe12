package app.helpers

import android.content.ContentResolver
import app.Logger2

/**
 * Small helpers the sim ServiceFactory uses while it builds its data sources: the application's
 * content resolver (a null resolver throws with the expression text, as everywhere in the app) and
 * the log name of the recent search model's caller type (1 for the dialer app, 2 for contacts).
 */
object Helpers {
    @JvmStatic
    fun contentResolver(expression: String): ContentResolver {
        // Same check as ConstantNames.requireContentResolver: the message names the expression.
        val resolver: ContentResolver? = Logger2.getContext().contentResolver
        return resolver ?: throw NullPointerException(expression)
    }

    @JvmStatic
    fun callerTypeName(type: Int): String = when (type) {
        1 -> "DIALER"
        2 -> "CONTACTS"
        else -> type.toString()
    }
}
