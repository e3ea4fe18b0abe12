/*
 * Looks up the agent package through PackageManager, either as a yes/no check against a minimum
 * version code or as a full StellaAgentInfo snapshot. Both methods query the same fixed package
 * name. Both treat a missing package as not installed instead of failing.
 */
package com.samsung.android.stella.sdk

import android.content.Context
import android.content.pm.PackageManager
import com.samsung.android.stella.sdk.model.StellaAgentInfo

internal object StellaAgentInfoResolver {
    internal const val PACKAGE_NAME: String = "com.samsung.android.stella.agent"
    internal const val MIN_SUPPORTED_AGENT_VERSION_NAME: String = "1.0.00.58"
    /**
     * Compared against PackageInfo.longVersionCode, so 100000057 is rejected and 100000058 passes.
     */
    internal const val MIN_SUPPORTED_AGENT_VERSION_CODE: Long = 100_000_058L

    fun isAgentVersionSupported(context: Context): Boolean {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                PACKAGE_NAME,
                PackageManager.PackageInfoFlags.of(0),
            )

            packageInfo.longVersionCode >= MIN_SUPPORTED_AGENT_VERSION_CODE
        } catch (_: PackageManager.NameNotFoundException) {
            false
        } catch (_: SecurityException) {
            false
        }
    }

    /**
     * Unlike isAgentVersionSupported, this method does not catch SecurityException, so it reaches
     * the caller.
     */
    fun resolve(context: Context): StellaAgentInfo {
        val packageManager = context.packageManager
        return try {
            val applicationInfo = packageManager.getApplicationInfo(
                PACKAGE_NAME,
                PackageManager.ApplicationInfoFlags.of(0),
            )

            val packageInfo = packageManager.getPackageInfo(
                PACKAGE_NAME,
                PackageManager.PackageInfoFlags.of(0),
            )

            StellaAgentInfo(
                displayName = applicationInfo.loadLabel(packageManager).toString(),
                packageName = PACKAGE_NAME,
                versionName = packageInfo.versionName.orEmpty(),
                versionCode = packageInfo.longVersionCode,
                isInstalled = true,
            )
        } catch (_: PackageManager.NameNotFoundException) {
            notInstalled(PACKAGE_NAME)
        }
    }

    private fun notInstalled(packageName: String): StellaAgentInfo {
        return StellaAgentInfo(
            displayName = "",
            packageName = packageName,
            versionName = "",
            versionCode = 0L,
            isInstalled = false,
        )
    }
}
