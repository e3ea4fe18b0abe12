/*
 * Turns one small callback into a single function object that picks its behaviour by an integer
 * kind: `first` and `second` are values fixed when the object is built, and `value` is whatever
 * the caller passes to `invoke`. Each branch casts those three slots to the types it expects and
 * then performs its step. The steps include resolving a contact's raw-contact uuid, building a
 * call record from a call log, merging formatted numbers for grouped calls, starting session
 * streams, and handling errors. A branch returns a result for mapping steps and Unit for
 * side-effect steps. Casts are unchecked against the kind, so a mismatched slot fails with
 * ClassCastException.
 */
package app.dispatch2
import io.reactivex.rxjava3.core.Single

import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.CallLog
import android.provider.ContactsContract
import android.view.View
import android.widget.Toast
import com.google.android.appfunctions.schema.common.v1.phone.CallRecord
import com.google.android.appfunctions.schema.common.v1.types.Date
import com.google.android.appfunctions.schema.common.v1.types.DateTime
import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callrecord.CallRecordSyncJobService
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers as AppSchedulers
import app.calllog4.CallLogViewItem
import app.contacts.list2.ContactListUiModel as PhotoHolderViewModel
import app.text.DebugLog
import logging.LogUtils
import app.dialer.presenter2.RecentSearchPresenter
import app.valdavo.ShipMasker
import app.text.DebugLog as BuilderLogger
import callscreen.BlockStatisticViewModel
import app.header.Card as PeerData
import app.rx.ResultObserver
import io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty
import app.rx.RxHelper as SchedulerUtils
import io.reactivex.rxjava3.internal.functions.Functions
import callrecords.CallRecordAppFunctions as CallRecordFormatter
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.block.ViewItemGenerator
import app.calllog7.CallLogItemActionsImpl as CallLogExpandImpl
import app.calllog7.CallLogListImpl
import app.calllog7.CallLogPickerImpl
import callmessage.StorageAccountHelper as NumberCache
import account3.AccountInfo
import app.calllog6.CallHistoryModel
import app.SaLogger
import app.calllog3.CallLogDataSource as CallLogObserverHolder
import app.factory.ChangeObserver as CallLogContentObserver
import app.dialer.support2.MobileServiceModel
import app.factory.ServiceEvents
import app.factory.CacheKey as SessionContainer
import app.factory.MobileServiceDataSource as PhotoSyncModel
import app.factory.MobileServiceAction
import app.callback.EventCallback
import contactdetail.presenter.ContactDetailPresenter
import contactdetail.presenter.ContactActionLambda as PresenterCallback
import contactdetail.presenter.FunctionConsumer as PresenterConsumer
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactdetail.view.ContactActionConsumer as UnblockCallback
import app.calling.dialog.UnblockFailureDialog as BlockNumberDialog
import app.calling.dialog.BaseDialogFragment
import app.relation.RelationData
import app.relation.repo.RelationUpdateTask

/**
 * Holds the branch selector and two bound arguments; the meaning and type of `first` and `second`
 * depend entirely on `kind`, so a builder must pair them exactly as the matching branch casts
 * them.
 */
class DispatchLambda(val kind: Int,
                     val first: Any?,
                     val second: Any?) : (Any?) -> Any? {

    /**
     * Runs the branch for `kind` against `value`; any kind not listed, such as 6, 14 to 16 or 21
     * to 27, falls to the relation update at the end.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            1 -> {
                val model = first as PhotoHolderViewModel
                val cancellationSignal = second as CancellationSignal?
                val tmpList: FavoritePhotoSuggestionData = value as FavoritePhotoSuggestionData

                // Looks up the sec_uuid for the suggestion's single raw contact id and stores it
                // back on the same suggestion object, which is also the result.
                val photoHolder = model.components.getContactListDataSource()
                val contactIdList = setOf(tmpList.nameRawContactId)
                val dataSource = photoHolder.profileSource
                val idMap: MutableMap<Long, String?> = LinkedHashMap<Long, String?>()
                val contentUri: Uri = ContactsContract.RawContacts.CONTENT_URI
                // With nameRawContactId 42 this builds the selection "_id IN (42)" and passes no
                // selection arguments.
                val selection: String = contactIdList.joinToString(",", "_id IN (", ")")
                val projection: Array<String> = arrayOf("_id", "sec_uuid")

                // A null cursor skips the loop, and `use` closes the cursor even if reading a row
                // throws; a cancelled signal makes the query itself throw.
                dataSource.resolver.query(contentUri, projection, selection, null, null, cancellationSignal)?.use { query ->
                    while (query.moveToNext()) {
                        DebugLog.d("RawContactDetailDataSource", "No cursor returned in loadRawContactDetail")
                        val id = query.getLong(0)
                        val uuid = query.getString(query.getColumnIndexOrThrow("sec_uuid"))
                        // A row whose sec_uuid is null maps its id to a null uuid.
                        idMap.put(id, uuid)
                    }
                }
                LogUtils.logCount("mapRawContactToSecUid ", idMap.size, "RawContactDetailDataSource")
                // If no row matched, the lookup gives null, so nameRawContactUuid is overwritten
                // with null rather than left unchanged.
                tmpList.nameRawContactUuid = idMap.get(tmpList.nameRawContactId)
                return tmpList
            }
            2 -> {
                val presenter = first as RecentSearchPresenter
                val fragmentView = second as View
                val ordinal = value as Int
                // Forwards the deleted item's position so the presenter can announce the deletion
                // on this view.
                presenter.announceDeleteComplete(fragmentView, ordinal)
                return Unit
            }
            3 -> {
                val query = first as String
                val startTimeFinal = second as Ref.LongRef
                // The query text goes through maskIfShip before it is logged.
                val recording = ShipMasker.maskIfShip(query)

                // Elapsed time runs from the shared start reference to now; a start of 1000 and a
                // current time of 1250 gives 250, logged as "... elapsed 250 ms".
                val elapsedTime: Long = System.currentTimeMillis() - startTimeFinal.element
                BuilderLogger.logWithSuffix(
                    StringBuilder("SEARCH ENGINE QUERY : `").append(recording)
                        .append("` END with ERROR elapsed ").append(elapsedTime),
                    " ms",
                    "AiCallRecordingSearchModel"
                )
                // After logging the error, an empty list is returned as the search result.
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
                // The job is released even though it failed, so it does not stay held after the
                // error.
                service.releaseJob(params)
                return Unit
            }
            5 -> {
                val callback = first as ((Any?) -> Any?)?
                val viewModel = second as BlockStatisticViewModel
                val peerData = value as PeerData?
                if (callback != null) {
                    // The optional callback sees the new peer before the list is checked.
                    callback.invoke(peerData!!)
                }
                // Only the first PeerData in the current items counts as the current peer; a null
                // list or a list without one leaves it null.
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

                // Items are rebuilt only when that peer differs by equals from the incoming one,
                // and postValue lets the update come from a background thread.
                if (currentPeer != peerData) {
                    viewModel.items.postValue(viewModel.buildItems(peerData!!))
                }
                return Unit
            }
            7 -> {
                val calendar = first as Calendar
                val infoBuilder = second as CallRecordFormatter
                val baseCallLog = value as BaseCallLog
                // The shared calendar is reset to the log's timestamp on every call, so it must
                // not be used by two calls at once.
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
                    // Values 1 to 6 follow the platform CallLog.Calls type constants; any code not
                    // listed gives an empty type string.
                    1 -> "INCOMING"
                    2 -> "OUTGOING"
                    3 -> "MISSED"
                    4 -> "VOICEMAIL"
                    5 -> "REJECTED"
                    6 -> "BLOCKED"
                    else -> ""
                }
                // The flag is set only when `features` equals one of the three listed values
                // exactly.
                val isFlagged: Boolean = listOf(500, 1050, 1450).contains(baseCallLog.features)
                val timeZoneId: String = TimeZone.getDefault().getID()
                // Calendar field numbers: 1 is YEAR, 2 is MONTH, 5 is DAY_OF_MONTH, 11 is
                // HOUR_OF_DAY, 12 is MINUTE and 13 is SECOND, all read in the calendar's own time
                // zone.
                val year: Int = calendar.get(1)
                // MONTH counts from zero, so March reads as 2 and is stored as 3.
                val month: Int = calendar.get(2) + 1
                val dayOfMonth: Int = calendar.get(5)
                // The record id is reused as the id of the date, time and date-time parts, so all
                // of them share one identifier.
                val date: Date = Date("", recordId, year, month, dayOfMonth)
                val hourOfDay: Int = calendar.get(11)
                val minute: Int = calendar.get(12)
                val second: Int = calendar.get(13)
                // Field 14 is MILLISECOND (0 to 999), scaled to nanoseconds, so 250 ms is passed as
                // 250000000.
                val millisecond: Int = calendar.get(14) * 1000000
                val timeOfDay: TimeOfDay =
                    TimeOfDay("", recordId, hourOfDay, minute, second, millisecond)
                val dateTime: DateTime = DateTime("", recordId, timeZoneId, date, timeOfDay)
                val number: String? = baseCallLog.number
                // The log's duration is multiplied by 1000, so 42 becomes 42000.
                val durationMillis: Long = baseCallLog.duration * 1000
                val callRecord: CallRecord =
                    CallRecord("", recordId, callerId, callLogType, isFlagged, dateTime, durationMillis)
                return callRecord
            }
            8 -> {
                val cache = first as NumberCache
                val info = second as AccountInfo
                val requestId = value as Int
                cache.updateCount(info, requestId)
                return Unit
            }
            9 -> {
                val description = first as String
                val model = second as CallHistoryModel
                val callLog = value as BaseCallLog

                var result: BaseCallLog? = null
                // Only a log whose number matches `description` is returned; any other log yields
                // null, so callers must handle a null result.
                if (callLog.number.equals(description, false)) {
                    var updated = false
                    // Each grouped log missing a formatted number is formatted with its own
                    // country ISO, and `updated` records whether any changed.
                    for (groupedLog in (callLog.groupCallLogList as List<BaseCallLog>)) {
                        if (groupedLog.cachedFormattedNumber == null) {
                            groupedLog.cachedFormattedNumber = model.adapter.formatNumber(groupedLog.number, groupedLog.countryIso)
                            updated = true
                        }
                    }
                    if (updated) {
                        // The parent's summary fields are rebuilt only when at least one grouped
                        // log was newly formatted, and they follow the group's order.
                        callLog.cachedFormattedNumber = (callLog.groupCallLogList as List<BaseCallLog>).map { it.cachedFormattedNumber }.joinToString(", ")
                        // A grouped log with a non-empty name contributes that name, otherwise its
                        // formatted number; names "Ann" and "" with numbers "010" and "020" give
                        // "Ann, 020".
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

                // Registers for the call log URI with descendants included, so changes to single
                // call rows also notify the observer.
                holder.resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, contentObserver)
                return Unit
            }
            11 -> {
                val model = first as MobileServiceModel
                // TaskThunk kind 18 passes the model's bound saveProfileSharingOnToPref.
                val onDisabled = second as (Any?) -> Any?
                val sessionContainer = value as SessionContainer

                val service = model.dataSource as PhotoSyncModel
                // The returned stream runs the session action and calls `onDisabled` through
                // EventCallback only when it completes, not on error.
                return service.observeSession(sessionContainer, MobileServiceAction(sessionContainer, service, 1))
                    .doOnComplete(EventCallback(1, onDisabled))
            }
            12 -> {
                val model = first as MobileServiceModel
                val sessionContainer = second as SessionContainer
                val isAvailable = value as Boolean

                // The session request runs only when the service reports it is available.
                if (isAvailable) {
                    DebugLog.i("MobileServiceModel", "requestPhotoUpdate start")

                    val service = model.dataSource as PhotoSyncModel
                    return service.observeSession(sessionContainer, MobileServiceAction(sessionContainer, service, 3))
                } else {
                    DebugLog.i("MobileServiceModel", "Unable to request update.")

                    // When unavailable, an already-completed Completable is returned, so
                    // subscribers finish at once and no update runs.
                    return CompletableEmpty.INSTANCE
                }
            }
            13 -> {
                val model = first as MobileServiceModel
                val key = second as com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData
                val sessionContainer = value as SessionContainer
                // Delegates the profile card update to the model with the session and background
                // sync data.
                return model.updateProfileCardImpl(sessionContainer, key)
            }
            17 -> {
                val expandImpl = first as CallLogExpandImpl
                val items = second as ArrayList<*>
                val throwable = value as Throwable
                DebugLog.i("CallLogExpandImpl", "showPlayer error on " + items + " \n " + throwable.message)

                // Every error is logged with the item list, but only a missing file shows the user
                // a short toast.
                if (throwable is FileNotFoundException) {
                    Toast.makeText(expandImpl.injectData.context, R.string.recordings_not_available, Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
            18 -> {
                val listImpl = first as CallLogListImpl
                val viewItems = second as ArrayList<*>
                val logs = value as List<*>

                // Pairs logs and view items by position, and the result is as long as the shorter
                // list, so any extra items on either side are dropped.
                return logs.zip(viewItems) { log, viewItem ->
                    listImpl.updateCallLog(log as BaseCallLog, viewItem as app.calllog4.CallLogViewItem)
                }
            }
            19 -> {
                val listImpl = first as CallLogListImpl
                val viewItem = second as app.calllog4.CallLogViewItem
                val log = value as BaseCallLog

                // Updates one view item from one log and returns what updateCallLog returns.
                return listImpl.updateCallLog(log, viewItem)
            }
            20 -> {
                val picker = first as CallLogPickerImpl
                val viewItem = second as CallLogViewItem
                val log = value as BaseCallLog

                // The group belongs to the old view item too, so setting its first log changes
                // what that item shows as well.
                val group: CallLogGroup = viewItem.callLogGroup
                group.setFirstCallLog(log)
                // A new view item wraps the same group object and is filled before it is returned.
                val newItem = CallLogViewItem(group)
                // The picker's call-log helper fills the row from the group, as CallLogListImpl does.
                val listHelper = picker.injectData.rcsState
                listHelper.bindCallLogRow(newItem, group)
                return newItem
            }
            28 -> {
                val presenter = first as ContactDetailPresenter
                val view = second as View
                val isBlocked = value as Boolean

                LogUtils.logFlag("unblockContact : ", "ContactDetailPresenter", isBlocked)
                // When the value is false, the failure dialog is shown on the menu's target
                // fragment, with its result sent to the callback for this view.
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

                // The presenter reloads whichever way the value falls.
                presenter.reload()
                return Unit
            }
            else -> {
                // Starts a background save of one relation, picked by index from the list held in
                // the shared reference.
                val presenter = first as ContactDetailPresenter
                val relations = second as Ref.ObjectRef<*>
                val index = value as Int

                val lookupUri = presenter.lookupUri ?: Uri.parse("")
                // An index outside the list throws before any work starts.
                val relation = (relations.element as List<*>).get(index) as RelationData
                val dataId: Long? = relation.dataId
                // A relation without a data id is skipped, so nothing is saved.
                if (dataId != null) {
                    val disposables = presenter.compositeDisposable
                    val repository = presenter.context.contentResolver
                    val relationName = relation.name
                    val relationType = relation.type
                    val task = RelationUpdateTask(repository, lookupUri, dataId, relationName, relationType)
                    // The update task runs when the Single is subscribed, on the schedulers from
                    // SchedulerSetup, and its result is delivered on the main thread.
                    val single = Single.fromCallable(task)
                    val observable = SchedulerUtils.applySchedulers(SchedulerSetup.schedulers, single)
                        .observeOn(AppSchedulers.mainThread())
                    val resultCallback = PresenterCallback(presenter, 16)
                    val consumer = PresenterConsumer(19, resultCallback)
                    // Errors go to RxJava's default error consumer, which passes them to the
                    // global error handler instead of the presenter.
                    val errorConsumer = Functions.ERROR_CONSUMER
                    val observer = ResultObserver(6, consumer, errorConsumer)
                    observable.subscribe(observer)
                    // Adding the observer to the presenter's composite lets disposal of that
                    // composite cancel a save that is still running.
                    disposables.add(observer)
                }

                return Unit
            }
        }
    }

}
