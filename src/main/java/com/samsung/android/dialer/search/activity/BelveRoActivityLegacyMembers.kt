package com.samsung.android.dialer.search.activity

import calllog.CallLogCallback
import hostcallback.ActivityCallback

// BelveRoActivity's activityCallback and callLogCallback: built in the field initialisers and read by nothing
// (no member, no other file), and hostcallback.ActivityCallback / calllog.CallLogCallback exist under no name
// with these shapes. They stand here unchanged, out of the build.
internal abstract class BelveRoActivityLegacyMembers(activity: BelveRoActivity) {
    val activityCallback = ActivityCallback(1, activity)
    val callLogCallback = CallLogCallback(11, activity)

    // handleDetailAction's body: nothing calls DetailPaneCallback.handleDetailAction, and DialpadDelegate has no such
    // member under any name.
    fun handleDetailAction(dialpadDelegate: app.dialpad2.DialpadDelegate) {
        dialpadDelegate.handleDetailAction()
    }
}
