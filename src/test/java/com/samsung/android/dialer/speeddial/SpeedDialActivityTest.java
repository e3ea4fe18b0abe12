package com.samsung.android.dialer.speeddial;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.dialer.main.LazyValueSupplier;
import speeddial.ui.SpeedDialFragment;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Speed dial settings, opened from the keypad menu. */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialActivityTest {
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
    public void showsTheSpeedDialListWithItsPresenter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeedDialActivity.class);
        SpeedDialActivity activity = Robolectric.buildActivity(SpeedDialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SpeedDialFragment fragment = activity.getSpeedDialFragment();
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag("SpeedDial"));
        assertTrue(fragment.isAdded());
        // The fragment got the activity's presenter and shows the speed dial list.
        assertSame(activity.speedDialPresenter, fragment.getSpeedDialPresenter());
        assertTrue(fragment.speedDialList.isAttachedToWindow());
    }
}
