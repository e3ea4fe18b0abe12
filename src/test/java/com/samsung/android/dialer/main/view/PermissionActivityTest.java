package com.samsung.android.dialer.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.samsung.android.dialer.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The permissions screen of the phone app lists, under its section headers, what each permission is used for. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    private ActivityController<PermissionActivity> controller;

    private PermissionActivity start() {
        controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void listsWhatEachPermissionIsFor() {
        PermissionActivity activity = start();

        RecyclerView list = activity.findViewById(R.id.recycler_view_2);
        assertEquals(12, list.getAdapter().getItemCount());
        // As the window lays the screen out: the title bar at the top, the list under it taking the rest of the screen.
        View window = activity.getWindow().getDecorView();
        View toolbar = activity.findViewById(R.id.permission_activity_toolbar);
        assertInWindow(window, toolbar);
        assertInWindow(window, list);
        assertTrue(top(toolbar) + toolbar.getHeight() <= top(list));
        assertTrue(list.getWidth() > window.getWidth() / 2 && list.getHeight() > window.getHeight() / 2);
        // The first section header, then the camera entry with its title and what it is for.
        assertEquals(List.of(activity.getString(R.string.default_phone_app_info)), texts(list.getChildAt(0)));
        assertEquals(List.of(activity.getString(R.string.camera_title), activity.getString(R.string.camera_desc)),
                texts(list.getChildAt(1)));
    }

    @Test
    public void theUpButtonClosesTheScreen() {
        PermissionActivity activity = start();

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        // Finished for good: its view models and their retained component are cleared with it.
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The view has a real size and lies inside the window. */
    private static void assertInWindow(View window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && at[1] + view.getHeight() <= window.getHeight());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
