/*
 * Robolectric tests of the widgets' permission activity. build sets the base context's
 * mContextType to 2 before any lifecycle step. Tests start the activity with
 * ACTION_APPWIDGET_CONFIGURE, ACTION_FROM_RECENTS_CALL or an unrelated action. They check whether
 * it requests WidgetPermissions.getRecentCallsWidgetPermissions() and how it answers
 * onRequestPermissionsResult. That answer includes the second-to-last broadcast (to the cover
 * provider), the last broadcast (to the Glance provider), its result code and whether it finishes.
 */
package com.samsung.android.dialer.widget.recents.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider;
import com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import widgetpermission.WidgetPermissions;

/**
 * The widgets' permission screen: the launcher starts it to configure a placed widget (and the widgets' permission
 * view with ACTION_FROM_RECENTS_CALL); it asks for the permissions the widgets need and tells both providers.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentWidgetsRequestPermissionsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The activity as the system starts it: its context is an activity's, with a display (as FirstScreenLauncher marks it). */
    private static ActivityController<RecentWidgetsRequestPermissionsActivity> build(Intent intent) {
        ActivityController<RecentWidgetsRequestPermissionsActivity> controller =
            Robolectric.buildActivity(RecentWidgetsRequestPermissionsActivity.class, intent);
        // Written before create() runs, so onCreate already sees the changed context type.
        ReflectionHelpers.setField(controller.get().getBaseContext(), "mContextType", 2);
        return controller;
    }

    @Test
    public void configuringAWidgetAsksForTheWidgetPermissionsAndTellsTheProviders() {
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        // setup() runs create through resume, so a request made on start is recorded.
        RecentWidgetsRequestPermissionsActivity activity = build(configure).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] needed = WidgetPermissions.getRecentCallsWidgetPermissions();
        // An empty list would let the array comparison pass without any real request.
        assertTrue(needed.length > 0);
        assertArrayEquals(needed, request.requestedPermissions);
        // The activity stays open while it waits for the answer.
        assertFalse(activity.isFinishing());

        int[] granted = new int[needed.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Called directly with the recorded request code, as the system would after the dialog is
        // answered.
        activity.onRequestPermissionsResult(request.requestCode, needed, granted);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The broadcasts are read by position, so the cover provider's broadcast must come just
        // before the Glance provider's.
        Intent cover = sent.get(sent.size() - 2);
        assertEquals(CoverScreenRecentsWidgetProvider.class.getName(), cover.getComponent().getClassName());
        assertEquals("ACTION_RECENTS_WIDGET_PERMISSIONS_CHANGED", cover.getAction());
        // The default is false, so a missing extra fails the check.
        assertTrue(cover.getBooleanExtra("EXTRA_IS_PERMISSION_GRANTED", false));
        Intent recents = sent.get(sent.size() - 1);
        assertEquals(RecentCallsWidgetProvider.class.getName(), recents.getComponent().getClassName());
        assertEquals("ACTION_APP_PERMISSIONS_CHANGED", recents.getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionIsReportedToTheCoverWidget() {
        RecentWidgetsRequestPermissionsActivity activity = build(new Intent("ACTION_FROM_RECENTS_CALL")).setup().get();
        String[] needed = WidgetPermissions.getRecentCallsWidgetPermissions();
        int[] results = new int[needed.length];
        // A new int array is all zeros, which equals PERMISSION_GRANTED. Only the first permission
        // is denied, and that single denial must be reported as not granted.
        results[0] = PackageManager.PERMISSION_DENIED;

        // Request code 0 is passed without a prior request, because this activity was only set up.
        activity.onRequestPermissionsResult(0, needed, results);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The default is true, so only an explicit false passes.
        assertFalse(sent.get(sent.size() - 2).getBooleanExtra("EXTRA_IS_PERMISSION_GRANTED", true));
    }

    @Test
    public void withEveryPermissionGrantedItFinishesWithoutAsking() {
        // Every permission is granted before create(), so there is nothing to ask for.
        shadowOf(app).grantPermissions(WidgetPermissions.getRecentCallsWidgetPermissions());
        RecentWidgetsRequestPermissionsActivity activity = build(new Intent("ACTION_FROM_RECENTS_CALL")).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Null means no permission request was recorded.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void anotherActionIsNotHandled() {
        // An action neither configure nor ACTION_FROM_RECENTS_CALL.
        RecentWidgetsRequestPermissionsActivity activity = build(new Intent("SOMETHING_ELSE")).create().get();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
