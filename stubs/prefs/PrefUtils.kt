// Stands in for the vendor analytics SDK's preference helpers: the SDK's own preferences file and
// the file name of a named SDK store (kept apart from the app's files by the SDK prefix).
package prefs

import android.content.Context
import android.content.SharedPreferences

object PrefUtils {
    @JvmStatic
    fun prefName(name: String): String = name

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE)
}
