// Stands in for the vendor analytics SDK's utilities: the SDK's own preferences file.
package analyticsutil

import android.content.Context
import android.content.SharedPreferences

object AnalyticsUtils {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE)
}
