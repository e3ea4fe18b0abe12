/*
 * Builds shared easing objects once, when the class loads: wrapper interpolators of several kinds
 * plus two cubic Bézier curves. Static initializers run in the order they appear, so the static
 * block runs after the field initializers and sets path interpolators on the decelerate and
 * standard wrappers already created.
 */
package app.ui2;

import app.ui.animation.CubicBezierInterpolator;

public abstract class AnimationCurves {
    public static final AnimationInterpolator accelerateCurve;
    public static final AnimationInterpolator decelerateCurve;
    public static final CubicBezierInterpolator decelerateBezier = new CubicBezierInterpolator(0.33f, 0.0f, 0.1f, 1.0f);
    public static final AnimationInterpolator linearCurve = new AnimationInterpolator(0);
    public static final AnimationInterpolator standardCurve = new AnimationInterpolator(2, false);
    /** standardCurve under the constant name the floating dialpad reads (dialer.listener.FloatingDialpadManager). */
    public static final AnimationInterpolator STANDARD_CURVE = standardCurve;
    public static final CubicBezierInterpolator standardBezier = new CubicBezierInterpolator(0.33f, 0.0f, 0.4f, 1.0f);

    static {
        // Kept in a local so the same object can be published as decelerateCurve and then given
        // its path interpolator.
        AnimationInterpolator animationInterpolator = new AnimationInterpolator(3, false);
        decelerateCurve = animationInterpolator;
        accelerateCurve = new AnimationInterpolator(1);
        DialerUiUtils.createPathInterpolator(new float[]{0.22f, 0.25f, 0.0f, 1.0f});
        animationInterpolator.interpolator = DialerUiUtils.createPathInterpolator(new float[]{0.33f, 0.0f, 0.2f, 1.0f});
        // standardCurve and STANDARD_CURVE point to the same object, so this interpolator is seen
        // through both names.
        standardCurve.interpolator = DialerUiUtils.createPathInterpolator(new float[]{0.33f, 0.0f, 0.67f, 1.0f});
    }
}
