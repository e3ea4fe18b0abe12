/*
 * Size calculator that returns screen width times its ratio, truncated toward zero, and ignores
 * the measured sizes; for example, ratio 0.36 on a width of 2560 gives 921.
 */
package media.layout;

import android.util.Size;

public final class ScreenWidthRatioSizer implements SizeCalculator {
    public final float ratio;

    public ScreenWidthRatioSizer(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public final int calculate(Size size, int measuredWidth, int measuredHeight) {
        return (int) (size.getWidth() * this.ratio);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenWidthRatioSizer)) {
            return false;
        }
        // Float.compare keeps equals consistent with Float.hashCode, even for NaN and signed zero.
        return Float.compare(this.ratio, ((ScreenWidthRatioSizer) obj).ratio) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.ratio);
    }

    @Override
    public final String toString() {
        // The same prefix as ScreenWidthRatioDimension, so the two types print identically for
        // equal ratios.
        StringBuilder sb2 = new StringBuilder("ScreenWidthRatio(ratio=");
        sb2.append(this.ratio);
        sb2.append(')');
        return sb2.toString();
    }
}
