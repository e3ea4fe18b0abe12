// Stands in for the vendor analytics SDK's utilities: the SDK's own preferences file, the
// key/value encoding of its logs, and the hook run once the app's user properties are saved.
package analyticsutil

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

object AnalyticsUtils {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE)

    /**
     * Joins the entries with the delimiters of the given level (1, 2 or 3), key and value inside an
     * entry, entries one after another: level 2 gives "k1\u0005v1\u0004k2\u0005v2".
     */
    @JvmStatic
    fun encode(level: Int, map: Map<String, String?>): String {
        val (entrySeparator, valueSeparator) = when (level) {
            1 -> "\u0002" to "\u0003"
            2 -> "\u0004" to "\u0005"
            3 -> "\u0006" to "\u0007"
            else -> throw IllegalArgumentException("level $level")
        }
        return map.entries.joinToString(entrySeparator) { it.key + valueSeparator + it.value }
    }

    /**
     * The SDK sends the saved user properties ("SAProperties") as a property log. There is no
     * analytics service here, so they are only written to the device log.
     */
    @JvmStatic
    fun onPropertiesSaved(context: Context, configuration: Any?) {
        val properties = context.getSharedPreferences("SAProperties", Context.MODE_PRIVATE).all
        Log.d("SamsungAnalytics", "properties saved: " + properties.keys)
    }
}
