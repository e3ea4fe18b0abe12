package com.shared.phone.app.common.util

import android.content.Context

/** The permissions the call log list needs (reading the call log and contacts, placing calls). */
object PermissionUtils {
    @JvmStatic
    fun getRequiredPermissions(): Array<String> = arrayOf(
        "android.permission.READ_CALL_LOG",
        "android.permission.READ_CONTACTS",
        "android.permission.CALL_PHONE"
    )

    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        app.ui2.PermissionUtils.hasAllPermissions(context, permissions)
}
