/*
 * Reports whether the app currently holds the MANAGE_EXTERNAL_STORAGE permission and logs the raw
 * check result.
 */
package app.livedemo

import android.Manifest
import app.Logger2 as AppLog
import kotlin.jvm.internal.Lambda

object PermissionCheck: Lambda<Boolean>(0), Function0<Boolean> {

    override fun invoke(): Boolean {
        val cachedContext = AppLog.context
        AppLog.i(
            "RuntimePermissions - PermissionsUtil",
            "" + cachedContext.checkSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        )
        val granted =
            if (cachedContext.checkSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE) != 0) {
                false
            } else {
                true
            }
        return granted
    }

}
