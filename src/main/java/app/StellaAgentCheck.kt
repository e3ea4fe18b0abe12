/*
 * Reports the agent as usable only when the resolver finds it installed and the floating-feature
 * source marks it supported; otherwise the feature check is skipped.
 */
package app

import android.content.Context
import app.datasource2.FloatingFeatureDataSource
import com.samsung.android.stella.sdk.StellaAgentInfoResolver

object StellaAgentCheck {
    fun isAgentInstalled(context: Context): Boolean {
        val info = StellaAgentInfoResolver.resolve(context)
        if (!info.isInstalled) {
            return false
        }
        return (FloatingFeatureUtil.floatingSource as FloatingFeatureDataSource).stellaSupported
    }
}
