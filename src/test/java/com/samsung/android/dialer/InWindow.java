package com.samsung.android.dialer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.time.Duration;
import java.util.Arrays;

/**
 * What a screen's window gave its views once the screen laid itself out (the looper idled; nothing
 * measured or laid out by hand).
 */
public final class InWindow {
    private InWindow() {}

    /**
     * Checks that the view is shown with a real size and lies wholly inside its window; returns its
     * box in the window: left, top, right, bottom.
     */
    public static int[] box(View view) {
        String name = name(view);
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " has a real size: " + view.getWidth() + "x" + view.getHeight(),
            view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] box = {at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
        View window = view.getRootView();
        assertTrue(name + " lies inside the " + window.getWidth() + "x" + window.getHeight() + " window: "
                + Arrays.toString(box),
            box[0] >= 0 && box[1] >= 0 && box[2] <= window.getWidth() && box[3] <= window.getHeight());
        return box;
    }

    /** Checks each view with {@link #box} and that each lies below the one before it. */
    public static void topDown(View... views) {
        int[] above = null;
        for (View view : views) {
            int[] box = box(view);
            if (above != null) {
                assertTrue(name(view) + " lies below the view before it: " + Arrays.toString(box) + " under "
                    + Arrays.toString(above), box[1] >= above[3]);
            }
            above = box;
        }
    }

    /**
     * A finger tap: checks the view with {@link #box} and that it is what is drawn at its centre, then sends DOWN and
     * UP there through the window's root, as a user's touch is hit-tested, and lets the clock run past the press.
     */
    public static void tap(View view) {
        int[] box = box(view);
        int x = (box[0] + box[2]) / 2;
        int y = (box[1] + box[3]) / 2;
        View top = drawnAt(view.getRootView(), x, y);
        assertTrue(name(view) + " is drawn at its centre, not covered by " + (top == null ? "nothing" : name(top)),
            isWithin(top, view));
        touch(view.getRootView(), x, y, 50);
    }

    /** A finger held on the point of the window for the given time, then lifted. */
    public static void touch(View root, float x, float y, long millis) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        MotionEvent up = MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The deepest shown view drawn last at the point of the window (what the user sees there). */
    public static View drawnAt(View view, int x, int y) {
        if (!view.isShown() || view.getAlpha() == 0f) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = drawnAt(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
            // A container without a background of its own draws nothing over what lies beneath it.
            return group.getBackground() == null ? null : view;
        }
        return view;
    }

    private static boolean isWithin(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.toString();
        }
    }
}
