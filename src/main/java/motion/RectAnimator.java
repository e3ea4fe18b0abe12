package motion;

import android.graphics.RectF;

import kotlin.jvm.functions.Function0;
import app.calllog.SwitchFunction;
import tuples.Pair2;

/**
 * Rect animation with spring parameters, retargeted through updateBounds, reporting velocity as a
 * pair.
 */
public interface RectAnimator
extends Cancelable {
    public void addEndListener(Function0 listener);

    public void addUpdateListener(SwitchFunction listener);

    public Pair2 getVelocity();

    public void setSpringParams(Float dampingRatio, Float stiffness);

    public void updateBounds(RectF bounds);
}
