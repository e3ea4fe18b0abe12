package com.samsung.android.dialer.widget.glance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.R;
import com.samsung.android.dialer.widget.recents.widgetprovider.RecentCallLogSmallWidgetProvider;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The recent calls widget (Glance): the launcher binds a widget id to the small provider and the system sends
 * APPWIDGET_UPDATE; the provider's onUpdate hands over to Glance, whose session runs on WorkManager (initialised
 * by the manifest's androidx.startup provider) and renders the widget's RemoteViews. The small and large providers
 * are the main provider under other component names, so one update test covers all three.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsWidgetProviderTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // The system creates the app's providers at process start; androidx.startup's initialises WorkManager.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
    }

    @After
    public void tearDown() {
        WorkManager.getInstance(app).cancelAllWork();
        // WorkManager and androidx.startup keep their instance in statics: leave the next test as it found them.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
    }

    @Test
    public void updateRendersTheWidgetAskingToBeTheDefaultDialer() throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, RecentCallLogSmallWidgetProvider.class);
        int id = 41;
        widgets.addBoundWidget(id, info);

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        String button = app.getString(R.string.set_as_default_dialer);
        for (int i = 0; i < 75 && !showsText(widgets.getViewFor(id), button); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }

        View widget = widgets.getViewFor(id);
        assertTrue("the widget's set-as-default button", showsText(widget, button));
        assertTrue("the widget's title", showsText(widget, app.getString(R.string.dialer_app_name)));
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
