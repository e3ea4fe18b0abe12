package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import java.io.File

/**
 * Context helpers: the activity behind a wrapped context, package meta-data and data store files.
 */
object ContextUtils {

    /** The activity a context belongs to, unwrapping context wrappers; null when there is none. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun unwrap(context: Context?): Activity? = findActivity(context)

    @JvmStatic
    fun unwrapContext(context: Context?): Activity? = findActivity(context)

    /** The activity whose display the context shows on, or null. */
    @JvmStatic
    fun getDisplayContext(context: Context?): Activity? = findActivity(context)

    @JvmStatic
    fun findDisplayContext(context: Context?): Activity? = findActivity(context)

    /** A string from the meta-data of a package's application entry, or null. */
    @JvmStatic
    fun getMetaDataString(context: Context, packageName: String, key: String): String? {
        return try {
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.getString(key)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /** The file of a data store: fileName under the "datastore" folder of the app's files. */
    @JvmStatic
    fun preferencesFile(context: Context, fileName: String): File =
        File(context.applicationContext.filesDir, "datastore/$fileName")

    /**
     * Whether the Samsung account app ("com.osp.app.signin", the account type the mobile service's
     * AuthService signs in with) is installed: the mobile-service session asks for its social
     * service only then.
     */
    @JvmStatic
    fun isAccountSupported(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo("com.osp.app.signin", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
