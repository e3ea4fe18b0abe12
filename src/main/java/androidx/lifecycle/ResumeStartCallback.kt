/*
 * A per-activity callback that reports post-resume and post-start to ProcessLifecycleOwner, where
 * only the first started activity after a dispatched stop sends ON_START.
 */
package androidx.lifecycle

import android.app.Activity

class ResumeStartCallback(private val owner: ProcessLifecycleOwner) : EmptyActivityLifecycleCallbacks() {
    override fun onActivityPostResumed(activity: Activity) {
        owner.activityResumed()
    }

    override fun onActivityPostStarted(activity: Activity) {
        owner.startedCount += 1
        if (owner.startedCount == 1 && owner.stopPending) {
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            owner.stopPending = false
        }
    }
}
