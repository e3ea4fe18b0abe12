/*
 * Tests two watch screens over calls added through LogsProviderFake.installPlatform: one lists
 * every call of a number, the other shows one call by its id. Each screen is opened with its class
 * set on the intent and fully set up, and the main looper is then drained; io work runs inline
 * through trampoline. The screen's text lines are collected depth-first, in child order, from the
 * call_log_detail_activity view. They are compared with expected strings and passed to
 * InWindow.topDown. A missing or unknown number or id must finish the screen.
 */
package com.samsung.android.dialer.logdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.calllog6.LogsProviderFake;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import com.samsung.android.dialer.logdetail.allcalllogdetail.AllCallLogDetailActivity;
import com.samsung.android.dialer.logdetail.calllogdetail.CallLogDetailActivity;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch's log detail screens: one call (by its call log id) and every call of one number, with durations. */
@RunWith(RobolectricTestRunner.class)
public class LogDetailActivitiesTest {
    private LogsProviderFake calls;
    private long now;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The calls added through this object are what both screens read.
        calls = LogsProviderFake.installPlatform();
        // A single timestamp is used for the whole test, so the expected lines built from now
        // match the stored call dates.
        now = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass fills in the component, so tests can pass intents that carry only their extras.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.findViewById(R.id.call_log_detail_activity), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Buttons are TextViews too, so their labels are collected along with the other lines.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Checks that the screen's lines, as its window laid them out, each have a real size inside the window, in order. */
    private static void linesShownInWindow(Activity activity) {
        List<View> lines = new ArrayList<>();
        lines(activity.findViewById(R.id.call_log_detail_activity), lines);
        InWindow.topDown(lines.toArray(new View[0]));
    }

    private static void lines(View view, List<View> out) {
        if (view instanceof TextView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Builds the expected detail line: the relative time, a middle dot, then the duration as
     * elapsed time. For example, 3725 s gives 1:02:05 and 45 s gives 00:45.
     */
    private String line(long date, long seconds) {
        return DateUtils.getRelativeTimeSpanString(date) + " · " + DateUtils.formatElapsedTime(seconds);
    }

    @Test
    public void allCallsOfANumberListsOnlyItsCallsNewestFirstWithDurations() {
        // Two calls of 01012345678, two hours and one minute ago, with another number's call
        // between them, so the screen must both filter by number and sort newest first.
        calls.addCall("01012345678", CallLog.Calls.OUTGOING_TYPE, now - 7_200_000, 3725);
        calls.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        calls.addCall("01012345678", CallLog.Calls.INCOMING_TYPE, now - 60_000, 45);

        AllCallLogDetailActivity activity =
            open(AllCallLogDetailActivity.class, new Intent().putExtra("number", "01012345678"));

        assertFalse(activity.isFinishing());
        // The other number's call is left out, and the one-minute-old call comes before the
        // two-hour-old one.
        assertEquals(List.of(line(now - 60_000, 45), line(now - 7_200_000, 3725)), texts(activity));
        linesShownInWindow(activity);

        // A number without calls, or no number at all, closes the screen.
        assertTrue(open(AllCallLogDetailActivity.class, new Intent().putExtra("number", "0200000000")).isFinishing());
        assertTrue(open(AllCallLogDetailActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void oneCallShowsItsNumberAndDurationAndATapCallsBack() {
        calls.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        // The call shown is the second one added; the first belongs to another number and must not
        // appear.
        long id = calls.addCall("01012345678", CallLog.Calls.OUTGOING_TYPE, now - 60_000, 125);

        CallLogDetailActivity activity = open(CallLogDetailActivity.class, new Intent().putExtra("call_id", id));

        List<String> shown = texts(activity);
        // Exactly two lines: the number, then the call's time and duration (125 s gives 02:05).
        assertEquals(List.of("01012345678", line(now - 60_000, 125)), shown);
        linesShownInWindow(activity);
        ViewGroup content = activity.findViewById(R.id.call_log_detail_activity);
        // The first child of the content's first child is the number line, which is tapped to call
        // back.
        View name = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        name.performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel uri is built from the raw number of the call.
        assertEquals(Uri.parse("tel:01012345678"), call.getData());

        // An id no call has, or none, closes the screen.
        assertTrue(open(CallLogDetailActivity.class, new Intent().putExtra("call_id", id + 100)).isFinishing());
        assertTrue(open(CallLogDetailActivity.class, new Intent()).isFinishing());
    }
}
