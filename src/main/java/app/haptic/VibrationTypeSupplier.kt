/*
 * Reports the vibrator's supported vibration type, giving null when there is no vibrator or the
 * query throws.
 */
package app.haptic

import kotlin.Function0
import kotlin.jvm.internal.Lambda
import com.samsung.android.sem.semGetSupportedVibrationType

class VibrationTypeSupplier(
    private val dataSource: HapticDataSource
) : Lambda<Int?>(0), Function0<Int?> {
    override fun invoke(): Int? = try {
        HapticDataSource.getVibrator(dataSource)?.semGetSupportedVibrationType()
    } catch (e: Throwable) {
        null
    }
}
