/*
 * Contract for a cancelable rect animation: callers register update and end listeners, set spring
 * damping and stiffness, read velocity as a pair and push new target bounds.
 */
package motion;

import android.graphics.RectF;

import kotlin.jvm.functions.Function0;
import app.calllog.SwitchFunction;
import kotlin.Pair;

public interface RectAnimator
extends Cancelable {
    public void addEndListener(Function0 listener);

    public void addUpdateListener(SwitchFunction listener);

    public Pair<Float, Float> getVelocity();

    public void setSpringParams(Float dampingRatio, Float stiffness);

    public void updateBounds(RectF bounds);
}
