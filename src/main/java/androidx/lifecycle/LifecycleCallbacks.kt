/*
 * Feeds activity pause, stop and pre-create events into ProcessLifecycleOwner's counters. It posts
 * the pause step with a delay and registers a ResumeStartCallback on each new activity to track
 * resume and start.
 */
package androidx.lifecycle

import android.app.Activity
import android.os.Bundle

class LifecycleCallbacks(private val owner: ProcessLifecycleOwner) : EmptyActivityLifecycleCallbacks() {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityPaused(activity: Activity) {
        owner.resumedCount -= 1
        if (owner.resumedCount == 0) {
            val handler = owner.handler!!
            // The 700 ms delay lets an immediate resume cancel the pause; handler must be set
            // before any activity pauses, or the !! throws.
            handler.postDelayed(owner.delayedPause, 700L)
        }
    }

    override fun onActivityPreCreated(activity: Activity, bundle: Bundle?) {
        activity.registerActivityLifecycleCallbacks(ResumeStartCallback(owner))
    }

    override fun onActivityStopped(activity: Activity) {
        owner.startedCount -= 1
        // ON_STOP is sent here only if the delayed pause has already run; otherwise that delayed
        // task sends it.
        if (owner.startedCount == 0 && owner.resumePending) {
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            owner.stopPending = true
        }
    }
}
