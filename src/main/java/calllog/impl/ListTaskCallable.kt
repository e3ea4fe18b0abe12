package calllog.impl

import app.calllog7.CallLogListImpl
import java.util.concurrent.Callable

/**
 * Background step of the recents list (calllog7), run through Single.fromCallable; [kind] names
 * the call site. Kind 28 is the resume check ("checkOwnerAndBraveLor"): it returns the list's tip
 * checker chain, whose first use builds the checkers and reads their display counts and times from
 * the preferences, so that read happens off the main thread (as app.tasks.CallLogTask kind 20 does
 * for the calllog3 list). ListImplConsumer kind 2 then runs the check on the main thread.
 */
class ListTaskCallable(@JvmField val kind: Int, @JvmField val target: CallLogListImpl) : Callable<Any> {
    override fun call(): Any = target.lazyPhishingPresenter.value as Any

    override fun toString(): String = "ListTaskCallable(kind=$kind)"
}
