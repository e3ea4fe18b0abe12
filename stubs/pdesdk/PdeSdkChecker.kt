package pdesdk

import android.content.Context
import android.content.pm.PackageManager

/**
 * Stands in for the vendor personal-data SDK's (moneta) availability checks. The engine runs in the
 * SmartSuggestions app: the SDK is usable when that app is installed at a version the SDK supports
 * (700101000 or newer), and the person link service when, in addition, the engine's basic-domain
 * provider is there to answer it.
 */
object PdeSdkChecker {
    private const val ENGINE_PACKAGE = "com.samsung.android.smartsuggestions"
    private const val MIN_ENGINE_VERSION = 700101000L
    private const val BASIC_DOMAIN_AUTHORITY = "com.samsung.android.moneta.feature.basicdomain.BasicDomainProvider"

    @JvmStatic
    fun isPdeSdkAvailable(context: Context): Boolean {
        return try {
            val info = context.packageManager.getPackageInfo(ENGINE_PACKAGE, 0)
            info.longVersionCode >= MIN_ENGINE_VERSION
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun isPersonLinkServiceAvailable(context: Context): Boolean {
        return isPdeSdkAvailable(context) &&
            context.packageManager.resolveContentProvider(BASIC_DOMAIN_AUTHORITY, 0) != null
    }
}
