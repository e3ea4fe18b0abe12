package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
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
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheCallLogAndATapCallsTheNumberBack() {
        LogsProviderFake calls = LogsProviderFake.installPlatform();
        long now = System.currentTimeMillis();
        calls.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        calls.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALL_LOG",
            "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

        CallLogListActivity activity = Robolectric.buildActivity(CallLogListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("CallLogListFragment").getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1000);

        assertEquals(2, list.getChildCount());
        assertEquals("01012345678", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("01099998888", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent call = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:01099998888"), call.getData());
    }
}
