package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program's start: DialerApplication, then the first screen, which asks for the phone permissions it lacks. */
@RunWith(RobolectricTestRunner.class)
public class DialtactsActivityStartTest {
    @Test
    public void startWithoutPermissionsHandsOverToThePermissionRequest() {
        DialtactsActivity activity = Robolectric.buildActivity(DialtactsActivity.class).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
