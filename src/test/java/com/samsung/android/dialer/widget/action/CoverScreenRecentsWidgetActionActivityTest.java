/*
 * Runs the cover recents widget's action activity under Robolectric with a tap intent built by
 * callButtonTap. It then reads what happened from the shadow telecom manager's outgoing calls and
 * the application's broadcast list. setUp grants the app's permission list before each test. The
 * tests cover a complete tap, a tap without its call bundle, and a tap without a widget id, first
 * with no cover widget placed and then with one; each case expects the activity to be finishing
 * afterwards.
 */
package com.samsung.android.dialer.widget.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.TelecomManager;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.R;
import com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelecomManager;

/** The cover recents widget's call button: its fill-in intent opens the action activity, which places the call. */
@RunWith(RobolectricTestRunner.class)
public class CoverScreenRecentsWidgetActionActivityTest {
    /**
     * Set fresh in setUp; its shadow holds the granted permissions and records the broadcasts that
     * the assertions read.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
    }

    /** The call button's intent as RecentsWidgetItemRemoteViews fills it in (a voice call). */
    private static Intent callButtonTap(int widgetId, String number) {
        // The call data travels as a nested bundle: a voice call, the number as the sub text, and
        // -1 for both the contact id and the SIM card id.
        Bundle call = new Bundle();
        call.putBoolean("VIDEO_CALL", false);
        call.putString("EXTRA_RECENTS_WIDGET_SUB_TEXT", number);
        call.putLong("EXTRA_RECENTS_WIDGET_CONTACT_ID", -1L);
        call.putInt("EXTRA_RECENTS_WIDGET_SIM_CARD_ID", -1);
        // Widget id and item position sit on the intent itself, beside the bundle, so a test can
        // remove one extra to build a failing case.
        return new Intent("RECENTS_WIDGET_CALL_BUTTON_CLICK")
            .putExtra("appWidgetId", widgetId)
            .putExtra("CLICKED_ITEM_POS", 1)
            .putExtra("EXTRA_RECENTS_WIDGET_CALL_BUNDLE", call);
    }

    @Test
    public void callButtonPlacesTheCallAndResetsTheWidget() {
        // Only create() is run, so the test expects the whole action to happen during onCreate,
        // with no resume and no looper idle.
        CoverScreenRecentsWidgetActionActivity activity = Robolectric.buildActivity(
            CoverScreenRecentsWidgetActionActivity.class, callButtonTap(7, "01012345678")).create().get();

        List<ShadowTelecomManager.OutgoingCallRecord> calls =
            shadowOf(app.getSystemService(TelecomManager.class)).getAllOutgoingCalls();
        // Exactly one call; a duplicate call for the same tap would fail here.
        assertEquals(1, calls.size());
        // The bundle's sub text becomes a tel: URI unchanged, e.g. 01012345678 gives
        // tel:01012345678.
        assertEquals(Uri.parse("tel:01012345678"), calls.get(0).address);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The reset is taken as the last broadcast, so earlier broadcasts from the activity do not
        // affect the check.
        Intent reset = sent.get(sent.size() - 1);
        assertEquals("com.samsung.android.action.ACTION_COVER_SCREEN_RECENT_PROVIDER_RESET", reset.getAction());
        assertEquals(app.getPackageName(), reset.getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callButtonWithoutItsCallDataPlacesNoCall() {
        Intent tap = callButtonTap(7, "01012345678");
        // Without the bundle there is no number: neither a call nor any broadcast is expected, yet
        // the activity still finishes.
        tap.removeExtra("EXTRA_RECENTS_WIDGET_CALL_BUNDLE");
        CoverScreenRecentsWidgetActionActivity activity =
            Robolectric.buildActivity(CoverScreenRecentsWidgetActionActivity.class, tap).create().get();

        assertTrue(shadowOf(app.getSystemService(TelecomManager.class)).getAllOutgoingCalls().isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callButtonWithoutAWidgetIdCallsThroughThePlacedCoverWidgetOnly() {
        // No widget id and no cover widget placed: no call, but the widget reset still goes out.
        Intent tap = callButtonTap(7, "01012345678");
        // With appWidgetId gone, the activity has no id of its own to match against a placed
        // widget.
        tap.removeExtra("appWidgetId");
        CoverScreenRecentsWidgetActionActivity activity =
            Robolectric.buildActivity(CoverScreenRecentsWidgetActionActivity.class, tap).create().get();
        assertTrue(shadowOf(app.getSystemService(TelecomManager.class)).getAllOutgoingCalls().isEmpty());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.samsung.android.action.ACTION_COVER_SCREEN_RECENT_PROVIDER_RESET",
            sent.get(sent.size() - 1).getAction());
        assertTrue(activity.isFinishing());

        // With the cover widget placed, the same tap (a negative id too) calls through it.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(
            CoverScreenRecentsWidgetProvider.class, R.layout.recents_widget_layout_main);
        // createWidget hands out its own id, so this extra is not that widget's id; the call is
        // expected only because a cover widget is now placed.
        tap.putExtra("appWidgetId", -5);
        // The same intent object is reused with only its id extra changed; the earlier launch
        // placed no call, so any recorded call comes from this launch.
        Robolectric.buildActivity(CoverScreenRecentsWidgetActionActivity.class, tap).create();
        List<ShadowTelecomManager.OutgoingCallRecord> calls =
            shadowOf(app.getSystemService(TelecomManager.class)).getAllOutgoingCalls();
        assertEquals(1, calls.size());
        assertEquals(Uri.parse("tel:01012345678"), calls.get(0).address);
    }
}
