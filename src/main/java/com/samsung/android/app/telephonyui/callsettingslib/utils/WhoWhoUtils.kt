/*
 * Checks that the WhoWho apps are installed at minimum versions and that a settings provider
 * reports sound-AI support. Each result is recorded as a FeatureTrace check. Installed versions
 * come from PackageManager versionName and are compared numerically through parseVersion and
 * isVersionGreaterThanOrEqual.
 */
package com.samsung.android.app.telephonyui.callsettingslib.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

import androidx.annotation.Keep

@Keep
object WhoWhoUtils {

    const val WHO_WHO_PACKAGE_NAME = "com.ktcs.whowho"
    const val WHO_WHO_SCAM_DETECTION_MIN_VERSION = "4.19.0"
    const val WHO_WHO_RECORDER_PACKAGE_NAME = "com.whox2.recorder.sec"
    const val WHO_WHO_RECORDER_SCAM_DETECTION_MIN_VERSION = "2.0.0"

    private const val WHO_WHO_SETTINGS_URI = "content://com.whox2.whowho.whowho.db/TBL_OEM_LINKAGE_SETTINGS"
    private const val FUNC_WHO_WHO_GET_AGREE = "WHOWHO_GET_AGREE"
    private const val KEY_WHO_WHO_RECORDER_SOUND_AI_PROVIDE = "WhoWho_Recorder_SoundAI_Provide"

    /**
     * Returns null when the package is not installed; versionName itself may also be null.
     */
    private fun Context.getVersionName(packageName: String): String? = try {
        packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    private fun Context.isInstalledWithMinVersion(packageName: String, minVersion: String): Boolean {
        // A missing package or a null version name counts as not meeting the minimum.
        val currentVersion = getVersionName(packageName) ?: return false
        return isVersionGreaterThanOrEqual(currentVersion, minVersion)
    }

    internal fun isWhoWhoInstalledForScam(context: Context): Boolean =
        context.isInstalledWithMinVersion(WHO_WHO_PACKAGE_NAME, WHO_WHO_SCAM_DETECTION_MIN_VERSION).let {
            FeatureTrace.check("whoWho>=$WHO_WHO_SCAM_DETECTION_MIN_VERSION", it)
        }

    internal fun isWhoWhoRecorderInstalled(context: Context): Boolean =
        context.isInstalledWithMinVersion(WHO_WHO_RECORDER_PACKAGE_NAME, WHO_WHO_RECORDER_SCAM_DETECTION_MIN_VERSION).let {
            FeatureTrace.check("whoWhoRecorder>=$WHO_WHO_RECORDER_SCAM_DETECTION_MIN_VERSION", it)
        }

    internal fun isSupportWhoWhoRecorderSoundAi(context: Context): Boolean {
        // A null Bundle or a missing key counts as false. Any exception is traced as F with the
        // exception's simple class name as detail.
        val supported = try {
            context.contentResolver.call(
                Uri.parse(WHO_WHO_SETTINGS_URI),
                FUNC_WHO_WHO_GET_AGREE,
                null,
                null,
            )?.getBoolean(KEY_WHO_WHO_RECORDER_SOUND_AI_PROVIDE) ?: false
        } catch (failure: Exception) {
            return FeatureTrace.check("whoWhoSoundAi", false, failure.javaClass.simpleName)
        }
        return FeatureTrace.check("whoWhoSoundAi", supported)
    }

    // Accepts "major.minor" or "major.minor.patch"; any non-numeric part yields null.
    private fun parseVersion(version: String): Triple<Int, Int, Int>? =
        version.split(".").map { it.toIntOrNull() ?: return null }.let { parts ->
            when (parts.size) {
                2 -> Triple(parts[0], parts[1], 0)
                3 -> Triple(parts[0], parts[1], parts[2])
                else -> null
            }
        }

    internal fun isVersionGreaterThanOrEqual(currentVersion: String, compareVersion: String): Boolean {
        val current = parseVersion(currentVersion) ?: return false
        val compare = parseVersion(compareVersion) ?: return false

        // Compares major, then minor, then patch. For example, 4.20.0 against 4.19.5 is decided by
        // minor and gives true. Unparsable input on either side has already returned false.
        return when {
            current.first != compare.first -> current.first > compare.first
            current.second != compare.second -> current.second > compare.second
            else -> current.third >= compare.third
        }
    }
}
