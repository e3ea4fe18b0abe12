package com.samsung.android.dialer.main.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import app.pane.DelayedCallRunnable;
import app.pane.PaneMode;
import app.pane.TwoPaneController;
import com.samsung.android.dialer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two-pane split (list and detail panes with the split bar between them). */
@RunWith(RobolectricTestRunner.class)
public class SplitPaneTest {

    /** The two-pane container as main_activity lays it out: the split bar with its pressed look, the dim view. */
    private static TwoPaneController attach(PaneMode mode) {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(context);
        FrameLayout splitBar = new FrameLayout(context);
        splitBar.setId(R.id.split_bar);
        View pressed = new View(context);
        pressed.setId(R.id.split_bar_pressed);
        pressed.setVisibility(View.GONE);
        splitBar.addView(pressed);
        View dim = new View(context);
        dim.setId(R.id.dim_view);
        container.addView(splitBar);
        container.addView(dim);
        TwoPaneController controller = new TwoPaneController();
        controller.setPaneMode(mode);
        controller.attachViews(container, new FrameLayout(context), new FrameLayout(context));
        return controller;
    }

    /** The widths step that attachViews posts runs before the container's first layout: the split is kept. */
    @Test
    public void splitIsKeptWhenTheWidthsAreSetBeforeLayout() {
        TwoPaneController controller = attach(PaneMode.DIALTACTS);
        float left = controller.getLeftWeight();
        float right = controller.getRightWeight();

        new DelayedCallRunnable(controller, left, right).run();

        assertEquals(left, controller.getLeftWeight(), 0f);
        assertEquals(right, controller.getRightWeight(), 0f);
    }

    /** A parent takes over the drag on the split bar (cancel instead of release): its pressed look goes. */
    @Test
    public void cancelledDragOnTheSplitBarHidesItsPressedLook() {
        TwoPaneController controller = attach(PaneMode.DIALTACTS);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 10f, 0);
        MotionEvent cancel = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 100f, 10f, 0);

        controller.onTouch(controller.getSplitBar(), down);
        assertEquals(View.VISIBLE, controller.getSplitBarPressed().getVisibility());
        controller.onTouch(controller.getSplitBar(), cancel);

        assertEquals(View.GONE, controller.getSplitBarPressed().getVisibility());
    }
}
