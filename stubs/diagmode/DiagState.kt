// Stands in for the vendor diagnostics SDK's agent state: the level of the installed DiagMon agent
// (0 when the agent app is absent).
package diagmode

import android.content.Context
import android.content.pm.PackageManager

object DiagState {
    @JvmField
    @Volatile
    var agentLevel: Int = 0

    /** Reads the agent level from the installed agent's version code (0 when not installed). */
    @JvmStatic
    fun update(context: Context) {
        agentLevel = try {
            val info = context.packageManager.getPackageInfo("com.sec.android.diagmonagent", 0)
            if (info.longVersionCode >= 600000000L) 2 else 1
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }
}
