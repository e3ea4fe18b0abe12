/*
 * Holds one animation keyframe: a start and end value, the frames they sit on, and the
 * interpolators that ease between them. The three animated constructors take a composition, so the
 * progress getters can turn frames into a 0–1 fraction of the composition's frame range. The two
 * single-argument-style constructors take no composition, so they span the whole range: start
 * progress 0 and end progress 1. The progress values are computed on first call and then cached in
 * the fields, with Float.MIN_VALUE marking "not yet computed".
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.GradientColor;

public class Keyframe {
    public final LottieComposition composition;
    /**
     * Boxed so that null can mean "no end frame", which makes getEndProgress return 1.
     */
    public Float endFrame;
    /**
     * Not final, unlike startValue, so it can be replaced after construction.
     */
    public Object endValue;
    public float endValueFloat;
    public int endValueInt;
    public final Interpolator interpolator;
    public PointF pathEndControl;
    public PointF pathStartControl;
    public final float startFrame;
    public float startValueFloat;
    public final Object startValue;
    public int startValueInt;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    /**
     * Cache for getEndProgress and getStartProgress. Float.MIN_VALUE means not yet computed, so
     * keep that marker in every constructor.
     */
    public float endProgress;
    public float startProgress;

    /**
     * Animated keyframe eased by one interpolator over both axes; the x and y interpolators stay
     * null.
     */
    public Keyframe(LottieComposition ccVar, Object obj, Object obj2, Interpolator interpolator, float f, Float f2) {
        this.startValueFloat = -3987645.8f;
        this.endValueFloat = -3987645.8f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStartControl = null;
        this.pathEndControl = null;
        this.composition = ccVar;
        this.startValue = obj;
        this.endValue = obj2;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = f;
        this.endFrame = f2;
    }

    /**
     * Animated keyframe with separate x and y interpolators and no single interpolator. endFrame
     * is left null, so getEndProgress yields 1.
     */
    public Keyframe(LottieComposition ccVar, Object obj, Object obj2, Interpolator interpolator, Interpolator interpolator2, float f) {
        this.startValueFloat = -3987645.8f;
        this.endValueFloat = -3987645.8f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStartControl = null;
        this.pathEndControl = null;
        this.composition = ccVar;
        this.startValue = obj;
        this.endValue = obj2;
        this.interpolator = null;
        this.xInterpolator = interpolator;
        this.yInterpolator = interpolator2;
        this.startFrame = f;
        this.endFrame = null;
    }

    /**
     * Point keyframe that may carry the single interpolator and the per-axis ones at once.
     */
    public Keyframe(LottieComposition ccVar, PointF pointF, PointF pointF2, Interpolator interpolator, Interpolator interpolator2, Interpolator interpolator3, float f, Float f2) {
        this.startValueFloat = -3987645.8f;
        this.endValueFloat = -3987645.8f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStartControl = null;
        this.pathEndControl = null;
        this.composition = ccVar;
        this.startValue = pointF;
        this.endValue = pointF2;
        this.interpolator = interpolator;
        this.xInterpolator = interpolator2;
        this.yInterpolator = interpolator3;
        this.startFrame = f;
        this.endFrame = f2;
    }

    /**
     * Constant keyframe: start and end are the same object, and the frames span MIN_VALUE to
     * MAX_VALUE. All interpolators are null, so isStatic is true.
     */
    public Keyframe(Object obj) {
        this.startValueFloat = -3987645.8f;
        this.endValueFloat = -3987645.8f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStartControl = null;
        this.pathEndControl = null;
        this.composition = null;
        this.startValue = obj;
        this.endValue = obj;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Gradient pair with no composition or interpolators, so its progress runs from 0 to 1.
     */
    public Keyframe(GradientColor eVar, GradientColor eVar2) {
        this.startValueFloat = -3987645.8f;
        this.endValueFloat = -3987645.8f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStartControl = null;
        this.pathEndControl = null;
        this.composition = null;
        this.startValue = eVar;
        this.endValue = eVar2;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Adds the frame span as a fraction of the composition length to the start progress. Example:
     * composition frames 0–100, startFrame 25, endFrame 50 gives 0.25 + 25/100 = 0.5. If the
     * composition's start and end frames are equal, float division gives infinity or NaN.
     */
    public final float getEndProgress() {
        if (this.composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            Float f = this.endFrame;
            if (f == null) {
                this.endProgress = 1.0f;
            } else {
                this.endProgress = getStartProgress() + ((Float.valueOf(f.floatValue()) - this.startFrame) / (this.composition.getEndFrame() - this.composition.getStartFrame()));
            }
        }
        return this.endProgress;
    }

    /**
     * Example: startFrame 25 in a composition running from frame 0 to 100 gives 0.25.
     */
    public final float getStartProgress() {
        if (this.composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            this.startProgress = (this.startFrame - this.composition.getStartFrame()) / (this.composition.getEndFrame() - this.composition.getStartFrame());
        }
        return this.startProgress;
    }

    /**
     * True only when all three interpolators are null. That always holds for the last two
     * constructors, and for the others only if nulls are passed in.
     */
    public final boolean isStatic() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    public final String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
