package app.calendar

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.Logger2

/**
 * The call-background migration's "Set" button (the Android 14 dialog shown when only part of the
 * photos and videos may be read): opens the app's settings page, where the user can allow full media
 * access so the migration can read every background. A guess from the dialog's use.
 */
object BackgroundMigrationStarter {
    @JvmStatic
    fun start(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.warn("CallBackgroundMigrator", "no application settings screen: $e")
        }
    }
}
