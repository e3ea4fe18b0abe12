// Stands in for the vendor analytics SDK's version helper: the app's version name.
package versioning

import android.content.Context
import android.content.pm.PackageManager

object VersionUtils {
    @JvmStatic
    fun getVersionName(context: Context): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
