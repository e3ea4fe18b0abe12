// Stands in for the vendor DiagMon SDK (device diagnostics logging through the DiagMon agent):
// how the app is named to the agent, by its version name.
package appinfo

import android.content.Context
import android.content.pm.PackageManager

object AppInfo {

    /** The app's version name, or "" when the package can't be read. */
    @JvmStatic
    fun appId(context: Context): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
}
