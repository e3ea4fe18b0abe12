/*
 * Drives a scroll animation frame by frame. Each animated integer value becomes a delta from the
 * behavior's previous value b0, and the target view is scrolled by that delta in the opposite
 * direction. The behavior's w is called with the new value before b0 is updated. The delta is also
 * written into the shared consumed array so the creator of the listener can read it.
 */
package animation;

import android.animation.ValueAnimator;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SeslImmersiveScrollBehavior;

public final class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SeslImmersiveScrollBehavior behavior;
    public final AppBarLayout appBarLayout;
    public final CoordinatorLayout coordinatorLayout;
    /**
     * Only index 0 is used; each frame overwrites it with that frame's delta.
     */
    public final int[] consumed;

    public ScrollAnimatorUpdateListener(SeslImmersiveScrollBehavior seslImmersiveScrollBehavior, int[] iArr, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        this.behavior = seslImmersiveScrollBehavior;
        this.consumed = iArr;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SeslImmersiveScrollBehavior seslImmersiveScrollBehavior = this.behavior;
        int[] consumed = this.consumed;
        CoordinatorLayout coordinatorLayout = this.coordinatorLayout;
        AppBarLayout appBarLayout = this.appBarLayout;
        if (seslImmersiveScrollBehavior.mTargetView == null) {
            Log.e("SeslImmersiveScrollBehavior", "mTargetView is null");
            return;
        }
        int intValue = (Integer) valueAnimator.getAnimatedValue();
        // Example: b0 = 100 and animated value 70 give i = 30, so consumed[0] = 30, the target
        // scrolls by -30 and b0 becomes 70.
        int i = seslImmersiveScrollBehavior.b0 - intValue;
        consumed[0] = i;
        seslImmersiveScrollBehavior.mTargetView.scrollBy(0, -i);
        seslImmersiveScrollBehavior.w(coordinatorLayout, appBarLayout, intValue);
        // Updating b0 last keeps every delta relative to the previous frame, so b0 must hold the
        // start value when the first frame arrives or the first delta jumps.
        seslImmersiveScrollBehavior.b0 = intValue;
    }
}
