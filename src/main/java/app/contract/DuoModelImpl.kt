/*
 * Answers questions about the video-calling app with package com.google.android.apps.tachyon,
 * using the provider client and settings backend passed in. isDuoEnabled needs both the
 * constructor flag and an activity that resolves for the app's register intent. The other getters
 * read the app label, a group size from the provider's call interface, and a system setting. Each
 * value is recomputed on every read and nothing is cached; dispose only logs.
 */
package app.contract

import android.content.Intent
import android.provider.Settings
import app.Logger2
import app.common.PackageManagerUtil
import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl
import app.samsung.SamsungProviderClient
import app.samsung.SamsungProviderContract
import app.text.DebugLog

class DuoModelImpl(
    private val duoProvider: SamsungProviderContract,
    private val settingsBackend: FeatureLifecycle,
    private val duoSupported: Boolean
) : ServiceContract, app.widget.WidgetQueryHost {
    val isDuoInstalled: Boolean
        get() {
            val intent = Intent("com.google.android.apps.tachyon.action.REGISTER")
                .setPackage("com.google.android.apps.tachyon")
            // A null resolveActivity result means no activity answers the register intent, so the
            // app counts as absent even if its package is still present.
            return if (Logger2.getContext().packageManager.resolveActivity(
                    intent,
                    0
                ) == null
            ) {
                Logger2.debug("RCS-DuoModel", "Duo has been uninstalled or disabled")
                false
            } else true
        }
    val isDuoEnabled: Boolean
        get() {
            val z =
                duoSupported && isDuoInstalled
            DebugLog.logBoolean("isDuoEnabled : ", "RCS-DuoModel", z)
            return z
        }

    override fun dispose() {
        Logger2.secureDebug("RCS-DuoModel", "dispose")
    }

    val duoAppName: String
        get() {
            // The fallback label is kept when the lookup returns an empty string or throws.
            var labelRes = "Meet"
            try {
                val label = PackageManagerUtil.getApplicationLabel("com.google.android.apps.tachyon")
                if (label.isEmpty().not()) labelRes = label
            } catch (ignored: Exception) {
            }
            return labelRes
        }
    val maxGroupSize: Int
        get() {
            // Casts to SamsungProviderClient, so any other SamsungProviderContract implementation
            // throws ClassCastException here.
            val contentResolver = (duoProvider as SamsungProviderClient).contentResolver
            val contentUri = SamsungProviderClient.contentUri
            // Stays 32 when uncanonicalize or the call returns null; a bundle without the key
            // gives Bundle.getInt's default of 0.
            var size = 32
            if (contentResolver.uncanonicalize(contentUri) != null) {
                val bundle = contentResolver.call(contentUri, "group_settings", null, null)
                if (bundle != null) {
                    size = bundle.getInt("maxGroupSize")
                }
            }
            return size
        }
    val videoCallingMode: Int
        get() {
            // Reads through the settings backend's store, cast to SettingModel, and returns 2 when
            // the system setting was never written.
            val i = Settings.System.getInt(
                (settingsBackend as SettingModelImpl).store
                    .contentResolver, "video_calling_mode", 2
            )
            DebugLog.logInt(i, "getVideoCallingMode : ", "RCS-DuoModel")
            return i
        }
}
