/*
 * Plays touch haptics through the system `Vibrator`, picking a waveform by settings and by
 * `SemBuildVersion.SEM_INT`. Service handles and the direct-call setting are lazy values, each
 * computed once per instance. The haptic on/off setting is read again on every call.
 * `startVibration` first checks that setting (errors bypass it), then takes either the direct-call
 * path or a version-dependent path. The companion's `createWaveform` builds the effect.
 */
package app.haptic

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.HapticFeedbackConstants
import app.Logger2
import app.common.util.AppUtils
import app.text.DebugLog
import com.samsung.android.sem.SemBuildVersion
import com.samsung.android.sem.SemMagnitudeType
import com.samsung.android.sem.semCreateWaveform
import com.samsung.android.sem.semGetNumberOfSupportedPatterns
import com.samsung.android.sem.semGetSupportedVibrationType
import com.samsung.android.sem.semGetVibrationIndex

class VibrationDataSource : HapticDataHolder {
    /**
     * Captured at construction, so every lookup below uses the application context.
     */
    val context: Context = Logger2.appContext()
    val tag = "MiscAndroidDataSource"

    /**
     * Computing it calls the companion helper, which in turn initialises `vibrator`.
     */
    val supportedVibrationType = lazy {
        getSupportedVibrationType(this)
    }

    val vibrator = lazy {
        // `as?` gives null when the service is missing or of another type; `startVibration` then
        // returns without vibrating.
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    val audioManager = lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    /**
     * Read once, so a later change to the setting is not seen by this instance; a missing value
     * counts as off.
     */
    val dcHapticEnabled = lazy {
        Settings.Global.getInt(
            context.getContentResolver(),
            "direct_call_haptic_feedback_enabled",
            0
        ) == 1
    }
    /**
     * Both this and `tablet` come from `AppUtils.isTablet()`; this one picks which setting key
     * gates haptics.
     */
    val dialingKeypadVibrate = lazy {
        AppUtils.isTablet()
    }
    val tablet = lazy {
        AppUtils.isTablet()
    }

    fun startVibration(type: Int, isError: Boolean) {
        Logger2.info(tag, "startVibration : $type")

        val attr = VibrationAttributes.createForUsage(VibrationAttributes.USAGE_TOUCH)
        val vibrator = vibrator.value
        if (vibrator == null) {
            Logger2.warn(tag, "vibrator service is null")
            return
        }

        // When `dialingKeypadVibrate` is true the `dialing_keypad_vibrate` key is read; otherwise
        // the standard haptic-feedback key. A missing value counts as disabled.
        val setting =
            if (dialingKeypadVibrate.value) "dialing_keypad_vibrate" else Settings.System.HAPTIC_FEEDBACK_ENABLED
        val isHapticEnabled =
            Settings.System.getInt(context.getContentResolver(), setting, 0) == 1
        DebugLog.logValue("isHapticEnabled :  ", tag, isHapticEnabled)

        // On the direct-call path an error still vibrates with haptics off, and the waveform is
        // built with `isDCHaptic` true.
        if (dcHapticEnabled.value) {
            if (!isHapticEnabled && !isError) {
                Logger2.warn(tag, "DC Haptic is not enabled")
                return
            }
            vibrator.vibrate(createWaveform(type, true, isError), attr)
            return
        }

        if (!isHapticEnabled && !isError) {
            Logger2.info(tag, "isHapticEnabled is false")
            return
        }
        // At 2803 or above, the waveform for `type` is used only when at least 50 patterns are
        // supported, otherwise fixed index 1. Below 2801, index 1 is always used. At 2801 to 2802,
        // the waveform for `type` is used.
        if (SemBuildVersion.SEM_INT >= 2803) {
            if (vibrator.semGetNumberOfSupportedPatterns() >= 50) {
                vibrator.vibrate(createWaveform(type, false, isError), attr)
            } else {
                vibrator.vibrate(
                    semCreateWaveform(
                        semGetVibrationIndex(1),
                        -1,
                        SemMagnitudeType.TYPE_TOUCH
                    ), attr
                )
            }
        } else if (SemBuildVersion.SEM_INT < 2801) {
            vibrator.vibrate(
                semCreateWaveform(
                    semGetVibrationIndex(1),
                    -1,
                    SemMagnitudeType.TYPE_TOUCH
                ), attr
            )
        } else {
            vibrator.vibrate(createWaveform(type, false, isError), attr)
        }
    }

    companion object {
        fun createWaveform(
            type: Int,
            isDCHaptic: Boolean,
            isError: Boolean
        ): VibrationEffect {
            // `type` is used unless this is a non-error direct-call haptic, which uses 100.
            // Example: type 5 with `isDCHaptic` true and `isError` false gives index 100; with
            // `isError` true it gives 5 at notification magnitude.
            val vibIndex =
                semGetVibrationIndex(if (isError || !isDCHaptic) type else 100)
            val vibEffect = semCreateWaveform(
                vibIndex,
                -1,
                if (isError) SemMagnitudeType.TYPE_NOTIFICATION else SemMagnitudeType.TYPE_TOUCH
            )
            Logger2.info("MiscAndroidDataSource", "vibIndex $vibEffect")
            return vibEffect
        }

        fun getSupportedVibrationType(viewModel: VibrationDataSource): Int? {
            // `runCatching` turns any exception into null; null is also returned when no vibrator
            // is available.
            return kotlin.runCatching {
                viewModel.vibrator.value?.semGetSupportedVibrationType()
            }.getOrNull()
        }
    }
}
