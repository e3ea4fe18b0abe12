/*
 * A singleton that counts started and resumed activities and turns the first start or resume, and
 * the last stop or pause, into process-wide lifecycle events on registry.
 */
package androidx.lifecycle

import android.os.Handler

object ProcessLifecycleOwner : LifecycleOwner {
    var startedCount: Int = 0
    var resumedCount: Int = 0
    var handler: Handler? = null
    /**
     * Both flags start true, so the very first start and resume dispatch ON_START and ON_RESUME.
     */
    var resumePending: Boolean = true
    var stopPending: Boolean = true

    val registry: LifecycleRegistry = LifecycleRegistry(this)
    val delayedPause: Runnable = DispatchTask(0, this)

    override val lifecycle: LifecycleRegistry
        get() = registry

    fun activityResumed() {
        resumedCount++
        if (resumedCount == 1) {
            if (resumePending) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                resumePending = false
            } else {
                // The pause was never dispatched, so the pending delayed pause is cancelled and no
                // event is sent.
                handler!!.removeCallbacks(delayedPause)
            }
        }
    }
}
