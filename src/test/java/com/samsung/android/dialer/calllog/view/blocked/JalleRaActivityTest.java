/*
 * Tests for the screen that lists the blocked calls of one CallLogGroup, which it reads from the
 * intent extra "BLOCKED_CALL_LOG_FILTER". Each test opens the activity through Robolectric and
 * idles the main looper so that posted work, such as the fragment commit and the list load,
 * finishes before the checks. Tests that need rows install LogsProviderFake and add a column to
 * its calls table through reflection. They then add calls and mark some as screened before the
 * screen opens. setUp and tearDown set and clear the activity-context property and the RxJava IO
 * scheduler hook around every test.
 */
package com.samsung.android.dialer.calllog.view.blocked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog6.LogsProviderFake;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import android.os.Looper;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import app.dialer.main.LazyValueSupplier;
import calllog4.CallLogGroup;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Blocked numbers: the block statistics screen opens the blocked call log of one group (BlockStatisticFragment's intent). */
@RunWith(RobolectricTestRunner.class)
public class JalleRaActivityTest {
    @Before
    public void setUp() {
        // The screens read their display (insets, pop-over checks): a real activity context has one.
        System.setProperty("robolectric.createActivityContexts", "true");
        // Grants the app's whole permission list before each test, so no test depends on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // IO-scheduled work runs on the subscribing thread at once, so a load has finished by the
        // time the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Clears the property and resets every RxJava hook, so neither carries over to later test
        // classes in the same JVM.
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
    }

    private static JalleRaActivity open(CallLogGroup group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JalleRaActivity.class);
        intent.putExtra("BLOCKED_CALL_LOG_FILTER", group);
        JalleRaActivity activity = Robolectric.buildActivity(JalleRaActivity.class, intent).setup().get();
        // Runs the posted work (fragment transaction, list results) so the fragment and rows exist
        // when open returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void blockedGroupShowsItsListUnderItsTitle() {
        JalleRaActivity activity = open(CallLogGroup.BLOCKED_SPAM);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("BLOCKED_CALL_LOG");
        assertTrue(fragment.isAdded());
        Toolbar toolbar = fragment.requireView().findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.blocked_spam_call), toolbar.getTitle().toString());
        assertFalse(activity.isFinishing());
        // As the window lays the screen out: the title bar on top, the list in the room under it, inside the window.
        InWindow.topDown(toolbar, activity.findViewById(R.id.recycler_view_call_log));
    }

    @Test
    public void groupThatIsNotABlockedOneFinishes() {
        // MISSED_CALL is not a blocked group: the screen adds no fragment and finishes itself.
        JalleRaActivity activity = open(CallLogGroup.MISSED_CALL);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BLOCKED_CALL_LOG"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachBlockedGroupListsOnlyItsOwnBlockedCalls() throws Exception {
        LogsProviderFake logs = LogsProviderFake.install();
        // The fake keeps its database in a private field, so reflection is the only way to alter
        // its schema. The ALTER fails if the column already exists, which means the fake's table
        // lacks it and screened() could not write it without this step.
        Field db = LogsProviderFake.class.getDeclaredField("db");
        db.setAccessible(true);
        ((SQLiteDatabase) db.get(logs)).execSQL("ALTER TABLE calls ADD COLUMN call_screening_component_name");
        // Each call is a day older than the one before, so every row falls on its own date. Type 6
        // is CallLog.Calls.BLOCKED_TYPE, 1 is INCOMING_TYPE and 3 is MISSED_TYPE.
        long now = System.currentTimeMillis();
        long day = 86_400_000L;
        logs.addCall("01011110001", 6, now - day, 0);                      // blocked by the user's list
        screened(logs.addCall("01022220001", 6, now - 2 * day, 0), 3);      // spam (level 3)
        screened(logs.addCall("01033330001", 6, now - 3 * day, 0), 2);      // risk (level 2)
        logs.addCall("01044440001", 1, now - 4 * day, 30);                  // ordinary incoming
        logs.addCall("01055550001", 3, now - 5 * day, 0);                   // ordinary missed
        // Each rows() call opens a fresh activity, so each group's list is checked on its own. The
        // incoming and missed calls appear in none of them.
        assertEquals(List.of("01011110001"), rows(CallLogGroup.BLOCKED_MANUAL));
        assertEquals(List.of("01022220001"), rows(CallLogGroup.BLOCKED_SPAM));
        assertEquals(List.of("01033330001"), rows(CallLogGroup.BLOCKED_RISK));
    }

    /**
     * The group's blocked list as the window lays it out, under the title bar: its rows' main texts, each day under a
     * date header; each row's main text with a real size inside the window.
     */
    private static List<String> rows(CallLogGroup group) {
        JalleRaActivity activity = open(group);
        RecyclerView list = activity.findViewById(R.id.recycler_view_call_log);
        InWindow.topDown(activity.findViewById(R.id.toolbar), list);
        List<String> rows = new ArrayList<>();
        // Only the children laid out now are read, not every adapter item; with a single row per
        // group that is enough. Header children have no main text and are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView main = list.getChildAt(i).findViewById(R.id.text_call_log_main);
            if (main != null) {
                InWindow.box(main);
                rows.add(main.getText().toString());
            }
        }
        // The list starts with a date header, so the first child holds one.
        assertNotNull(list.getChildAt(0).findViewById(R.id.text_call_log_header));
        return rows;
    }

    private static void screened(long id, int level) {
        ContentValues values = new ContentValues();
        values.put("call_screening_component_name", "com.example.screening/.Service");
        values.put("sec_rallator", "{\"SpamReputationLevel\":\"" + level + "\"}");
        RuntimeEnvironment.getApplication().getContentResolver().update(android.net.Uri.parse("content://logs/call/" + id), values, null, null);
    }

    /**
     * A blocked group's list closes without a throw: turned to landscape (the platform recreates it), then closed by a
     * finger on Navigate up and the platform's pause, stop and destroy.
     */
    @Test
    public void theBlockedListClosesOnRotationAndByAFingerOnNavigateUp() throws Exception {
        LogsProviderFake logs = LogsProviderFake.install();
        Field db = LogsProviderFake.class.getDeclaredField("db");
        db.setAccessible(true);
        ((SQLiteDatabase) db.get(logs)).execSQL("ALTER TABLE calls ADD COLUMN call_screening_component_name");
        for (int i = 0; i < 3; i++) {
            // Three blocked calls, one, two and three minutes old, numbered 01011110000 to
            // 01011110002.
            logs.addCall("0101111000" + i, 6, System.currentTimeMillis() - (i + 1) * 60_000L, 0);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JalleRaActivity.class);
        intent.putExtra("BLOCKED_CALL_LOG_FILTER", CallLogGroup.BLOCKED_MANUAL);
        ActivityController<JalleRaActivity> controller = Robolectric.buildActivity(JalleRaActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // "+land" adds landscape to the current qualifiers. recreate() then rebuilds the activity,
        // so controller.get() below returns the new instance.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        JalleRaActivity activity = controller.get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ArrayList<View> up = new ArrayList<>();
        // The up button is found by the toolbar's own navigation content description; every
        // matching view lands in up, and the first is tapped.
        toolbar.findViewsWithText(up, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        InWindow.tap(up.get(0));
        assertTrue(activity.isFinishing());
        // A finishing activity is not destroyed by itself here; the controller drives the
        // remaining lifecycle so that its teardown runs.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isDestroyed());
    }
}
