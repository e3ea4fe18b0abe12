/*
 * Tests the cover screen recents widget's provider views and its action activity through
 * Robolectric shadows. Each widget test sets which package is the default dialer and creates a
 * widget with the shadow AppWidgetManager. It then places the resulting views in a launcher window
 * using the list test's helpers, clicks the offered target and checks the intent that was started.
 * The action activity tests build the activity straight from a tap intent and read the newest
 * broadcast to see what it forwarded. Unlike the list test, no permissions are granted here.
 */
package com.samsung.android.dialer.widget.recents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.TextView;
import com.samsung.android.dialer.R;
import com.samsung.android.dialer.widget.action.CoverScreenRecentsWidgetActionActivity;
import com.samsung.android.dialer.widget.recents.permission.RecentWidgetsRequestPermissionsActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The cover screen recents widget: the launcher's update asks the provider for its views, which depend on the
 * permissions and on the app being the default dialer; its row taps come back through the action activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverScreenRecentsWidgetTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so started activities and broadcasts
        // from earlier tests are not seen.
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @Test
    public void withoutPermissionsTheWidgetAsksForThem() {
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        // The layout is the widget's initial layout, and the test then expects the provider to
        // have shown the permission view in it.
        int id = widgets.createWidget(CoverScreenRecentsWidgetProvider.class, R.layout.recents_widget_layout_permissions_view);

        // Laying the view out in a window gives it a real size and position, which shownInWindow
        // needs before it can check either.
        View view = CoverScreenRecentsWidgetListTest.inAWindow(widgets.getViewFor(id));
        TextView sub = view.findViewById(R.id.sub_text);
        assertTrue(sub.getText().toString().contains(app.getString(R.string.dialer_app_name)));
        // The launcher's window shows the permission view with its text, a target that can be tapped.
        CoverScreenRecentsWidgetListTest.shownInWindow(view.findViewById(R.id.permission_view));
        CoverScreenRecentsWidgetListTest.shownInWindow(sub);
        // The click fires the pending intent bound to the view, and getNextStartedActivity takes
        // that intent off the shadow's queue of started activities.
        view.findViewById(R.id.permission_view).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RecentWidgetsRequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_FROM_RECENTS_CALL", started.getAction());
    }

    @Test
    public void whenAnotherAppIsTheDialerTheWidgetOffersToBecomeDefault() {
        // Any package other than this app's own makes the provider show the set-as-default view.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        int id = widgets.createWidget(CoverScreenRecentsWidgetProvider.class, R.layout.recents_widget_layout_default_app_view);

        View view = CoverScreenRecentsWidgetListTest.inAWindow(widgets.getViewFor(id));
        // The launcher's window shows the button with its word, a target that can be tapped.
        CoverScreenRecentsWidgetListTest.shownInWindow(view.findViewById(R.id.set_as_default_btn));
        view.findViewById(R.id.set_as_default_btn).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CoverScreenRecentsWidgetActionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_RECENTS_WIDGET_SET_AS_DEFAULT_APP", started.getAction());
        // The widget id travels under the standard appWidgetId extra key, so the action activity
        // knows which widget the request came from.
        assertEquals(id, started.getIntExtra("appWidgetId", -1));
    }

    @Test
    public void actionActivityHandsRowTapsToTheProvider() {
        // No widget exists here; position 3 is an arbitrary value, checked only to see that it is
        // passed through unchanged.
        Intent tap = new Intent("RECENTS_WIDGET_ITEM_CLICK").putExtra("CLICKED_ITEM_POS", 3);
        CoverScreenRecentsWidgetActionActivity activity =
                Robolectric.buildActivity(CoverScreenRecentsWidgetActionActivity.class, tap).create().get();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The forwarded intent is the newest broadcast, so the test reads it from the end of the
        // list.
        Intent forwarded = sent.get(sent.size() - 1);
        assertEquals(CoverScreenRecentsWidgetProvider.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("RECENTS_WIDGET_ITEM_CLICK", forwarded.getAction());
        assertEquals(3, forwarded.getIntExtra("CLICKED_ITEM_POS", -1));
        // Only onCreate has run, so the activity finishes itself right after forwarding the tap.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void actionActivityDropsAnIntentWithoutExtras() {
        // With no CLICKED_ITEM_POS extra there is nothing to forward.
        CoverScreenRecentsWidgetActionActivity activity = Robolectric.buildActivity(
                CoverScreenRecentsWidgetActionActivity.class, new Intent("RECENTS_WIDGET_ITEM_CLICK")).create().get();
        assertTrue(activity.isFinishing());
        // An empty list shows that nothing was broadcast at all, not even an intent without a
        // position.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
