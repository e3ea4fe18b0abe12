/*
 * Bundles several unrelated callbacks in one class: kind picks the branch where one method serves
 * more than one role, and first and second hold the two captured objects that each branch casts
 * back to the types it needs. The error handlers, the Single and Flowable sources, the swipe setup
 * and the future completer read kind, while the remote start, result and state-change overrides
 * ignore it and rely on first and second alone. A kind paired with objects of other types fails at
 * the cast with ClassCastException when the callback runs. No state is shared between calls beyond
 * the three constructor values.
 */
package androidx.work.multiprocess

import app.data.CallLogRepository
import calllog.DefaultCallLogGrouper
import app.calldata.CallLogEntry
import app.calllog4.CallLogGroup
import com.samsung.android.dialtacts.model.data.DataCursor as TypedCursor
import callmessage.StorageAccountHelper as RcsCheckHelper
import java.util.function.Consumer
import android.app.job.JobParameters
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.IInterface
import android.os.RemoteException
import androidx.room.b0_2
import callbacks.Callback
import com.samsung.android.dialtacts.model.component.service.makesimdbservice.MakeVelvoLiaService
import com.samsung.android.dialtacts.model.data.SwipeActionIcon
import contactlistmodel.ContactCleanup
import recentcalls.widget.settings.ContactListModel
import contactops.ContactOperations
import coroutinecontext.EmptyContext
import coroutinecontext.Interceptor
import coroutinecontext.TaskContext
import coroutinecore.BackgroundDispatchers
import coroutinecore.ContextSupport
import coroutinecore.StartMode
import disposal.ActionDisposable
import disposalhelpers.EmitterSupport
import androidx.concurrent.futures.CallbackToFutureAdapter
import helpers.CompleterTask
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import listenable.CallingThreadExecutor
import listenable.FlagSetter
import marshalling.Marshaller
import rxbridge.CoroutineCancellable
import rxbridge.SingleCoroutine
import subjects.ChangeEmitter
import swipe.ListSwipeHelper
import swipe.SwipeActionHelper
import swipelist.SwipeConfig
import workparcel.RemoteWorkRequestParcel
import appbar.SearchBox
import appbar.StateChangeListener
import fragments.ItemListFragment
import listeners.ResultListener
import suggestions.SuggestFragment
import app.SaLogger as Analytics
import app.Logger2 as AppUtils
import android.content.Intent
import android.view.View
import android.net.Uri
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.FlowableEmitter
import com.samsung.android.dialer.R

// The i kinds constructed by nothing here (1 VVM badge error, 10 coroutine single, 14 make-SIM-db job error, 15 future
// completer, 16 swipe action, 20 contact list chunks), the work-multiprocess remote start and the item-list result and
// suggestion state listeners (interfaces that exist under no name, so nothing calls them): moved out of i unchanged;
// this file stays out of the build.
internal class iUnconstructedKinds(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : f_2, CallbackToFutureAdapter.Resolver<Any?>, ResultListener, StateChangeListener {

    /**
     * Fixes kind at 15. The callback is stored cast to m_2, and attachCompleter casts it back to
     * Callback, so the argument must be of both types or one of the two casts throws.
     */
    constructor(executor: Executor, callback: Callback) : this(15, executor, callback as kotlin.jvm.internal.m_2)

    /**
     * Error callback: o must be a Throwable. Only kinds 1 and 14 act; for any other kind the error
     * is dropped without a log.
     */
    fun accept(o: Any) {
        when (kind) {
            1 -> {
                val uri = first as Uri
                val changeEmitter = second as ChangeEmitter
                val error = o as Throwable
                AppUtils.logWarning("VisualVoiceMailDataSource", "failed VvmBadgetCountChangeForAtt Changed : ${uri} ${error.message}")
                error.printStackTrace()
                // The error goes on to the emitter after it is logged, so its subscribers end with
                // this same error.
                changeEmitter.onError(error)
            }
            14 -> {
                val makeVelvoLiaService = first as MakeVelvoLiaService
                val simParams = second as JobParameters
                val error = o as Throwable
                val unused = MakeVelvoLiaService.jobQueue
                AppUtils.logInfo("MakeVelvoLiaService", "@@ Job Error!! = $error")
                // The false argument asks the job scheduler not to reschedule, so a failed job is
                // finished for good and is not retried.
                makeVelvoLiaService.jobFinished(simParams, false)
                error.printStackTrace()
            }
        }
    }

    /**
     * Starts the named worker in the remote process. The class name and worker.f go into a
     * RemoteWorkRequestParcel, which is marshalled and passed with the callback to startWork on
     * the bound service; a RemoteException from the binder call reaches the caller.
     */
    @Throws(RemoteException::class)
    override fun c(binder: IInterface, callback: `RemoteExecuteKt$execute$3$1`) {
        val workerClassName = first as String
        val worker = second as RemoteListenableDelegatingWorker
        val iListenableWorkerImpl = binder as IListenableWorkerImpl
        val params = Marshaller.marshall(RemoteWorkRequestParcel(workerClassName, worker.f))
        iListenableWorkerImpl.startWork(params, callback)
    }

    /**
     * Single source for kind 10: runs block as a coroutine that reports to the emitter. Any other
     * kind leaves the emitter untouched, so no value and no error is sent.
     */
    fun subscribe(emitter: SingleEmitter<Any>) {
        when (kind) {
            10 -> {
                val taskContext = first as TaskContext
                val block = second as b0_2
                val merged = ContextSupport.mergeContexts(EmptyContext.instance, taskContext, true)
                val background = BackgroundDispatchers.background
                // The background dispatcher is added only when the merged context is not that
                // dispatcher already and names no interceptor of its own. A context that brings
                // its own interceptor keeps it.
                val coroutineContext = if (merged !== background && merged.getElement(Interceptor.key) == null) merged.combine(background) else merged
                val coroutine = SingleCoroutine(coroutineContext, emitter)
                // Registered before the coroutine starts, so disposing the Single cancels the
                // coroutine from its first step on.
                EmitterSupport.setCancellable(emitter, ActionDisposable(1, CoroutineCancellable(coroutine)))
                coroutine.start(StartMode.DEFAULT, coroutine, block)
            }
        }
    }

    /**
     * Flowable source. Kind 20 processes a contact list in chunks; every other kind reads call log
     * entries from a cursor.
     */
    fun subscribe(emitter: FlowableEmitter<Any>) {
        when (kind) {
            20 -> {
                val contactListModel = first as ContactListModel
                val arrayList = second as ArrayList<Any?>
                // On an empty list the loop is skipped and index stays 0, so the cleanup, the log
                // and onComplete still run.
                val empty = arrayList.isEmpty()
                var index = 0
                if (!empty) {
                    val size = arrayList.size
                    var handledCount = 0
                    // Handles the list in chunks of 50
                    while (index < size && !emitter.isCancelled()) {
                        // The last chunk takes whatever is left. With 120 items the chunks are 0
                        // to 49, 50 to 99 and 100 to 119, and onNext emits 50, 100 and then 120.
                        val chunkSize = Math.min(50, size - index)
                        val subList = arrayList.subList(index, index + chunkSize)
                        handledCount += chunkSize
                        (contactListModel.operations as ContactOperations).process(1, subList)
                        emitter.onNext(handledCount)
                        index += 50
                    }
                    // index ran past size in steps of 50 (0, 50, 100, 150 for 120 items), so it is
                    // set to the number of items actually processed, 120 here, or fewer after a
                    // cancel.
                    index = handledCount
                }
                // ContactCleanup is applied to every item of the whole list, including items a
                // cancel kept from being processed.
                arrayList.forEach(ContactCleanup(contactListModel, 0))
                AppUtils.logDebug("ContactListModel", "totalHandledCount - $index")
                // Completes even when the subscriber cancelled part way through.
                emitter.onComplete()
            }
            // The call-log group source (i's Flowable fallback): the repository's grouper over a typed cursor. No i
            // is built with it (only kind 21 is a Flowable source); moved from i.subscribe(FlowableEmitter) unchanged.
            else -> {
                val repository = first as CallLogRepository
                val grouper = repository.grouper
                val typedCursor = second as TypedCursor

                // An exception while reading ends the stream with onComplete rather than onError,
                // so subscribers see a shorter list instead of a failure.
                try {
                    (grouper as DefaultCallLogGrouper).reset()
                    // The walk starts at the cursor's current position; a fresh cursor starts
                    // before its first row.
                    while (typedCursor.cursor.moveToNext()) {
                        val entry = typedCursor.getTypedData() as CallLogEntry
                        (grouper as DefaultCallLogGrouper).add(entry)

                        // Each emitted group holds only this one entry, so emitted groups match
                        // cursor rows one to one, while the grouper collects every entry of the
                        // walk.
                        val group = CallLogGroup(false, false).apply {
                            add(entry)
                        }

                        emitter.onNext(group)
                    }
                    emitter.onComplete()
                } catch (e: Exception) {
                    AppUtils.logDebug(repository.tag, "getCallLogGroup excpetion ${e.message}")
                    emitter.onComplete()
                }

            }
        }
    }

    /**
     * Runs CompleterTask on the executor with the completer and the callback. The returned Unit is
     * only the description CallbackToFutureAdapter attaches to the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val executor = first as Executor
        val callback = second as kotlin.jvm.internal.m_2
        val cancelled = AtomicBoolean(false)
        val flagSetter = FlagSetter(1, cancelled)
        // The listener is added before the task is queued, so a cancel that comes before the task
        // starts still sets the flag that CompleterTask reads.
        completer.addCancellationListener(flagSetter, CallingThreadExecutor.INSTANCE)
        executor.execute(CompleterTask(cancelled, completer, callback as Callback))
        return Unit
    }

    /**
     * Both branches build the same SwipeConfig: the call icon and text on the left, the action
     * icon and message text on the right. Kind 16 skips everything when context is null; the other
     * branch needs a context and a non-null swipeAnimator.
     */
    public fun addSwipeAction(callText: String?, messageText: String?, callIcon: Drawable?, actionIcon: SwipeActionIcon?) {
        when (kind) {
            16 -> {
                val swipeHelper = first as ListSwipeHelper
                val context = second as Context?
                callIcon!!
                actionIcon!!
                if (context != null) {
                    val seslSwipeListViewActionItem = SwipeConfig()
                    val intrinsicHeight = callIcon.getIntrinsicHeight()
                    // Bounds at the intrinsic size make the icon draw at its natural size; a
                    // drawable with no bounds draws nothing.
                    callIcon.setBounds(0, 0, callIcon.getIntrinsicWidth(), intrinsicHeight)
                    seslSwipeListViewActionItem.leftIcon = callIcon
                    val drawable = context.getDrawable(actionIcon.iconResId)
                    val intrinsicHeight2 = drawable!!.getIntrinsicHeight()
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), intrinsicHeight2)
                    seslSwipeListViewActionItem.rightIcon = drawable
                    // A null text falls back to the no-number string, so neither side is left
                    // without a label.
                    seslSwipeListViewActionItem.leftText = callText ?: context.getString(R.string.no_phone_number)
                    seslSwipeListViewActionItem.rightText = messageText ?: context.getString(R.string.no_phone_number)
                    seslSwipeListViewActionItem.textColor = swipeHelper.textColor
                    seslSwipeListViewActionItem.leftColor = context.getColor(R.color.swipe_call_background_color)
                    seslSwipeListViewActionItem.rightColor =
                        context.getColor(R.color.swipe_message_background_color_new)
                    // Pixel size divided by density gives the size in dp, truncated by toInt: 48
                    // px at density 3.0 gives 16, and 50 px gives 16 too.
                    seslSwipeListViewActionItem.textSize =
                        (context.getResources().getDimensionPixelSize(R.dimen.swipe_action_text_size) / context.getResources().getDisplayMetrics().density).toInt()
                    val animator = swipeHelper.seslSwipeListAnimator
                    // Applied last, once every field of the config is set.
                    animator.applyConfig(seslSwipeListViewActionItem)
                }
            }
            else -> {
                val swipeHelper = first as SwipeActionHelper
                val context = second as Context?
                callIcon!!
                actionIcon!!

                val seslSwipeListViewActionItem = SwipeConfig()
                val intrinsicHeight = callIcon.getIntrinsicHeight()
                callIcon.setBounds(0, 0, callIcon.getIntrinsicWidth(), intrinsicHeight)
                seslSwipeListViewActionItem.leftIcon = callIcon

                val drawable = context!!.getDrawable(actionIcon.iconResId)
                val intrinsicHeight2 = drawable!!.getIntrinsicHeight()
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), intrinsicHeight2)
                seslSwipeListViewActionItem.rightIcon = drawable

                seslSwipeListViewActionItem.leftText = callText ?: context.getString(R.string.no_phone_number)

                seslSwipeListViewActionItem.rightText = messageText ?: context.getString(R.string.no_phone_number)

                seslSwipeListViewActionItem.textColor = swipeHelper.textColor
                seslSwipeListViewActionItem.leftColor = context.getColor(R.color.swipe_call_background_color)
                seslSwipeListViewActionItem.rightColor = context.getColor(R.color.swipe_message_background_color_new)
                seslSwipeListViewActionItem.textSize = (context.getResources().getDimensionPixelSize(R.dimen.swipe_action_text_size) / context.getResources().getDisplayMetrics().density).toInt()
                val animator = swipeHelper.swipeAnimator!!
                animator.applyConfig(seslSwipeListViewActionItem)
            }
        }
    }

    /**
     * Reads the clicked position and item from the result's bundle; the key string, leading space
     * included, must match the one the sender used. Nothing happens when the bundle is missing.
     */
    override fun onResult(intent: Intent) {
        val fragment = first as ItemListFragment
        val anchor = second as View
        val bundle = intent.getBundleExtra(" BUNDLE_EXTRA")
        if (bundle != null) {
            val position = bundle.getInt("KEY_CLICK_POSITION")
            val item = bundle.getParcelable<ContactItem>("KEY_DATA")
            // Position 0 sends action 61 and position 1 sends action 62, each after its screen
            // log; any other position is ignored. A missing item throws at item!!.
            if (position == 0) {
                Analytics.sendScreenLog("104", "1840")
                fragment.presenter.handleAction(61, item!!, anchor)
                return
            }
            if (position == 1) {
                Analytics.sendScreenLog("104", "1841")
                fragment.presenter.handleAction(62, item!!, anchor)
            }
        }
    }

    override fun onStateChanged() {
        val fragment = first as SuggestFragment
        val searchBox = second as SearchBox
        // The title is enabled only outside search mode, and suggestions refresh only while
        // viewMode is 2.
        fragment.suggestAppBarManager.setTitleEnabled(!searchBox.isSearchMode())
        val viewMode = fragment.viewMode
        if (viewMode != null && viewMode == 2) {
            fragment.refreshSuggestions()
        }
    }

    // Kind 19 (the ATT RCS check time-out): built only by callmessage/StorageAccountHelperLegacyMembers,
    // which stays out of the build; moved from i.accept unchanged.
    fun acceptRcsCheck(o: Any) {
        when (kind) {
            19 -> {
                val helper = first as RcsCheckHelper
                @Suppress("UNCHECKED_CAST")
                val consumer = second as Consumer<Boolean>
                // o is passed on as an Int?, so anything else throws ClassCastException before the
                // time-out log is written.
                helper.rcsCheckDoOnSuccess(o as Int?, consumer)
                AppUtils.logInfo("ContactListPresenter.RcsCheckHelper", "ATTRcsCheckingLogic Time out")
            }
        }
    }
}
