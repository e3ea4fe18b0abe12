/*
 * Immutable value class holding the spring settings for an anchored rect animation: one anchor
 * Edge per axis, damping ratio and stiffness for size and for position, a flag that clamps
 * shrinking sizes, and a reference distance in pixels. RectEdgeInsetProperty reads the anchors and
 * the clamp flag while writing spring values into a rect. equals, hashCode and toString cover all
 * eight fields, so two configs with the same settings are interchangeable as map keys. Both
 * anchors must be non-null, since hashCode calls hashCode on them directly.
 */
package motion;

public final class AnchoredRectSpringConfig {
    public final float referenceDeltaPx;

    /**
     * Passed to RectSpringAnimator.alignedCoord to choose which coordinate along each axis stays
     * fixed while the size springs.
     */
    public final Edge horizontalAnchor, verticalAnchor;

    public final float sizeDampingRatio, sizeStiffness;

    public final float positionDampingRatio, positionStiffness;

    /**
     * When true and the matching SpringState is enabled, a width or height below that state's
     * threshold is raised to the threshold.
     */
    public final boolean clampShrinkUndershoot;

    public AnchoredRectSpringConfig(
            final Edge horizontalAnchor,
            final Edge verticalAnchor,
            final float sizeDampingRatio,
            final float sizeStiffness,
            final float positionDampingRatio,
            final float positionStiffness,
            final boolean clampShrinkUndershoot,
            final float referenceDeltaPx
    ) {
        this.horizontalAnchor = horizontalAnchor;
        this.verticalAnchor = verticalAnchor;
        this.sizeDampingRatio = sizeDampingRatio;
        this.sizeStiffness = sizeStiffness;
        this.positionDampingRatio = positionDampingRatio;
        this.positionStiffness = positionStiffness;
        this.clampShrinkUndershoot = clampShrinkUndershoot;
        this.referenceDeltaPx = referenceDeltaPx;
    }

    @Override
    public final boolean equals(final Object o) {
        // Anchors compare by reference; floats use Float.compare, so NaN equals NaN and 0.0
        // differs from -0.0.
        if (this == o) return true;
        return
                o instanceof AnchoredRectSpringConfig config &&
                        horizontalAnchor == config.horizontalAnchor &&
                        verticalAnchor == config.verticalAnchor &&
                        Float.compare(sizeDampingRatio, config.sizeDampingRatio) == 0 &&
                        Float.compare(sizeStiffness, config.sizeStiffness) == 0 &&
                        Float.compare(positionDampingRatio, config.positionDampingRatio) == 0 &&
                        Float.compare(positionStiffness, config.positionStiffness) == 0 &&
                        clampShrinkUndershoot == config.clampShrinkUndershoot &&
                        Float.compare(referenceDeltaPx, config.referenceDeltaPx) == 0;
    }

    @Override
    public final int hashCode() {
        // The 31-multiplier fold covers the fields equals checks, and Float.hashCode agrees with
        // Float.compare on NaN and signed zero, so equal configs always hash equally.
        int result = horizontalAnchor.hashCode();
        result = 31 * result + verticalAnchor.hashCode();
        result = 31 * result + Float.hashCode(sizeDampingRatio);
        result = 31 * result + Float.hashCode(sizeStiffness);
        result = 31 * result + Float.hashCode(positionDampingRatio);
        result = 31 * result + Float.hashCode(positionStiffness);
        result = 31 * result + Boolean.hashCode(clampShrinkUndershoot);
        result = 31 * result + Float.hashCode(referenceDeltaPx);
        return result;
    }

    @Override
    public final String toString() {
        // Lists every field by name in declaration order, in the same field=value format for each.
        return "AnchoredRectSpringConfig(horizontalAnchor=" + horizontalAnchor + ", " +
                "verticalAnchor=" + verticalAnchor + ", " +
                "sizeDampingRatio=" + sizeDampingRatio + ", " +
                "sizeStiffness=" + sizeStiffness + ", " +
                "positionDampingRatio=" + positionDampingRatio + ", " +
                "positionStiffness=" + positionStiffness + ", " +
                "clampShrinkUndershoot=" + clampShrinkUndershoot + ", " +
                "referenceDeltaPx=" + referenceDeltaPx + ')';
    }
}
