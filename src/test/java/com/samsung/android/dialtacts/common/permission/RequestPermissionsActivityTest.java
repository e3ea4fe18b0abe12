/*
 * Each test builds RequestPermissionsActivity from the intent requestFromFirstScreen makes, sets
 * permission state through the shadow application and PackageManager flags, and reads the shadow's
 * permission requests and started activities. On setup the activity requests only the permissions
 * not yet held, using request code 198. onRequestPermissionsResult with that code either starts
 * the previous_intent and finishes, or finishes without starting it. When every missing permission
 * is fixed by the user, no request is made at all. A dialog instead opens the app details settings
 * with code 199, and the result coming back from there leads to the previous screen once the
 * permissions are held.
 */
package com.samsung.android.dialtacts.common.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import com.samsung.android.dialer.DialtactsActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runtime permissions: a screen that lacks a permission starts this activity with the intent that
 * RequestPermissionsActivity.startIfNeeded builds; it asks for the missing permissions and, once
 * they are held, goes back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPermissionsActivityTest {
    /**
     * The order matters: the requested array asserted below keeps this order once held permissions
     * are removed.
     */
    private static final String[] REQUIRED = {
        "android.permission.READ_CALL_LOG", "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE"
    };

    /** The screen reads its display (a second display shows it over the lock screen): a real activity context has one. */
    @Before
    public void useActivityContexts() {
        // Set before any activity is built and cleared in reset, so other test classes keep
        // Robolectric's default contexts.
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @After
    public void reset() {
        System.clearProperty("robolectric.createActivityContexts");
    }

    /** The intent startIfNeeded builds for the first screen. */
    private static Intent requestFromFirstScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity starts this intent once permissions are held, and the tests detect that by
        // its class name.
        Intent previous = new Intent(app, DialtactsActivity.class);
        Intent intent = new Intent(app, RequestPermissionsActivity.class);
        intent.putExtra("previous_intent", previous);
        intent.putExtra("is_caller_self", false);
        intent.putExtra("request_for", 0);
        intent.putExtra("app_or_function_name", "Phone");
        intent.putExtra("required_permissions", REQUIRED);
        intent.addFlags(603979776);
        return intent;
    }

    /** The app screens the activity started (the system's permission dialog is not one). */
    private static List<String> startedScreens(RequestPermissionsActivity activity) {
        List<String> screens = new ArrayList<>();
        Intent started;
        // getNextStartedActivity removes each entry it returns, so the queue is empty afterwards
        // and a second call would find nothing.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (started.getComponent() != null) {
                screens.add(started.getComponent().getClassName());
            }
        }
        return screens;
    }

    @Test
    public void asksForTheMissingPermissionsOnly() {
        // With CALL_PHONE already held, the request holds just READ_CALL_LOG and READ_CONTACTS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        RequestPermissionsActivity activity =
            Robolectric.buildActivity(RequestPermissionsActivity.class, requestFromFirstScreen()).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same code 198 is passed to onRequestPermissionsResult in the tests below.
        assertEquals(198, request.requestCode);
        assertArrayEquals(
            new String[] {"android.permission.READ_CALL_LOG", "android.permission.READ_CONTACTS"}, request.requestedPermissions);
        assertFalse(startedScreens(activity).contains(DialtactsActivity.class.getName()));
    }

    @Test
    public void grantedPermissionsReturnToTheScreenThatAsked() {
        ActivityController<RequestPermissionsActivity> controller =
            Robolectric.buildActivity(RequestPermissionsActivity.class, requestFromFirstScreen()).setup();
        RequestPermissionsActivity activity = controller.get();
        // The grant is made in the shadow before the result is delivered, so permission checks
        // made while handling the result see all three as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(REQUIRED);
        // 0 is PackageManager.PERMISSION_GRANTED for each of the three permissions.
        activity.onRequestPermissionsResult(198, REQUIRED, new int[] {0, 0, 0});

        assertTrue(startedScreens(activity).contains(DialtactsActivity.class.getName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedRequiredPermissionFinishesWithoutReturning() {
        RequestPermissionsActivity activity =
            Robolectric.buildActivity(RequestPermissionsActivity.class, requestFromFirstScreen()).setup().get();
        // A single -1 (PERMISSION_DENIED), here for READ_CONTACTS, is enough to finish without
        // starting the previous screen.
        activity.onRequestPermissionsResult(198, REQUIRED, new int[] {0, -1, 0});

        assertFalse(startedScreens(activity).contains(DialtactsActivity.class.getName()));
        assertTrue(activity.isFinishing());
    }

    /** The user denied the permission and chose not to be asked again. */
    private static void deniedForGood(String permission) {
        Application app = RuntimeEnvironment.getApplication();
        // Mask and value are both FLAG_PERMISSION_USER_FIXED, which sets just that flag for this
        // package and the current user.
        app.getPackageManager().updatePermissionFlags(permission, app.getPackageName(),
                PackageManager.FLAG_PERMISSION_USER_FIXED, PackageManager.FLAG_PERMISSION_USER_FIXED,
                android.os.Process.myUserHandle());
    }

    @Test
    public void permissionsDeniedForGoodAreSentToTheSettingsInsteadOfAsked() {
        // A permission denied for good holds back the others of its group (contacts), but not other groups.
        deniedForGood("android.permission.READ_CONTACTS");
        // Only the required_permissions extra is replaced. WRITE_CONTACTS carries no user-fixed
        // flag of its own.
        Intent intent = requestFromFirstScreen().putExtra("required_permissions", new String[] {
            "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.READ_CALL_LOG"});
        RequestPermissionsActivity activity = Robolectric.buildActivity(RequestPermissionsActivity.class, intent).setup().get();
        assertArrayEquals(new String[] {"android.permission.READ_CALL_LOG"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // When nothing is left to ask, the guide offers the app's permission settings.
        deniedForGood("android.permission.READ_CALL_LOG");
        // Together with READ_CONTACTS from above, all three REQUIRED permissions are now
        // user-fixed, so nothing is left to request.
        deniedForGood("android.permission.CALL_PHONE");
        ActivityController<RequestPermissionsActivity> controller =
            Robolectric.buildActivity(RequestPermissionsActivity.class, requestFromFirstScreen()).setup();
        activity = controller.get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog guide = activity.permissionDialog;
        assertTrue(guide.isShowing());
        // Empties the for-result queue so that the entry read after the click is the one the
        // positive button started.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // The first screen's permission request.
        }
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        // 199 keeps the settings result apart from the permission request code 198.
        assertEquals(199, settings.requestCode);

        // Back from the settings with the permissions granted, the screen that asked opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(REQUIRED);
        // The result code is RESULT_CANCELED, so returning to the first screen depends on the
        // permissions now held, not on the code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(startedScreens(activity).contains(DialtactsActivity.class.getName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startedWithoutExtrasOnlyFinishes() {
        // The intent has no extras and only create() runs: the activity finishes there and never
        // requests anything.
        RequestPermissionsActivity activity =
            Robolectric.buildActivity(RequestPermissionsActivity.class, new Intent()).create().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
