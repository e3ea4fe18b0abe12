/*
 * Spring property that reads and writes one quantity of a RectF for a RectSpringAnimator: mode 0
 * the anchored horizontal coordinate, 1 the width, 2 the anchored vertical coordinate, and any
 * other mode the height. measureItem returns the current value and setValueAnimated writes the
 * spring's new value through RectSpringAnimator.applyHorizontal or applyVertical. Position modes
 * pass the current size unchanged, and size modes pass the current anchored coordinate unchanged.
 * After each write the rect is posted to target.
 */
package motion;

import android.graphics.RectF;


public final class RectEdgeInsetProperty extends SpringProperty {
    public final int mode;
    /**
     * Supplies the config anchors, the clamp flag and the width and height SpringState read on
     * each write.
     */
    public final RectSpringAnimator animator;
    public final RectSpringAnimator target;

    public RectEdgeInsetProperty(RectSpringAnimator animator, RectSpringAnimator target, int mode) {
        this.mode = mode;
        this.animator = animator;
        this.target = target;
    }

    /** The form RectSpringAnimator builds: the animator is also the target its rect updates are posted to. */
    public RectEdgeInsetProperty(RectSpringAnimator animator, int mode) {
        this(animator, animator, mode);
    }

    @Override
    public final float measureItem(Object object) {
        // Must read the same quantity setValueAnimated writes for the mode, or the spring would
        // start from a value it never writes back.
        switch (this.mode) {
            default: {
                return ((RectF)object).height();
            }
            case 2: {
                return RectSpringAnimator.alignedCoord(((RectF)object).top, ((RectF)object).bottom, this.animator.config.verticalAnchor);
            }
            case 1: {
                return ((RectF)object).width();
            }
            case 0: 
        }
        // Mode 0 falls through here to read the anchored horizontal coordinate.
        return RectSpringAnimator.alignedCoord(((RectF)object).left, ((RectF)object).right, this.animator.config.horizontalAnchor);
    }

    @Override
    public final void setValueAnimated(Object object, float value) {
        switch (this.mode) {
            // Any mode other than 0, 1 and 2 writes the height.
            default: {
                RectF rectF = (RectF)object;
                float top = rectF.top;
                float bottom = rectF.bottom;
                RectSpringAnimator rectSpringAnimator = this.animator;
                AnchoredRectSpringConfig config = rectSpringAnimator.config;
                // The anchored y is measured before the write and passed back unchanged, so only
                // the height moves.
                float position = RectSpringAnimator.alignedCoord(top, bottom, config.verticalAnchor);
                SpringState heightState = rectSpringAnimator.heightState;
                // Keep the shrinking height from undershooting its threshold
                if (config.clampShrinkUndershoot && heightState.enabled) {
                    // Example: threshold 40 and spring value 35 give height 40; a value of 50
                    // passes unchanged.
                    float threshold = heightState.threshold;
                    if (value < threshold) {
                        value = threshold;
                    }
                }
                RectSpringAnimator.applyVertical(rectSpringAnimator, rectF, position, value);
                // Posted on every write, clamped or not, so the target receives each frame.
                RectSpringAnimator.postUpdate(this.target, rectF);
                return;
            }
            case 2: {
                RectF rectF = (RectF)object;
                // Moves the anchored y to the spring value and passes the current height, so the
                // size stays the same.
                RectSpringAnimator.applyVertical(this.animator, rectF, value, rectF.height());
                RectSpringAnimator.postUpdate(this.target, rectF);
                return;
            }
            case 1: {
                RectF rectF = (RectF)object;
                float left = rectF.left;
                float right = rectF.right;
                RectSpringAnimator rectSpringAnimator = this.animator;
                AnchoredRectSpringConfig config = rectSpringAnimator.config;
                // The anchored x is kept as is, so only the width changes.
                float position = RectSpringAnimator.alignedCoord(left, right, config.horizontalAnchor);
                SpringState widthState = rectSpringAnimator.widthState;
                // Keep the shrinking width from undershooting its threshold
                if (config.clampShrinkUndershoot && widthState.enabled) {
                    float threshold = widthState.threshold;
                    if (value < threshold) {
                        value = threshold;
                    }
                }
                RectSpringAnimator.applyHorizontal(rectSpringAnimator, rectF, position, value);
                RectSpringAnimator.postUpdate(this.target, rectF);
                return;
            }
            case 0: {
                RectF rectF = (RectF)object;
                // Moves the anchored x to the spring value and passes the current width, so the
                // size stays the same.
                RectSpringAnimator.applyHorizontal(this.animator, rectF, value, rectF.width());
                RectSpringAnimator.postUpdate(this.target, rectF);
                return;
            }
        }
    }
}
