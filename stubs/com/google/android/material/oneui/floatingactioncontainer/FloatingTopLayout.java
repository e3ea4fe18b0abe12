package com.google.android.material.oneui.floatingactioncontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Stands in for the vendor Material fork's oneui FloatingTopLayout: the floating layout at the
 * top of a screen. Only its behaviour is used: FloatingTopBehavior, the CoordinatorLayout
 * behaviour that follows the app bar's state and fades the layout's view out while the app bar
 * is in a state with bit 4 (collapsed, floating) and back in otherwise.
 */
public final class FloatingTopLayout {
    private FloatingTopLayout() {
    }

    /** Follows the app bar's state changes. */
    public static class FloatingTopBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
        /** App bar state flag: the app bar is collapsed and the top layout floats. */
        public static final int STATE_FLOATING = 4;
        /** Duration of the fade, in milliseconds. */
        public static final long FADE_DURATION = 200L;

        /** The app bar state last reported. */
        public int appBarState;

        public FloatingTopBehavior() {
        }

        public FloatingTopBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Told that the app bar changed to state (type is the kind of change): the view fades out
         * while the app bar floats and back in otherwise.
         */
        public void u(int type, int state, Object view) {
            appBarState = state;
            if (!(view instanceof View)) {
                return;
            }
            View target = (View) view;
            float alpha = (state & STATE_FLOATING) == STATE_FLOATING ? 0f : 1f;
            target.animate().cancel();
            if (target.isAttachedToWindow()) {
                target.animate().alpha(alpha).setDuration(FADE_DURATION).start();
            } else {
                target.setAlpha(alpha);
            }
        }
    }
}
