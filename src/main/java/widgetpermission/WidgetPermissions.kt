package widgetpermission

/**
 * The runtime permissions the recent calls widgets need: the call log to list, contacts to name
 * and show the callers, and the phone to call back.
 */
object WidgetPermissions {
    @JvmStatic
    fun getRecentCallsWidgetPermissions(): Array<String> = arrayOf(
        "android.permission.READ_CALL_LOG",
        "android.permission.WRITE_CALL_LOG",
        "android.permission.CALL_PHONE",
        "android.permission.READ_CONTACTS",
        "android.permission.WRITE_CONTACTS",
        "android.permission.READ_PHONE_STATE",
        "android.permission.GET_ACCOUNTS"
    )
}
