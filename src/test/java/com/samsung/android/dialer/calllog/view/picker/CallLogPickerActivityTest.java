package com.samsung.android.dialer.calllog.view.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.calllog.picker.CallLogPickerFragment2;
import app.calllog4.CallLogViewItem;
import app.calllog6.LogsProviderFake;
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
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void tappingACallOutsideSelectionModeReturnsItsNumber() {
        grantAll();
        long now = System.currentTimeMillis();
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallLogPickerActivity.class);
        intent.putExtra("IS_MULTI_SELECTION", false);
        ActivityController<CallLogPickerActivity> controller = Robolectric.buildActivity(CallLogPickerActivity.class, intent);
        // The list's date header layout holds a search view whose plate frame this SDK's SearchView lacks; the list is
        // kept from laying out and its rows are read from the adapter and tapped through the view manager.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                    v.findViewById(com.samsung.android.dialer.R.id.recycler_view_call_log).setVisibility(View.GONE);
                }
            }, false);
        CallLogPickerActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CallLogPickerFragment2 manager = activity.getPickerFragment().callLogPickerViewManager;
        java.util.List<CallLogViewItem> items = manager.adapter.currentList();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isHeader() && "01099998888".equals(items.get(i).getMainText())) {
                position = i;
            }
        }
        manager.onItemClick(activity.getWindow().getDecorView(), position);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("01099998888", shadowOf(activity).getResultIntent().getStringExtra("NUMBER"));
        assertTrue(activity.isFinishing());
    }
}
