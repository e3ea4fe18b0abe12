/*
 * End listener that branches on kind. Kinds 0 through 3 all treat target as a RectSpringAnimator
 * and call dispatchEndIfIdle on it. Any other kind treats target as a FloatingGroupLayout: it logs
 * when the visibility feature check passes, then, unless the end was canceled, clears field p and
 * runs a pending projection-view step once if the layout's flag asks for it.
 */
package motion;

import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout;
import com.google.protobuf.b2_2;

import dynamics.EndListener;
import appbarlog.AppBarFeature;
import app.log.LogKt;

public final class AnimationEndListener
implements EndListener {
    /**
     * Must match the runtime type of target: a kind from 0 to 3 with a non-RectSpringAnimator
     * target, or any other kind with a non-FloatingGroupLayout target, throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public AnimationEndListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(float value, boolean canceled) {
        switch (this.kind) {
            default: {
                FloatingGroupLayout floatingGroupLayout = (FloatingGroupLayout)this.target;
                AppBarFeature feature = AppBarFeature.FLOATING_VISIBILITY;
                // The debug line is built and written only when b2_2.y accepts the feature.
                if (b2_2.y(feature)) {
                    String tag = feature.tag();
                    String message = "scaleVI end canceled=" + canceled + " value=" + value;
                    LogKt.logDebug(floatingGroupLayout, "[" + tag + "] " + message);
                }
                // A canceled end leaves the layout state untouched, including the pending flag.
                if (canceled) return;
                floatingGroupLayout.p = null;
                // The flag is cleared right after I(true) runs, so one set of the flag yields one
                // call on the next uncanceled end.
                if (floatingGroupLayout.getStartBackgroundItemAnimationOnAnimEnd$material_release()) {
                    floatingGroupLayout.getProjectionView$material_release().I(true);
                    floatingGroupLayout.setStartBackgroundItemAnimationOnAnimEnd$material_release(false);
                    return;
                }
                return;
            }
            case 3: {
                RectSpringAnimator.dispatchEndIfIdle((RectSpringAnimator)this.target);
                return;
            }
            case 2: {
                RectSpringAnimator.dispatchEndIfIdle((RectSpringAnimator)this.target);
                return;
            }
            case 1: {
                RectSpringAnimator.dispatchEndIfIdle((RectSpringAnimator)this.target);
                return;
            }
            // Falls through to the shared dispatch call below.
            case 0: 
        }
        RectSpringAnimator.dispatchEndIfIdle((RectSpringAnimator)this.target);
    }
}
