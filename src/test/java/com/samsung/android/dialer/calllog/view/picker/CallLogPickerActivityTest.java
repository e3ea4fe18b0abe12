package com.samsung.android.dialer.calllog.view.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.os.Bundle;
import android.os.Looper;
import java.time.Duration;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog6.LogsProviderFake;
import com.samsung.android.dialer.R;
import java.util.ArrayList;
import java.util.List;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Select call log entries: another app (messages) opens the picker with its request in the intent's extras. */
@RunWith(RobolectricTestRunner.class)
public class CallLogPickerActivityTest {
    @Before
    public void setUp() {
        // The screens read their display (insets, pop-over checks): a real activity context has one.
        System.setProperty("robolectric.createActivityContexts", "true");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
    }

    private static CallLogPickerActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), CallLogPickerActivity.class);
        CallLogPickerActivity activity = Robolectric.buildActivity(CallLogPickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
    }

    @Test
    public void showsThePickerWithTheDefaultSelectionLimits() {
        grantAll();
        Intent intent = new Intent();
        intent.putExtra("IS_MULTI_SELECTION", true);
        CallLogPickerActivity activity = open(intent);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("CALL_LOG_PICKER");
        assertTrue(fragment.isAdded());
        Bundle arguments = fragment.getArguments();
        assertTrue(arguments.getBoolean("IS_MULTI_SELECTION"));
        assertEquals(100, arguments.getInt("MAX_SELECTION_COUNT"));
        assertEquals(100, arguments.getInt("MAX_SELECTION_COUNT_RCS"));
    }

    @Test
    public void nestedRequestWinsAndItsLimitCarriesToRcs() {
        grantAll();
        Bundle message = new Bundle();
        message.putInt("MAX_SELECTION_COUNT", 5);
        Intent intent = new Intent();
        intent.putExtra("MESSAGE_BUNDLE", message);
        intent.putExtra("MAX_SELECTION_COUNT", 50);
        CallLogPickerActivity activity = open(intent);

        Bundle arguments = activity.getPickerFragment().getArguments();
        assertEquals(5, arguments.getInt("MAX_SELECTION_COUNT"));
        assertEquals(5, arguments.getInt("MAX_SELECTION_COUNT_RCS"));
    }

    @Test
    public void messageRequestWithoutSmsPermissionAsksForIt() {
        grantAll();
        Intent intent = new Intent();
        intent.putExtra("IS_MESSAGE_REQUEST", true);
        CallLogPickerActivity activity = open(intent);

        assertNull(activity.getPickerFragment());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(java.util.Arrays.asList(started.getStringArrayExtra("required_permissions"))
            .contains("android.permission.READ_SMS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startedWithoutExtrasFinishes() {
        grantAll();
        CallLogPickerActivity activity = open(new Intent());

        assertNull(activity.getPickerFragment());
        assertTrue(activity.isFinishing());
    }

    /** The list laid out on a tall area, so every row is bound. */
    private static RecyclerView list(CallLogPickerActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_call_log);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The texts of the list's views with this id (date headers, rows' main texts), top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** A tap on the row of this number (its click container), the list laid out again first. */
    private static void tap(CallLogPickerActivity activity, String number) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView main = list.getChildAt(i).findViewById(R.id.text_call_log_main);
            if (main != null && number.contentEquals(main.getText())) {
                list.getChildAt(i).findViewById(R.id.click_container).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row for " + number + " in " + texts(list, R.id.text_call_log_main));
    }

    private static CallLogPickerActivity openWithCalls(boolean multiple) {
        grantAll();
        long now = System.currentTimeMillis();
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        Intent intent = new Intent();
        intent.putExtra("IS_MULTI_SELECTION", multiple);
        return open(intent);
    }

    @Test
    public void tappingACallOutsideSelectionModeReturnsItsNumber() {
        CallLogPickerActivity activity = openWithCalls(false);
        RecyclerView list = list(activity);
        assertFalse(texts(list, R.id.text_call_log_header).isEmpty());
        assertEquals(List.of("01012345678", "01099998888"), texts(list, R.id.text_call_log_main));

        tap(activity, "01099998888");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("01099998888", shadowOf(activity).getResultIntent().getStringExtra("NUMBER"));
        assertTrue(activity.isFinishing());
    }

    /** A user in Korea (the rows' selection keys are the numbers in E.164 for the user's country). */
    @Test
    @Config(qualifiers = "ko-rKR")
    public void multiplePickReturnsTheSelectedNumbersOnDone() {
        CallLogPickerActivity activity = openWithCalls(true);
        Menu menu = ((Toolbar) activity.findViewById(R.id.call_log_picker_toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.multi_select_action_mode_menu_2).isVisible());

        tap(activity, "01099998888");
        tap(activity, "01012345678");
        assertTrue(menu.findItem(R.id.multi_select_action_mode_menu_2).isVisible());
        assertTrue(menu.performIdentifierAction(R.id.multi_select_action_mode_menu_2, 0));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(List.of("01099998888", "01012345678"),
            shadowOf(activity).getResultIntent().getStringArrayListExtra("NUMBER"));
        assertTrue(activity.isFinishing());
    }

    /** 20 calls an hour apart, more than the first screen-fill load brings in: the rest loads after it. */
    @Test
    public void theOldestOfMoreCallsThanAScreenHoldsCanBePicked() {
        grantAll();
        long now = System.currentTimeMillis();
        LogsProviderFake logs = LogsProviderFake.install();
        for (int i = 0; i < 20; i++) {
            logs.addCall(String.format("03155500%02d", i), CallLog.Calls.OUTGOING_TYPE, now - (i + 1) * 3_600_000L, 30);
        }
        CallLogPickerActivity activity = open(new Intent().putExtra("IS_MULTI_SELECTION", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView list = list(activity);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        tap(activity, "0315550019");

        assertEquals("0315550019", shadowOf(activity).getResultIntent().getStringExtra("NUMBER"));
    }
}
