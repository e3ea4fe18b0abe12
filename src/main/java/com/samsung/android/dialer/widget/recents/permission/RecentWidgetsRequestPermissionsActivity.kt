/*
 * Runs a transparent permission step for the recent-calls widgets. onCreate finishes at once with
 * RESULT_OK when the launching action is not one of the two accepted ones, or when every widget
 * permission is already held. Otherwise onResume checks each missing permission and either asks
 * the system for it or shows a guide popup that leads to Settings. When the system answers,
 * onRequestPermissionsResult broadcasts the outcome to both widget providers and finishes with
 * RESULT_OK. permissionDialog is shared state: checkPermissions sets it and onResume dismisses it.
 */
package com.samsung.android.dialer.widget.recents.permission

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Display
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import com.samsung.android.dialer.R
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider
import com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.ui2.PermissionUtils
import app.Logger2
import widgetpermission.WidgetPermissions

/**
 * This class is only responsible for requesting permissions
 */
class RecentWidgetsRequestPermissionsActivity : AppCompatActivity() {

    /**
     * Holds the Settings guide popup shown by checkPermissions. onResume dismisses and clears it,
     * so coming back from Settings re-runs the check without stacking a second popup.
     */
    var permissionDialog: AlertDialog? = null

    private fun createLayoutParams() {
        // This runs only when the activity is not on the default display. Because display is
        // nullable, a null display also takes this branch.
        if (display?.displayId != Display.DEFAULT_DISPLAY) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.attributes.run {
                layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                // The edited cutout mode only takes effect once the attributes are assigned back
                // to the window.
                window.attributes = this
            }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
            window.navigationBarColor = Color.TRANSPARENT
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger2.debug(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        createLayoutParams()

        // Only these two actions go on to the permission flow; any other action ends the activity
        // without asking. When finish() is called inside onCreate, onStart and onResume are
        // skipped, so checkPermissions never runs.
        when (intent.action) {
            "ACTION_FROM_RECENTS_CALL", AppWidgetManager.ACTION_APPWIDGET_CONFIGURE -> {
                // nothing to request when all permissions are already granted
                if (PermissionUtils.hasAllPermissions(
                        Logger2.getAppContext(),
                        WidgetPermissions.getRecentCallsWidgetPermissions()
                    )
                ) {
                    setResult(RESULT_OK)
                    finish()
                }
            }

            else -> {
                Logger2.info(TAG, "Request from invalid widget. Do not handle permissions. Finishing activity")
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onDestroy() {
        Logger2.debug(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onPause() {
        Logger2.debug(TAG, "onPause")
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        Logger2.debug(TAG, "onRequestPermissionsResult")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty permissions array, which the system delivers when the request is interrupted,
        // counts as not granted.
        val isPermissionGranted =
            permissions.isNotEmpty() && isAllGranted(permissions, grantResults)

        // broadcast recents widget permission granted
        Intent(applicationContext, CoverScreenRecentsWidgetProvider::class.java).also {
            it.action = "ACTION_RECENTS_WIDGET_PERMISSIONS_CHANGED"
            // Only the cover screen provider receives the outcome flag. The call log provider
            // below is only told that permissions changed, with no extra.
            it.putExtra("EXTRA_IS_PERMISSION_GRANTED", isPermissionGranted)
            sendBroadcast(it)
        }

        // broadcast call log widget permission granted
        Intent(applicationContext, RecentCallsWidgetProvider::class.java).also {
            it.action = "ACTION_APP_PERMISSIONS_CHANGED"
            sendBroadcast(it)
        }

        // requestCode is not checked, so any permission result ends the activity.
        setResult(RESULT_OK)
        finish()
    }

    // A denied permission counts only if it is one the widget needs
    private fun isAllGranted(permissions: Array<String>, grantResults: IntArray): Boolean {
        Logger2.info(TAG, "isAllGranted")
        // Example: for permissions [A, B] with results [GRANTED, DENIED], the loop returns false
        // at index 1 if B is in the widget list, and true if it is not. grantResults must be at
        // least as long as permissions.
        for (index in permissions.indices) {
            Logger2.info(TAG, "permission: ${permissions[index]}")
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED &&
                permissions[index] in WidgetPermissions.getRecentCallsWidgetPermissions()
            ) {
                Logger2.info(TAG, "isAllGranted false")
                return false
            }
        }
        Logger2.info(TAG, "isAllGranted true")
        return true
    }

    override fun onResume() {
        Logger2.debug(TAG, "onResume")
        permissionDialog?.dismiss()
        permissionDialog = null
        checkPermissions()

        super.onResume()
    }

    override fun onStart() {
        Logger2.debug(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        Logger2.info(TAG, "onStop")
        super.onStop()
    }

    private fun checkPermissions() {
        Logger2.info(TAG, "checkPermissions")

        // Missing permissions are split into two groups. Those the user fixed as denied can only
        // be changed in Settings; the rest can still be requested by dialog.
        val permissionsToBeRequested = ArrayList<String>()
        val permissionsToBeSettingsGuide = ArrayList<String>()

        for (permission in WidgetPermissions.getRecentCallsWidgetPermissions()) {
            val isPermissionGranted = PermissionUtils.hasPermission(this, permission)
            if (!isPermissionGranted) {
                if (PermissionUtils.isPermissionRevokedByUserFixed(applicationContext, permission, packageName)) {
                    permissionsToBeSettingsGuide.add(permission)
                } else {
                    permissionsToBeRequested.add(permission)
                }
            }
        }

        when {
            // A dialog request takes precedence over the Settings guide, which shows only when
            // nothing is requestable. The request passes the whole widget list, not just the
            // missing ones, and request code 0 is not read back. When both lists are empty,
            // nothing is shown.
            permissionsToBeRequested.isNotEmpty() -> {
                Logger2.info(TAG, "requestPermissions")
                ActivityCompat.requestPermissions(
                    this,
                    WidgetPermissions.getRecentCallsWidgetPermissions(),
                    0
                )
            }

            permissionsToBeSettingsGuide.isNotEmpty() -> {
                permissionDialog = PermissionUtils.showPermissionGuidePopup(
                    this,
                    1,
                    resources.getString(R.string.recents_widget_title),
                    permissionsToBeSettingsGuide,
                    true,
                    true
                )
            }
        }
    }

    companion object {
        private const val TAG = "RecentWidgetsRequestPermissionsActivity"

        val permissionsLazy = lazy { WidgetPermissions.getRecentCallsWidgetPermissions() }
    }
}
