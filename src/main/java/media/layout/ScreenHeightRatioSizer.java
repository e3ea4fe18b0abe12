/*
 * Size calculator that returns 60% of the screen height, truncated toward zero, and ignores the
 * measured sizes; for example, height 2340 gives 1404. Instances carry no state and are all equal.
 */
package media.layout;

import android.util.Size;

public final class ScreenHeightRatioSizer implements SizeCalculator {
    @Override
    public final int calculate(Size size, int measuredWidth, int measuredHeight) {
        return (int) (size.getHeight() * 0.6f);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof ScreenHeightRatioSizer;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(0.6f);
    }

    @Override
    public final String toString() {
        return "ScreenHeightRatio(ratio=0.6)";
    }
}
