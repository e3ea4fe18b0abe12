package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
}
