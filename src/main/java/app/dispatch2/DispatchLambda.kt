package app.dispatch2
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Completable

import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.CallLog
import android.provider.ContactsContract
import android.view.View
import android.view.ViewStub
import android.widget.Toast
import com.google.android.appfunctions.schema.common.v1.phone.CallRecord
import com.google.android.appfunctions.schema.common.v1.types.Date
import com.google.android.appfunctions.schema.common.v1.types.DateTime
import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callrecord.CallRecordSyncJobService
import com.samsung.android.dialtacts.common.contactdetail.view.LinkedPhotoCardView
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import com.samsung.android.dialtacts.model.data.LinkedPhotoData
import com.samsung.android.dialtacts.model.data.TintedIcon
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers as AppSchedulers
import app.dialer.data.CallLogViewItem
import app.contacts.list2.ContactListUiModel as PhotoHolderViewModel
import app.text.DebugLog
import app.common.StatisticLogger
import logging.LogUtils
import app.dialer.presenter2.RecentSearchPresenter
import app.valdavo.ShipMasker as Search
import app.text.DebugLog as BuilderLogger
import callscreen.BlockStatisticViewModel
import app.header.Card as PeerData
import actions.ListActionHelperCommon
import app.action.ListActionData
import app.calllog7.CallLogTask
import app.calllog7.CallLogsCommonModel
import calllog4.CallLogsModel
import app.rx.ResultObserver
import io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty as ObservableTask
import app.rx.RxHelper as SchedulerUtils
import io.reactivex.rxjava3.internal.functions.Functions as RxFunctions
import callrecords.CallRecordAppFunctions as CallRecordFormatter
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.block.ViewItemGenerator as CallLogResultCallback
import app.calllog7.CallLogDisposableHolder
import app.calllog7.CallLogItemActionsImpl as CallLogExpandImpl
import app.calllog7.CallLogListImpl
import app.calllog7.CallLogPickerImpl
import callmessage.StorageAccountHelper as NumberCache
import account3.AccountInfo as ContactInfo2
import app.calllog6.CallHistoryModel
import app.calllog6.CallLogDeleteTask
import app.calllog7.CallLogUpdateTask
import app.calllog.history2.CallHistoryPresenter
import app.calllog.history2.CallHistoryViewBinder
import app.SaLogger
import app.callhistory.CallHistoryFragment
import app.calllog3.CallLogDataSource as CallLogObserverHolder
import app.factory.ChangeObserver as CallLogContentObserver
import app.dialer.support2.MobileServiceModel
import app.factory.ServiceEvents
import app.factory.CacheKey as SessionContainer
import app.factory.MobileServiceDataSource as PhotoSyncModel
import app.factory.MobileServiceAction
import app.callback.EventCallback
import com.samsung.android.dialtacts.util.CscFeatureUtil as RallaTorUtil
import app.contacts.ui.ContactListBottomNavigationManager
import app.bootstrap.ListType
import app.block.CommunicationViewItemGenerator
import app.viewitem.CommunicationViewItem
import app.voicemail.VoicemailIntentFactory
import contactdetail.presenter.ContactDetailHelper as ContactDetailCardManager
import contactdetail.presenter.ContactDetailPresenter
import contactdetail.presenter.ContactActionLambda as PresenterCallback
import contactdetail.presenter.FunctionConsumer as PresenterConsumer
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import app.ui2.PermissionUtils as PermissionHelper
import app.ui2.PermissionUtils
import app.call.model.Idle as PermissionIdle
import app.call.model.Requesting as PermissionRequesting
import app.call.model.PermissionResult as PermissionResolved
import app.call.model.MediaPermissionState as PhotoAccess
import app.dialer.support.DelegatingAdapter as LinkedPhotoCardListener
import app.pde.PdeSuggestionDialog
import app.pde.SuggestionType
import com.samsung.android.dialtacts.common.contactdetail.view.ContactActionConsumer as UnblockCallback
import app.calling.dialog.UnblockFailureDialog as BlockNumberDialog
import app.calling.dialog.BaseDialogFragment
import app.relation.RelationData
import app.relation.repo.RelationUpdateTask

/**
 * One function object serves many callbacks: kind picks the branch, first and second are values
 * fixed at construction, and value is the argument of each call. Every cast is unchecked against
 * kind, so a mismatched pair throws ClassCastException, and any kind outside 0 to 28 runs the
 * relation-update branch.
 */
class DispatchLambda(val kind: Int,
                     val first: Any?,
                     val second: Any?) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val state = first as ShutdownState
                val knownCause = second as Throwable?
                val stopErr = value as Throwable?

                synchronized(state.lock) {
                    // The cause that started the shutdown wins. A stop error is attached to it
                    // only as a suppressed exception and never replaces it.
                    if (knownCause != null) {
                        if (stopErr != null) {
                            // a cancelled stop is not reported as a suppressed error
                            val suppressed: Throwable? = if (stopErr is CancellationException) null else stopErr
                            if (suppressed != null) {
                                knownCause.addSuppressed(suppressed)
                            }
                        }
                    }

                    // This is written even when null, so a clean shutdown clears any earlier
                    // error.
                    state.error = knownCause

                    // The error is stored before the phase changes, both under the lock, so
                    // anything that sees ShutDown also sees the final error.
                    state.channel.value = ShutdownPhase.ShutDown
                }
                return Unit
            }
            1 -> {
                val model = first as PhotoHolderViewModel
                val cancellationSignal = second as CancellationSignal?
                val tmpList: FavoritePhotoSuggestionData = value as FavoritePhotoSuggestionData

                val photoHolder = model.components.getContactListDataSource()
                val contactIdList = setOf(tmpList.contactId)
                val dataSource = photoHolder.profileSource
                val idMap: MutableMap<Long, String> = LinkedHashMap<Long, String>()
                val contentUri: Uri = ContactsContract.RawContacts.CONTENT_URI
                // One id gives a selection such as "_id IN (42)".
                val selection: String = contactIdList.joinToString(",", "_id IN (", ")")
                val projection: Array<String> = arrayOf("_id", "sec_uuid")

                // A null cursor leaves the map empty, so nameRawContactUuid becomes null. The
                // cancellation signal can abort the query, and use closes the cursor on every
                // path.
                dataSource.resolver.query(contentUri, projection, selection, null, null, cancellationSignal)?.use { query ->
                    while (query.moveToNext()) {
                        DebugLog.d("RawContactDetailDataSource", "No cursor returned in loadRawContactDetail")
                        val id = query.getLong(0)
                        val uuid = query.getString(query.getColumnIndexOrThrow("sec_uuid"))
                        // A row whose sec_uuid is null throws here and ends the mapping.
                        idMap.put(id, uuid!!)
                    }
                }
                LogUtils.logCount("mapRawContactToSecUid ", idMap.size, "RawContactDetailDataSource")
                tmpList.nameRawContactUuid = idMap.get(tmpList.contactId)
                return tmpList
            }
            2 -> {
                val presenter = first as RecentSearchPresenter
                val fragmentView = second as View
                val ordinal = value as Int
                presenter.announceDeleteComplete(fragmentView, ordinal)
                return Unit
            }
            3 -> {
                val query = first as String
                val startTimeFinal = second as Ref.LongRef
                val recording = Search.maskIfShip(query)

                // The start time is read from a shared reference, so it reflects the latest value
                // set before the failure.
                val elapsedTime: Long = System.currentTimeMillis() - startTimeFinal.element
                BuilderLogger.logWithSuffix(
                    StringBuilder("SEARCH ENGINE QUERY : `").append(recording)
                        .append("` END with ERROR elapsed ").append(elapsedTime),
                    " ms",
                    "AiCallRecordingSearchModel"
                )
                // A failed search ends as an empty result list, so callers see no matches instead
                // of an error.
                return emptyList<Any?>()
            }
            4 -> {
                val service = first as CallRecordSyncJobService
                val params = second as android.app.job.JobParameters
                val throwable = value as Throwable
                DebugLog.e(
                    "CallRecordSyncJobService",
                    "onStartJob error $throwable"
                )
                // The job is released on error so it does not stay held after onStartJob fails.
                service.releaseJob(params)
                return Unit
            }
            5 -> {
                val callback = first as ((Any?) -> Any?)?
                val viewModel = second as BlockStatisticViewModel
                val peerData = value as PeerData?
                if (callback != null) {
                    // When a callback is given, the value must not be null or this throws.
                    callback.invoke(peerData!!)
                }
                val items = viewModel.items.value as List<*>?
                var currentPeer: Any? = null
                if (items != null) {
                    for (item in items) {
                        if (item is PeerData) {
                            currentPeer = item
                            break
                        }
                    }
                }

                // Compared with the first PeerData in the list, which is null if none exists. The
                // blocked list is posted only when the value differs from it.
                if (currentPeer != peerData) {
                    viewModel.items.postValue(viewModel.buildItems(peerData!!))
                }
                return Unit
            }
            6 -> {
                val helper = first as ListActionHelperCommon
                val listActionData = second as ListActionData
                val path = value as String
                // An empty path means the recording is gone. The item is marked as having none,
                // the log row is updated after 500 ms, and stored recordings for that call date
                // are removed.
                if (path.length == 0) {
                    DebugLog.d("ListActionHelperCommon", "recording file not exist")
                    listActionData.recordPath = ""
                    listActionData.hasRecording = false
                    listActionData.isSecRecordDeleted = true

                    val models = helper.models
                    val composite = Completable.fromCallable(
                        CallLogTask(
                            models.getCallLogModel(),
                            listActionData.item.itemId,
                            1
                        )
                    )
                    val unit: TimeUnit = TimeUnit.MILLISECONDS
                    // Neither task is kept as a disposable, so both run to completion regardless
                    // of the caller.
                    composite.delay(500L, unit, AppSchedulers.computation())
                        .subscribeOn(AppSchedulers.io()).subscribe()
                    models.getCallLogModel().deleteRecordings(listOf(listActionData.date))
                        .subscribeOn(AppSchedulers.io()).subscribe()
                }
                return Unit
            }
            7 -> {
                val calendar = first as Calendar
                val infoBuilder = second as CallRecordFormatter
                val baseCallLog = value as BaseCallLog
                // The Calendar passed in is overwritten for every log, so two calls sharing it
                // must not run at the same time or their fields will mix.
                calendar.setTimeInMillis(baseCallLog.date)
                val recordId: String = baseCallLog.callLogId.toString() + ""
                val callerId: String = baseCallLog.contactId.toString() + ""
                val callType: Int = baseCallLog.callType
                // maps the call log type to the schema's call type name
                val callLogType: String = when (callType) {
                    1100, 1150 -> "OUTGOING"
                    1200 -> "INCOMING"
                    1250 -> "MISSED"
                    1300 -> "REJECTED"
                    1600 -> "OUTGOING"
                    1 -> "INCOMING"
                    2 -> "OUTGOING"
                    3 -> "MISSED"
                    4 -> "VOICEMAIL"
                    5 -> "REJECTED"
                    6 -> "BLOCKED"
                    else -> ""
                }
                // Only these exact feature values mark a record as flagged; any other value,
                // combined or not, gives false.
                val isFlagged: Boolean = listOf(500, 1050, 1450).contains(baseCallLog.features)
                val timeZoneId: String = TimeZone.getDefault().getID()
                // Calendar field 1 is YEAR, and field 2 is MONTH counted from zero, so January
                // reads 0 and is stored as 1.
                val year: Int = calendar.get(1)
                val month: Int = calendar.get(2) + 1
                val dayOfMonth: Int = calendar.get(5)
                val date: Date = Date("", recordId, year, month, dayOfMonth)
                val hourOfDay: Int = calendar.get(11)
                val minute: Int = calendar.get(12)
                val second: Int = calendar.get(13)
                // Field 14 is MILLISECOND (0 to 999), scaled by 1000, so 250 ms is passed as
                // 250000.
                val millisecond: Int = calendar.get(14) * 1000
                val timeOfDay: TimeOfDay =
                    TimeOfDay("", recordId, hourOfDay, minute, second, millisecond)
                val dateTime: DateTime = DateTime("", recordId, timeZoneId, date, timeOfDay)
                val number: String? = baseCallLog.number
                // The duration is scaled by 1000, so 65 becomes 65000.
                val durationMillis: Long = baseCallLog.duration * 1000
                val callRecord: CallRecord =
                    CallRecord("", recordId, callerId, callLogType, isFlagged, dateTime, durationMillis)
                return callRecord
            }
            8 -> {
                val cache = first as NumberCache
                val info = second as ContactInfo2
                val requestId = value as Int
                cache.updateCount(info, requestId)
                return Unit
            }
            9 -> {
                val description = first as String
                val model = second as CallHistoryModel
                val callLog = value as BaseCallLog

                var result: BaseCallLog? = null
                // Matching is exact and case-sensitive. Logs for any other number return null.
                if (callLog.number.equals(description, false)) {
                    var updated = false
                    for (groupedLog in (callLog.groupCallLogList as List<BaseCallLog>)) {
                        if (groupedLog.cachedFormattedNumber == null) {
                            groupedLog.cachedFormattedNumber = model.adapter.formatNumber(groupedLog.number, groupedLog.countryIso)
                            updated = true
                        }
                    }
                    // The joined fields are rebuilt only when a display number was missing. Each
                    // entry uses its contact name, or its display number when the name is empty,
                    // so "Ann" and an unnamed "555" give "Ann, 555".
                    if (updated) {
                        callLog.cachedFormattedNumber = (callLog.groupCallLogList as List<BaseCallLog>).map { it.cachedFormattedNumber }.joinToString(", ")
                        callLog.cachedName = (callLog.groupCallLogList as List<BaseCallLog>).map {
                            val name = it.cachedName
                            if (name != null && name.length != 0) it.cachedName else it.cachedFormattedNumber
                        }.joinToString(", ")
                    }
                    result = callLog
                }
                return result
            }
            10 -> {
                val holder = first as CallLogObserverHolder
                val contentObserver = second as CallLogContentObserver

                // true also reports changes to URIs under the call log content URI.
                holder.resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, contentObserver)
                return Unit
            }
            11 -> {
                val model = first as MobileServiceModel
                // TaskThunk kind 18 passes the model's bound saveProfileSharingOnToPref.
                val onDisabled = second as (Any?) -> Any?
                val sessionContainer = value as SessionContainer

                val service = model.dataSource as PhotoSyncModel
                // The completion event fires only when the sync completes, not on error.
                return service.observeSession(sessionContainer, MobileServiceAction(sessionContainer, service, 1))
                    .doOnComplete(EventCallback(1, onDisabled))
            }
            12 -> {
                val model = first as MobileServiceModel
                val sessionContainer = second as SessionContainer
                val isAvailable = value as Boolean

                if (isAvailable) {
                    DebugLog.i("MobileServiceModel", "requestPhotoUpdate start")

                    val service = model.dataSource as PhotoSyncModel
                    return service.observeSession(sessionContainer, MobileServiceAction(sessionContainer, service, 3))
                } else {
                    DebugLog.i("MobileServiceModel", "Unable to request update.")

                    // When the service is unavailable, the chain completes with no update.
                    return ObservableTask.INSTANCE
                }
            }
            13 -> {
                val model = first as MobileServiceModel
                val key = second as com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData
                val sessionContainer = value as SessionContainer
                return model.updateProfileCardImpl(sessionContainer, key)
            }
            14 -> {
                val handler = first as CallHistoryPresenter
                val list = second as ArrayList<*>
                val currentLog = value as BaseCallLog

                if (!(currentLog.groupCallLogList as List<BaseCallLog>).isEmpty()) {
                    val now: List<BaseCallLog> = (currentLog.groupCallLogList as List<BaseCallLog>)
                    val schedulers = handler.schedulerProvider
                    LogUtils.logFlags(
                        "updateCallLogDB. dbChanged=",
                        handler.dbChanged,
                        ", IsFirstLoad=",
                        handler.isFirstLoad,
                        "CallHistoryPresenter"
                    )
                    // Both flags are cleared before any update is queued, so a later call in this
                    // load sees them as false even if nothing is written.
                    handler.dbChanged = false
                    handler.isFirstLoad = false
                    val diff = ArrayList<BaseCallLog>()
                    val size = now.size
                    for (index in 0..<size) {
                        val name = now.get(index).cachedName
                        val otherName = (list.get(index) as BaseCallLog).cachedName
                        // This keeps entries whose name matches the stored one exactly, with case
                        // counted. A pair where both names are null is left out. The stored list
                        // is read at the same index, so it must be at least as long as
                        // groupedLogs.
                        if (if (name == null && otherName == null) false else name.equals(otherName, false)) {
                            diff.add(now.get(index))
                        }
                    }

                    if (diff.size > 0) {
                        DebugLog.d("CallHistoryPresenter", "DB update request")
                        val model = handler.modelHolder.callHistoryModel
                        val update = Single.fromCallable(
                            CallLogDeleteTask(
                                model,
                                diff,
                                0
                            )
                        )
                        val dispose = update
                            .subscribeOn(AppSchedulers.computation())
                            .observeOn(AppSchedulers.mainThread())
                            .subscribe()
                        handler.disposables.add(dispose)
                    }
                }

                return currentLog
            }
            15 -> {
                val handler = first as CallHistoryPresenter
                val viewHolder = second as View
                val isSwipe = value as Boolean

                // Without RallaTor support, only a swipe opens the report; any other trigger
                // shows a toast instead.
                if (!RallaTorUtil.isSupportRallaTor() && !isSwipe) {
                    val callHistoryView = handler.view as CallHistoryFragment
                    Toast.makeText(
                        callHistoryView.context,
                        callHistoryView.getString(R.string.kisa_no_log_to_report),
                        0,
                    ).show()
                } else {
                    val view = handler.view
                    val number = handler.phoneNumber
                    (view as CallHistoryFragment).showReport(isSwipe, number, viewHolder)
                }
                return Unit
            }
            16 -> {
                val manager = first as CallLogDisposableHolder
                val selectedIds = second as HashSet<*>
                val callLog = value as List<*>?

                val displayedLogs = ArrayList<CallLogGroup>()
                // A null list throws here. Only groups whose main log id is in the selection are
                // kept.
                for (nextLogGroup in callLog!!) {
                    if (selectedIds.contains((nextLogGroup as CallLogGroup).firstCallLog.callLogId)) {
                        displayedLogs.add(nextLogGroup)
                    }
                }

                val logsToDelete = ArrayList<BaseCallLog>()
                for (displayedLog in displayedLogs) {
                    val noBases: List<BaseCallLog> = displayedLog.callLogs
                    val bases = ArrayList<BaseCallLog>()
                    // Each row expands to what is deleted. Grouped logs stand in for the row, and
                    // the row itself is not added unless it also has related logs. With related
                    // logs, the row and all related logs are added. With neither, the row alone is
                    // added.
                    for (rowLog in noBases) {
                        val rowsToDelete = ArrayList<BaseCallLog>()
                        // The group call's member logs and the switched (merged) logs of the row.
                        @Suppress("UNCHECKED_CAST")
                        val base: List<BaseCallLog> = rowLog.groupCallLogList as List<BaseCallLog>
                        @Suppress("UNCHECKED_CAST")
                        val main: List<BaseCallLog> = rowLog.switchCallLogList as List<BaseCallLog>
                        if (!base.isEmpty()) {
                            rowsToDelete.addAll(base)
                        }

                        if (!main.isEmpty()) {
                            rowsToDelete.add(rowLog)
                            rowsToDelete.addAll(main)
                        }

                        if (rowsToDelete.isEmpty()) {
                            rowsToDelete.add(rowLog)
                        }

                        bases.addAll(rowsToDelete)
                    }

                    logsToDelete.addAll(bases)
                }

                val disposables = manager.disposables
                LogUtils.logCount("removeCallLogs count: ", logsToDelete.size, "CallLogActionModeImpl")

                val activityScope = manager.injectData
                val models = activityScope.modelSet
                val model = models.getCallLogModel()
                val ids = ArrayList<Long>(logsToDelete.size)
                for (log in logsToDelete) {
                    ids.add(log.callLogId)
                }
                // The row delete and the recording delete are separate tasks with no ordering
                // between them, and both are tracked in the holder's disposables.
                disposables.add(
                    Completable.fromCallable(CallLogUpdateTask(
                            model,
                            ids,
                            0
                        ))
                        .subscribeOn(app.dispatch.Schedulers.computation())
                        .subscribe())
                // Recordings are keyed by call date, not by id, so this list holds dates in the
                // same order as the ids above.
                val validIdList = ArrayList<Long>(logsToDelete.size)
                for (add in logsToDelete) {
                    validIdList.add(add.date)
                }

                disposables.add(
                    (models.getCallLogModel())
                        .deleteRecordings(validIdList)
                        .subscribeOn(app.dispatch.Schedulers.computation())
                        .subscribe())
                return Unit
            }
            17 -> {
                val expandImpl = first as CallLogExpandImpl
                val items = second as ArrayList<*>
                val throwable = value as Throwable
                DebugLog.i("CallLogExpandImpl", "showPlayer error on " + items + " \n " + throwable.message)

                // Only a missing file shows a toast; other errors are only logged.
                if (throwable is FileNotFoundException) {
                    Toast.makeText(expandImpl.injectData.context, R.string.recordings_not_available, Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
            18 -> {
                val listImpl = first as CallLogListImpl
                val viewItems = second as ArrayList<*>
                val logs = value as List<*>

                // zip pairs by position and stops at the shorter list, so extra logs or view items
                // are dropped.
                return logs.zip(viewItems) { log, viewItem ->
                    listImpl.updateCallLog(log as BaseCallLog, viewItem as app.calllog4.CallLogViewItem)
                }
            }
            19 -> {
                val listImpl = first as CallLogListImpl
                val viewItem = second as app.calllog4.CallLogViewItem
                val log = value as BaseCallLog

                return listImpl.updateCallLog(log, viewItem)
            }
            20 -> {
                val picker = first as CallLogPickerImpl
                val viewItem = second as CallLogViewItem
                val log = value as BaseCallLog

                val group: CallLogGroup = viewItem.callLogGroup
                // This changes the group that the old view item also holds. The new item wraps
                // that same group.
                group.setFirstCallLog(log)
                val newItem = CallLogViewItem(group)
                val listHelper = picker.owner.listHelper
                listHelper.bindItem(newItem, group)
                return newItem
            }
            21 -> {
                val model = first as CallLogsModel
                val prefix = second as String
                val throwable = value as Throwable
                DebugLog.i(model.tag, prefix + " getCallLogGroupOneByOne: " + throwable.message)
                return Unit
            }
            22 -> {
                val model = first as CallLogsModel
                @Suppress("UNCHECKED_CAST")
                val result = second as ArrayList<BaseCallLog>
                val group = value as CallLogGroup

                val mainLog: BaseCallLog = group.firstCallLog
                (model.dataStore as CallLogsCommonModel).enrichCallLog(mainLog, -1L, -1)
                val size: Int = group.callLogs.size
                // A grouped entry shows its count on the name, or on the number when the name is
                // empty, so "Ann" with 3 logs becomes "Ann (3)".
                if (size > 1) {
                    val name = mainLog.cachedName
                    if (name != null && name.length != 0) {
                        mainLog.cachedName = mainLog.cachedName + " (" + size + ")"
                    } else {
                        mainLog.cachedFormattedNumber = mainLog.cachedFormattedNumber + " (" + size + ")"
                    }
                }

                result.add(mainLog)
                return Unit
            }
            23 -> {
                val manager = first as ContactListBottomNavigationManager
                val view = second as View
                val raised = value as Boolean

                // The elevation can be null. Then only the floating background receives it, and
                // search views keep their current elevation.
                val elevation: Float? = if (raised)
                    manager.raisedElevation
                else
                    manager.defaultElevation

                // In both layouts the app bar drops to zero elevation. Outside the phone list,
                // nothing changes unless the view is a FloatingBottomLayout.
                if (manager.listType == ListType.PHONE) {
                    manager.appBar?.setElevation(0.0f)
                    manager.floatingGroupLayout?.setElevationForFloatingBackground(elevation)

                    val bottomView: View? = manager.floatingGroupLayout
                    if (bottomView != null) {
                        val searchView: ContactSearchView? = bottomView.findViewById<ContactSearchView>(R.id.tw_search_view_contact_list)
                        if (searchView != null && elevation != null) {
                            searchView.setElevation(elevation)
                        }
                    }
                } else {
                    val layout = view as? FloatingBottomLayout
                    if (layout != null) {
                        manager.appBar?.setElevation(0.0f)
                        layout.setElevationForFloatingBackground(elevation)

                        val searchView: ContactSearchView? = layout.findViewById<ContactSearchView>(R.id.search)
                        if (searchView != null) {
                            if (elevation != null) {
                                searchView.setElevation(elevation)
                            }

                            (manager.bottomContainer as? FloatingBottomLayout)?.b(listOf(searchView))
                        }
                    }
                }

                return Unit
            }
            24 -> {
                val resultCallback = first as CallLogResultCallback
                val binder = second as CallHistoryViewBinder
                DebugLog.d(resultCallback.getLogTag(), "onSuccess")
                binder.onResult(value!!)
                return Unit
            }
            25 -> {
                // first is the voicemail action's view item and second the generator that
                // builds it (as in app.async.SwitchLambda kind 19).
                val generator = first as CommunicationViewItem
                val item = second as CommunicationViewItemGenerator
                val hasVoicemail = value as Boolean

                DebugLog.d("CommunicationViewItemGenerator", "hasVoicemail: " + hasVoicemail)
                if (hasVoicemail) {
                    generator.iconRes = R.drawable.phone_logs_ic_expand_voice_mail
                    generator.tintedIcon = TintedIcon(
                        R.drawable.phone_logs_ic_expand_voice_mail,
                        R.color.call_history_voicemail_icon_color
                    )
                    // This counts as one more action on the item, shown with the voicemail icon
                    // and label.
                    generator.description = item.getString3(R.string.voicemail)
                    generator.type = 0
                    val factory = item.dependencies.voicemailIntentFactory.value as VoicemailIntentFactory
                    val intent = factory.createIntent()
                    intent.putExtra("number", item.number)
                    generator.intent = intent
                    item.actionCount++
                }

                return Unit
            }
            26 -> {
                val linkedPhotos = first as List<*>
                val cardManager = second as ContactDetailCardManager

                DebugLog.d("ContactDetailCardManager", "has linked photo : " + !linkedPhotos.isEmpty())
                // Index 0 is read without a check, so the list must not be empty.
                val photoUri: Uri? = (linkedPhotos.get(0) as LinkedPhotoData).mediaUri
                val photoId: Long = (linkedPhotos.get(0) as LinkedPhotoData).personId
                DebugLog.i(
                    "ContactDetailCardManager",
                    "Linked photo data: " + photoUri + ", " + photoId
                )
                val listener = cardManager.view
                val linkedPhoto = linkedPhotos.get(0) as LinkedPhotoData
                val isProfile = cardManager.isProfile
                val fragment = listener as ContactDetailFragment
                DebugLog.d("ContactDetailFragment", "showLinkedPhotoCardView")
                val permissions = PermissionUtils.MEDIA_PERMISSIONS
                if (PermissionHelper.hasAllPermissions(fragment.activity, permissions)) {
                    val views = fragment.linkedPhotoViews
                    if (views != null) {
                        var callerPackage: String? = null
                        val activity = fragment.activity
                        if (activity != null) {
                            val caller = activity.caller
                            if (caller != null) {
                                callerPackage = caller.getPackage()
                            }
                        }
                        val cardListener = LinkedPhotoCardListener(fragment)
                        val root = views.rootView
                        val stub = root.findViewById<ViewStub>(R.id.linked_photo_card_layout_stub)
                        // ViewStub.inflate replaces the stub in the layout, so on later calls the
                        // stub id is gone and the card is found by its own id.
                        val card: LinkedPhotoCardView? = if (stub != null)
                            stub.inflate() as LinkedPhotoCardView
                        else
                            root.findViewById<LinkedPhotoCardView>(R.id.linked_photo_card_layout)
                        views.linkedPhotoCard = card
                        card?.bindData(linkedPhoto, isProfile, callerPackage.orEmpty(), cardListener)
                        // 0 is View.VISIBLE.
                        views.linkedPhotoCard?.visibility = 0
                    }
                } else {
                    fragment.hideLinkedPhotoCard()
                    // The photo permission is requested at most once per fragment, and only while
                    // no other request is in progress.
                    if (!fragment.permissionRequested && fragment.permissionState == PermissionIdle) {
                        val activity = fragment.activity
                        val launcher = fragment.permissionLaunchers?.photoPermissionLauncher
                        val title = fragment.getString(R.string.contactsList)
                        if (activity != null) {
                            PermissionHelper.requestPermissions(activity, launcher, permissions, 198, 1, title, false, false)
                        }
                        fragment.permissionRequested = true
                    }
                }

                return Unit
            }
            27 -> {
                val presenter = first as ContactDetailPresenter
                val name = second as String
                val suggestions = value as List<*>?

                if (!suggestions!!.isEmpty()) {
                    val hasProfileCard = presenter.mimeDataMap.get("vnd.sec.cursor.item/profile_card") != null
                    val fragment = presenter.view as ContactDetailFragment
                    if (fragment.permissionState == PermissionIdle) {
                        val access = fragment.photoAccessLevel()
                        // Limited access does nothing here. Full access shows the dialog, and any
                        // other level asks for the selected-photos permission.
                        if (access != PhotoAccess.LIMITED) {
                            if (access == PhotoAccess.FULL) {
                                // The dialog is shown only while the fragment's state is not saved
                                // and no dialog with this tag exists. This avoids a second copy
                                // and a commit after state loss.
                                if (!fragment.childFragmentManager.isStateSaved
                                    && fragment.childFragmentManager.findFragmentByTag("pde_suggestion_dialog") == null) {
                                    val analytics = fragment.analyticsHelper()
                                    val size = suggestions.size
                                    // The reported count is capped at 3, so five suggestions send
                                    // "3".
                                    val count = (if (size <= 3) size else 3).toString()
                                    StatisticLogger.sendLogWithDetail(analytics.b, "5804", count)
                                    val dialog = PdeSuggestionDialog()
                                    dialog.type = SuggestionType.BY_NAME
                                    dialog.name = name
                                    dialog.suggestions = suggestions
                                    dialog.hasProfileCard = hasProfileCard
                                    dialog.show(fragment.childFragmentManager, "pde_suggestion_dialog")
                                }
                            } else {
                                val activity = fragment.activity
                                if (activity != null) {
                                    val launchers = fragment.permissionLaunchers
                                    if (launchers != null) {
                                        val launcher = launchers.selectedPhotosLauncher
                                        if (launcher != null) {
                                            // The state is set to requesting before the request
                                            // starts, so the check below can tell whether
                                            // something else changed it during the call.
                                            fragment.permissionState = PermissionRequesting(122)
                                            // Arrays.copyOf to length 3 keeps the first entries of
                                            // the base list and pads or cuts it to three slots.
                                            // Slot 2 is then always this permission.
                                            val permissions = Arrays.copyOf(PermissionUtils.MEDIA_PERMISSIONS, 3)
                                            permissions[2] = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                                            @Suppress("UNCHECKED_CAST")
                                            val requested = PermissionHelper.requestPermissions(
                                                activity, launcher, permissions as Array<String>, 198, 1,
                                                fragment.getString(R.string.contactsList), false, false
                                            ) != null
                                            // The state resolves only if it is still requesting
                                            // and the request was launched or full access already
                                            // holds. Otherwise it stays as PermissionRequesting.
                                            if (fragment.permissionState is PermissionRequesting
                                                && (requested || fragment.photoAccessLevel() == PhotoAccess.FULL)) {
                                                fragment.permissionState = PermissionResolved(fragment.photoAccessLevel())
                                                fragment.refreshPhotoAccess()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    DebugLog.d("ContactDetailPresenter", "No suggestion from PDE")
                }
                return Unit
            }
            28 -> {
                val presenter = first as ContactDetailPresenter
                val view = second as View
                val isBlocked = value as Boolean

                LogUtils.logFlag("unblockContact : ", "ContactDetailPresenter", isBlocked)
                // The dialog opens only when the value is false. The presenter reloads in either
                // case.
                if (!isBlocked) {
                    val fragment = presenter.view as ContactDetailFragment
                    val menu = fragment.dialogDelegator
                    // Kind 0 opens the blocked-numbers settings from the failure dialog.
                    val callback = UnblockCallback(fragment, 0, view)
                    BaseDialogFragment.showForResult(
                        menu.targetFragment as ContactDetailFragment, BlockNumberDialog::class.java,
                        Bundle(), view, @Suppress("UNCHECKED_CAST") (callback as java.util.function.Consumer<Bundle?>)
                    )
                }

                presenter.reload()
                return Unit
            }
            else -> {
                val presenter = first as ContactDetailPresenter
                val relations = second as Ref.ObjectRef<*>
                val index = value as Int

                val lookupUri = presenter.lookupUri ?: Uri.parse("")
                // The list is read from the reference at call time, so it reflects the latest
                // assignment. The index must be within that list.
                val relation = (relations.element as List<*>).get(index) as RelationData
                val dataId: Long? = relation.dataId
                // A relation without a data id is not updated.
                if (dataId != null) {
                    val disposables = presenter.compositeDisposable
                    val repository = presenter.context.contentResolver
                    val relationName = relation.name
                    val relationType = relation.type
                    val task = RelationUpdateTask(repository, lookupUri, dataId, relationName, relationType)
                    val single = Single.fromCallable(task)
                    val observable = SchedulerUtils.applySchedulers(SchedulerSetup.schedulers, single)
                        .observeOn(AppSchedulers.mainThread())
                    val resultCallback = PresenterCallback(presenter, 16)
                    val consumer = PresenterConsumer(19, resultCallback)
                    val errorConsumer = RxFunctions.ERROR_CONSUMER
                    val observer = ResultObserver(6, consumer, errorConsumer)
                    observable.subscribe(observer)
                    // The observer is added to the presenter's disposables so that disposing them
                    // cancels a pending update.
                    disposables.add(observer)
                }

                return Unit
            }
        }
    }

}
