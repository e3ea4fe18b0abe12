/*
 * Robolectric tests of the three recents widget list services (cover, small and large) over a fake
 * call log holding two calls. setUp fills the log, grants permissions and runs RxJava io work
 * synchronously, and tearDown undoes the scheduler change. bind drives a service's factory through
 * onCreate and onDataSetChanged. rowTexts inflates each row and flattens its visible texts into
 * one string. The tests then check the row count and the row order for each service.
 */
package com.samsung.android.dialer.widget.recents.listview.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import app.calllog6.LogsProviderFake;
import app.dialer.main.LazyValueSupplier;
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

/**
 * The recents widgets' lists: the system binds RecentsWidgetService (and its small and large forms) for the list the
 * widget's RemoteViews name, and asks the factory it returns for a row per call log group, under a date header.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentsWidgetServiceTest {
    private Application app;

    @Before
    public void setUp() {
        long now = System.currentTimeMillis();
        LogsProviderFake logs = LogsProviderFake.install();
        // The incoming call is older (120 s ago) than the missed one (60 s ago), so the missed
        // call's row comes first in every list.
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 120_000, 65);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        app = RuntimeEnvironment.getApplication();
        // Grants the permissions that LazyValueSupplier.PERMISSION_LIST supplies before any
        // service is bound.
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // With the trampoline, io work runs on the calling thread, so loading finishes within the
        // looper idles in bind.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Resetting keeps the trampoline handler from carrying over into other test classes.
        RxJavaPlugins.reset();
    }

    /** Binds the service as the system does and lets the factory load (its results come back on the main thread). */
    private RemoteViewsService.RemoteViewsFactory bind(Class<? extends RemoteViewsService> serviceClass) {
        RemoteViewsService service = Robolectric.buildService(serviceClass).create().get();
        // The intent names only the service class, like the one a widget's RemoteViews points at.
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent(app, serviceClass));
        factory.onCreate();
        // Idled after each step so that posted results are applied before getCount is read.
        shadowOf(Looper.getMainLooper()).idle();
        factory.onDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        return factory;
    }

    /** Every text shown in the factory's rows, row by row (a row's texts joined by '|'). */
    private List<String> rowTexts(RemoteViewsService.RemoteViewsFactory factory) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            StringBuilder texts = new StringBuilder();
            // apply inflates the row into a real view tree under a throwaway FrameLayout parent.
            collect(row.apply(app, new FrameLayout(app)), texts);
            rows.add(texts.toString());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder texts) {
        // Only visible, non-empty TextViews count, each prefixed by '|'. A row showing "A" then
        // "B" becomes "|A|B", and a row with no text becomes "".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.append('|').append(((TextView) view).getText());
        }
        // Depth-first in child order, so texts appear in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void coverWidgetListShowsADateHeaderAndACallRowForEachCall() {
        List<String> rows = rowTexts(bind(RecentsWidgetService.class));

        // Three rows: one date header and two calls.
        assertEquals(rows.toString(), 3, rows.size());
        // The header must have some text but no phone number; "010" is the prefix both numbers
        // share.
        assertEquals(rows.toString(), false, rows.get(0).isEmpty() || rows.get(0).contains("010"));
        // The trailing '|' means the number is the row's first text and at least one more text
        // follows it.
        assertEquals(rows.toString(), true, rows.get(1).startsWith("|01012345678|"));
        assertEquals(rows.toString(), true, rows.get(2).startsWith("|01099998888|"));
    }

    @Test
    public void smallWidgetListShowsACallRowForEachCall() {
        // Small rows hold exactly one text, the number, and there is no header row.
        assertEquals(List.of("|01012345678", "|01099998888"), rowTexts(bind(RecentsWidgetServiceSmall.class)));
    }

    @Test
    public void largeWidgetListShowsEachCallWithItsTime() {
        List<String> rows = rowTexts(bind(RecentsWidgetServiceLarge.class));

        assertEquals(rows.toString(), 2, rows.size());
        // The ":" stands for a time shown beside the number.
        assertEquals(rows.toString(), true, rows.get(0).startsWith("|01012345678|") && rows.get(0).contains(":"));
        assertEquals(rows.toString(), true, rows.get(1).startsWith("|01099998888|") && rows.get(1).contains(":"));
    }
}
