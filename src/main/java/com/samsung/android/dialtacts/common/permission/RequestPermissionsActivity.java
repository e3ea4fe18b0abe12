/*
 * Asks the user for runtime permissions on behalf of another screen and then relaunches that
 * screen's intent. startIfNeeded packs the caller's intent, the permission list and display text
 * into extras and finishes the caller, and onCreate unpacks them and shows the request. Outcomes
 * arrive through onRequestPermissionsResult, onActivityResult or onResume. When the required
 * permissions turn out to be granted, each of these calls launchPreviousIntent, which restarts the
 * saved intent and closes this screen. A pop-over option in the incoming intent switches launches
 * to the pop-over form.
 */
package com.samsung.android.dialtacts.common.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import android.view.WindowManager;
import app.ui2.PermissionUtils;
import app.calendar.PopOverOptions;
import app.ui2.PopOverUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.text.DebugLog;

import java.util.Arrays;

import app.Logger2;

public class RequestPermissionsActivity extends AppCompatActivity {
    public String appOrFunctionName;
    public boolean isCallerSelf;
    /**
     * When set, the relaunched intent gets FLAG_ACTIVITY_FORWARD_RESULT, so its result goes to
     * whoever started this activity.
     */
    public boolean isForwardFlag;
    public AlertDialog permissionDialog;
    /**
     * Intent of the screen that needed the permissions; when it is null, launchPreviousIntent only
     * finishes.
     */
    public Intent previousIntent;
    public String[] requiredPermissions;
    public int requestFor;

    /**
     * Returns null when the intent is null, has no option, or reading the extra throws, so callers
     * fall back to a plain launch.
     */
    public static PopOverOptions getPopOverOption(Intent intent) {
        if (intent != null) {
            try {
                return (PopOverOptions) intent.getParcelableExtra("popOverOption");
            } catch (Exception e2) {
                Exception e7 = e2;
                DebugLog.logException(e7, "Cannot get popover option: ", "RequestPermissionActivity");
            }
        }
        return null;
    }

    /**
     * Does nothing when every permission is already held. Otherwise the caller is finished after
     * the launch, so the permission screen replaces it and later restarts it from previous_intent.
     * A launch failure is only logged and leaves the caller running. That includes the
     * ClassCastException raised when a pop-over is needed and the caller is not an
     * AppCompatActivity.
     */
    public static void startIfNeeded(Activity activity, String[] strArr, String str) {
        if (PermissionUtils.hasAllPermissions(activity, strArr)) {
            return;
        }
        Intent intent = new Intent(activity, RequestPermissionsActivity.class);
        intent.putExtra("previous_intent", activity.getIntent());
        intent.putExtra("is_caller_self", false);
        intent.putExtra("request_for", 0);
        intent.putExtra("app_or_function_name", str);
        intent.putExtra("required_permissions", strArr);
        // With CLEAR_TOP and SINGLE_TOP, an instance already on top receives onNewIntent, which
        // relaunches its saved intent instead of stacking a second request.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            PopOverOptions popOverOption = getPopOverOption(activity.getIntent());
            if (popOverOption == null) {
                activity.startActivity(intent);
            } else {
                PopOverUtils.startActivityPopOver((AppCompatActivity) activity, intent, popOverOption);
            }
            activity.finish();
        } catch (Exception e2) {
            Exception e7 = e2;
            DebugLog.logException(e7, "Cannot start permission activity: ", "RequestPermissionActivity");
        }
    }

    public final void launchPreviousIntent() {
        Intent intent = this.previousIntent;
        if (intent != null) {
            // setFlags replaces every flag the saved intent carried, leaving only NO_ANIMATION
            // before the forward flag is added below.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            PopOverOptions popOverOption = getPopOverOption(getIntent());
            try {
                // There are three cases. When self-called with forwarding, the intent is started
                // and its result passed through. When self-called without forwarding, it is
                // started for a result with request code 0. Otherwise it is simply started, with
                // forwarding only if asked.
                if (this.isCallerSelf) {
                    if (this.isForwardFlag) {
                        Intent intent2 = this.previousIntent;
                        intent2.setFlags(intent2.getFlags() | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        Intent intent3 = this.previousIntent;
                        if (popOverOption == null) {
                            startActivity(intent3);
                        } else {
                            PopOverUtils.startActivityPopOver(this, intent3, popOverOption);
                        }
                    } else {
                        Intent intent4 = this.previousIntent;
                        if (popOverOption == null) {
                            startActivityForResult(intent4, 0);
                        } else {
                            PopOverUtils.startActivityForResultPopOver(this, intent4, popOverOption, 0);
                        }
                    }
                } else {
                    if (this.isForwardFlag) {
                        Intent intent5 = this.previousIntent;
                        intent5.setFlags(intent5.getFlags() | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    }
                    Intent intent6 = this.previousIntent;
                    if (popOverOption == null) {
                        startActivity(intent6);
                    } else {
                        PopOverUtils.startActivityPopOver(this, intent6, popOverOption);
                    }
                }
            } catch (ActivityNotFoundException e2) {
                ActivityNotFoundException e7 = e2;
                Logger2.error("RequestPermissionActivity", "No activity found : " + e7);
            }
        }
        // Runs even when there was no saved intent or no activity matched, so this screen always
        // closes, with no transition animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onActivityResult(int i10, int i11, Intent intent) {
        super.onActivityResult(i10, i11, intent);
        // Only request code 199 is handled: the permissions are checked again, and the screen
        // either relaunches or shows the request once more under code 198.
        if (i10 == 199) {
            if (PermissionUtils.hasAllPermissions(this, this.requiredPermissions)) {
                launchPreviousIntent();
                return;
            }
            this.permissionDialog = PermissionUtils.requestPermissions(this, null, this.requiredPermissions, 198, this.requestFor, this.appOrFunctionName, true, true);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }
        // On any display other than the default one, the window turns the screen on and shows over
        // the lock screen.
        if (getDisplay().getDisplayId() != 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        this.previousIntent = (Intent) intent.getExtras().get("previous_intent");
        this.isCallerSelf = intent.getBooleanExtra("is_caller_self", false);
        this.isForwardFlag = getIntent().getBooleanExtra("is_forward_flag", false);
        this.requestFor = intent.getIntExtra("request_for", 0);
        this.appOrFunctionName = intent.getStringExtra("app_or_function_name");
        String[] stringArrayExtra = intent.getStringArrayExtra("required_permissions");
        this.requiredPermissions = stringArrayExtra;
        // A fresh start always asks. A recreated instance asks again only if its dialog was
        // showing when state was saved.
        if (bundle == null) {
            this.permissionDialog = PermissionUtils.requestPermissions(this, null, stringArrayExtra, 198, this.requestFor, this.appOrFunctionName, true, true);
        } else if (bundle.getBoolean("is_showing_dialog")) {
            this.permissionDialog = PermissionUtils.requestPermissions(this, null, this.requiredPermissions, 198, this.requestFor, this.appOrFunctionName, true, true);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchPreviousIntent();
    }

    @Override
    public final void onRequestPermissionsResult(int i10, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i10, strArr, iArr);
        Logger2.info("RequestPermissionActivity", "onRequestPermissionsResult");
        // An empty result array counts as a refusal and finishes without relaunching.
        if (strArr.length > 0) {
            for (int i11 = 0; i11 < strArr.length; i11++) {
                // A result other than 0 (PERMISSION_GRANTED) is a denial. It only matters if that
                // permission is in requiredPermissions, and the first such denial finishes without
                // relaunching.
                if (iArr[i11] != 0) {
                    String str = strArr[i11];
                    DebugLog.logWithValue("isPermissionRequired : ", str, "RequestPermissionActivity");
                    if (Arrays.asList(this.requiredPermissions).contains(str)) {
                        Logger2.info("RequestPermissionActivity", "isAllGranted false");
                        Logger2.warn("RequestPermissionActivity", "Missing the required permissions");
                        finish();
                        return;
                    }
                }
            }
            Logger2.info("RequestPermissionActivity", "isAllGranted true");
            launchPreviousIntent();
            finish();
            return;
        }
        Logger2.warn("RequestPermissionActivity", "Missing the required permissions");
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // If the permissions were granted while this screen was paused, the open dialog is dropped
        // and the saved intent relaunched.
        if (PermissionUtils.hasAllPermissions(getApplicationContext(), this.requiredPermissions)) {
            AlertDialog alertDialog2 = this.permissionDialog;
            if (alertDialog2 != null) {
                alertDialog2.dismiss();
                this.permissionDialog = null;
            }
            launchPreviousIntent();
            return;
        }
        // Otherwise a dialog that already exists is rebuilt by dismissing it and requesting again;
        // with no dialog, nothing happens.
        AlertDialog alertDialog22 = this.permissionDialog;
        if (alertDialog22 != null) {
            alertDialog22.dismiss();
            this.permissionDialog = PermissionUtils.requestPermissions(this, null, this.requiredPermissions, 198, this.requestFor, this.appOrFunctionName, true, true);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Records whether the dialog is visible so onCreate can decide whether to ask again after
        // recreation; with no dialog the key is absent and reads as false.
        Dialog dialog = this.permissionDialog;
        if (dialog != null) {
            bundle.putBoolean("is_showing_dialog", dialog.isShowing());
        }
    }
}
