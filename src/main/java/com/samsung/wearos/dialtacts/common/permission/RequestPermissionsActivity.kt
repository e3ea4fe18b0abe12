package com.samsung.wearos.dialtacts.common.permission

import android.app.Activity

/**
 * Opens the app's permission screen (com.samsung.android.dialtacts.common.permission
 * .RequestPermissionsActivity) for the calling screen: it asks for the missing permissions,
 * restarts the caller's intent once they are granted, and the caller finishes.
 */
object RequestPermissionsActivity {
    @JvmStatic
    fun startPermissionActivity(activity: Activity, permissions: Array<String>, requestFor: Int) {
        com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity.startIfNeeded(activity, permissions, null)
    }
}
