package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog6.LogsProviderFake;
import app.tabpresenter.PresenterRunnable;
import app.tabpresenter.TabViewPresenter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.time.Duration;
import org.junit.After;
import com.samsung.android.dialer.tab.view.TabLayout;
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The program's start: DialerApplication, then the first screen, which asks for the phone permissions it lacks and
 * otherwise shows its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class DialtactsActivityStartTest {
    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The view lies inside the window with a real size, as the window laid it out. */
    static int[] inWindow(String what, View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(what + " is shown", view.isShown());
        assertTrue(what + " has a size: " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(what + " lies inside the window: " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight(),
                at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                        && at[1] + view.getHeight() <= window.getHeight());
        return at;
    }

    /** The list's rows: at least [rows] of them, each inside the window with a real size, between top and bottom. */
    static void rowsInWindow(String what, RecyclerView list, int rows, int top, int bottom) {
        assertTrue(what + ": " + list.getChildCount() + " rows", list.getChildCount() >= rows);
        for (int i = 0; i < list.getChildCount(); i++) {
            int[] at = inWindow(what + " row " + i, list.getChildAt(i));
            assertTrue(what + " row " + i + " lies below the app bar and above the tab bar",
                    at[1] >= top && at[1] + list.getChildAt(i).getHeight() <= bottom);
        }
    }

    @Test
    public void startWithoutPermissionsHandsOverToThePermissionRequest() {
        DialtactsActivity activity = Robolectric.buildActivity(DialtactsActivity.class).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithPermissionsShowsTheKeypadRecentsAndContactsTabs() {
        DialtactsActivity activity = FirstScreenLauncher.start();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // Each tab's id is its tab type: 0 the keypad, 1 the recent calls, 2 the contacts.
        for (int type = 0; type < 3; type++) {
            assertEquals(type, tabs.getTabAt(type).getId());
        }
        assertTrue(tabs.isShown());
        assertFalse(activity.isFinishing());
    }

    /** While the tabs are shown (the keyguard unlocked) their presenter watches the call log; hidden, it lets the watch go. */
    @Test
    public void tabsWatchTheCallLogOnlyWhileShown() {
        DialtactsActivity activity = FirstScreenLauncher.start();
        TabViewPresenter presenter = activity.getTabManager().getViewManager().getTabHost();
        new PresenterRunnable(0, 0, presenter).run();
        Disposable watch = presenter.getCallLogSubscription();
        assertNotNull(watch);
        new PresenterRunnable(1, 0, presenter).run();
        assertTrue(watch.isDisposed());
        assertNull(presenter.getCallLogSubscription());
    }

    /** A screen reader hears each tab by its name; the selected one (the keypad, at the start) adds "Selected", once. */
    @Test
    public void eachTabIsReadByItsNameAndOnlyTheSelectedOneAsSelected() {
        DialtactsActivity activity = FirstScreenLauncher.start();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] labels = {"Keypad", "Recents", "Contacts"};
        for (int t = 0; t < 3; t++) {
            TextView title = tabs.getTabAt(t).view.findViewById(R.id.title);
            InWindow.box(title);
            assertEquals(labels[t], String.valueOf(title.getContentDescription()));
            View button = (View) title.getParent();
            button.onInitializeAccessibilityEvent(
                    android.view.accessibility.AccessibilityEvent.obtain(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED));
            assertEquals((t == 0 ? "Selected, " : "") + labels[t], String.valueOf(button.getContentDescription()));
        }
    }

    @Test
    public void switchingRecentsContactsKeypadShowsEachTabsContent() {
        long now = System.currentTimeMillis();
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        logs.addCall("01055556666", CallLog.Calls.OUTGOING_TYPE, now - 120_000, 30);
        Robolectric.setupContentProvider(ContactDetailPaneTest.ContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Laid out by the window alone: the app bar with its toolbar at the top, the tab bar at the bottom, both inside
        // the window, the tab bar below the app bar.
        int[] appBar = inWindow("the app bar", activity.findViewById(R.id.app_bar_layout));
        assertEquals("the app bar is at the top", 0, appBar[1]);
        inWindow("the toolbar", activity.findViewById(R.id.toolbar));
        View tabBar = activity.findViewById(R.id.floating_bottom_container);
        int[] tabBarAt = inWindow("the tab bar", tabBar);
        assertEquals("the tab bar is at the bottom", tabBar.getRootView().getHeight(), tabBarAt[1] + tabBar.getHeight());

        // Recents (its call rows), then contacts (its rows), then the keypad: each tab shows its own content, below the
        // app bar and above the tab bar, and hides the one before.
        // Each tab is touched by finger and shows its label, drawn in a colour apart from the strip's.
        String[] labels = {"Keypad", "Recents", "Contacts"};
        int[][] steps = {{1, R.id.recycler_view}, {2, R.id.contact_list_view_list}, {0, R.id.five}};
        int previous = R.id.five;
        for (int[] step : steps) {
            TextView label = tabs.getTabAt(step[0]).view.findViewById(R.id.title);
            assertEquals(labels[step[0]], label.getText().toString());
            InWindow.box(label);
            assertTrue("the label is readable on the strip",
                    label.getCurrentTextColor() != ((ColorDrawable) tabs.getBackground()).getColor());
            InWindow.tap(tabs.getTabAt(step[0]).view);
            assertEquals(step[0], tabs.getSelectedTabPosition());
            assertTrue("tab " + step[0], activity.findViewById(step[1]).isShown());
            assertFalse("tab " + step[0], activity.findViewById(previous).isShown());
            // The app bar's height follows the tab.
            View bar = activity.findViewById(R.id.app_bar_layout);
            int contentTop = inWindow("the app bar", bar)[1] + bar.getHeight();
            if (step[0] == 1) {
                // The extended bar shows the app's title, drawn by the collapsing layout over the room the toolbar leaves.
                com.google.android.material.appbar.CollapsingToolbarLayout title = activity.findViewById(R.id.collapsing_toolbar_layout);
                assertEquals(activity.getString(activity.getApplicationInfo().labelRes), String.valueOf(title.getTitle()));
                assertTrue("the title's room: " + title.getHeight() + " / " + activity.findViewById(R.id.toolbar).getHeight(),
                        title.getHeight() > activity.findViewById(R.id.toolbar).getHeight());
                rowsInWindow("the recents list", activity.findViewById(R.id.recycler_view), 3, contentTop, tabBarAt[1]);
            } else if (step[0] == 2) {
                RecyclerView contacts = activity.findViewById(R.id.contact_list_view_list);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                for (int i = 0; i < 50 && contacts.getChildCount() < 2; i++) {
                    sleep();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                rowsInWindow("the contacts list", contacts, 2, contentTop, tabBarAt[1]);
            }
            previous = step[1];
        }
        assertFalse(activity.isFinishing());
    }

    /**
     * Started by DIAL tel:1-800-FLOWERS: the tab buttons are hidden while the number shows, and the delete key by finger
     * takes it back digit by digit. Then a digit typed and deleted by finger leaves the tabs drawn with their labels, and
     * one finger touch on Recents switches to it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dialNumberDeletedByFingerBringsBackTheLabelledTabs() {
        DialtactsActivity activity = FirstScreenLauncher.start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1-800-FLOWERS")));
        EditText digits = activity.findViewById(R.id.dialpad_input_field_view_digits);
        assertEquals("18003569377", digits.getText().toString().replaceAll("[^0-9]", ""));
        View delete = activity.findViewById(R.id.very_right_frame);
        for (int i = 0; i < 11; i++) {
            InWindow.tap(delete);
        }
        assertEquals("", digits.getText().toString());
        InWindow.tap(activity.findViewById(R.id.five));
        InWindow.tap(delete);
        assertEquals("", digits.getText().toString());

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        TextView label = tabs.getTabAt(1).view.findViewById(R.id.title);
        assertEquals("Recents", label.getText().toString());
        int[] box = InWindow.box(label);
        assertEquals(label, InWindow.drawnAt(label.getRootView(), (box[0] + box[2]) / 2, (box[1] + box[3]) / 2));
        InWindow.tap(tabs.getTabAt(1).view);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertFalse(activity.findViewById(R.id.five).isShown());
    }

    /**
     * The keypad in its horizontal layout, as the window laid it out: the digits field at the start and beside it the
     * 12 keys, each inside the window a fingertip in size; a finger on each types its digit.
     */
    static void keysBesideTheFieldTypeByFinger(DialtactsActivity activity) {
        EditText field = activity.findViewById(R.id.dialpad_input_field_view_digits);
        int[] fieldAt = InWindow.box(field);
        float fingertip = 28 * activity.getResources().getDisplayMetrics().density;
        int[] keys = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight,
                R.id.nine, R.id.star, R.id.zero, R.id.pound};
        String typed = "123456789*0#";
        // A number with * or # is offered to the code parser, which a device without it does not bind.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName("com.sec.android.app.parser", "com.sec.android.app.parser.ParseService"));
        for (int i = 0; i < keys.length; i++) {
            View view = activity.findViewById(keys[i]);
            int[] box = InWindow.box(view);
            String name = view.getResources().getResourceEntryName(keys[i]);
            assertTrue(name + " a fingertip: " + view.getWidth() + "x" + view.getHeight(),
                    view.getWidth() >= fingertip && view.getHeight() >= fingertip);
            assertTrue(name + " beside the field: " + box[0] + " / " + fieldAt[2], box[0] >= fieldAt[2]);
            InWindow.tap(view);
        }
        assertEquals(typed, field.getText().toString().replaceAll("[^0-9*#]", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w740dp-h360dp-land") // a phone turned
    public void turnedPhoneStartsOnTheKeysBesideTheField() {
        keysBesideTheFieldTypeByFinger(FirstScreenLauncher.start());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1280dp-h500dp-land") // a phone's wide window
    public void wideWindowStartsOnTheKeysBesideTheField() {
        keysBesideTheFieldTypeByFinger(FirstScreenLauncher.start());
    }

    /** A phone turned: the call button reads Call, a fingertip high, and a finger on it calls the number typed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w740dp-h360dp-land")
    public void turnedPhoneCallButtonReadsCallAndCallsByFinger() {
        DialtactsActivity activity = FirstScreenLauncher.start();
        for (int key : new int[] {R.id.five, R.id.five, R.id.one}) {
            InWindow.tap(activity.findViewById(key));
        }
        View call = activity.findViewById(R.id.dialpad_call_button);
        assertEquals("Call", String.valueOf(call.createAccessibilityNodeInfo().getText()));
        int[] box = InWindow.box(call);
        assertTrue("a fingertip high: " + (box[3] - box[1]),
                box[3] - box[1] >= 40 * call.getResources().getDisplayMetrics().density);
        InWindow.tap(call);
        assertEquals("tel:551", shadowOf(activity.getSystemService(android.telecom.TelecomManager.class))
                .getLastOutgoingCall().address.toString());
    }

    /**
     * A tablet's 1280x500 window (no tablet UI): the keypad tab is one pane, the detail pane hidden, so the keypad in
     * its horizontal layout (sized by the display's width) has the whole row; every key lies in the keypad's pane and
     * a finger on each types it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1280dp-h500dp-land")
    public void narrowTabletWindowStartsOnTheKeypad() {
        app.common.DeviceSpec.getInstance().isTablet = true;
        try {
            DialtactsActivity activity = FirstScreenLauncher.start();
            assertFalse("the detail pane beside the keypad", activity.findViewById(R.id.list_root_layout).isShown());
            int[] pane = InWindow.box(activity.findViewById(R.id.coordinator_layout));
            for (int key : new int[] {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                    R.id.eight, R.id.nine, R.id.star, R.id.zero, R.id.pound}) {
                int[] box = InWindow.box(activity.findViewById(key));
                assertTrue(activity.getResources().getResourceEntryName(key) + " in the keypad's pane "
                                + java.util.Arrays.toString(pane) + ": " + java.util.Arrays.toString(box),
                        box[0] >= pane[0] && box[1] >= pane[1] && box[2] <= pane[2] && box[3] <= pane[3]);
            }
            keysBesideTheFieldTypeByFinger(activity);
        } finally {
            app.common.DeviceSpec.getInstance().isTablet = false;
        }
    }

    /**
     * A phone turned to landscape while the keypad shows, as the platform turns it (the activity made again), shows
     * the keys beside the field; turned back, the keys under the field; each time the keys type by finger.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneTurnedToLandscapeAndBackKeepsTheKeysTypingByFinger() {
        ActivityController<DialtactsActivity> controller = FirstScreenLauncher.launch(null);
        RuntimeEnvironment.setQualifiers("w740dp-h360dp-land");
        controller.configurationChange();
        controller.visible(); // the new activity's window shown, as the platform shows it on resuming
        shadowOf(Looper.getMainLooper()).idle();
        keysBesideTheFieldTypeByFinger(controller.get());

        RuntimeEnvironment.setQualifiers("w360dp-h740dp-port");
        controller.configurationChange();
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();
        DialtactsActivity activity = controller.get();
        KeypadDialTest.assertKeypadLaidOut(activity);
        EditText field = activity.findViewById(R.id.dialpad_input_field_view_digits);
        field.getText().clear();
        shadowOf(Looper.getMainLooper()).idle();
        for (int key : new int[] {R.id.five, R.id.five, R.id.one}) {
            InWindow.tap(activity.findViewById(key));
        }
        assertEquals("551", field.getText().toString().replaceAll("[^0-9]", ""));
        assertFalse(activity.isFinishing());
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
