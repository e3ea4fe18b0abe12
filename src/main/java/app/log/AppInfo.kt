package app.log

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

/**
 * Task placement of activities the app starts for another screen.
 */
object AppInfo {

    /**
     * An activity started from [activity] gets a task of its own while lock task mode (screen
     * pinning) is on, the same rule the call-log rows' open intents follow (LockTaskUtil).
     */
    @JvmStatic
    fun needsNewTask(activity: Activity): Boolean {
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE
    }
}
