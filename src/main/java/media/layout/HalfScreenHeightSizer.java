/*
 * Stateless dimension spec for a fixed ratio of 0.5; all instances are equal and share the hash of
 * 0.5f.
 */
package media.layout;

public final class HalfScreenHeightSizer implements DimensionSpec {
    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof HalfScreenHeightSizer;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(0.5f);
    }

    @Override
    public final String toString() {
        return "ScreenHeightRatio(ratio=0.5)";
    }
}
