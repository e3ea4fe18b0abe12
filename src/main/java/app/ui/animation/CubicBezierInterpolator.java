/*
 * A PathInterpolator that follows a cubic Bezier curve from (0,0) to (1,1).
 */
package app.ui.animation;

import android.view.animation.PathInterpolator;

public final class CubicBezierInterpolator extends PathInterpolator {
    /**
     * The arguments are x1, y1, x2 and y2 of the two control points.
     */
    public CubicBezierInterpolator(float f, float f2, float f3, float f4) {
        super(f, f2, f3, f4);
    }
}
