/*
 * Dimension spec holding a fraction of screen width. Equality uses Float.compare, so equal ratios
 * match, NaN equals NaN, and 0.0 differs from -0.0, which keeps equals consistent with
 * Float.hashCode.
 */
package media.layout;

public final class ScreenWidthRatioDimension implements DimensionSpec {
    public final float ratio;

    public ScreenWidthRatioDimension(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenWidthRatioDimension)) {
            return false;
        }
        return Float.compare(this.ratio, ((ScreenWidthRatioDimension) obj).ratio) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.ratio);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("ScreenWidthRatio(ratio=");
        sb2.append(this.ratio);
        sb2.append(')');
        return sb2.toString();
    }
}
