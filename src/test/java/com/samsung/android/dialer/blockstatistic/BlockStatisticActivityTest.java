package com.samsung.android.dialer.blockstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.calllog6.LogsProviderFake;
import app.dialer.main.LazyValueSupplier;
import calllog4.CallLogGroup;
import com.samsung.android.dialer.calllog.view.blocked.JalleRaActivity;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The blocked calls' statistics screen: the last 30 days' blocked counts on a card, then the blocked call categories. */
@RunWith(RobolectricTestRunner.class)
public class BlockStatisticActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void showsTheBlockedCallsStatistics() {
        BlockStatisticActivity activity = Robolectric.buildActivity(BlockStatisticActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // With spam call blocking off, the list first asks to turn it on.
        List<String> texts = texts(activity.findViewById(R.id.blocked_statistic_list));
        assertEquals(activity.getString(R.string.block_statistic_turn_on_spam_call, "", ""), texts.get(0));
        // No blocked calls yet: every count on the card reads zero calls.
        String none = activity.getResources().getQuantityString(R.plurals.count_calls, 0, 0);
        assertEquals(none, ((TextView) activity.findViewById(R.id.spam_blocked_count)).getText().toString());
        assertEquals(none, ((TextView) activity.findViewById(R.id.risk_blocked_count)).getText().toString());
        assertEquals(none, ((TextView) activity.findViewById(R.id.manual_blocked_count)).getText().toString());
        // Then the three kinds of blocked calls, risk first.
        assertEquals(List.of(activity.getString(R.string.blocked_risk_call), activity.getString(R.string.blocked_spam_call),
                activity.getString(R.string.blocked_manual_call)), texts.subList(texts.size() - 3, texts.size()));
        // The toolbar names the screen.
        assertEquals(activity.getString(R.string.blocked_calls), texts(activity.findViewById(R.id.toolbar)).get(0));
        // As the window lays the screen out: the title bar on top, the list in the room under it, its counts and
        // each kind's row with a real size, inside the window.
        InWindow.topDown(activity.findViewById(R.id.toolbar), activity.findViewById(R.id.blocked_statistic_list));
        InWindow.topDown(activity.findViewById(R.id.spam_blocked_count), activity.findViewById(R.id.risk_blocked_count),
            activity.findViewById(R.id.manual_blocked_count));
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.blocked_statistic_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int label : new int[] {R.string.blocked_risk_call, R.string.blocked_spam_call, R.string.blocked_manual_call}) {
            InWindow.box(rowWithText(list, activity.getString(label)));
            assertClearOfTheLeft(textView(list, activity.getString(label)), list);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void eachCountOfTheCardStandsBesideItsLabelAndTheTotalReadsWhole() {
        BlockStatisticActivity activity = Robolectric.buildActivity(BlockStatisticActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View card = (View) activity.findViewById(R.id.blocked_total_number).getParent();

        assertClearOfTheLeft(activity.findViewById(R.id.blocked_total_number), card);
        int[][] pairs = {{R.id.spam_blocked_count, R.string.blocked_spam_call}, {R.id.risk_blocked_count, R.string.blocked_risk_call},
            {R.id.manual_blocked_count, R.string.blocked_manual_call}, {R.id.all_call_count, R.string.all_calls}};
        for (int[] pair : pairs) {
            int[] label = InWindow.box(textView(card, activity.getString(pair[1])));
            int[] count = InWindow.box(activity.findViewById(pair[0]));
            // On the label's line, after it.
            assertTrue(activity.getString(pair[1]), label[2] <= count[0] && label[1] < count[3] && count[1] < label[3]);
            assertClearOfTheLeft(textView(card, activity.getString(pair[1])), card);
        }
    }

    /** The text starts 12 dp or more inside the left edge of the rounded container (clear of its corner). */
    private static void assertClearOfTheLeft(TextView text, View container) {
        int start = InWindow.box(text)[0] + text.getTotalPaddingLeft();
        assertTrue(text.getText() + " starts at " + start,
            start >= InWindow.box(container)[0] + 12 * text.getResources().getDisplayMetrics().density);
    }

    /** The shown text view under the view with this text. */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void countsTheLastThirtyDaysBlockedCallsByKindAndOpensEachKindsLog() throws Exception {
        LogsProviderFake logs = LogsProviderFake.install();
        // The fake's table lacks the screening column the blocked counts read; the device's has it.
        Field db = LogsProviderFake.class.getDeclaredField("db");
        db.setAccessible(true);
        ((SQLiteDatabase) db.get(logs)).execSQL("ALTER TABLE calls ADD COLUMN call_screening_component_name");
        long now = System.currentTimeMillis();
        long day = 24L * 60 * 60 * 1000;
        // Blocked by the user's own block list: type 6, no call screening app.
        logs.addCall("01011110001", 6, now - day, 0);
        logs.addCall("01011110002", 6, now - 2 * day, 0);
        // Blocked by call screening, by spam reputation (CallLogDataSource: level 3 spam, level 2
        // suspected spam, the risk kind).
        screened(logs.addCall("01022220001", 6, now - day, 0), 3);
        screened(logs.addCall("01022220002", 6, now - 3 * day, 0), 3);
        screened(logs.addCall("01022220003", 6, now - 4 * day, 0), 3);
        screened(logs.addCall("01033330001", 6, now - 5 * day, 0), 2);
        // Ordinary calls count only in all calls; a blocked call 40 days ago counts nowhere.
        logs.addCall("01044440001", 1, now - day, 30);
        logs.addCall("01044440002", 2, now - 6 * day, 30);
        logs.addCall("01011110003", 6, now - 40 * day, 0);

        BlockStatisticActivity activity = Robolectric.buildActivity(BlockStatisticActivity.class).setup().get();
        // The list diffs each new list off the main thread (AsyncListDiffer): wait for the counted card.
        String none = calls(activity, 0);
        for (int i = 0; i < 250 && none.equals(text(activity, R.id.all_call_count)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(calls(activity, 1), text(activity, R.id.risk_blocked_count));
        assertEquals(calls(activity, 3), text(activity, R.id.spam_blocked_count));
        assertEquals(calls(activity, 2), text(activity, R.id.manual_blocked_count));
        assertEquals(calls(activity, 8), text(activity, R.id.all_call_count));
        // The total adds up the three blocked kinds only.
        assertEquals("6 blocked calls in the last 30 days", text(activity, R.id.blocked_total_number));
        // The bar draws each kind's segment as wide as its share: spam 3, manual 2, risk 1, the other calls 2.
        int[] risk = InWindow.box(activity.findViewById(R.id.fraction_risk));
        int[] ids = {R.id.fraction_spam, R.id.fraction_manual, R.id.fraction_risk, R.id.fraction_all};
        int[] counts = {3, 2, 1, 2};
        for (int i = 0; i < ids.length; i++) {
            int[] box = InWindow.box(activity.findViewById(ids[i]));
            assertEquals(counts[i] * (risk[2] - risk[0]), box[2] - box[0], 2);
            assertEquals(activity.findViewById(ids[i]),
                InWindow.drawnAt(activity.getWindow().getDecorView(), (box[0] + box[2]) / 2, (box[1] + box[3]) / 2));
            assertTrue(activity.findViewById(ids[i]).getBackground() != null);
        }

        // Each kind's row opens the blocked call log of that kind (the rows under the card, the list scrolled to them).
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.blocked_statistic_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (CallLogGroup group : List.of(CallLogGroup.BLOCKED_RISK, CallLogGroup.BLOCKED_SPAM, CallLogGroup.BLOCKED_MANUAL)) {
            int label = group == CallLogGroup.BLOCKED_RISK ? R.string.blocked_risk_call
                : group == CallLogGroup.BLOCKED_SPAM ? R.string.blocked_spam_call : R.string.blocked_manual_call;
            rowWithText(activity.findViewById(R.id.blocked_statistic_list), activity.getString(label)).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(JalleRaActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(group, started.getSerializableExtra("BLOCKED_CALL_LOG_FILTER"));
        }
    }

    private void screened(long id, int reputationLevel) {
        ContentValues values = new ContentValues();
        values.put("call_screening_component_name", "com.example.screening/.Service");
        values.put("sec_rallator", "{\"SpamReputationLevel\":\"" + reputationLevel + "\"}");
        app.getContentResolver().update(android.net.Uri.parse("content://logs/call/" + id), values, null, null);
    }

    private static String calls(BlockStatisticActivity activity, int count) {
        return activity.getResources().getQuantityString(R.plurals.count_calls, count, count);
    }

    private static String text(BlockStatisticActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The last list row (the recycler view's child) holding a text view with this text (a category row, not the card's label). */
    private static View rowWithText(ViewGroup list, String text) {
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
