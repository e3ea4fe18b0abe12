package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.samsung.android.dialer.tab.view.TabLayout;
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program's start: DialerApplication, then the first screen, which asks for the phone permissions it lacks and
 * otherwise shows its tabs. */
@RunWith(RobolectricTestRunner.class)
public class DialtactsActivityStartTest {
    @Test
    public void startWithoutPermissionsHandsOverToThePermissionRequest() {
        DialtactsActivity activity = Robolectric.buildActivity(DialtactsActivity.class).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithPermissionsShowsTheKeypadRecentsAndContactsTabs() {
        DialtactsActivity activity = FirstScreenLauncher.start();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // Each tab's id is its tab type: 0 the keypad, 1 the recent calls, 2 the contacts.
        for (int type = 0; type < 3; type++) {
            assertEquals(type, tabs.getTabAt(type).getId());
        }
        assertTrue(tabs.isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void switchingRecentsContactsKeypadShowsEachTabsContent() {
        DialtactsActivity activity = FirstScreenLauncher.start();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Recents (no calls: its empty list's text), then contacts, then the keypad: each tab shows its own content
        // and hides the one before.
        int[][] steps = {{1, R.id.call_log_empty_text_view}, {2, R.id.contact_list_view_list}, {0, R.id.five}};
        int previous = R.id.five;
        for (int[] step : steps) {
            tabs.getTabAt(step[0]).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("tab " + step[0], activity.findViewById(step[1]).isShown());
            assertFalse("tab " + step[0], activity.findViewById(previous).isShown());
            previous = step[1];
        }
        assertFalse(activity.isFinishing());
    }
}
