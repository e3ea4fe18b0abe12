package com.samsung.android.dialer.widget.recents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import app.calllog6.LogsProviderFake;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The cover screen recents widget with its permissions and the app as the default dialer: the launcher's update
 * gives the widget its list of recent calls (a date header, then a row per call, newest first); a tap on a row opens
 * the widget's action activity (the list's click template) with the row's position.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverScreenRecentsWidgetListTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        long now = System.currentTimeMillis();
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 120_000, 65);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * The widget's views as a launcher shows them: the last RemoteViews the provider gave the id, applied in an
     * AppWidgetHostView (a list's collection items are only set inside one).
     */
    private View hostedViewFor(int id) {
        Map<Integer, Object> infos = ReflectionHelpers.getField(widgets, "widgetInfos");
        RemoteViews views = ReflectionHelpers.getField(infos.get(id), "lastRemoteViews");
        return views.apply(app, new AppWidgetHostView(app));
    }

    /** The visible texts of each list row, joined by '|'. */
    private static List<String> rowTexts(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder texts = new StringBuilder();
            collect(adapter.getView(i, null, list), texts);
            rows.add(texts.toString());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void updateGivesTheWidgetItsRecentCalls() {
        int id = widgets.createWidget(CoverScreenRecentsWidgetProvider.class, R.layout.recents_widget_layout_main);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = hostedViewFor(id).findViewById(R.id.widget_call_log_list_view);
        List<String> rows = rowTexts(list);
        assertEquals(rows.toString(), 3, rows.size());
        assertFalse(rows.toString(), rows.get(0).isEmpty() || rows.get(0).contains("010"));
        assertTrue(rows.toString(), rows.get(1).startsWith("|01012345678|"));
        assertTrue(rows.toString(), rows.get(2).startsWith("|01099998888|"));
    }

    @Test
    public void aFingerOnARowOpensItsCallButtonWhichCallsItsNumber() {
        int id = widgets.createWidget(CoverScreenRecentsWidgetProvider.class, R.layout.recents_widget_layout_main);
        shadowOf(Looper.getMainLooper()).idle();
        View root = inAWindow(hostedViewFor(id));
        ListView list = root.findViewById(R.id.widget_call_log_list_view);
        // The launcher's window shows the keypad and search buttons above the list, and the list its rows, each call
        // with its number and time.
        int[] keypad = shownInWindow(root.findViewById(R.id.dialpad_button_container));
        shownInWindow(root.findViewById(R.id.search_button_container));
        int[] firstRow = shownInWindow(list.getChildAt(0));
        assertTrue(keypad[1] < firstRow[1]);
        assertEquals(3, list.getChildCount());
        for (int i = 1; i < list.getChildCount(); i++) {
            InWindow.topDown(list.getChildAt(i - 1), list.getChildAt(i));
            InWindow.box(list.getChildAt(i).findViewById(R.id.recents_widget_text_call_log_main));
            InWindow.box(list.getChildAt(i).findViewById(R.id.recents_widget_text_call_log_time));
        }

        // A finger on the newest call's row.
        InWindow.tap(list.getChildAt(1));
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.android.dialer.widget.action.CoverScreenRecentsWidgetActionActivity",
            started.getComponent().getClassName());
        assertEquals("RECENTS_WIDGET_ITEM_CLICK", started.getAction());
        assertEquals(1, started.getIntExtra("CLICKED_ITEM_POS", -1));
        assertEquals(id, started.getIntExtra("appWidgetId", -1));

        // The action activity hands the tap to the widget, which shows the row's call button in place of its time;
        // a finger on it calls the row's number.
        org.robolectric.Robolectric.buildActivity(
            com.samsung.android.dialer.widget.action.CoverScreenRecentsWidgetActionActivity.class, started).create();
        shadowOf(Looper.getMainLooper()).idle();
        list = inAWindow(hostedViewFor(id)).findViewById(R.id.widget_call_log_list_view);
        assertFalse(list.getChildAt(1).findViewById(R.id.recents_widget_text_call_log_time).isShown());
        InWindow.tap(list.getChildAt(1).findViewById(R.id.call_button));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("RECENTS_WIDGET_CALL_BUTTON_CLICK", started.getAction());
        org.robolectric.Robolectric.buildActivity(
            com.samsung.android.dialer.widget.action.CoverScreenRecentsWidgetActionActivity.class, started).create();
        List<org.robolectric.shadows.ShadowTelecomManager.OutgoingCallRecord> calls =
            shadowOf(app.getSystemService(TelecomManager.class)).getAllOutgoingCalls();
        assertEquals(1, calls.size());
        assertEquals("01012345678", calls.get(0).address.getSchemeSpecificPart().replaceAll("[^0-9]", ""));
    }

    @Test
    public void theKeypadAndSearchButtonsShowTheirWordsInTheHeadersColourAndAFingerOnAWordPressesItsButton() {
        int id = widgets.createWidget(CoverScreenRecentsWidgetProvider.class, R.layout.recents_widget_layout_main);
        shadowOf(Looper.getMainLooper()).idle();
        View root = inAWindow(hostedViewFor(id));
        int[] buttons = {R.id.dialpad_button_container, R.id.search_button_container};
        String[][] expected = {{"Keypad", "OPEN_DIALPAD_FROM_RECENT_WIDGET"}, {"Search", "OPEN_COVER_SCREEN_INTEGRATED_SEARCH"}};
        for (int i = 0; i < 2; i++) {
            TextView word = (TextView) ((ViewGroup) root.findViewById(buttons[i])).getChildAt(1);
            assertEquals(expected[i][0], word.getText().toString());
            TextView today = ((ListView) root.findViewById(R.id.widget_call_log_list_view)).getChildAt(0)
                .findViewById(R.id.recents_widget_text_call_log_header);
            assertEquals("the word reads in its day header's colour", today.getCurrentTextColor(), word.getCurrentTextColor());
            InWindow.tap(word);
            List<android.content.Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals(expected[i][1], sent.get(sent.size() - 1).getAction());
        }
    }

    /** The widget's views placed in a launcher's window, which lays them out. */
    static View inAWindow(View widget) {
        android.app.Activity launcher = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        if (widget.getParent() != null) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
        launcher.setContentView(widget);
        shadowOf(Looper.getMainLooper()).idle();
        return widget;
    }

    /** The view's place in its window, after checking it has a real size and lies inside the window. */
    static int[] shownInWindow(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " lies inside the window", at[0] >= 0 && at[1] >= 0
            && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        return at;
    }
}
