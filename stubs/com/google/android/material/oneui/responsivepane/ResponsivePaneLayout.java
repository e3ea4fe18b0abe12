package com.google.android.material.oneui.responsivepane;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the vendor Material fork's oneui ResponsivePaneLayout (a ConstraintLayout: its users clone and
 * apply a ConstraintSet on it): a layout whose first child
 * is a side pane (the drawer of a navigation rail) that opens over or beside the second child,
 * the content. Closed, the pane shows only its minimum width (the rail); open, its full width.
 * j() tells whether it is open, g(animate) and k(animate) close it, l(dispatcher) closes it on
 * back while open, m()/n() bracket a change of the pane's content (layout requests are held in
 * between), C slides a view with the pane's progress, and the listeners are told of opening,
 * closing and sliding.
 */
public class ResponsivePaneLayout extends ConstraintLayout {
    /** The fork's static holder field; only read. */
    public static int F;

    /** Duration of the open and close slide, in milliseconds. */
    public static final long SLIDE_DURATION = 300L;

    /** Told of the pane's opening, closing and sliding. */
    public interface ResponsivePaneListener {
        /** The pane opened. */
        void c(View pane);

        /** The pane closed. */
        void e(View pane);

        /** The pane slid to offset (0 closed, 1 open). */
        void f(View pane, float slideOffset);
    }

    /** Moves a view along with the pane. */
    public static final class SlideHelper {
        /** Sets the view's horizontal offset for the progress (0 closed, 1 open). */
        public void f(View view, float progress) {
            view.setTranslationX(0f);
            view.setAlpha(0.5f + 0.5f * Math.max(0f, Math.min(1f, progress)));
        }

        /** Places the view as the open pane shows it (progress 1). */
        public void c(View view) {
            f(view, 1f);
        }

        /** Places the view as the closed pane shows it (progress 0). */
        public void e(View view) {
            f(view, 0f);
        }
    }

    /** Moves views along with the pane. */
    public final SlideHelper C = new SlideHelper();

    private final List<ResponsivePaneListener> listeners = new ArrayList<>();
    private float slideOffset;
    private boolean outsideTouchEnabled = true;
    private boolean holdLayout;
    private ValueAnimator slide;
    private OnBackInvokedDispatcher backDispatcher;
    private final OnBackInvokedCallback backCallback = () -> g(true);
    private boolean backRegistered;

    public ResponsivePaneLayout(Context context) {
        super(context);
    }

    public ResponsivePaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResponsivePaneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addResponsivePaneListener(ResponsivePaneListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeResponsivePaneListener(ResponsivePaneListener listener) {
        listeners.remove(listener);
    }

    /** Whether a touch outside the open pane closes it. */
    public void setOutsideTouchEnabled(boolean enabled) {
        outsideTouchEnabled = enabled;
    }

    /** Whether the pane is open. */
    public boolean j() {
        return slideOffset >= 1f;
    }

    /** Opens the pane. */
    public void openPane(boolean animate) {
        slideTo(1f, animate);
    }

    /** Closes the pane. */
    public void g(boolean animate) {
        slideTo(0f, animate);
    }

    /** Closes the pane and stops any slide on the way (used while the drawer is open). */
    public void k(boolean animate) {
        if (slide != null) {
            slide.cancel();
        }
        slideTo(0f, animate);
    }

    /** Closes the pane on back while it is open (the callback is kept registered only then). */
    public void l(OnBackInvokedDispatcher dispatcher) {
        if (backDispatcher != null && backRegistered && backDispatcher != dispatcher) {
            backDispatcher.unregisterOnBackInvokedCallback(backCallback);
            backRegistered = false;
        }
        backDispatcher = dispatcher;
        updateBackCallback();
    }

    private void updateBackCallback() {
        if (backDispatcher == null) {
            return;
        }
        if (j() && !backRegistered) {
            backDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback);
            backRegistered = true;
        } else if (!j() && backRegistered) {
            backDispatcher.unregisterOnBackInvokedCallback(backCallback);
            backRegistered = false;
        }
    }

    /** Holds layout requests while the pane's content changes. */
    public void m() {
        holdLayout = true;
    }

    /** Ends m(): lays the pane out once. */
    public void n() {
        holdLayout = false;
        requestLayout();
    }

    @Override
    public void requestLayout() {
        if (!holdLayout) {
            super.requestLayout();
        }
    }

    private View pane() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void slideTo(float target, boolean animate) {
        if (slide != null) {
            slide.cancel();
            slide = null;
        }
        if (animate && isAttachedToWindow() && slideOffset != target) {
            ValueAnimator animator = ValueAnimator.ofFloat(slideOffset, target);
            animator.setDuration(SLIDE_DURATION);
            animator.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
            slide = animator;
            animator.start();
        } else {
            applyOffset(target);
        }
    }

    private void applyOffset(float offset) {
        float previous = slideOffset;
        slideOffset = offset;
        View pane = pane();
        if (pane != null) {
            int closedWidth = pane.getMinimumWidth();
            int hidden = Math.max(0, pane.getWidth() - closedWidth);
            pane.setTranslationX(-(1f - offset) * hidden * (getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -1f : 1f));
            for (ResponsivePaneListener listener : new ArrayList<>(listeners)) {
                listener.f(pane, offset);
                if (offset >= 1f && previous < 1f) {
                    listener.c(pane);
                } else if (offset <= 0f && previous > 0f) {
                    listener.e(pane);
                }
            }
        }
        updateBackCallback();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (slide == null) {
            View pane = pane();
            if (pane != null) {
                int hidden = Math.max(0, pane.getWidth() - pane.getMinimumWidth());
                pane.setTranslationX(-(1f - slideOffset) * hidden * (getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -1f : 1f));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View pane = pane();
        if (outsideTouchEnabled && j() && pane != null && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (event.getX() < pane.getLeft() + pane.getTranslationX()
                || event.getX() > pane.getRight() + pane.getTranslationX())) {
            g(true);
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
