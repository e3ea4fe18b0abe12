package app.interpolator;

import android.view.animation.PathInterpolator;

/**
 * The shared path curves the floating toolbar slot's transition spec (app.blur2.FloatingTransitionSpec) reads. The
 * values of the original presets are not known: FIRST is the app's decelerate curve (app.ui2.AnimationCurves'
 * decelerateCurve, the curve the floating bottom bar shows and hides with) and SECOND the app's standard curve
 * (app.ui2.AnimationInterpolator's default path, the press and pane-expand curve).
 */
public final class InterpolatorPresets {
    public static final PathInterpolator FIRST = new PathInterpolator(0.33f, 0.0f, 0.2f, 1.0f);
    public static final PathInterpolator SECOND = new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f);

    private InterpolatorPresets() {
    }
}
