package com.samsung.android.dialer.calllog.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Call durations: the recents menu opens this screen (app.calllog6.CallLogFragment's intent). */
@RunWith(RobolectricTestRunner.class)
public class CallDurationActivityTest {
    @Before
    public void setUp() {
        // The screens read their display (insets, pop-over checks): a real activity context has one.
        System.setProperty("robolectric.createActivityContexts", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
        DurationProvider.rowSim2 = null;
    }

    private static CallDurationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallDurationActivity.class);
        CallDurationActivity activity = Robolectric.buildActivity(CallDurationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The call log provider's duration tables (content://logs/duration, duration_sim2): one row of totals, in seconds. */
    public static class DurationProvider extends ContentProvider {
        static long[] row;
        /** The second SIM's row (duration_sim2); when null, that table gives {@link #row} too. */
        static long[] rowSim2;
        /** The tables the screen wrote to (its reset), in order. */
        static final List<String> updated = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The table is picked by the presenter's SIM slot (duration for 0, duration_sim2 otherwise);
            // unless rowSim2 is set, both tables give the same row.
            long[] table = "/duration_sim2".equals(uri.getPath()) && rowSim2 != null ? rowSim2 : row;
            if (!uri.getPath().startsWith("/duration") || table == null) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = table[i];
            }
            cursor.addRow(values);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            updated.add(uri.getPath());
            return 0;
        }
    }

    private static CallDurationFragment fragmentOf(CallDurationActivity activity) {
        CallDurationFragment fragment =
            (CallDurationFragment) activity.getSupportFragmentManager().findFragmentByTag("CallDurationFragment");
        assertTrue(fragment.isAdded());
        return fragment;
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void showsTheDurationsOfTheChosenSim() {
        // Columns as CallStatsDataSource names them: _id, then last, dial, received and all, each voice,
        // video, VoIP, VoLTE and VoWiFi.
        DurationProvider.row = new long[] {1, 65, 0, 0, 0, 0, 3725, 30, 0, 0, 0, 90000, 0, 0, 0, 0, 93790, 30, 0, 0, 0};
        Robolectric.setupContentProvider(DurationProvider.class, "logs");

        CallDurationActivity activity = open();
        CallDurationFragment fragment = fragmentOf(activity);
        // As the window lays the screen out: the title bar on top, the durations in the room left, Reset last, all
        // inside the window; the first duration row with its real size.
        InWindow.topDown(fragment.requireView().findViewById(R.id.toolbar), fragment.durationRecyclerView, fragment.bottomButton);
        InWindow.box(fragment.durationRecyclerView.getChildAt(1));
        // Each label and duration of the first group reads whole: clear of its card's rounded corners.
        assertClearOfCorners(fragment.durationRecyclerView.getChildAt(0));
        assertClearOfCorners(fragment.durationRecyclerView.getChildAt(1).findViewById(R.id.duration_detail_merge));
        List<String> shown = texts(fragment.durationRecyclerView);

        String voice = activity.getString(R.string.voice_call);
        String video = activity.getString(R.string.video_call);
        assertEquals(Arrays.asList(
            activity.getString(R.string.last_call), voice, "00:01:05", video, "00:00:00",
            activity.getString(R.string.viewby_dialledcalls), voice, "01:02:05", video, "00:00:30",
            activity.getString(R.string.viewby_receivedcalls), voice, "25:00:00", video, "00:00:00"),
            shown.subList(0, 15));
    }

    @Test
    public void firstSimShowsItsOwnTableWithAllCallsTotalsAndResetClearsThatTable() {
        // The first SIM's table (duration) and the second's (duration_sim2) hold different totals.
        DurationProvider.row = new long[] {1, 65, 0, 0, 0, 0, 3725, 30, 0, 0, 0, 90000, 0, 0, 0, 0, 93790, 30, 0, 0, 0};
        DurationProvider.rowSim2 = new long[] {2, 5, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0};
        DurationProvider.updated.clear();
        Robolectric.setupContentProvider(DurationProvider.class, "logs");

        // The screen opens on the first SIM (slot 0): its own table's totals, the "all calls" group last.
        CallDurationActivity activity = open();
        CallDurationFragment fragment = fragmentOf(activity);
        assertEquals(0, fragment.mPresenter.getSimSlot());
        List<String> shown = texts(fragment.durationRecyclerView);
        String voice = activity.getString(R.string.voice_call);
        String video = activity.getString(R.string.video_call);
        assertEquals(Arrays.asList(activity.getString(R.string.last_call), voice, "00:01:05", video, "00:00:00"),
            shown.subList(0, 5));
        assertEquals(Arrays.asList(activity.getString(R.string.viewby_allcalls), voice, "26:03:10", video, "00:00:30"),
            shown.subList(15, 20));

        // Reset clears the shown SIM's table and every row reads zero.
        fragment.bottomButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("/duration"), DurationProvider.updated);
        shown = texts(fragment.durationRecyclerView);
        assertEquals(Arrays.asList(activity.getString(R.string.last_call), voice, "00:00:00", video, "00:00:00"),
            shown.subList(0, 5));
    }

    @Test
    public void withoutADurationRowEveryDurationIsZero() {
        DurationProvider.row = null;
        Robolectric.setupContentProvider(DurationProvider.class, "logs");

        CallDurationActivity activity = open();
        List<String> shown = texts(fragmentOf(activity).durationRecyclerView);

        assertEquals(Arrays.asList(activity.getString(R.string.last_call), activity.getString(R.string.voice_call), "00:00:00",
            activity.getString(R.string.video_call), "00:00:00"), shown.subList(0, 5));
    }

    /** The texts the list shows, in order, each row as the list shows it once scrolled to it. */
    private static List<String> texts(androidx.recyclerview.widget.RecyclerView list) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            out.addAll(texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return out;
    }

    /** The texts a view shows, in order. */
    private static List<String> texts(android.view.View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** Each shown text in the card starts 12 dp or more inside its left edge (clear of a rounded corner) and ends inside it. */
    static void assertClearOfCorners(android.view.View card) {
        int clear = (int) (12 * card.getResources().getDisplayMetrics().density);
        int[] cardBox = InWindow.box(card);
        List<android.view.View> views = new java.util.ArrayList<>(List.of(card));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    views.add(group.getChildAt(j));
                }
            } else if (views.get(i) instanceof android.widget.TextView && views.get(i).isShown()) {
                android.widget.TextView text = (android.widget.TextView) views.get(i);
                int start = InWindow.box(text)[0] + text.getTotalPaddingLeft();
                assertTrue(text.getText() + " starts at " + start, start >= cardBox[0] + clear);
                assertTrue(text.getText() + " ends inside its card", start + text.getLayout().getLineWidth(0) <= cardBox[2]);
            }
        }
    }
}
