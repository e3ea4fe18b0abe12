/*
 * Maps animation progress through a cubic curve chosen by an integer kind. The single-argument
 * constructor builds the curve from four control values, with one set for kind 1 and another for
 * every other kind. getInterpolation casts the stored object to PathInterpolator and delegates to
 * it for kinds 0 to 3, and throws for any other kind.
 */
package app.ui2;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** Kinds 0-3 wrap a path interpolator; kind 4 delegates to a transition's interpolator. */
public final class AnimationInterpolator implements Interpolator {
    public final int kind;
    public Object interpolator;

    /**
     * Records only the kind and ignores the boolean, so interpolator must be assigned by the
     * caller before getInterpolation runs for kinds 0 to 3.
     */
    public AnimationInterpolator(int kind, boolean ignored) {
        this.kind = kind;
    }

    public AnimationInterpolator(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                interpolator = DialerUiUtils.createPathInterpolator(new float[]{0.17f, 0.0f, 0.83f, 0.83f});
                return;
            default:
                interpolator = DialerUiUtils.createPathInterpolator(new float[]{0.22f, 0.25f, 0.0f, 1.0f});
                return;
        }
    }

    @Override
    public float getInterpolation(float input) {
        switch (kind) {
            case 0:
                return ((PathInterpolator) interpolator).getInterpolation(input);
            case 1:
                return ((PathInterpolator) interpolator).getInterpolation(input);
            case 2:
                return ((PathInterpolator) interpolator).getInterpolation(input);
            case 3:
                return ((PathInterpolator) interpolator).getInterpolation(input);
            default:
                // Kind 4 (a transition's interpolator) is built by nothing; it stands in AnimationInterpolatorLegacyKinds.java.
                throw new IllegalStateException("AnimationInterpolator kind " + kind);
        }
    }
}
