/*
 * Size calculator that ignores the screen size and returns 80% of the smaller measured side,
 * truncated toward zero; for example, 1000 by 600 gives 480. All instances are equal.
 */
package media.layout;

import android.util.Size;

public final class MinSideRatioSizer implements SizeCalculator {
    @Override
    public final int calculate(Size size, int measuredWidth, int measuredHeight) {
        return (int) (Math.min(measuredWidth, measuredHeight) * 0.8f);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof MinSideRatioSizer;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(0.8f);
    }

    @Override
    public final String toString() {
        return "MinMeasuredRatio(ratio=0.8)";
    }
}
