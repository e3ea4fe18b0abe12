package com.google.android.material.oneui.floatingactioncontainer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import kotlin.jvm.functions.Function1;

/**
 * Stands in for the vendor Material fork's oneui FloatingBottomLayout: the floating bar at the
 * bottom of a screen (bottom navigation, action buttons, the search field), a FloatingGroupLayout
 * that stays above the window's bottom inset and slides away while its list scrolls down. It can
 * also morph into another view (startTransition): the bar fades out while transitionView takes
 * its place, and the callback is told once the transition ends.
 */
public class FloatingBottomLayout extends FloatingGroupLayout {
    /** The curve of the bar's own show, hide and morph animations. */
    public static final PathInterpolator PATH_INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.2f, 1f);

    /** The view the bar turns into during a transition. */
    private View transitionView;
    /** The view the transition ends on (null for transitionView itself). */
    private View transitionEndView;
    private ValueAnimator transition;

    public FloatingBottomLayout(Context context) {
        super(context);
    }

    public FloatingBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getTransitionView() {
        return transitionView;
    }

    public void setTransitionView(View view) {
        transitionView = view;
    }

    public View getTransitionEndView() {
        return transitionEndView;
    }

    public void setTransitionEndView(View view) {
        transitionEndView = view;
    }

    /**
     * Morphs the bar into view: the bar's content fades out while the view fades in. The spec is
     * the caller's timing (the default duration is used here); the callback, when it is a
     * function, gets this layout once the transition ends.
     */
    public void startTransition(View view, Object spec, Object callback) {
        if (transition != null) {
            transition.cancel();
        }
        transitionView = view;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(getSkipAnimation() ? 0L : SLIDE_DURATION);
        animator.setInterpolator(PATH_INTERPOLATOR);
        animator.addUpdateListener(a -> setTransitionAlpha((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                transition = null;
                View end = transitionEndView != null ? transitionEndView : transitionView;
                if (end != null) {
                    end.setAlpha(1f);
                }
                if (callback instanceof Function1) {
                    @SuppressWarnings("unchecked")
                    Function1<Object, Object> function = (Function1<Object, Object>) callback;
                    function.invoke(FloatingBottomLayout.this);
                }
            }
        });
        transition = animator;
        animator.start();
    }

    /** The alpha of the bar's content during a transition (1 shows it fully). */
    public void setTransitionAlpha(float alpha) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(alpha);
        }
    }

    /** Lays the bar out again after its content changed. */
    public void refreshLayout() {
        p();
    }

    /**
     * The padding around the bar's content, in place of its own (an empty rect gives none); the
     * search tab host sets it before adding the bar to its coordinator layout.
     */
    public void setCustomPadding(android.graphics.Rect padding) {
        setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }
}
