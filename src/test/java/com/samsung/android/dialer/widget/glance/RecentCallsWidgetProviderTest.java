package com.samsung.android.dialer.widget.glance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import app.calllog6.LogsProviderFake;
import app.widget.recent2.RecentCallsCache;
import app.dialer.main.LazyValueSupplier;
import app.util5.ParcelUtils;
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
 * are the main provider under other component names, so one update test covers all three. With the app as the
 * default dialer and its permissions, the update loads the call log and lists a row per call.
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
        // The widget's last call log load is shared by every widget instance (a static cache).
        RecentCallsCache.items.clear();
        RecentCallsCache.rows.clear();
        io.reactivex.rxjava3.plugins.RxJavaPlugins.reset();
        com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers();
    }

    @Test
    public void aDrawnWidgetSetUpAgainDrawsItsNewSettingsWithItsShape() throws Exception {
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> io.reactivex.rxjava3.schedulers.Schedulers.trampoline());
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> io.reactivex.rxjava3.schedulers.Schedulers.trampoline());
        com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers();
        app.dialer.provider.ComponentHolder component =
                (app.dialer.provider.ComponentHolder) ((com.samsung.android.dialer.DialerApplication) app).q();
        widgetsettings.RecentCallsWidgetSettingsModel model = (widgetsettings.RecentCallsWidgetSettingsModel)
                new app.dialer.provider.WidgetDatabaseProvider(component, 0).get();
        // Widget 43 was set up with the default shape, light and opaque, and is drawn so.
        model.insert(new com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData(43L, 0, 1, 2)).blockingGet();
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, RecentCallsWidgetProvider.class);
        widgets.addBoundWidget(43, info);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {43}));
        waitForBackground(43, 0xffffffff);
        org.junit.Assert.assertEquals(Integer.valueOf(0xffffffff), backgroundColor(widgets.getViewFor(43)));
        float density = app.getResources().getDisplayMetrics().density;
        org.junit.Assert.assertEquals(26 * density, cornerRadius(widgets.getViewFor(43)), 0.5f);

        // Its settings are opened again: the third shape (a leaf bud, small top start corner), dark, transparent; Done.
        com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity settings = Robolectric.buildActivity(
                com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 43)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView shapes = settings.findViewById(R.id.bg_shape_recycler_view);
        shapes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bg_shape_item_image).performClick();
        ((androidx.appcompat.widget.SeslSeekBar) settings.findViewById(R.id.backgroundAlphaSeekbar)).setProgress(0);
        settings.findViewById(R.id.background_color_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.widget.AppCompatSpinner colors = settings.findViewById(R.id.spinner);
        colors.getOnItemSelectedListener().onItemSelected(colors, null, 2, 2);
        ViewGroup buttons = settings.findViewById(R.id.bottom_button_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Object item = buttons.getChildAt(i).getTag();
            if (item instanceof android.view.MenuItem && ((android.view.MenuItem) item).getItemId() == R.id.menu_done) {
                buttons.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The placed widget redraws with them: black, fully transparent, rounded by the chosen shape.
        waitForBackground(43, 0x00000000);
        org.junit.Assert.assertEquals(Integer.valueOf(0x00000000), backgroundColor(widgets.getViewFor(43)));
        org.junit.Assert.assertEquals(8 * density, cornerRadius(widgets.getViewFor(43)), 0.5f);
    }

    @Test
    public void aRestoredWidgetTakesTheSettingsBackedUpForItsOldId() {
        // A restore left the settings of old widget 7 (shape 2, colour 0, opacity 1); the launcher placed it anew as 44.
        app.dialer.data.DialerPreferenceModel prefs = ParcelUtils.createPreferenceModel();
        prefs.putInt(1, "recent_widget_restore_count");
        prefs.putString2("recent_widget_restore_data_7", "2,0,1");
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, RecentCallsWidgetProvider.class);
        widgets.addBoundWidget(44, info);
        android.os.Bundle options = new android.os.Bundle();
        options.putInt("Old_WidgetId", 7);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(44, options);

        app.sendBroadcast(new Intent("ACTION_WIDGET_DATA_RESTORED").setComponent(info.provider));
        shadowOf(Looper.getMainLooper()).idle();

        widgetsettings.RecentCallsWidgetSettingsModel model = (widgetsettings.RecentCallsWidgetSettingsModel)
                new app.dialer.provider.WidgetDatabaseProvider((app.dialer.provider.ComponentHolder)
                        ((com.samsung.android.dialer.DialerApplication) app).q(), 0).get();
        org.junit.Assert.assertEquals(new com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData(44L, 2, 0, 1),
                model.loadSettings(44L).blockingGet());
        org.junit.Assert.assertEquals(0, prefs.getInt(0, "recent_widget_restore_count"));
    }

    private void waitForBackground(int id, int color) throws InterruptedException {
        for (int i = 0; i < 75 && !Integer.valueOf(color).equals(backgroundColor(widgets.getViewFor(id))); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /** The first colour a view in the rendered widget is filled with (its background box's), or null. */
    private static Integer backgroundColor(View view) {
        if (view != null && view.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            return ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Integer color = backgroundColor(((ViewGroup) view).getChildAt(i));
            if (color != null) {
                return color;
            }
        }
        return null;
    }

    /** The corner radius of the first view in the rendered widget that is clipped to a rounded outline, or 0. */
    private static float cornerRadius(View view) {
        if (view != null && view.getClipToOutline() && view.getOutlineProvider() instanceof android.widget.RemoteViews.RemoteViewOutlineProvider) {
            return ((android.widget.RemoteViews.RemoteViewOutlineProvider) view.getOutlineProvider()).getRadius();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            float radius = cornerRadius(((ViewGroup) view).getChildAt(i));
            if (radius > 0) {
                return radius;
            }
        }
        return 0;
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

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void updateRendersTheDefaultDialersRecentCalls() throws Exception {
        LogsProviderFake.install().addCall("01012345678", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60_000, 65);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, RecentCallLogSmallWidgetProvider.class);
        int id = 42;
        widgets.addBoundWidget(id, info);
        android.os.Bundle large = new android.os.Bundle();
        large.putInt("semWidgetSize", 16);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, large);

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        for (int i = 0; i < 75 && !showsNumber(widgets.getViewFor(id), "01012345678"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }

        assertTrue("the call's row with its number", showsNumber(widgets.getViewFor(id), "01012345678"));

        // Applied into a launcher's 300x200 dp cell (once the session has drawn the widget for its size), the row shows
        // its number and its time, each text with real height.
        java.util.List<TextView> texts = new java.util.ArrayList<>();
        for (int i = 0; i < 75 && !(texts.size() == 2 && texts.get(1).getHeight() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
            texts.clear();
            rowTexts(inALauncherCell(id), false, texts);
        }
        org.junit.Assert.assertEquals("the row's number and time", 2, texts.size());
        for (TextView text : texts) {
            com.samsung.android.dialer.InWindow.box(text);
            assertTrue(text.getText() + " is a whole line high: " + text.getHeight(), text.getHeight() >= text.getLineHeight());
        }
        com.samsung.android.dialer.InWindow.topDown(texts.get(0), texts.get(1));
        // At the large size type (16) the row also holds its call button, beside its texts and inside the row.
        View button = described(texts.get(0).getRootView(), app.getString(R.string.voice_call));
        org.junit.Assert.assertNotNull("the row's call button", button);
        View row = (View) button.getParent();
        while (!holds(row, texts.get(0))) {
            row = (View) row.getParent();
        }
        int[] inRow = com.samsung.android.dialer.InWindow.box(row);
        int[] call = com.samsung.android.dialer.InWindow.box(button);
        assertTrue("the call button lies in its row: " + java.util.Arrays.toString(call) + " in "
                + java.util.Arrays.toString(inRow), call[0] >= inRow[0] && call[2] <= inRow[2]);
        // The app name heads the widget above the list's title, neither drawn over the other.
        View widget = inALauncherCell(id);
        com.samsung.android.dialer.InWindow.topDown(shownText(widget, app.getString(R.string.dialer_app_name)),
                shownText(widget, app.getString(R.string.recents_widget_title)));

        // The launcher gives it another size type (2); its session ended, the next update draws it anew at that size:
        // the row's name has real width above its time.
        Object drawn = lastViews(id);
        android.os.Bundle options = new android.os.Bundle();
        options.putInt("semWidgetSize", 2);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, options);
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        // The ended session's worker closes its session last; an update sent before that would be closed with it.
        java.util.Map<?, ?> sessions = ReflectionHelpers.getField(
                ReflectionHelpers.getField(androidx.glance.session.SessionManagerKt.getGlanceSessionManager(), "scope"), "sessions");
        for (int i = 0; i < 75 && !sessions.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        texts.clear();
        for (int i = 0; i < 75 && (drawn == lastViews(id) || texts.size() != 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
            texts.clear();
            rowTexts(inALauncherCell(id), false, texts);
        }
        org.junit.Assert.assertNotSame("drawn anew", drawn, lastViews(id));
        org.junit.Assert.assertEquals("the resized row's number and time", 2, texts.size());
        com.samsung.android.dialer.InWindow.topDown(texts.get(0), texts.get(1));
    }

    /** Whether the view lies inside the group. */
    private static boolean holds(View group, View view) {
        return view == group || view.getParent() instanceof View && holds(group, (View) view.getParent());
    }

    /** The view in the tree whose description reads the text, or null. */
    private static View described(View view, String text) {
        if (text.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = described(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The RemoteViews the widget last drew. */
    private Object lastViews(int id) {
        return ReflectionHelpers.getField(((java.util.Map<?, ?>) ReflectionHelpers.getField(widgets, "widgetInfos")).get(id), "lastRemoteViews");
    }

    /** The shown text view in the tree that reads the text, or null. */
    private static TextView shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The widget's last views, applied as a launcher does into a 300x200 dp cell of its window. */
    private View inALauncherCell(int id) {
        android.app.Activity launcher = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        float density = app.getResources().getDisplayMetrics().density;
        android.appwidget.AppWidgetHostView cell = new android.appwidget.AppWidgetHostView(launcher);
        launcher.setContentView(cell, new ViewGroup.LayoutParams((int) (300 * density), (int) (200 * density)));
        java.util.Map<Integer, Object> infos = ReflectionHelpers.getField(widgets, "widgetInfos");
        View widget = ((android.widget.RemoteViews) ReflectionHelpers.getField(infos.get(id), "lastRemoteViews")).apply(app, cell);
        cell.addView(widget);
        shadowOf(Looper.getMainLooper()).idle();
        return widget;
    }

    /** The shown, non-empty texts inside the widget's list rows. */
    private static void rowTexts(View view, boolean inList, java.util.List<TextView> texts) {
        if (inList && view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rowTexts(((ViewGroup) view).getChildAt(i), inList || view instanceof AdapterView, texts);
        }
    }

    /** Whether a text view in the tree, or in a list's rows, shows the number (formatted or not). */
    private static boolean showsNumber(View view, String number) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().replaceAll("[^0-9]", "").equals(number);
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (showsNumber(adapter.getView(i, null, (ViewGroup) view), number)) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsNumber(((ViewGroup) view).getChildAt(i), number)) {
                    return true;
                }
            }
        }
        return false;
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
