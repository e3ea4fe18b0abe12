/*
 * Builds shared easing curves once, when the class loads, so animations can reuse them.
 */
package app.calendar;

import androidx.core.view.animation.PathInterpolatorCompat;
import app.ui.animation.CubicBezierInterpolator;

public abstract class AnimationCurves {
    public static final CubicBezierInterpolator emphasizedCurve;
    public static final MotionInterpolator decelerateCurve;
    public static final MotionInterpolator linearCurve;
    public static final MotionInterpolator standardCurve;

    static {
        // Each MotionInterpolator gets a numeric kind and a cubic path curve from (0,0) to (1,1)
        // as its delegate. The no-argument one built last gets no delegate here.
        MotionInterpolator standard = new MotionInterpolator(1);
        standard.delegate = PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F, 1.0F);
        standardCurve = standard;

        // This curve is a CubicBezierInterpolator with control points (0.33, 0) and (0.4, 1), not
        // a path interpolator.
        emphasizedCurve = new CubicBezierInterpolator(0.33F, 0.0F, 0.4F, 1.0F);

        MotionInterpolator decelerate = new MotionInterpolator(2);
        decelerate.delegate = PathInterpolatorCompat.create(0.33F, 0.0F, 0.2F, 1.0F);
        decelerateCurve = decelerate;

        linearCurve = new MotionInterpolator();
    }
}
