/*
 * Per-frame listener for the ValueAnimator started by ExpandPreDrawListener. On each frame it sets
 * the view's height and elevation from the animated fraction. While expanding, it also scrolls the
 * RecyclerView a step at a time. It reads the activity, params, view and list from its owner. If
 * the activity is finishing, it skips the frame and only logs a warning.
 */
package contacts.list.expand;

import app.Logger2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.ViewGroup;

public final class ExpandAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * A running total of the scroll already sent, so each frame scrolls only the new part.
     */
    public int appliedOffset;
    public final int heightDelta;
    public final int minHeight;
    public final int scrollRange;
    public final ExpandPreDrawListener owner;

    public ExpandAnimatorUpdateListener(ExpandPreDrawListener expandPreDrawListener, int heightDelta, int minHeight, int scrollRange) {
        this.owner = expandPreDrawListener;
        this.heightDelta = heightDelta;
        this.minHeight = minHeight;
        this.scrollRange = scrollRange;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Activity activity = this.owner.activity;
        ExpandAnimationParams expandAnimationParams = this.owner.info;
        if (!activity.isFinishing()) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            ViewGroup.LayoutParams layoutParams = this.owner.view.getLayoutParams();
            // Example: minHeight 100, heightDelta 200 and fraction 0.5 give 200. When collapsing,
            // the fraction runs from 1 to 0, so the height ends at minHeight.
            layoutParams.height = (int) (((float) this.minHeight) + (((float) this.heightDelta) * floatValue));
            this.owner.view.setTranslationZ(expandAnimationParams.translationZ * floatValue);
            this.owner.view.requestLayout();
            if (this.owner.expanding) {
                // Scroll the list by the part of the range not yet applied
                int scrollStep = ((int) (((float) this.scrollRange) * floatValue)) - this.appliedOffset;
                this.owner.recyclerView.smoothScrollBy(0, scrollStep, null);
                this.appliedOffset += scrollStep;
                return;
            }
            return;
        }
        expandAnimationParams.getClass();
        Logger2.warn("ContactListExpandAnimator", "activity.isFinishing()");
    }
}
