package app.work

import app.Logger2
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shared lookups of the app: resource strings and ids by name, the RCS mode pair and date format
 * checks. Every string comes from the application context at call time, so it follows the
 * current locale.
 */
class ContactLookup {
    companion object {
        @JvmStatic
        fun getString(resId: Int): String = Logger2.getContext().getString(resId)

        @JvmStatic
        fun getStringRes(resId: Int): String = getString(resId)

        /**
         * The label for a type label resource, such as the one ContactsContract gives for an email
         * type.
         */
        @JvmStatic
        fun toLabel(resId: Int): String = getString(resId)

        /**
         * The id of the app's string resource with this name, or 0 when there is none.
         */
        @JvmStatic
        fun getStringResId(name: String): Int {
            val context = Logger2.getContext()
            return context.resources.getIdentifier(name, "string", context.packageName)
        }

        @JvmStatic
        fun getResourceId(name: String): Int = getStringResId(name)

        @JvmStatic
        fun getLookupString(name: String): Int = getStringResId(name)

        @JvmStatic
        fun pairOf(first: Int, second: Int): Pair<Int, Int> = Pair(first, second)

        /**
         * True when the whole of [value] parses with [pattern], read strictly, so that
         * "2024-01-05T10:30" matches "yyyy-MM-dd'T'HH:mm" and "2024-13-05T10:30" does not. A null
         * value never matches.
         */
        @JvmStatic
        fun matchesFormat(pattern: String, value: String?): Boolean {
            if (value == null) {
                return false
            }
            val format = SimpleDateFormat(pattern, Locale.US)
            format.isLenient = false
            val position = ParsePosition(0)
            return format.parse(value, position) != null && position.index == value.length
        }
    }
}
