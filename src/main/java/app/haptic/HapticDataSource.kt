/*
 * Plays dialpad haptic feedback through the system Vibrator and computes device capabilities
 * lazily. Each lazy runs its supplier once, on first read. The vibrator service comes first, and
 * the supported vibration type and DC-haptic support both read the vibrator lazy. startVibration
 * combines these lazies with a system setting. It then chooses among a DC-motor waveform, a
 * waveform from the caller's index, or a fixed index-1 touch waveform, depending on
 * SemBuildVersion.SEM_INT and the number of supported patterns.
 */
package app.haptic

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.HapticFeedbackConstants
import app.Logger2
import app.text.DebugLog
import app.util4.ModelNameUtils
import com.samsung.android.sem.SemBuildVersion
import com.samsung.android.sem.SemMagnitudeType
import com.samsung.android.sem.semCreateWaveform
import com.samsung.android.sem.semGetNumberOfSupportedPatterns
import com.samsung.android.sem.semGetVibrationIndex

class HapticDataSource : HapticDataHolder {
    val context: Context = Logger2.appContext()
    val hasVibrator = lazy(HapticSupplier(this, 0))
    val vibrator = lazy(HapticSupplier(this, 2))
    val supportedTypes = lazy(VibrationTypeSupplier(this))
    val dcHapticEnabled = lazy(HapticSupplier(this, 1))
    /**
     * ConstantTrueSupplier returns TRUE for either kind, so both flags are true. In startVibration
     * this selects the dialing_keypad_vibrate setting.
     */
    val hapticFlag = lazy(ConstantTrueSupplier.truthy::invoke)
    val hapticFlagAlt = lazy(ConstantTrueSupplier.truthyAlt::invoke)

    // DeviceCapabilityModel reads the same values under these names.
    @JvmField val supported: Lazy<Any?> = hapticFlag
    /**
     * This is the same Lazy instance as supportedTypes, so reading either name triggers one shared
     * computation.
     */
    @JvmField val vibratorType: Lazy<Int?> = supportedTypes
    @JvmField val dcMotorSupported: Lazy<Any?> = dcHapticEnabled

    /** Set by the dialpad buttons' long press (DialerLongClickListener kind 2) before it acts; nothing reads it yet. */
    @JvmField var longPressed = false

    companion object {
        @JvmStatic
        fun getVibrator(dataSource: HapticDataSource): Vibrator? = dataSource.vibrator.value as Vibrator?

        @JvmStatic
        fun createWaveform(index: Int, force: Boolean, notification: Boolean): VibrationEffect {
            // If notification is false and force is true, the index is replaced with 100. If force
            // is false or notification is true, the caller's index is kept.
            val vibrationIndex = semGetVibrationIndex(if (!notification && force) 100 else index)
            val effect = semCreateWaveform(
                vibrationIndex,
                -1,
                if (notification) SemMagnitudeType.TYPE_NOTIFICATION else SemMagnitudeType.TYPE_TOUCH
            )
            Logger2.logDebug("MiscAndroidDataSource", "vibIndex $effect")
            return effect
        }
    }

    fun startVibration(index: Int, force: Boolean) {
        ModelNameUtils.logInfoWithInt(index, "startVibration : ", "MiscAndroidDataSource")
        val vibrator = vibrator.value as Vibrator?
        if (vibrator == null) {
            Logger2.logWarn("MiscAndroidDataSource", "vibrator service is null")
            return
        }

        val settingKey = if (hapticFlag.value as Boolean) "dialing_keypad_vibrate" else "haptic_feedback_enabled"
        // A missing setting reads as 0, so haptics count as enabled only when the stored value is
        // exactly 1.
        val isHapticEnabled = Settings.System.getInt(context.contentResolver, settingKey, 0) == 1
        DebugLog.logWithBoolean("isHapticEnabled :  ", "MiscAndroidDataSource", isHapticEnabled)

        when {
            dcHapticEnabled.value as Boolean -> {
                if (isHapticEnabled || force) {
                    // force is passed as notification. With force false the waveform uses index
                    // 100 and touch magnitude; with force true it keeps the index and uses
                    // notification magnitude.
                    vibrator.vibrate(createWaveform(index, true, force))
                } else {
                    Logger2.logWarn("MiscAndroidDataSource", "DC Haptic is not enabled")
                }
            }
            isHapticEnabled || force -> {
                val sdkInt = SemBuildVersion.SEM_INT
                when {
                    sdkInt >= 2803 -> {
                        // Devices that report fewer than 50 patterns fall back to the fixed
                        // index-1 touch waveform instead of the caller's index.
                        if (vibrator.semGetNumberOfSupportedPatterns() >= 50) {
                            vibrator.vibrate(createWaveform(index, false, force))
                        } else {
                            val vibIndex = semGetVibrationIndex(1)
                            val effect = semCreateWaveform(vibIndex, -1, SemMagnitudeType.TYPE_TOUCH)
                            vibrator.vibrate(effect)
                        }
                    }
                    sdkInt >= 2801 -> vibrator.vibrate(createWaveform(index, false, force))
                    else -> {
                        val vibIndex = semGetVibrationIndex(1)
                        val effect = semCreateWaveform(vibIndex, -1, SemMagnitudeType.TYPE_TOUCH)
                        vibrator.vibrate(effect)
                    }
                }
            }
            else -> Logger2.logDebug("MiscAndroidDataSource", "isHapticEnabled is false")
        }
    }
}
