/*
 * Computes one value for a VibrationDataSource each time invoke runs, chosen by the variant fixed
 * at construction. Variants 0 to 2 read the device vibrator: whether it has a vibrator, the system
 * service itself, and the supported vibration type from the data source. Any other variant reports
 * DC motor haptic feedback, which needs both the floating-feature flag and a mode value of 1.
 */
package app.haptic;

import android.os.Vibrator;

import app.common.FloatingFeatureUtil;
import app.datasource2.AppLogDataSource;
import app.datasource2.AppLogger;
import app.datasource2.FloatingFeatureDataSource;

import kotlin.jvm.functions.Function0;

public final class HapticSupplier implements Function0 {
    /**
     * Values 0, 1 and 2 pick their own cases; any other number, negative ones included, falls to
     * the DC haptic check.
     */
    public final int variant;
    public final VibrationDataSource owner;

    public HapticSupplier(VibrationDataSource vibrationDataSource, int i) {
        this.variant = i;
        this.owner = vibrationDataSource;
    }

    @Override // functions.Supplier2
    public final Object invoke() {
        // The variant selects which value of the data source is computed.
        switch (this.variant) {
            case 0:
                Vibrator vibrator = (Vibrator) this.owner.vibrator.getValue();
                // A missing vibrator service gives false rather than a null result.
                if (vibrator != null) {
                    return Boolean.valueOf(vibrator.hasVibrator());
                }
                return Boolean.FALSE;
            case 1:
                return (Vibrator) this.owner.context.getSystemService("vibrator");
            case 2:
                return VibrationDataSource.getSupportedVibrationType(this.owner);
            default:
                FloatingFeatureDataSource floatingFeatureDataSource = (FloatingFeatureDataSource) FloatingFeatureUtil.floatingSource;
                AppLogger logger = floatingFeatureDataSource.logger;
                ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", "isIsSupportDcHapticFeedback : " + floatingFeatureDataSource.dcMotorHaptic);
                if (floatingFeatureDataSource.dcMotorHaptic) {
                    Integer num = (Integer) this.owner.dcHapticMode.getValue();
                    if (num != null && num.intValue() == 1) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
        }
    }
}
