/*
 * Timing, spring and offset constants for floating transitions. Both phase durations depend on one
 * feature flag: 80 ms when it is absent or exactly "false", and 150 ms for any other value. Both
 * phases use FIRST_INTERPOLATOR, although SECOND_INTERPOLATOR is also declared.
 * usesSurfaceTransition returns false here, and SurfaceTransitionSpec overrides it.
 */
package app.blur2;

import android.view.animation.PathInterpolator;

import app.feature.FeatureFlags;
import app.interpolator.InterpolatorPresets;

public class FloatingTransitionSpec {

    public final long firstDuration;
    public final PathInterpolator firstInterpolator;
    public final long secondDuration;
    public final PathInterpolator secondInterpolator;
    public final long fadeDuration;
    public final float dampingRatio;
    public final float stiffness;
    public final float alphaDampingRatio;
    public final float scaleFactor;
    public final float maxDuration;
    public final long delay;
    public final float scaleTarget;
    public final float offset;

    public FloatingTransitionSpec() {
        String fgId3dsFlag;
        fgId3dsFlag = FeatureFlags.getString(
                "SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG");
        // A missing flag is treated as "false", which gives 80 ms. The comparison is
        // case-sensitive, so "FALSE" gives 150 ms.
        if (fgId3dsFlag == null) {
            fgId3dsFlag = "false";
        }
        final long firstDurationMs = fgId3dsFlag.equals("false") ?
                80L : 150L;
        this.firstDuration = firstDurationMs;
        final PathInterpolator firstInterpolator = FIRST_INTERPOLATOR;
        this.firstInterpolator = firstInterpolator;
        // The flag is read again with the same null fallback, so secondDuration follows the same
        // rule as firstDuration.
        final String secondFlag = FeatureFlags.getString(
                "SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG");
        final long secondDurationMs = (secondFlag != null ? secondFlag : "false").equals("false") ?
                80L : 150L;
        this.secondDuration = secondDurationMs;
        // The second phase reuses the first interpolator, not SECOND_INTERPOLATOR.
        this.secondInterpolator = firstInterpolator;
        this.fadeDuration = 50L;
        this.dampingRatio = 0.65f;
        this.stiffness = 650.0f;
        this.alphaDampingRatio = 0.88f;
        this.scaleFactor = 1.0f;
        this.maxDuration = 1200.0f;
        this.delay = 55L;
        this.scaleTarget = 1.0f;
        this.offset = 420.0f;
    }

    public boolean usesSurfaceTransition() {
        return false;
    }

    public static final PathInterpolator FIRST_INTERPOLATOR;
    public static final PathInterpolator SECOND_INTERPOLATOR;

    static {
        // Static initializers run in textual order. INTERPOLATOR, declared further down, copies
        // FIRST_INTERPOLATOR only after this block has set it, so it is not null.
        FIRST_INTERPOLATOR = InterpolatorPresets.FIRST;
    }

    static {
        SECOND_INTERPOLATOR = InterpolatorPresets.SECOND;
    }

    /** The interpolator both phases use (FIRST_INTERPOLATOR), for the slot's show and hide animators. */
    public static final PathInterpolator INTERPOLATOR = FIRST_INTERPOLATOR;

}
