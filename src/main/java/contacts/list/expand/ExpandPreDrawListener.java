/*
 * A one-shot pre-draw hook that starts an expand or collapse once the view's current height is
 * known. It removes itself, sets the final height in the layout params and fades the optional
 * alphaView. It then works out how far the list should scroll and disables the RecyclerView. Last,
 * it starts a ValueAnimator whose frames are handled by ExpandAnimatorUpdateListener and whose
 * lifecycle events go to AnimatorCallbacks with code 6. Its fields are shared state that the
 * update listener reads on every frame.
 */
package contacts.list.expand;

import androidx.appcompat.app.AppCompatActivity;

import animation.AnimatorCallbacks;

import app.calendar.AnimationCurves;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView;

public final class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final Activity activity;
    public final View alphaView;
    public final boolean expanding;
    public final ExpandAnimationParams info;
    public final int offset;
    public final RecyclerView recyclerView;
    public final Runnable runnable;
    public final int targetHeight;
    public final View view;
    public final ViewTreeObserver vto;

    public ExpandPreDrawListener(ExpandAnimationParams expandAnimationParams, ViewTreeObserver viewTreeObserver, View view, int targetHeight, boolean expanding, View alphaView, ContactRecyclerView recyclerView, AppCompatActivity activity, int offset, Runnable runnable) {
        this.info = expandAnimationParams;
        this.vto = viewTreeObserver;
        this.view = view;
        this.targetHeight = targetHeight;
        this.expanding = expanding;
        this.alphaView = alphaView;
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.offset = offset;
        this.runnable = runnable;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first so the animation starts only once. The isAlive check
        // is needed because removing a listener from a dead ViewTreeObserver throws
        // IllegalStateException.
        if (this.vto.isAlive()) {
            this.vto.removeOnPreDrawListener(this);
        }
        int height = this.view.getHeight();
        // Delta and minimum are the same in both directions, and the direction comes from the
        // animator's 0→1 or 1→0 range. Example: a current height of 100 and a target of 300 give
        // delta 200 and min 100; collapsing from 300 to 100 gives the same pair.
        int abs = Math.abs(height - this.targetHeight);
        int min = Math.min(height, this.targetHeight);
        ValueAnimator ofFloat = this.expanding ? ValueAnimator.ofFloat(new float[]{0.0f, 1.0f}) : ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        // This final height applies right away, but the update listener overwrites it from the
        // first frame on.
        layoutParams.height = this.targetHeight;
        // When collapsing, alphaView is made visible so its fade-out can be seen.
        if (!this.expanding && this.alphaView != null) {
            this.alphaView.setVisibility(View.VISIBLE);
        }
        // Fade the secondary view in or out alongside the height change
        if (this.alphaView != null) {
            if (this.expanding) {
                this.alphaView.setAlpha(0.0f);
                this.alphaView.animate().alpha(1.0f).setStartDelay((long) this.info.fadeInDelay).setDuration((long) this.info.fadeInDuration).setInterpolator(AnimationCurves.standardCurve).start();
            } else {
                this.alphaView.setAlpha(1.0f);
                this.alphaView.animate().alpha(0.0f).setStartDelay(0).setDuration((long) this.info.fadeOutDuration).setInterpolator(AnimationCurves.standardCurve).start();
            }
        }
        this.view.requestLayout();
        Rect rect = new Rect();
        this.view.getLocalVisibleRect(rect);
        int top = rect.top;
        // If the view's top is clipped, the range is -top, which scrolls up to reveal it.
        // Otherwise it is the hidden part at the bottom. Example: top 40 gives -40; top 0, height
        // 300 and visible height 250 give 50. Only an expanding animation uses this value.
        int scrollRange = top > 0 ? -top : height - rect.height();
        this.recyclerView.setEnabled(false);
        ofFloat.addUpdateListener(new ExpandAnimatorUpdateListener(this, abs, min, scrollRange));
        ofFloat.addListener(new AnimatorCallbacks(6, this));
        ofFloat.setDuration(this.info.animationDuration);
        ofFloat.setInterpolator(AnimationCurves.decelerateCurve);
        ofFloat.start();
        // Returning false cancels the current draw pass, so no frame is drawn with the old layout
        // before the animation starts.
        return false;
    }
}
