/*
 * Tests the screen that opens a Finder call log result from the call id in its VIEW intent's data,
 * using calls added through LogsProviderFake. The lookup runs off the main thread, so each test
 * polls up to 100 times, sleeping 50 ms and draining the main looper each time (about five seconds
 * in all). A resolved id starts the call's history and finishes the screen. An id that is not a
 * number, or names no call, shows "Call not found", starts nothing and finishes the screen.
 */
package com.samsung.android.dialer.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import app.calllog6.LogsProviderFake;
import app.dialer.main.LazyValueSupplier;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A call log result that the device-wide search (Finder) shows is opened by id: the screen opens that call's history. */
@RunWith(RobolectricTestRunner.class)
public class LogsFindoSearchResultsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openingAFinderResultShowsThatCallsHistory() throws Exception {
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        LogsProviderFake logs = LogsProviderFake.install();
        // addCall returns the new call's id, which the next line passes as the intent's data.
        long id = logs.addCall("01012345678", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 30);

        // The uri is only the id's decimal digits, with no scheme or path.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(Long.toString(id)));
        LogsFindoSearchResultsActivity activity = Robolectric.buildActivity(LogsFindoSearchResultsActivity.class, view).setup().get();
        // The id is resolved on the io dispatcher; its result comes back to the screen on the main thread.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue("the screen closes once the call's history is opened", activity.isFinishing());
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.contacts.action.VIEW_CALL_LOG", history.getAction());
        assertEquals("01012345678", history.getStringExtra("phone"));
        // The history intent must carry the same id the call was added with, under
        // EXTRA_CALL_LOG_ID.
        assertEquals(id, history.getLongExtra("EXTRA_CALL_LOG_ID", -1));
    }

    @Test
    public void aFirstLaunchWithAnIdThatIsNoNumberOrNoCallShowsTheErrorAndCloses() throws Exception {
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        LogsProviderFake.install();
        // "call-seven" is not a number, and "987654" is a number that no added call has, so the
        // two values cover both failure cases.
        for (String data : new String[]{"call-seven", "987654"}) {
            ShadowToast.reset();
            // The lookup starts in onCreate and has ended before the screen becomes visible.
            ActivityController<LogsFindoSearchResultsActivity> controller = Robolectric
                    .buildActivity(LogsFindoSearchResultsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(data))).create();
            // The half-second wait lets the lookup started in create finish before start and
            // resume run, which is the order the comment above describes.
            Thread.sleep(500);
            controller.start().resume().visible();
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(data, "Call not found", ShadowToast.getTextOfLatestToast());
            assertNull(data, shadowOf(app).getNextStartedActivity());
            assertTrue(data, controller.get().isFinishing());
        }
    }
}
