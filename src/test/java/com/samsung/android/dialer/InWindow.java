package com.samsung.android.dialer;

import static org.junit.Assert.assertTrue;

import android.view.View;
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

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.toString();
        }
    }
}
