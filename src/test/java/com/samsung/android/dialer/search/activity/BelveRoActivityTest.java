package com.samsung.android.dialer.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.DialtactsActivity;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search screen, as the system's search (and the Finder's in-app search intent) starts it: it gets its search
 * models from the app's component and hands the search over to the dialer's first screen, whose search field takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BelveRoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aSearchIsHandedToTheFirstScreen() {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra("query", "kim");
        // A screen that finishes in onCreate is not started further, as on a device.
        BelveRoActivity activity = Robolectric.buildActivity(BelveRoActivity.class, search).create().get();

        assertNotNull("the search models come from the app's component", activity.appDependencies);
        assertTrue(activity.isFinishing());
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(DialtactsActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, forwarded.getAction());
        assertEquals("kim", forwarded.getStringExtra("query"));
        assertTrue((forwarded.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
