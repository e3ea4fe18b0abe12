/*
 * Handles a click in one of two ways chosen by classId, with first and second carrying the objects
 * that way needs. Id 0 reports the tap to an item callback with the holder's current adapter
 * position; any other id runs two value animations on a tip holder and hands a search bridge to
 * the animator set's listener.
 */
package app.calllog10;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import app.ui2.AnimationCurves;
import app.accessibility3.ItemClickCallback;
import calllog.ui.SearchBridge;

public final class ClickHandler implements View.OnClickListener {
    public final int classId;
    public final Object first;
    public final Object second;

    public ClickHandler(int classId, Object first, Object second) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int classId = this.classId;
        Object second = this.second;
        Object first = this.first;
        switch(classId) {
            case 0:
                // Id 0 expects first to be an ItemClickCallback and second a CallLogViewHolder;
                // other types throw ClassCastException here.
                CallLogViewHolder holder = (CallLogViewHolder)second;
                ((ItemClickCallback)first).onItemClick(view, holder.getBindingAdapterPosition());
                break;
            default:
                CallLogTipHolder tipHolder = (CallLogTipHolder)first;
                SearchBridge bridge = (SearchBridge)second;
                // The first value runs 1 to 0 over 150 ms with the default interpolator, the
                // second 1 to 0.95 over 250 ms on AnimationCurves.decelerateCurve; playTogether
                // starts both at once, so the set ends after 250 ms.
                ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                fadeAnimator.setDuration(150L);
                fadeAnimator.addUpdateListener(new TipAnimationUpdateListener(tipHolder, 0));
                ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0F, 0.95F);
                scaleAnimator.setDuration(250L);
                scaleAnimator.setInterpolator(AnimationCurves.decelerateCurve);
                scaleAnimator.addUpdateListener(new TipAnimationUpdateListener(tipHolder, 1));
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.addListener(new androidx.core.widget.b0_2(14, bridge));
                animatorSet.playTogether(fadeAnimator, scaleAnimator);
                animatorSet.start();
        }

    }
}
