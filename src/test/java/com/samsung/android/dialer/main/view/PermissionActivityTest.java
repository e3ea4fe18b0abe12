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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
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
