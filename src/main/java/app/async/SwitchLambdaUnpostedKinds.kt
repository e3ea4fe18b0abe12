/*
 * Runs one of many small callbacks, chosen by label, against a receiver and an argument fixed at
 * construction and a value passed to each invoke call. Every branch casts receiver, argument and
 * value to the types its label expects, so a mismatch fails with ClassCastException or
 * NullPointerException rather than being skipped. Labels that only act (logging, toasts, state
 * changes, channel or subject signals) return Unit. The others map the value to a result: a
 * Completable or Single that has not been subscribed yet, a list of call log view items, a
 * Boolean, a ChainedTask or a CallRecord.
 */
package app.async

import app.factory.MobileServiceDataSource
import app.contacts.datasource.ProfileSyncCallable
import app.factory.CacheKey as SessionHolder
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty
import java.util.concurrent.ExecutorService
import app.communication.app.CommunicationApp
import app.zenrero.ZenreRoModel
import app.contract.DuoModelImpl
import android.os.Bundle
import android.util.Log
import android.util.Pair
import account3.AccountInfo as AccountEntry
import app.storage.StorageAccountHelper
import calllog3.CallLogPickerPresenter
import app.calllog.expand.ExpandViewState
import app.calllog.repository.UpdateCallLogsCallable
import app.calllog.view.CallLogAdapter
import contactdetail.presenter.ContactDetailPresenter
import kotlinx.coroutines.channels.Channel
import app.calling.dialog.BaseDialogFragment
import app.calling.dialog.UnblockFailureDialog
import app.viewitem.CommunicationViewItem
import app.calllog.history2.CallHistoryViewBinder as CallHistoryCallback
import app.block.CommunicationViewItemGenerator
import app.block.ViewItemGenerator
import logging.LogUtils as FlagLog
import social.sync.PhotoUpdateRequest
import app.places2.AutoCompleteAssistCallable
import dialer.placedetail.PlaceSearchPresenter
import app.places.search.PlaceSearchModel
import app.profile2.ProfileDataBuilder
import app.profile.card.ProfileCardPresenter
import app.profile.data.ProfileCardItem
import app.profile6.ProfileModel
import app.reactive.flow.ChainedTask
import app.reactive.subject.SimStateSubject
import app.reactive.util.TaskUtil
import app.recompose.AwaitFrameDispatcher
import app.recompose.Awaiter
import app.recompose.ShutdownController
import app.recompose.ShutdownState
import app.recompose.SnapshotObserver
import app.recompose.collection.ObservedValueSet
import app.search.contactaction.SearchContactActionHandler
import app.fenvotia.FenvoTiaDataLoader
import fenvotia.FenvoTiaEventListener
import app.search.state.SearchState
import app.dialer.belvero.BelveRoFragment
import app.voicemail.VoicemailIntentFactory
import com.google.android.appfunctions.schema.common.v1.phone.CallRecord
import com.google.android.appfunctions.schema.common.v1.types.Date
import com.google.android.appfunctions.schema.common.v1.types.DateTime
import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import com.samsung.android.dialtacts.common.contactdetail.view.ContactActionConsumer
import com.samsung.android.dialtacts.model.data.ContactItem
import com.samsung.android.dialtacts.model.data.TintedIcon
import java.io.FileNotFoundException
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import calllog3.CallLogListPresenter
import app.calllog4.CallLogViewItem
import app.calldata.BaseCallLog
import app.calldata.CallLogGroup
import callhistory.CallHistoryPresenter
import logging.LogUtils as BooleanLog
import logging.LogUtils as CountLog
import model.service.MobileServiceModel
import app.place.model.PlacesLocation
import app.dispatch.Schedulers as SchedulerProvider
import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable
import app.factory3.CommonUtils
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment

// The labels of SwitchLambda that nothing in this program constructs (0-10, 13, 14, 17-21, 23, 26-28; label 2 is built only by
// app.callbacks.SwitchLambda kind 2, itself constructed by nothing), moved here unchanged; this file stays out of the build.
// Label 12: constructed only by model/service/ProfileCardLambda, the model.service copy that nothing constructs.
internal class SwitchLambdaUnpostedKinds(val receiver: Any?, val label: Int, val argument: Any?) {
    /**
     * Any label without a branch, such as 11, 15, 16, 22, 24 or 25, reaches the else branch and
     * throws IllegalArgumentException. The branches share no state, so their order does not
     * matter.
     */
    fun invoke(value: Any?): Any? {
        return when (label) {
            // Decides whether a profile photo sync runs: true yields a Completable that runs
            // ProfileSyncCallable on the data source's executor once subscribed, false yields the
            // empty Completable, which completes at once without work.
            12 -> {
                val canUpdate = value as Boolean
                val session = argument as SessionHolder
                val model = receiver as MobileServiceModel
                val result: Completable
                if (canUpdate) {
                    CommonUtils.info("MobileServiceModel", "requestPhotoUpdate start")
                    val dataSource = model.dataSource as MobileServiceDataSource
                    val callable = ProfileSyncCallable(session, dataSource, 1)
                    val task: Completable = Completable.fromCallable(callable)
                    val executor: ExecutorService = MobileServiceDataSource.EXECUTOR
                    // subscribeOn only fixes where the callable will run; nothing executes until
                    // the caller subscribes to result.
                    result = task.subscribeOn(SchedulerProvider.fromExecutor(executor))
                } else {
                    CommonUtils.info("MobileServiceModel", "Unable to request update.")
                    result = CompletableEmpty.INSTANCE
                }
                result
            }
            // Cancels the pending Runnable on the dispatcher's handler; if it already ran or was
            // never posted, the call has no effect.
            0 -> {
                (receiver as HandlerDispatcher).handler.removeCallbacks(argument as Runnable)
                Unit
            }
            // Unregisters an awaiter from the frame dispatcher. The removal happens under the
            // dispatcher's lock so that it cannot interleave with code holding that lock over
            // waiters.
            1 -> {
                val dispatcher = receiver as AwaitFrameDispatcher
                val lock = dispatcher.lock
                val awaiterRef = argument as Ref.ObjectRef<*>
                synchronized(lock) {
                    val waiters = dispatcher.waiters
                    val awaiter = awaiterRef.element
                        ?: throw UninitializedPropertyAccessException("lateinit property awaiter has not been initialized")
                    waiters.remove(awaiter as Awaiter)
                }
                Unit
            }
            // Completes a shutdown: argument is the close cause and value a later error. The error
            // is attached to the cause as a suppressed exception unless either one is null or the
            // error is a CancellationException.
            2 -> {
                var error = value as Throwable?
                val controller = receiver as ShutdownController
                val lock = controller.stateLock
                val cause = argument as Throwable?
                synchronized(lock) {
                    if (cause != null && error != null) {
                        // Cancellation is the normal way to stop, so it is not attached to the cause.
                        if (error is CancellationException) {
                            error = null
                        }
                        error?.let { cause.addSuppressed(it) }
                    }
                    // The cause and the ShutDown state are written inside the same lock, so a
                    // reader holding stateLock sees both or neither.
                    controller.closeCause = cause
                    controller.state.setValue(ShutdownState.ShutDown)
                }
                Unit
            }
            // Records the read with the observer first, then adds the value to the observed set
            // only when one was given; a null set skips the add.
            3 -> {
                (receiver as SnapshotObserver).recordRead(value)
                val observed = argument as ObservedValueSet?
                observed?.add(value)
                Unit
            }
            // Applies a loaded recording to an expanded call log row: the pair's first is the name
            // and its second the Uri, and both are stored on the expand state.
            4 -> {
                val pair = value as Pair<*, *>
                val listener = receiver as FenvoTiaEventListener
                val uri = pair.second as Uri?
                val expandState = argument as ExpandViewState
                expandState.uri = uri
                expandState.uriName = pair.first as String?
                val fragment = listener.view as BelveRoFragment
                val layout: CallLogItemLayout? = fragment.findCallLogItemLayout(fragment.expandedItemKey)
                // The row is rebound only when the expanded item's layout is found on screen;
                // otherwise the updated expand state is just kept for a later bind.
                if (layout != null) {
                    val viewManager = fragment.getViewManager
                    (viewManager.adapterOwner().adapter as CallLogAdapter).playerController()
                    layout.bindExpandState(expandState, true)
                }
                Unit
            }
            // Logs a player failure together with the argument list. Only a FileNotFoundException
            // also shows a short toast; every other error is only logged.
            5 -> {
                val throwable = value as Throwable
                val listener = receiver as FenvoTiaEventListener
                val message = throwable.message
                CommonUtils.info(
                    "BelveRoPresenter.FenvoTiaEventListener",
                    "showPlayer error on " + (argument as List<*>?) + " \n" + message
                )
                if (throwable is FileNotFoundException) {
                    Toast.makeText((listener.view as BelveRoFragment).requireContext(), 2131952954, 0).show()
                }
                Unit
            }
            // Turns call log groups into view items, one per group in the same order, each bound
            // by the loader's generator.
            6 -> {
                val groups = value as List<CallLogGroup>
                val loader = receiver as FenvoTiaDataLoader
                val query = argument as String?
                CommonUtils.debug("BelveRoPresenter.FenvoTiaDataLoaderHelper", "mapToCallLogViewItems start: " + groups.size)
                val items = ArrayList<CallLogViewItem>()
                for (group in groups) {
                    val item = CallLogViewItem(group)
                    loader.viewItemGenerator.bind(item, group)
                    items.add(item)
                }

                // Keeps the expanded player state of the previous result when the same query is shown again.
                if (loader.lastQuery != null && loader.lastQuery.contentEquals(query)) {
                    val lastItems = loader.lastItems
                    if (items.size == lastItems.size) {
                        var index = 0
                        for (lastItem in lastItems) {
                            val item = items[index]
                            if (lastItem != item) {
                                break
                            }

                            if (lastItem.isExpanded) {
                                if (lastItem.expandState.playerState.isActive()) {
                                    item.isExpanded = true
                                    item.expandState = lastItem.expandState
                                }
                                // The walk ends at the first expanded old item whether or not its
                                // player is active, so at most one item inherits an expand state.
                                break
                            }

                            index++
                        }
                    }
                }

                CountLog.debug(
                    items.size, "mapToCallLogViewItems end: ", "BelveRoPresenter.FenvoTiaDataLoaderHelper"
                )
                items
            }
            // Shows a toast and then stores the contact as the search state's pending contact; a
            // null argument clears it.
            7 -> {
                val handler = receiver as SearchContactActionHandler
                Toast.makeText((handler.view as BelveRoFragment).requireContext(), 2131951807, 0).show()
                (handler.state as SearchState).pendingContact = argument as ContactItem?
                Unit
            }
            // Builds an autocomplete Single for the query at the given location;
            // SingleFromCallable runs the callable only when it is subscribed, not here.
            8 -> {
                val location = value as PlacesLocation
                val repository = ((receiver as PlaceSearchPresenter).model as PlaceSearchModel).repository
                val latitude = location.latitude
                val longitude = location.longitude
                val query = argument as String?
                val callable = AutoCompleteAssistCallable(repository, query, latitude, longitude)
                SingleFromCallable(callable)
            }
            // The result stays as the incoming value unless it is true and a profile card item
            // exists, in which case the model's isCardEnabled for that card decides. Example: true
            // with a disabled card gives false, false always stays false.
            9 -> {
                var result = value as Boolean
                val card = (receiver as ProfileDataBuilder).items.firstOrNull {
                    "vnd.sec.cursor.item/profile_card" == it.mimeType()
                }
                if (result && card != null) {
                    result = ((argument as ProfileCardPresenter).profileModel as ProfileModel).isCardEnabled(card as ProfileCardItem)
                }
                result
            }
            10 -> {
                // toInt truncates fractional or oversized numbers the way Number.toInt does.
                val count = (value as Number).toInt()
                (receiver as StorageAccountHelper).update(argument as AccountEntry, count)
                Unit
            }
            // Chains the photo request for the session with an upload step created for the same
            // model and session.
            13 -> {
                val session = value as SessionHolder
                val model = receiver as MobileServiceModel
                val uploadStep = MobileServiceModel.createUploadStep(model, session)
                val photoTask = model.requestPhoto(session, argument as PhotoUpdateRequest)
                ChainedTask(photoTask, 0, uploadStep)
            }
            // The call log is returned unchanged; the branch only issues a database update as a
            // side effect, and only when the log has merged entries.
            14 -> {
                val callLog = value as BaseCallLog
                if (callLog.mergedLogs.isNotEmpty()) {
                    val mergedLogs = callLog.mergedLogs
                    val presenter = receiver as CallHistoryPresenter
                    FlagLog.debug(
                        "updateCallLogDB. dbChanged=", presenter.dbChanged, ", IsFirstLoad=", presenter.isFirstLoad, "CallHistoryPresenter"
                    )
                    // Both flags are cleared before the comparison, even when no log ends up being
                    // updated.
                    presenter.dbChanged = false
                    presenter.isFirstLoad = false
                    val changedLogs = ArrayList<BaseCallLog>()
                    val size = mergedLogs.size

                    // Each merged log is paired with the argument list entry at the same index, so
                    // that list must be at least as long as mergedLogs. A log is collected when
                    // its sync key equals the paired key; two null keys do not count as equal.
                    for (i in 0 until size) {
                        val key = mergedLogs[i].syncKey
                        val previousKey = ((argument as List<*>)[i] as BaseCallLog).syncKey
                        if (if (key == null && previousKey == null) false else key.equals(previousKey, false)) {
                            changedLogs.add(mergedLogs[i])
                        }
                    }

                    if (changedLogs.size > 0) {
                        CommonUtils.debug("CallHistoryPresenter", "DB update request")
                        val repository = presenter.model.repository
                        val callable = UpdateCallLogsCallable(repository, changedLogs, 0)
                        val task = SingleFromCallable(callable)
                        // The update runs on the computation scheduler, is tied to the presenter's
                        // lifecycle owner, and its disposable joins the presenter's disposables.
                        val disposable = TaskUtil.bindLifecycle(presenter.taskOwner, task)
                            .subscribeOn(SchedulerProvider.computation())
                            .subscribe()
                        presenter.disposables.add(disposable)
                    }
                }

                callLog
            }
            // Logs success and passes the value to the callback; a null value throws at the !!
            // before the callback is reached.
            18 -> {
                CommonUtils.debug((receiver as ViewItemGenerator).getLogTag(), "onSuccess")
                (argument as CallHistoryCallback).onResult(value!!)
                Unit
            }
            19 -> {
                // A null value fails at the !! below. When it is true, the item becomes a
                // voicemail action with its icon, description, type 0 and an intent carrying the
                // number, and the generator's action count goes up by one.
                val hasVoicemail = value as Boolean?
                CommonUtils.debug("CommunicationViewItemGenerator", "hasVoicemail: $hasVoicemail")
                if (hasVoicemail!!) {
                    val item = receiver as CommunicationViewItem
                    item.iconRes = 2131231647
                    item.tintedIcon = TintedIcon(2131231647, 2131099717)
                    val generator = argument as CommunicationViewItemGenerator
                    item.description = generator.getString3(2131953519)
                    item.type = 0
                    // Resolves the lazily created factory before its intent is built.
                    generator.modules.voicemailIntentFactory.value as VoicemailIntentFactory
                    val intent: Intent = VoicemailIntentFactory.createIntent()
                    intent.putExtra("number", generator.number)
                    item.intent = intent
                    generator.actionCount++
                }

                Unit
            }
            // Only the first call flips the flag from false to true and sends to the channel;
            // later calls only log. trySend does not suspend, so a full or closed channel drops
            // the signal.
            20 -> {
                Log.i("GlobalSnapshotManager", "GlobalSnapshotMonitor observes $value")
                val firstSignal = (receiver as AtomicBoolean).compareAndSet(false, true)
                if (firstSignal) {
                    (argument as Channel<Unit>).trySend(Unit)
                }

                Unit
            }
            // While the model is paused the SIM change is logged and dropped, not queued for later
            // delivery.
            21 -> {
                if (!(receiver as ProfileModel).isPaused()) {
                    CommonUtils.info("ProfileModel", "SimState onChangeCalled and delivered")
                    (argument as SimStateSubject).onNext(java.lang.Boolean.TRUE)
                } else {
                    CommonUtils.info("ProfileModel", "SimState onChangeCalled but not delivered")
                }

                Unit
            }
            // Converts a call log into a CallRecord, reading the date fields through the receiver
            // Calendar, which is overwritten on every call.
            23 -> {
                val callLog = value as BaseCallLog
                val calendar = receiver as Calendar
                calendar.setTimeInMillis(callLog.date)
                val id: String = callLog.id.toString()
                val contactId: String = callLog.contactId.toString()
                // Codes 1 to 6 follow the platform call log types; the remaining listed codes map
                // as written, and every other code gives an empty type.
                val type: String = when (callLog.type) {
                    1100, 1150, 1600 -> "OUTGOING"
                    1 -> "INCOMING"
                    2 -> "OUTGOING"
                    3 -> "MISSED"
                    4 -> "VOICEMAIL"
                    5 -> "REJECTED"
                    6 -> "BLOCKED"
                    1200 -> "INCOMING"
                    1250 -> "MISSED"
                    1300 -> "REJECTED"
                    else -> ""
                }

                val callKind: Int = callLog.callKind
                // 500 is the video kind of the call log's log type; the two other listed kinds are
                // also treated as video.
                val isVideo: Boolean = 500 == callKind || 1050 == callKind || 1450 == callKind

                val timeZoneId: String = TimeZone.getDefault().id
                val year: Int = calendar.get(1)
                // Calendar fields 1, 2, 5, 11, 12, 13 and 14 are YEAR, MONTH, DAY_OF_MONTH,
                // HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. MONTH counts from 0, hence the +1:
                // March is 2 and becomes 3.
                val month: Int = calendar.get(2) + 1
                val day: Int = calendar.get(5)
                val date = Date("", id, year, month, day)
                val hour: Int = calendar.get(11)
                val minute: Int = calendar.get(12)
                val second: Int = calendar.get(13)
                // Milliseconds scale to nanoseconds by one million: 250 ms becomes 250,000,000.
                val nanos: Int = calendar.get(14) * 1000000
                val timeOfDay = TimeOfDay("", id, hour, minute, second, nanos)
                val dateTime = DateTime("", id, timeZoneId, date, timeOfDay)
                // The log duration is multiplied by 1000, so 75 becomes 75000.
                val durationMillis: Long = callLog.duration * 1000
                CallRecord("", id, contactId, type, isVideo, dateTime, durationMillis)
            }
            // Pairs fresh call logs with the previous view items by position; zip stops at the
            // shorter list, so 5 logs and 3 items give 3 items. Each previous item's group is
            // updated in place and wrapped in a new, freshly bound item.
            26 -> {
                val callLogs = value as List<BaseCallLog>
                val presenter = receiver as CallLogListPresenter
                val previousItems = argument as List<CallLogViewItem>
                callLogs.zip(previousItems) { callLog, previousItem ->
                    val group = previousItem.group
                    group.update(callLog)
                    val item = CallLogViewItem(group)
                    presenter.model.viewItemGenerator.bind(item, group)
                    item
                }.toList()
            }
            // The single-item form of label 26: it updates the given item's group with the log and
            // returns a new bound item for it.
            27 -> {
                val callLog = value as BaseCallLog
                val presenter = receiver as CallLogPickerPresenter
                val group = (argument as CallLogViewItem).group
                group.update(callLog)
                val item = CallLogViewItem(group)
                presenter.model.viewItemGenerator.bind(item, group)
                item
            }
            // A failed unblock shows the failure dialog anchored to the given view, with
            // ContactActionConsumer handling the result. The presenter reloads in both cases.
            28 -> {
                val unblocked = value as Boolean
                BooleanLog.debug("unblockContact : ", "ContactDetailPresenter", unblocked)
                val presenter = receiver as ContactDetailPresenter
                if (!unblocked) {
                    val fragment = presenter.view as ContactDetailFragment
                    val anchorView = argument as View
                    val onAction = ContactActionConsumer(fragment, 0, anchorView)
                    val dialogHost = fragment.dialogDelegator
                    val targetFragment = dialogHost.targetFragment as Fragment
                    BaseDialogFragment.showForResult(
                        targetFragment,
                        UnblockFailureDialog::class.java,
                        Bundle(),
                        anchorView,
                        @Suppress("UNCHECKED_CAST") (onAction as java.util.function.Consumer<Bundle?>)
                    )
                }

                presenter.reload()
                Unit
            }
            // Checks whether the app can hold a group of the participants plus one more. For the
            // package compared here the limit comes from the Duo model, otherwise from the app's
            // capability. Example: 3 participants need a maxGroupSize of at least 4.
            17 -> {
                val app = value as CommunicationApp
                val isDuo = "com.google.android.apps.tachyon" == app.packageName
                val participants = argument as List<*>
                if (isDuo) {
                    ((receiver as ZenreRoModel).duoModel as DuoModelImpl).maxGroupSize >= participants.size + 1
                } else {
                    app.capability.maxGroupSize >= participants.size + 1
                }
            }
            else -> throw IllegalArgumentException()
        }
    }
}
