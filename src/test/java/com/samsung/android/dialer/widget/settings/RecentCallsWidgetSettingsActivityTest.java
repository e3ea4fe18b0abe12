package com.samsung.android.dialer.widget.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.widget.SeslSeekBar;
import app.dialer.provider.ComponentHolder;
import app.dialer.provider.WidgetDatabaseProvider;
import com.samsung.android.dialer.DialerApplication;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import widgetsettings.RecentCallsWidgetSettingsModel;

/** The launcher opens the recent calls widget's settings screen for a placed widget; it shows that widget's settings. */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsWidgetSettingsActivityTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private static Intent configure(int widgetId) {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    @Test
    public void showsTheStoredSettingsOfTheWidget() {
        // The widget's row, as the application component's settings model stores it.
        ComponentHolder component = (ComponentHolder) ((DialerApplication) RuntimeEnvironment.getApplication()).q();
        RecentCallsWidgetSettingsModel model = (RecentCallsWidgetSettingsModel) new WidgetDatabaseProvider(component, 0).get();
        model.insert(new RecentCallsWidgetSettingsData(7L, 0, 1, 40)).blockingGet();

        RecentCallsWidgetSettingsActivity activity = Robolectric.buildActivity(RecentCallsWidgetSettingsActivity.class, configure(7)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        SeslSeekBar opacity = activity.findViewById(R.id.backgroundAlphaSeekbar);
        assertEquals(40, opacity.getProgress());
    }

    @Test
    public void aWidgetWithoutSettingsOrWithoutAnIdClosesTheScreen() {
        assertTrue(Robolectric.buildActivity(RecentCallsWidgetSettingsActivity.class, configure(8)).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(RecentCallsWidgetSettingsActivity.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).setup().get().isFinishing());
    }
}
