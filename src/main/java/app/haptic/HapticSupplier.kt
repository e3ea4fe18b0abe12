/*
 * Computes one HapticDataSource capability per kind: whether a vibrator is present, DC haptic
 * support, or the vibrator system service, each read through the data source's lazies.
 */
package app.haptic

import android.os.Vibrator
import app.common.FloatingFeatureUtil
import app.device.FloatingFeatures
import app.device.PrefixedLogger
import kotlin.Function0
import kotlin.jvm.internal.Lambda

// kind: 0 = has vibrator, 1 = DC haptic support, otherwise = vibrator service
class HapticSupplier(
    private val dataSource: HapticDataSource,
    private val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        // A null vibrator service yields false rather than null.
        0 -> (dataSource.vibrator.value as Vibrator?)?.let { it.hasVibrator() } ?: false
        1 -> run {
            val features = FloatingFeatureUtil.floatingFeatures as FloatingFeatures
            val message = "isIsSupportDcHapticFeedback : " + features.dcMotorHaptic
            (features.logger as PrefixedLogger).logDebugIfEnabled("FloatingFeatureDataSource", message)
            // This needs both the floating feature and a supported vibration type of exactly 1. A
            // null type makes the result false.
            features.dcMotorHaptic && dataSource.supportedTypes.value == 1
        }
        else -> dataSource.context.getSystemService("vibrator") as Vibrator?
    }
}
