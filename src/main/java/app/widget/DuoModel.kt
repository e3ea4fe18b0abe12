/*
 * Reports the state of the video-meeting app for a widget: its label, whether it is installed and
 * enabled, the group size limit from the contact provider, and the system video-calling mode. Each
 * query reads live from the package manager, content resolver or system settings, with no caching.
 */
package app.widget

import android.content.ContentResolver
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import app.Logger2
import app.contacts.provider.ContactProviderClient
import app.contacts.provider.ContactProviderPort
import app.text.DebugLog
import app.settings.SettingModel
import app.settings.SuspendMarker

class DuoModel(val contextHolder: ContactProviderPort, val model: SuspendMarker, val showDuoMeet: Boolean) : WidgetQueryHost {

    /**
     * Falls back to "Meet" when the label comes back empty or the lookup throws.
     */
    fun getAppName(): String {
        var appName = ""
        try {
            appName = Logger2.getAppLabel("com.google.android.apps.tachyon")
            if (appName.length == 0) {
                appName = "Meet"
            }
        } catch (exception: Exception) {
            appName = "Meet"
        }
        return appName
    }

    fun getMaxGroupSize(): Int {
        var maxGroupSize = 32
        // Starts from 32 and calls the provider only when uncanonicalize returns non-null. A
        // returned bundle without the key yields 0 from getInt. The cast throws if contextHolder
        // is not a ContactProviderClient.
        val resolver: ContentResolver = (contextHolder as ContactProviderClient).resolver
        val resolverUri = ContactProviderClient.CONTENT_URI
        if (resolver.uncanonicalize(resolverUri) != null) {
            val bundle = resolver.call(resolverUri, "group_settings", null as String?, null as Bundle?)
            if (bundle != null) {
                maxGroupSize = bundle.getInt("maxGroupSize")
            }
        }
        return maxGroupSize
    }

    fun getVideoCallingMode(): Int {
        // Returns 2 when the setting is absent.
        val mode = Settings.System.getInt((model as SettingModel).store.contentResolver, "video_calling_mode", 2)
        DebugLog.logInt("getVideoCallingMode : ", mode, "RCS-DuoModel")
        return mode
    }

    override fun dispose() {
        Logger2.logDebug("RCS-DuoModel", "dispose")
    }

    fun isDuoEnabled(): Boolean {
        // Enabled requires both the constructor flag and an installed app.
        val enabled = showDuoMeet && isDuoInstalled()
        DebugLog.logBoolean("isDuoEnabled : ", "RCS-DuoModel", enabled)
        return enabled
    }

    fun isDuoInstalled(): Boolean {
        val intent = Intent("com.google.android.apps.tachyon.action.REGISTER").setPackage("com.google.android.apps.tachyon")
        // Resolving an activity for the app's register action confirms the package is installed
        // and not disabled.
        if (Logger2.getContext().getPackageManager().resolveActivity(intent, 0) == null) {
            Logger2.logWarning("RCS-DuoModel", "Duo has been uninstalled or disabled")
            return false
        }
        return true
    }
}
