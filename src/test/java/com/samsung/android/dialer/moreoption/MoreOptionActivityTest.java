/*
 * Tests the more-options screen's delete entry, which is the first child of
 * call_log_detail_more_options and must be labelled Delete and shown. Io work runs inline, and
 * FirstScreenLauncher.forgetLazySchedulers is called before and after each test. Each click is
 * followed by draining the main looper, then the resolver's recorded deletes are checked. With
 * call_id there must be one delete on the call log, with the id as the first selection argument;
 * without it there must be none. The screen must finish in both cases.
 */
package com.samsung.android.dialer.moreoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.ViewGroup;
import android.widget.Button;
import com.samsung.android.dialer.R;
import com.samsung.android.dialer.FirstScreenLauncher;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The log detail's more options: the screen opens for one call (its call_id extra) and offers to delete it. */
@RunWith(RobolectricTestRunner.class)
public class MoreOptionActivityTest {
    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Called in both setUp and tearDown, so whatever it clears is reset on both sides of each
        // test.
        FirstScreenLauncher.forgetLazySchedulers();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        FirstScreenLauncher.forgetLazySchedulers();
    }

    private static MoreOptionActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), MoreOptionActivity.class);
        MoreOptionActivity activity = Robolectric.buildActivity(MoreOptionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Button deleteOption(MoreOptionActivity activity) {
        ViewGroup options = activity.findViewById(R.id.call_log_detail_more_options);
        // The delete entry is found by position, so the label and visibility checks below confirm
        // that the right child was picked.
        Button delete = (Button) options.getChildAt(0);
        assertEquals(activity.getString(R.string.delete), delete.getText().toString());
        assertTrue(delete.isShown());
        return delete;
    }

    @Test
    public void deleteRemovesTheCallOfTheIntentAndCloses() {
        // call_id is a long extra; 42 must reach the delete as the string "42".
        MoreOptionActivity activity = open(new Intent().putExtra("call_id", 42L));
        deleteOption(activity).performClick();
        // Draining the main looper lets the delete and the finish posted by the click run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Robolectric's resolver shadow records every delete made through it, so the test can read
        // back the uri and selection arguments.
        List<ShadowContentResolver.DeleteStatement> deletes = resolver.getDeleteStatements();
        assertEquals(1, deletes.size());
        assertEquals(CallLog.Calls.CONTENT_URI, deletes.get(0).getUri());
        assertEquals("42", deletes.get(0).getSelectionArgs()[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutCallIdDeleteOnlyCloses() {
        MoreOptionActivity activity = open(new Intent());
        deleteOption(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With no call_id, nothing is deleted, yet the click still closes the screen.
        assertTrue(shadowOf(activity.getContentResolver()).getDeleteStatements().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
