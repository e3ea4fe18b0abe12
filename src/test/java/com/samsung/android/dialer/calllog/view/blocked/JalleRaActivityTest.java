package com.samsung.android.dialer.calllog.view.blocked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import app.dialer.main.LazyValueSupplier;
import calllog4.CallLogGroup;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Blocked numbers: the block statistics screen opens the blocked call log of one group (BlockStatisticFragment's intent). */
@RunWith(RobolectricTestRunner.class)
public class JalleRaActivityTest {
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

    private static JalleRaActivity open(CallLogGroup group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JalleRaActivity.class);
        intent.putExtra("BLOCKED_CALL_LOG_FILTER", group);
        JalleRaActivity activity = Robolectric.buildActivity(JalleRaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void blockedGroupShowsItsListUnderItsTitle() {
        JalleRaActivity activity = open(CallLogGroup.BLOCKED_SPAM);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("BLOCKED_CALL_LOG");
        assertTrue(fragment.isAdded());
        Toolbar toolbar = fragment.requireView().findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.blocked_spam_call), toolbar.getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void groupThatIsNotABlockedOneFinishes() {
        JalleRaActivity activity = open(CallLogGroup.MISSED_CALL);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BLOCKED_CALL_LOG"));
        assertTrue(activity.isFinishing());
    }
}
