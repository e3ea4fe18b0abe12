package com.samsung.android.dialer.calllog.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.dialer.main.LazyValueSupplier;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    }

    @Test
    public void showsTheDurationCardsWithTheirPresenter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallDurationActivity.class);
        CallDurationActivity activity = Robolectric.buildActivity(CallDurationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CallDurationFragment fragment =
            (CallDurationFragment) activity.getSupportFragmentManager().findFragmentByTag("CallDurationFragment");
        assertTrue(fragment.isAdded());
        assertNotNull(fragment.mPresenter);
        assertTrue(activity.getSupportActionBar() == null || !activity.getSupportActionBar().isShowing());
    }
}
