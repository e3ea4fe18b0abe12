/*
 * Spring property for one edge of a RectF owned by a ButtonsLayout: mode 0 left, 1 top, 2 right,
 * any other mode bottom. measureItem multiplies the edge by animator.scale and setValueAnimated
 * divides by it, so the spring works in scaled units while the rect keeps unscaled ones. Example:
 * with scale 2, left 10 reads as 20, and a spring value of 30 sets left to 15. Each write then
 * hands the rect to ButtonsLayout.applyBounds on target. Scale must be nonzero, since writes
 * divide by it.
 */
package motion;

import android.graphics.RectF;


public final class RectSideProperty extends SpringProperty {
    public final int mode;
    public final ButtonsLayout animator;
    public final ButtonsLayout target;

    public RectSideProperty(ButtonsLayout animator, ButtonsLayout target, int mode) {
        this.mode = mode;
        this.animator = animator;
        this.target = target;
    }

    @Override
    public final float measureItem(Object object) {
        switch (this.mode) {
            default: {
                return ((RectF)object).bottom * this.animator.scale;
            }
            case 2: {
                return ((RectF)object).right * this.animator.scale;
            }
            case 1: {
                return ((RectF)object).top * this.animator.scale;
            }
            case 0: 
        }
        return ((RectF)object).left * this.animator.scale;
    }

    @Override
    public final void setValueAnimated(Object object, float value) {
        switch (this.mode) {
            default: {
                ((RectF)object).bottom = value / this.animator.scale;
                ButtonsLayout.applyBounds(this.target, (RectF)object);
                return;
            }
            case 2: {
                ((RectF)object).right = value / this.animator.scale;
                ButtonsLayout.applyBounds(this.target, (RectF)object);
                return;
            }
            case 1: {
                ((RectF)object).top = value / this.animator.scale;
                ButtonsLayout.applyBounds(this.target, (RectF)object);
                return;
            }
            case 0: 
        }
        ((RectF)object).left = value / this.animator.scale;
        ButtonsLayout.applyBounds(this.target, (RectF)object);
    }
}
