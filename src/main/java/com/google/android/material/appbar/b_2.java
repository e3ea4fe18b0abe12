/*
 * An animator listener tied to one app bar behavior and layout. When the animation ends it sets
 * the behavior's z flag to true, and every callback first calls a.getClass(), which throws
 * NullPointerException if the layout is null.
 */
package com.google.android.material.appbar;

import android.animation.Animator;

public final class b_2 implements Animator.AnimatorListener {

    public final AppBarLayout.BaseBehavior b;

    public final AppBarLayout a;

    public b_2(AppBarLayout.BaseBehavior behavior, AppBarLayout layout) {
        this.b = behavior;
        this.a = layout;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        a.getClass();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        a.getClass();
        b.z = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        a.getClass();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        a.getClass();
    }
}
