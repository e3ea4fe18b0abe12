// Stands in for the vendor analytics SDK's version helpers: the app's own version name and the
// version code of the installed analytics agent (0 when the agent app is absent).
package versions

import android.content.Context
import android.content.pm.PackageManager

object AppVersions {
    private const val AGENT_PACKAGE = "com.sec.android.diagmonagent"

    @JvmStatic
    fun appVersion(context: Context): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    @JvmStatic
    fun agentVersion(context: Context): Int = try {
        context.packageManager.getPackageInfo(AGENT_PACKAGE, 0).longVersionCode.toInt()
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}
