/*
 * Animates a RectF toward requested bounds and hands the frames passed to applyAnimatedBounds to
 * onUpdate, adding an optional offset on the way out. updateTarget subtracts the current offset
 * before passing bounds to the animator, and applyAnimatedBounds adds it back, so the animator
 * works in unshifted coordinates. createAnimator picks a spring animator when a config is given
 * and a ButtonsLayout otherwise, and registers listeners on it that receive this object.
 * resetBounds replaces targetRect and clears the offset and the last requested bounds without
 * touching the animator. cancel is passed straight to the current animator.
 */
package motion;

import android.graphics.RectF;

import java.util.ArrayList;

import app.search.DispatchingLambda;
import kotlin.jvm.functions.Function1;
import app.calllog.SwitchFunction;
import app.kids.ResultMapper;

public final class AnchoredRectAnimation
implements Cancelable {
    public final float cornerRadius;
    public Function1 onUpdate;
    public RectAnimator animator;
    public final ArrayList listeners;
    public AnchoredRectSpringConfig springConfig;
    public boolean running;
    public final RectF targetRect;
    public final RectF scratchRect;
    public float offsetX;
    public float offsetY;
    public RectF lastBounds;

    public AnchoredRectAnimation(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.onUpdate = new ResultMapper(4);
        this.targetRect = new RectF();
        this.scratchRect = new RectF();
        this.listeners = new ArrayList<>();
        // Built last because createAnimator reads targetRect and cornerRadius, which must already
        // be assigned.
        this.animator = createAnimator(null);
    }

    public final void applyAnimatedBounds(RectF rectF) {
        // Exact zero test: with no offset, the animator's own rect goes to onUpdate without a
        // copy.
        if (this.offsetX == 0.0f && this.offsetY == 0.0f) {
            this.onUpdate.invoke(rectF);
            return;
        }
        // The scratch rect is reused on every call, so a receiver that keeps it sees it change on
        // the next frame. Example: rect (0,0,10,10) with offset (5,-2) is reported as (5,-2,15,8).
        RectF shifted = scratchRect;
        shifted.set(rectF);
        shifted.offset(offsetX, offsetY);
        this.onUpdate.invoke(shifted);
    }

    @Override
    public final void cancel() {
        this.animator.cancel();
    }

    // Without a spring config a plain animator with fixed spring parameters is used
    public final RectAnimator createAnimator(AnchoredRectSpringConfig config) {
        RectF targetRect = this.targetRect;
        RectAnimator rectAnimator;
        if (config != null) {
            rectAnimator = new RectSpringAnimator(targetRect, config);
        } else {
            ButtonsLayout buttonsLayout = new ButtonsLayout(targetRect, this.cornerRadius);
            rectAnimator = buttonsLayout;
            // A damping ratio of 1 is critical damping, so this path settles without overshoot.
            buttonsLayout.setSpringParams(1.0F, 361.0F);
        }
        // Both listeners are given this object so animator callbacks can reach back into it.
        rectAnimator.addUpdateListener(new SwitchFunction(28, this));
        rectAnimator.addEndListener(new DispatchingLambda(17, this));
        return rectAnimator;
    }

    @Override
    public final boolean isRunning() {
        throw null;
    }

    public final void resetBounds(RectF rectF) {
        // Only the target and offset state change; the running animator keeps its current bounds.
        this.targetRect.set(rectF);
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.lastBounds = null;
    }

    public final void updateTarget(RectF rectF) {
        RectF shifted = new RectF(rectF);
        // Removes the offset that applyAnimatedBounds will add back. Example: offset (5,0) and a
        // requested left of 20 give left 15 here and 20 again at output.
        shifted.offset(-this.offsetX, -this.offsetY);
        this.lastBounds = shifted;
        // A second copy goes to the animator, so it never shares the lastBounds instance.
        this.animator.updateBounds(new RectF(shifted));
    }
}
