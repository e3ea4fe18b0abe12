package motion;

import android.graphics.RectF;

import functions.Supplier2;
import app.calllog.SwitchFunction;
import tuples.Pair2;

/**
 * Rect animation with spring parameters, retargeted through updateBounds, reporting velocity as a
 * pair.
 */
public interface RectAnimator
extends Cancelable {
    public void addEndListener(Supplier2 listener);

    public void addUpdateListener(SwitchFunction listener);

    public Pair2 getVelocity();

    public void setSpringParams(Float dampingRatio, Float stiffness);

    public void updateBounds(RectF bounds);
}
