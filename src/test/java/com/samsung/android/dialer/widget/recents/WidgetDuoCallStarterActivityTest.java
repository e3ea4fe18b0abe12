/*
 * Robolectric tests that start the Duo call starter activity with a video call intent wrapped in
 * its launch intent, then check what the activity starts. Each test builds the launch intent from
 * placeDuoCall(videoCall()), runs only create(), and reads the next started activity from the
 * activity's shadow. The first test registers a resolver for the call intent in the shadow package
 * manager so the call resolves. The second test registers none.
 */
package com.samsung.android.dialer.widget.recents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widgets' Duo (Meet) call: WidgetCallHelper starts this activity with the video call intent to start. */
@RunWith(RobolectricTestRunner.class)
public class WidgetDuoCallStarterActivityTest {
    /**
     * The package the call intent is limited to and the fake resolver claims.
     */
    private static final String MEET = "com.google.android.apps.tachyon";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static Intent videoCall() {
        // Returns a new intent on every call, so adding flags to one copy leaves the intent
        // registered with the package manager unchanged.
        return new Intent("com.google.android.apps.tachyon.action.CALL", Uri.parse("tel:01012345678")).setPackage(MEET);
    }

    private static Intent placeDuoCall(Intent call) {
        // The call rides as EXTRA_INTENT under ACTION_PLACE_DUO_CALL, and the activity is
        // addressed by its class.
        return new Intent(RuntimeEnvironment.getApplication(), WidgetDuoCallStarterActivity.class)
            .setAction("ACTION_PLACE_DUO_CALL")
            .putExtra(Intent.EXTRA_INTENT, call);
    }

    @Test
    public void startsTheVideoCallAppAndFinishes() {
        ResolveInfo meet = new ResolveInfo();
        meet.activityInfo = new ActivityInfo();
        meet.activityInfo.packageName = MEET;
        meet.activityInfo.name = MEET + ".CallActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(videoCall(), meet);
        Intent call = videoCall().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        WidgetDuoCallStarterActivity activity =
            Robolectric.buildActivity(WidgetDuoCallStarterActivity.class, placeDuoCall(call)).create().get();

        // create() alone is run, so anything started here was started during onCreate.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.apps.tachyon.action.CALL", started.getAction());
        assertEquals(Uri.parse("tel:01012345678"), started.getData());
        // Masking leaves 0 only if the grant flag was removed before starting.
        assertEquals(0, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCallNoAppTakesIsNotStarted() {
        // No resolver is registered here, so nothing can take the call.
        WidgetDuoCallStarterActivity activity =
            Robolectric.buildActivity(WidgetDuoCallStarterActivity.class, placeDuoCall(videoCall())).create().get();

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.isFinishing());
    }
}
