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
import com.samsung.android.dialer.InWindow;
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
        // The app's lazy schedulers are built again from these handlers (an earlier test may have left them on threads).
        com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers();
        // WorkManager and androidx.startup keep their instance in statics (the widget's test initialises them): leave them unset.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.startup.AppInitializer.class, "sInstance", null);
    }

    private static Intent configure(int widgetId) {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    @Test
    public void showsTheStoredSettingsOfTheWidget() {
        // The widget's row, as the application component's settings model stores it.
        ComponentHolder component = (ComponentHolder) ((DialerApplication) RuntimeEnvironment.getApplication()).q();
        RecentCallsWidgetSettingsModel model = (RecentCallsWidgetSettingsModel) new WidgetDatabaseProvider(component, 0).get();
        model.insert(new RecentCallsWidgetSettingsData(7L, 0, 1, 0)).blockingGet();

        RecentCallsWidgetSettingsActivity activity = Robolectric.buildActivity(RecentCallsWidgetSettingsActivity.class, configure(7)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        SeslSeekBar opacity = activity.findViewById(R.id.backgroundAlphaSeekbar);
        assertEquals(0, opacity.getProgress());
    }

    @Test
    public void aRequestWithoutAWidgetIdClosesTheScreen() {
        assertTrue(Robolectric.buildActivity(RecentCallsWidgetSettingsActivity.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).setup().get().isFinishing());
    }

    /** The widget provider is taken out of this test's application: its Glance session would need WorkManager. */
    private static void withoutTheWidgetProvider() {
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider) {
                RuntimeEnvironment.getApplication().unregisterReceiver(receiver.broadcastReceiver);
            }
        }
    }

    /** The last request to redraw widgets, sent to the recent calls widget provider. */
    private static Intent lastWidgetUpdate() {
        Intent update = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())) {
                update = sent;
            }
        }
        assertEquals(com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider.class.getName(),
                update.getComponent().getClassName());
        return update;
    }

    private static void tapDone(RecentCallsWidgetSettingsActivity activity) {
        android.view.ViewGroup buttons = activity.findViewById(R.id.bottom_button_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Object item = buttons.getChildAt(i).getTag();
            if (item instanceof android.view.MenuItem && ((android.view.MenuItem) item).getItemId() == R.id.menu_done) {
                buttons.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view's top inside the window, after checking it has a real size and lies inside the window. */
    private static int topInWindow(android.view.View view) {
        android.view.View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " lies inside the window", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        return at[1];
    }

    @Test
    public void theWindowShowsTheSettingsRowsInOrderAndATappedShapeIsSaved() {
        ComponentHolder component = (ComponentHolder) ((DialerApplication) RuntimeEnvironment.getApplication()).q();
        RecentCallsWidgetSettingsModel model = (RecentCallsWidgetSettingsModel) new WidgetDatabaseProvider(component, 0).get();
        withoutTheWidgetProvider();
        RecentCallsWidgetSettingsActivity activity = Robolectric.buildActivity(RecentCallsWidgetSettingsActivity.class, configure(11)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Title, preview, the shape row, the colour row, the opacity row and the buttons, top to bottom.
        int title = topInWindow(activity.findViewById(R.id.widget_title_text));
        int preview = topInWindow(activity.findViewById(R.id.preview_layout_container));
        androidx.recyclerview.widget.RecyclerView shapes = activity.findViewById(R.id.bg_shape_recycler_view);
        int shapeRow = topInWindow(shapes);
        int color = topInWindow(activity.findViewById(R.id.background_color_layout));
        int opacity = topInWindow(activity.findViewById(R.id.backgroundAlphaSeekbar));
        int buttons = topInWindow(activity.findViewById(R.id.bottom_button_layout));
        assertTrue(title < preview && preview < shapeRow && shapeRow < color && color < opacity && opacity < buttons);
        topInWindow(activity.findViewById(R.id.background_color_subtext));
        // Each of the five shapes is an item of its own, side by side in the row.
        assertEquals(5, shapes.getChildCount());
        for (int i = 0; i < shapes.getChildCount(); i++) {
            topInWindow(shapes.getChildAt(i));
            assertTrue(shapes.getChildAt(i).getWidth() * 5 <= shapes.getWidth());
        }
        android.view.ViewGroup bottom = activity.findViewById(R.id.bottom_button_layout);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (bottom.getChildAt(i).getTag() instanceof android.view.MenuItem) {
                topInWindow(bottom.getChildAt(i));
            }
        }

        // The third shape is tapped: it is the one marked, and Done stores it with the other settings.
        shapes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bg_shape_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.currentSettingsValue.getBgShape());
        tapDone(activity);
        assertEquals(2, model.loadSettings(11L).blockingGet().getBgShape());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void eachShapeIsItsOwnPlaceholderAndTheChosenOneIsMarked() {
        withoutTheWidgetProvider();
        RecentCallsWidgetSettingsActivity activity = Robolectric.buildActivity(RecentCallsWidgetSettingsActivity.class, configure(12)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The title is whole, on one line, at a readable size.
        android.widget.TextView title = activity.findViewById(R.id.widget_title_text);
        InWindow.box(title);
        assertEquals(1, title.getLayout().getLineCount());
        assertEquals(0, title.getLayout().getEllipsisCount(0));
        assertTrue(title.getTextSize() >= 16 * activity.getResources().getDisplayMetrics().density);
        // The five shapes each show their own placeholder (their own corners); the chosen one (the first) is marked.
        androidx.recyclerview.widget.RecyclerView shapes = activity.findViewById(R.id.bg_shape_recycler_view);
        java.util.Set<String> corners = new java.util.HashSet<>();
        for (int i = 0; i < 5; i++) {
            android.view.View item = shapes.findViewHolderForAdapterPosition(i).itemView;
            android.widget.ImageView image = item.findViewById(R.id.bg_shape_item_image);
            InWindow.box(image);
            corners.add(java.util.Arrays.toString(((android.graphics.drawable.GradientDrawable) image.getDrawable()).getCornerRadii()));
            assertEquals("shape " + i + " marked", i == 0, item.findViewById(R.id.bg_shape_item_select).isShown());
        }
        assertEquals(5, corners.size());
        InWindow.box(shapes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bg_shape_item_select));

        // A finger on the fourth shape moves the mark to it.
        InWindow.tap(shapes.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.bg_shape_item_image));
        for (int i = 0; i < 5; i++) {
            assertEquals("shape " + i + " marked", i == 3,
                shapes.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.bg_shape_item_select).isShown());
        }
        assertEquals(3, activity.currentSettingsValue.getBgShape());
        // No empty band between the opacity slider and Cancel/Done (the toolbar holds the menu only in landscape).
        assertEquals(InWindow.box(activity.findViewById(R.id.backgroundAlphaSeekbar))[3],
                InWindow.box(activity.findViewById(R.id.bottom_button_layout))[1]);
    }

    @Test
    public void aNewlyPlacedWidgetOpensWithTheDefaultsAndDoneStoresTheChosenSettings() {
        ComponentHolder component = (ComponentHolder) ((DialerApplication) RuntimeEnvironment.getApplication()).q();
        RecentCallsWidgetSettingsModel model = (RecentCallsWidgetSettingsModel) new WidgetDatabaseProvider(component, 0).get();
        withoutTheWidgetProvider();

        // The launcher configures widget 8, which has no settings row yet: the screen stays with the widget's defaults.
        RecentCallsWidgetSettingsActivity activity = Robolectric.buildActivity(RecentCallsWidgetSettingsActivity.class, configure(8)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        SeslSeekBar opacity = activity.findViewById(R.id.backgroundAlphaSeekbar);
        assertEquals(1, opacity.getProgress());
        assertEquals(activity.getString(R.string.frame_background_match_phone_setting),
                ((android.widget.TextView) activity.findViewById(R.id.background_color_subtext)).getText().toString());

        // The user slides the opacity to its end (opaque) and picks the light colour, then taps done.
        opacity.setProgress(opacity.getMax());
        activity.findViewById(R.id.background_color_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.widget.AppCompatSpinner colors = activity.findViewById(R.id.spinner);
        colors.getOnItemSelectedListener().onItemSelected(colors, null, 1, 1);
        tapDone(activity);

        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(8, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(new RecentCallsWidgetSettingsData(8L, 0, 1, 2), model.loadSettings(8L).blockingGet());
        org.junit.Assert.assertArrayEquals(new int[]{8}, lastWidgetUpdate().getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void changedSettingsAreSavedOnBackAfterAskingAndTheWidgetIsRedrawn() {
        ComponentHolder component = (ComponentHolder) ((DialerApplication) RuntimeEnvironment.getApplication()).q();
        RecentCallsWidgetSettingsModel model = (RecentCallsWidgetSettingsModel) new WidgetDatabaseProvider(component, 0).get();
        model.insert(new RecentCallsWidgetSettingsData(9L, 0, 1, 0)).blockingGet();
        withoutTheWidgetProvider();

        org.robolectric.android.controller.ActivityController<RecentCallsWidgetSettingsActivity> changed =
                Robolectric.buildActivity(RecentCallsWidgetSettingsActivity.class, configure(9)).setup();
        RecentCallsWidgetSettingsActivity activity = changed.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored colour (1, light) is the one the colour row names; a changed opacity makes back ask to save.
        assertEquals(activity.getString(R.string.frame_background_color_light),
                ((android.widget.TextView) activity.findViewById(R.id.background_color_subtext)).getText().toString());
        SeslSeekBar opacity = activity.findViewById(R.id.backgroundAlphaSeekbar);
        opacity.setProgress(2);
        assertEquals(2, activity.currentSettingsValue.getBgOpacity());
        // The colour row offers match phone, light and dark with light chosen; picking dark (stored as 0) renames the row.
        activity.findViewById(R.id.background_color_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.widget.AppCompatSpinner colors = activity.findViewById(R.id.spinner);
        assertEquals(3, colors.getAdapter().getCount());
        assertEquals(1, colors.getSelectedItemPosition());
        colors.getOnItemSelectedListener().onItemSelected(colors, null, 2, 2);
        assertEquals(activity.getString(R.string.frame_background_color_dark),
                ((android.widget.TextView) activity.findViewById(R.id.background_color_subtext)).getText().toString());
        activity.getOnBackPressedDispatcher().onBackPressed();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(9, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(new RecentCallsWidgetSettingsData(9L, 0, 0, 2), model.loadSettings(9L).blockingGet());
        // Once saved, the widget is asked to redraw with them.
        org.junit.Assert.assertArrayEquals(new int[]{9}, lastWidgetUpdate().getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        changed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWidgetConfiguredDarkAndTransparentDrawsADarkTransparentBackground() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The system starts androidx.startup's provider, which initialises WorkManager for the widget's Glance session.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = new android.content.ComponentName(app, com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider.class);
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.addBoundWidget(10, info);

        // Widget 10 is configured before its first draw: transparent (opacity 0) and dark (the colour row's third choice).
        RecentCallsWidgetSettingsActivity activity = Robolectric.buildActivity(RecentCallsWidgetSettingsActivity.class, configure(10)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((SeslSeekBar) activity.findViewById(R.id.backgroundAlphaSeekbar)).setProgress(0);
        activity.findViewById(R.id.background_color_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.widget.AppCompatSpinner colors = activity.findViewById(R.id.spinner);
        colors.getOnItemSelectedListener().onItemSelected(colors, null, 2, 2);
        tapDone(activity);

        // Done asks the widget to redraw: its Glance session renders it with the stored settings.
        for (int i = 0; i < 75 && backgroundColor(widgets.getViewFor(10)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertEquals("the widget's background: black, fully transparent", Integer.valueOf(0x00000000), backgroundColor(widgets.getViewFor(10)));
        androidx.work.WorkManager.getInstance(app).cancelAllWork();
    }

    /** The first colour a view in the rendered widget is filled with (its background box's), or null. */
    private static Integer backgroundColor(android.view.View view) {
        if (view != null && view.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            return ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            Integer color = backgroundColor(((android.view.ViewGroup) view).getChildAt(i));
            if (color != null) {
                return color;
            }
        }
        return null;
    }

}
