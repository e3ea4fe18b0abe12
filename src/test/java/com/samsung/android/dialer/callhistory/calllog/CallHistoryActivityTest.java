package com.samsung.android.dialer.callhistory.calllog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

/** Call history of one number: opened for the number in the "number" extra. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryActivityTest {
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

    private static Intent historyOf(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallHistoryActivity.class);
        intent.putExtra("number", number);
        return intent;
    }

    @Test
    public void showsTheHistoryListWithItsPresenter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        CallHistoryActivity activity = Robolectric.buildActivity(CallHistoryActivity.class, historyOf("01012345678")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity.getCallHistoryFragment(), activity.getSupportFragmentManager().findFragmentByTag("CallHistoryFragment"));
        assertTrue(activity.getCallHistoryFragment().isAdded());
        assertSame(activity.getPresenter(), activity.getCallHistoryFragment().getPresenter());
    }

    @Test
    public void withoutPermissionsHandsOverToThePermissionRequest() {
        CallHistoryActivity activity = Robolectric.buildActivity(CallHistoryActivity.class, historyOf("01012345678")).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(CallHistoryActivity.REQUIRED_PERMISSIONS, started.getStringArrayExtra("required_permissions"));
        assertTrue(activity.isFinishing());
    }
}
