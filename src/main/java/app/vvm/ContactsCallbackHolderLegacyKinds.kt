/*
 * Rx subscribe helpers and future bridges: two consumers register a content observer, one flowable
 * source writes a preferred SIM into contacts batch by batch while reporting progress, and two
 * CallbackToFutureAdapter resolvers start work on an executor or in a coroutine once a completer
 * is attached. No class keeps state beyond its constructor arguments.
 */
package app.vvm

import android.content.Context
import android.net.Uri
import android.util.Pair
import android.view.View
import app.action.ActionHandler
import app.calllog3.CallLogChangeObserver
import app.contactdata.ContactListDataSource
import app.csc.GroupCallback
import app.dispatch.TaskRunnable
import app.card.ActionItem
import app.preferredphone.PreferredSimUpdate
import recentsearch2.RecentSearchDataSource
import contract.RecentSearchUri
import app.task.CallableTask
import app.Logger2 as AppContext
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.Job.Key as w
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.core.Single

// ContactsCallbackHolder's VVM content-observer shape and ContactsCallbackHolder3-6, moved unchanged: nothing in this
// tree constructs them; this file stays out of the build.
class ContactsCallbackHolder(private val adapter: VvmDataSource, private val cr: Uri, private val mVvmContentObserver: ActionItem) : Consumer<Any> {
    /**
     * Registers with descendants off, so only changes to cr itself notify the observer. A
     * SecurityException is logged and swallowed, leaving the stream running with no observer; any
     * other exception reaches the caller.
     */
    override fun accept(v: Any) {
        try {
            adapter.contentResolver.registerContentObserver(cr, false, mVvmContentObserver)
        } catch (e: SecurityException) {
            AppContext.warn("VisualVoiceMailDataSource", "failed to register content observer (because of UI Test)")
        }
    }

}

class ContactsCallbackHolder3(private val dataSource: ContactListDataSource, private val contactIds: ArrayList<Any>, private val sim: Int) : FlowableOnSubscribe<Any> {
    /**
     * Walks contactIds in batches of at most 50 and runs each batch's update synchronously with
     * blockingGet on the subscribing thread. After each batch it emits Pair(total changed so far,
     * ids processed so far); for 120 ids the second values are 50, 100 and 120. An empty list
     * emits nothing and completes at once.
     */
    override fun subscribe(emitter: io.reactivex.rxjava3.core.FlowableEmitter<Any>) {
        if (contactIds.size > 0) {
            var changedSize = contactIds.size
            AppContext.verbose("ContactListModel", "setPreferredSim : $sim, $changedSize")
            var changeCount = 0
            var allChangedSize = 0
            while (allChangedSize < changedSize) {
                // Cancellation is checked only between batches, so a started batch always
                // finishes, and leaving the loop still reaches onComplete below.
                if (emitter.isCancelled) {
                    AppContext.verbose("ContactListModel", "setPreferredSim is cancelled.")
                    break
                }
                // Batch size is min(50, remaining): with 120 ids and 100 done, realSize is 20.
                val realSize = 50.coerceAtMost(changedSize - allChangedSize)
                val partialIds: List<Any> = contactIds.subList(allChangedSize, allChangedSize + realSize)
                val preferredPhoneModel = dataSource.preferredPhoneModel
                val single = if (partialIds.isEmpty()) {
                    AppContext.error("PreferredPhoneModel", "contactIds empty")
                    Single.just(0)
                } else {
                    val update = PreferredSimUpdate(
                        partialIds,
                        preferredPhoneModel.contactsRepository,
                        preferredPhoneModel.simRepository,
                        preferredPhoneModel.context,
                        preferredPhoneModel.contentResolver
                    )
                    Single.fromCallable(CallableTask(8, update, sim))
                }
                // changeCount sums the per-batch results, so the first Pair value is cumulative,
                // not per batch.
                changeCount += single.blockingGet() as Int
                allChangedSize += realSize
                AppContext.verbose("ContactListModel", "setPreferredSim onNext : $changeCount, $allChangedSize")
                emitter.onNext(Pair(changeCount, allChangedSize))
            }
        }
        AppContext.verbose("ContactListModel", "setPreferredSim onComplete")
        emitter.onComplete()
    }

}

class ContactsCallbackHolder4(private val dataSource: RecentSearchDataSource, private val observer: CallLogChangeObserver, private val emitter: GroupCallback) : Consumer<Any> {
    /**
     * Watches RecentSearchUri.CONTENT_URI including descendants. If registration throws, the
     * failure is logged and the emitter is completed, so subscribers see a normal end, not an
     * error.
     */
    override fun accept(t: Any) {
        try {
            dataSource.contentResolver.registerContentObserver(RecentSearchUri.CONTENT_URI, true, observer)
        } catch (e: Exception) {
            AppContext.warn("RecentSearchDataSource", "listenChange - registerContentObserver failed: " + e.message)
            emitter.onComplete()
        }
    }

}

class ContactsCallbackHolder5(private val executor: Executor, private val title: String, private val block: () -> Any?) : androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?> {
    /**
     * One AtomicBoolean is shared by the listener added to the completer's future and by the
     * TaskRunnable that runs block on executor; the listener is added before the task is handed
     * over. title is returned as the resolver's tag, which the adapter uses to describe the
     * future.
     */
    override fun attachCompleter(completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): Any? {
        val cancelled = AtomicBoolean(false)
        val listener = m7.o_2(0, cancelled)
        val future = completer.c
        future?.b(listener, m7.k_2.INSTANCE)
        executor.execute(TaskRunnable(cancelled, completer, block, 8))
        return title
    }

}

class ContactsCallbackHolder6(private val coroutineContext: kotlin.coroutines.CoroutineContext, private val start: CoroutineStart, private val block: Function2<Any?, Any?, Any?>) : androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?> {
    /**
     * Reads the Job from coroutineContext (null when it has none) and builds the future's listener
     * from it before launching; block then runs in a new scope over coroutineContext with the
     * given start mode, and the launched Job is returned as the tag.
     */
    override fun attachCompleter(completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): Any? {
        val job = coroutineContext.get(w) as Job?
        val cancelListener = fm.f_2(22, job)
        val future = completer.c
        future?.b(cancelListener, m7.k_2.INSTANCE)
        return kotlinx.coroutines.CoroutineScope(coroutineContext).launch(kotlin.coroutines.EmptyCoroutineContext, start, aa0.q_2(block, completer, null))
    }

}
