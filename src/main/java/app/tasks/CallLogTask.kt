package app.tasks

import calllog3.CallLogListPresenter
import java.util.concurrent.Callable

/**
 * Background step of the recents list, run through DeferredSource; [kind] names the call site and
 * is kept for logging. Kind 20 is the resume check ("checkOwnerAndBraveLor"): it returns the
 * presenter's smart call tip checker, whose first use reads the tip's display count and time from
 * the SIM preferences, so that read happens off the main thread. CallLogListConsumer then runs
 * the check on the main thread.
 */
class CallLogTask(@JvmField val kind: Int, @JvmField val target: CallLogListPresenter) : Callable<Any> {
    override fun call(): Any = target.deferredValue.value

    override fun toString(): String = "CallLogTask(kind=$kind)"
}
