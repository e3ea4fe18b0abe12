/*
 * Applies a dynamic animation's value as a uniform scale factor. The factor goes to a
 * FloatingGroupLayout's field q and to a list of views.
 */
package app.blur2;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationUpdateListener;

import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout;

import java.util.ArrayList;
import java.util.Iterator;

public final class FloatingScaleListener implements OnAnimationUpdateListener {
    public final FloatingGroupLayout layout;
    public final ArrayList scaledViews;

    public FloatingScaleListener(final FloatingGroupLayout layout, final ArrayList scaledViews) {
        this.layout = layout;
        this.scaledViews = scaledViews;
    }

    @Override
    public final void onAnimationUpdate(final DynamicAnimation scrollHelper, float value, float savedValue) {
        // The animation value is divided by 10000 to get the factor, so 9500 becomes 0.95 and
        // 10000 becomes 1.0.
        value /= 10000.0f;
        this.layout.q = value;
        // Every element must be a View; both axes get the same factor, which keeps scaling
        // uniform.
        final Iterator<View> iterator = ((ArrayList<View>) this.scaledViews).iterator();
        while (iterator.hasNext()) {
            final View view = iterator.next();
            view.setScaleX(value);
            view.setScaleY(value);
        }
    }
}
