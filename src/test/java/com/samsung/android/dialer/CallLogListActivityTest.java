/*
 * Opens CallLogListActivity over a fake platform call log and checks the list fragment's
 * RecyclerView. The rows must be newest first, each with the number and a time below it, and a tap
 * on a row must start ACTION_CALL for that number. Each test fills the log, grants the read call
 * log, read contacts and call permissions, and makes the Rx io scheduler a trampoline before the
 * activity starts. It then idles the main looper so posted loading and layout finish.
 * assertInWindow checks that a view has real size and lies wholly inside the decor view, so rows
 * are actually laid out and not only bound.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog6.LogsProviderFake;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch's recent calls screen (opened from the call history complication): the rows, and a tap calls back. */
@RunWith(RobolectricTestRunner.class)
public class CallLogListActivityTest {
    @After
    public void tearDown() {
        // Each test sets the io handler itself, so this only restores the default for later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheCallLogAndATapCallsTheNumberBack() {
        LogsProviderFake calls = LogsProviderFake.installPlatform();
        long now = System.currentTimeMillis();
        // The incoming call is an hour old and the missed one a minute old, so the missed number
        // is expected first.
        calls.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        calls.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALL_LOG",
            "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

        CallLogListActivity activity = Robolectric.buildActivity(CallLogListActivity.class).setup().get();
        // Runs work posted to the main thread before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("CallLogListFragment").getView();

        assertEquals(2, list.getChildCount());
        assertEquals("01012345678", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("01099998888", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

        // The second row is the older, incoming call.
        list.getChildAt(1).performClick();
        Intent call = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:01099998888"), call.getData());
    }

    private static void assertInWindow(View view, View decor) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // The view's window position must not be negative, and its far edges must fall within the
        // decor view's width and height.
        assertTrue(view + " lies outside the window", at[0] >= 0 && at[1] >= 0
            && at[0] + view.getWidth() <= decor.getWidth() && at[1] + view.getHeight() <= decor.getHeight());
    }

    /** 120 calls of numbers no contact holds: the window lays out rows of real size, and the oldest call is listed too. */
    @Test
    public void moreThanAHundredCallsOfUnknownNumbersAreAllListed() {
        LogsProviderFake calls = LogsProviderFake.installPlatform();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 120; i++) {
            // Numbers end in the index padded to three digits, so call 0 is "03155500000" and call
            // 119 is "03155500119". Call i is i+1 minutes old, which makes call 0 the newest and
            // the first row.
            calls.addCall(String.format("03155500%03d", i), CallLog.Calls.OUTGOING_TYPE, now - (i + 1) * 60_000L, 30);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALL_LOG",
            "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

        CallLogListActivity activity = Robolectric.buildActivity(CallLogListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("CallLogListFragment").getView();
        assertInWindow(list, decor);
        View first = list.getChildAt(0);
        assertInWindow(first, decor);
        // The number and the call's time are two views, one under the other.
        TextView number = first.findViewById(android.R.id.text1);
        TextView time = first.findViewById(android.R.id.text2);
        assertEquals("03155500000", number.getText().toString());
        assertInWindow(number, decor);
        assertInWindow(time, decor);
        assertTrue(time.getText().length() > 0);
        // The time's top edge must be at or below the number's bottom edge.
        assertTrue(time.getTop() >= number.getBottom());

        // Scrolling to the last adapter position and idling lays out the end of the list, so its
        // last child should be the oldest call.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("03155500119", ((TextView) last.findViewById(android.R.id.text1)).getText().toString());
        assertInWindow(last, decor);
    }
}
