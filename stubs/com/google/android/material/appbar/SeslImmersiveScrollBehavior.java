package com.google.android.material.appbar;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Stands in for the vendor fork's SeslImmersiveScrollBehavior: an AppBarLayout behaviour that, on
 * scroll, also slides the system bars away (immersive scroll) through a WindowInsetsAnimation
 * controller. Its state: the app bar D, the context G, the insets controller H, the last insets W,
 * the status and navigation bar sizes N and O, the bottom view K, the inset-consuming view I, the
 * pending request S and running controller T, whether insets animate X, the scroll target
 * mTargetView and its last offset b0. w() moves the header; M() cancels the insets animation.
 */
public class SeslImmersiveScrollBehavior extends AppBarLayout.Behavior {
    public AppBarLayout D;
    public Context G;
    public WindowInsetsController H;
    public View I;
    public View K;
    public float N;
    public float O;
    public CancellationSignal S;
    public WindowInsetsAnimationController T;
    public WindowInsets W;
    public boolean X;
    public View mTargetView;
    public int b0;

    public SeslImmersiveScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        G = context;
    }

    /** Moves the app bar to the offset (negative: scrolled up), as a nested scroll would. */
    public int w(CoordinatorLayout parent, AppBarLayout appBarLayout, int offset) {
        D = appBarLayout;
        int min = -appBarLayout.getTotalScrollRange();
        int clamped = Math.max(min, Math.min(0, offset));
        int consumed = getTopAndBottomOffset() - clamped;
        setTopAndBottomOffset(clamped);
        return consumed;
    }

    /** Cancels the running or pending system-bar animation. */
    public void M() {
        if (S != null) {
            S.cancel();
        }
        S = null;
        if (T != null) {
            T.finish(true);
        }
        T = null;
        X = false;
    }
}
