/*
 * Stateless dimension spec: every FixedSizer equals every other, and hashCode and toString both
 * come from FoldPosture.WIDE_FOLD_COVER_BUTTON, so any instance can stand for another as a key.
 */
package media.layout;

public final class FixedSizer implements DimensionSpec {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedSizer)) {
            return false;
        }
        FoldPosture dimension = FoldPosture.WIDE_FOLD_COVER_BUTTON;
        return true;
    }

    @Override
    public final int hashCode() {
        return FoldPosture.WIDE_FOLD_COVER_BUTTON.hashCode();
    }

    @Override
    public final String toString() {
        return "Fixed(dimension=" + FoldPosture.WIDE_FOLD_COVER_BUTTON + ")";
    }
}
