/*
 * Runs one of several callback blocks, chosen by the integer kind fixed at construction. The
 * target and argument are also fixed at construction, and invoke supplies the result. Each block
 * casts these three values to the types its kind expects, so a kind paired with other types fails
 * with ClassCastException. Most kinds act through side effects and return Unit. Kind 4 returns a
 * call log builder, kind 12 a Single, kind 5 the search view items, and kind 27 a Boolean. The
 * extension helpers at the end adapt the loader, call log and profile backup types that kinds 5
 * and 27 read.
 */
package app.calllog
import io.reactivex.rxjava3.core.Completable
import app.calllog.history.HistoryLoadRunnable
import app.calllog6.CallHistoryModel
// Kind 0's target is the BelveRo action handler (BelveRoRecyclerViewPresenterHelper passes its AppFunctionHandler).
import app.calllog.AppFunctionHandler as ActionItem
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

import android.content.IntentFilter
import android.database.Cursor
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.CallScreeningService
import android.view.View
import model.service.CallbackAdapter as CallbackHolder
import app.calllog2.BelraRelDataSource
import app.calllog.util.AppUtils as CallLogUtils
import collectionutil.CollectionUtils
import app.calllog.StartupTaskRunnable as DisplayNameSource
// Kind 16 posts the bottom layout switch (TaskDispatcher opcode 21) with the candidate view.
import app.calllog.TaskDispatcher as MultiWindowDragHost
import app.contact.data.DataItem
import app.contact.data.LongDataItem
import calllog4.CallLogBatchTask2
import kotlin.Unit
import app.profile2.ProfileDataBuilder as ProfileDataSource
import app.text.DebugLog
import dialpad3.DialpadSearchImpl
import dialpad.DialpadSearchViewItem
import app.dialpad5.DialpadFragment
import app.group.GroupListDataSource
import app.belvero.FenvoTiaLoader
import app.kids.ResultMapper as ContactActionsHolder
import logging.LogUtils as ValueLogger
import app.factory.CacheKey
import app.factory.MobileServiceDataSource
import app.factory.ProfileCardCallback as SubjectCallback
import app.calllog3.CallLogChangeObserver
import app.profile6.ProfileModel
import app.filter.BackupProfileData

import io.reactivex.rxjava3.core.Single
import app.dialer.dispatch.EventReceiver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup as CallLogRow
import app.dialer.ui3.DialerListView
import app.settings.restore.RecentCallsBackupHelper
import app.settings.restore.RestoreSettingTask
import app.parcel2.AccountResponse
import app.telephony.ActiveDataSubscriptionListener
import app.telephony.CallStateListener
import app.telephony.TelephonyModel
import dialer.TelephonyDataSource
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.dialer.backup.BackupDialerSetting
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import com.samsung.android.dialtacts.model.component.service.callscreeningservice.CallScreeningServiceImpl
import com.samsung.android.sdk.mobileservice.social.datasync.SyncDataList
import com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData
import elderix.v1.CallLog
import elderix.v1.CallType
import elderix.v1.MediaType
import java.io.FileNotFoundException
import java.util.concurrent.CompletableFuture

/**
 * Callback whose behaviour is selected by [kind]; each kind runs its own block.
 */
class SwitchingCallback(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Function1<Any?, Any?> {

    // Profile card update callback (kind 11); the data source argument is not kept.
    constructor(
        dataList: BackgroundSyncData,
        dataSource: MobileServiceDataSource,
        cacheKey: CacheKey
    ) : this(11, dataList, cacheKey)

    /**
     * Dispatches on kind and casts target, argument and result for that branch. Any kind with no
     * branch throws UnsupportedOperationException, so a new kind needs both a constructor call and
     * a branch here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?): Any? = when (kind) {
        // Kinds 1, 2, 3, 6, 14, 17, 18, 19, 23, 26 and the old else kind (constructed by nothing here),
        // 24 and 28 (built only by out-of-reach or moved-aside code: the GMS sync stand-in, SimDataRepositoryLegacyMembers)
        // moved to SwitchingCallbackLegacyKinds.kt; they fall to else.
        0 -> {
            val data = target as ActionItem
            val items = argument as ArrayList<*>
            // Here the result is the error of the failed action; a non-Throwable result throws
            // ClassCastException before anything is logged.
            val throwable = result as Throwable
            val message = throwable.message
            Logger2.debug(
                "BelveRoPresenter.FenvoTiaEventListener",
                "showPlayer error on " + items + " \n" + message
            )
            // Every error is logged, but only a missing file also shows the unavailable-recordings
            // message on the list view.
            if (throwable is FileNotFoundException) {
                (data.view as DialerListView).showMessage(R.string.recordings_not_available)
            }
            Unit
        }
        // Kind 12 is handed the deleted count and returns a Single that yields that same count
        // after the HistoryLoadRunnable has run.
        12 -> {
            val data = target as CallHistoryModel
            val list = argument as ArrayList<*>
            val count = result as Int
            // Nothing runs here: Completable.fromAction defers the runnable until the returned
            // Single is subscribed.
            val runnable = HistoryLoadRunnable(
                data,
                list,
                false,
                1
            )
            // The delete notice runs, then the deleted count is passed on.
            Completable.fromAction(runnable).toSingleDefault(count)
        }
        // Kind 4 copies the current call log cursor row into a CallLog proto builder; the result
        // cursor is not read.
        4 -> {
            val data = target as BelraRelDataSource
            val cursor = argument as Cursor
            val callLogCursor = result as Cursor
            val builder = CallLog.newBuilder()
            // The count rises for every row passed in, including a row skipped for having no _id
            // column.
            data.callLogCount++
            if (cursor.getColumnIndex("_id") != -1) {
                builder.setCallId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")).toString())
                if (cursor.getColumnIndex("type") != -1) {
                    builder.setCallType(
                        when (cursor.getInt(cursor.getColumnIndexOrThrow("type"))) {
                            1 -> CallType.CALL_TYPE_INCOMING
                            2 -> CallType.CALL_TYPE_OUTGOING
                            3 -> CallType.CALL_TYPE_MISSED
                            5 -> CallType.CALL_TYPE_CANCELLED
                            6 -> CallType.CALL_TYPE_BLOCKED
                            7 -> CallType.CALL_TYPE_ANSWERED_EXTERNALLY
                            else -> CallType.CALL_TYPE_UNSPECIFIED
                        }
                    )
                } else {
                    Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: no callType")
                }
                if (cursor.getColumnIndex("number") != -1) {
                    val number = cursor.getString(cursor.getColumnIndexOrThrow("number"))
                    // A null number is only logged, so the builder then holds no participant; the
                    // || short-circuits, so addParticipants is never called with null.
                    if (number == null || builder.addParticipants(number) == null) {
                        Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: null number")
                    }
                } else {
                    Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: no participant")
                }
                if (cursor.getColumnIndex("is_read") != -1) {
                    // Only the stored value 1 counts as read; 0 or any other value gives false.
                    builder.setCallIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) == 1)
                } else {
                    Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: no callIsRead")
                }
                if (cursor.getColumnIndex("date") != -1) {
                    builder.setCallDateMillisSinceEpoch(cursor.getLong(cursor.getColumnIndexOrThrow("date")))
                } else {
                    Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: no date")
                }
                if (cursor.getColumnIndex("duration") != -1) {
                    builder.setCallDurationSec(cursor.getLong(cursor.getColumnIndexOrThrow("duration")))
                } else {
                    Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: no duration")
                }
                if (cursor.getColumnIndex("countryiso") != -1) {
                    val countryIso = cursor.getString(cursor.getColumnIndexOrThrow("countryiso"))
                    if (countryIso != null) {
                        builder.setCallCountryCode(countryIso)
                    } else {
                        Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: null country code")
                    }
                } else {
                    Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: no country code")
                }
                if (cursor.getColumnIndex("subscription_component_name") != -1) {
                    val componentName = cursor.getString(cursor.getColumnIndexOrThrow("subscription_component_name"))
                    if (componentName != null) {
                        builder.setCallPhoneComponentName(componentName)
                    } else {
                        Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: null phone component name")
                    }
                } else {
                    Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: no phone component name")
                }
                if (cursor.getColumnIndex("subscription_id") != -1) {
                    val id = cursor.getString(cursor.getColumnIndexOrThrow("subscription_id"))
                    if (id != null) {
                        builder.setCallAccountId(id)
                    } else {
                        Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: null phone account id")
                    }
                } else {
                    Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: no phone account id")
                }
                if (cursor.getColumnIndex("logtype") != -1) {
                    builder.setMediaType(
                        when (cursor.getInt(cursor.getColumnIndexOrThrow("logtype"))) {
                            // Both audio lists map to MEDIA_TYPE_AUDIO and 500 to video; for
                            // example 950 gives audio, while 200 or any other unlisted value gives
                            // MEDIA_TYPE_UNSPECIFIED.
                            100, 150 -> MediaType.MEDIA_TYPE_AUDIO
                            500 -> MediaType.MEDIA_TYPE_VIDEO
                            800, 900, 950, 1000, 1150 -> MediaType.MEDIA_TYPE_AUDIO
                            else -> MediaType.MEDIA_TYPE_UNSPECIFIED
                        }
                    )
                } else {
                    Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: no log type")
                }
            } else {
                Logger2.error("CallLogBNRQuabeBexDataSource", "writeDataToProtoFiles: no callId")
            }
            // The builder is returned unbuilt, so the caller decides when to build; a missing
            // column only leaves its field unset.
            builder
        }
        // Kind 5 refreshes the contact info of the first search rows, records calls that changed,
        // and always returns the rows mapped to view items.
        5 -> {
            val data = target as FenvoTiaLoader
            val query = argument as String
            val cursorRows = result as List<*>

            fun mergeContactInfo(): Any? {
                // At most 20 rows are refreshed, so a result of 50 rows refreshes only its first
                // 20 calls while all 50 are still mapped.
                val batches = CollectionUtils.take(cursorRows, 20).map { (it as CallLogRow).toCallLog() }
                if (batches.isNotEmpty()) {
                    // Copies are taken before the batch task runs, so the comparison below can
                    // tell which calls the task changed.
                    val originalCalls = batches.map { CallLogUtils.copyOf(it) }
                    val resultCalls: List<*>
                    try {
                        val ds = data.contactInfoSource.repository()
                        // A null repository makes !! throw a NullPointerException, which the catch
                        // below handles like any other failure.
                        val batchTask = CallLogBatchTask2(ds!!, batches, 0)
                        val loopTask = Single.fromCallable(batchTask)
                        // blockingGet runs the batch on the calling thread and waits for it, so
                        // this block must not run on the main thread.
                        resultCalls = loopTask.blockingGet()
                    } catch (t: Exception) {
                        val message = t.message
                        DebugLog.logJoined(
                            "refreshContactInfo : ",
                            message,
                            "BelveRoPresenter.FenvoTiaDataLoaderHelper"
                        )
                        // On failure nothing is queued and the rows are mapped as they came in.
                        return data.buildResult(query, cursorRows)
                    }
                    // zip stops at the shorter list, so any refreshed call beyond the number of
                    // originals is not compared.
                    CollectionUtils.zip(resultCalls, originalCalls).forEach { pair ->
                        val item = pair.first as BaseCallLog
                        // Only calls that differ from their copy are queued; a second change to
                        // the same call log id replaces the earlier entry.
                        if (!pair.second.isSameAs(item)) {
                            data.refreshedCalls.put(item.key, item)
                        }
                    }
                }

                return data.buildResult(query, cursorRows)
            }

            mergeContactInfo()
        }
        // Kind 11 sends one profile card item to the data sync API; SubjectCallback passes the
        // outcome on to the given SingleSubject.
        11 -> {
            val dataList = target as BackgroundSyncData
            val cacheKey = argument as CacheKey
            val subject = result as io.reactivex.rxjava3.subjects.SingleSubject<*>
            Logger2.debug("MobileServiceDataSource", "updateProfileCard")
            // The single BackgroundSyncData is wrapped into a one-element list, the form
            // SyncDataList is built from.
            val syncList = SyncDataList(ArrayList(CollectionUtils.listOf(arrayOf(dataList))))
            MobileServiceDataSource.getDataSyncApi(cacheKey)
                .updateProfileCard(syncList, SubjectCallback(subject, 1))
            Unit
        }
        13 -> {
            val callScreeningService = target as CallScreeningServiceImpl
            val callDetails = argument as Call.Details
            val shouldReject = result as Boolean
            // The same flag sets both disallow and reject: true refuses the call outright, while
            // false lets it through with neither set.
            val response = CallScreeningService.CallResponse.Builder()
            response.setDisallowCall(shouldReject)
            response.setRejectCall(shouldReject)
            val callResponse = response.build()
            Logger2.info("CallScreeningServiceImpl", "onScreenCall respondToCall")
            callScreeningService.respondToCall(callDetails, callResponse)
            Unit
        }
        // Kind 15 handles a tap on a search result, given the numbers found for that contact.
        15 -> {
            val data = target as DialpadSearchImpl
            val item = argument as DialpadSearchViewItem
            val numberList = result as List<*>
            Logger2.debug("DialPadSearchImpl", "numberList : $numberList")
            // With zero or one numbers the item's own number is chosen directly; with two or more,
            // a picker request is sent instead.
            if (numberList.size < 2) {
                data.selectNumber(item.number)
            } else {
                val owner = data.host.view
                val bundle = Bundle()
                bundle.putParcelableArrayList("KEY_MULTI_NUMBER_LIST", ArrayList(numberList as List<Parcelable>))
                bundle.putString("KEY_MULTI_NUMBER_NAME", item.displayName)
                // indexOf gives the item's position in the list, or -1 when the item is no longer
                // there.
                bundle.putInt("KEY_MULTI_NUMBER_POSITION", data.items.indexOf(item))
                // The host view receives request code 200 with no second argument, and the number
                // list, name and position in the bundle.
                owner.handleRequest(200, null, bundle)
            }
            Unit
        }
        // Kind 16 does not switch the layout itself but posts a TaskDispatcher that runs later on
        // the layout's UI thread.
        16 -> {
            val layout = target as DialtactsFloatingBottomLayout
            val candidateView = argument as View
            val originalBackground = result as View
            layout.post(
                MultiWindowDragHost(
                    21,
                    layout,
                    candidateView
                )
            )
            Unit
        }
        // Kind 20 registers the active data subscription listener once the result, which must be a
        // Disposable, arrives.
        20 -> {
            val data = target as TelephonyModel
            val callback = argument as ActiveDataSubscriptionListener
            // The Disposable is not kept; the cast only enforces the result's type.
            result as Disposable
            // Using the main executor delivers the telephony callbacks on the main thread.
            val mainExecutor = Logger2.context().mainExecutor
            (data.dataSource as TelephonyDataSource).telephonyManager.registerTelephonyCallback(
                mainExecutor,
                callback
            )
            Unit
        }
        // Kind 21 matches kind 20 but registers the call state listener.
        21 -> {
            val data = target as TelephonyModel
            val callStateListener = argument as CallStateListener
            result as Disposable
            val mainExecutor = Logger2.context().mainExecutor
            (data.dataSource as TelephonyDataSource).telephonyManager.registerTelephonyCallback(
                mainExecutor,
                callStateListener
            )
            Unit
        }
        // Kind 22 logs the failed restore and then retries it with the text gathered so far in the
        // StringBuilder.
        22 -> {
            val data = target as BackupDialerSetting
            val restoreResult = argument as StringBuilder
            val throwable = result as Throwable
            DebugLog.printJoined("restoreDialerSettings err : ", throwable.message, "BackupDialerSetting")
            val value = data.restoreHelper.value as RecentCallsBackupHelper
            val settings = restoreResult.toString()
            // The builder's contents are copied to a String here, so later appends to it do not
            // reach this task.
            val task = RestoreSettingTask(settings, value, 1)
            val completable = Completable.fromAction(task)
            val nameSource = DisplayNameSource(21)
            val actions = ContactActionsHolder(11)
            val callbackHolder = CallbackHolder(28, actions)
            val observer = CallbackCompletableObserver(callbackHolder, nameSource)
            // Subscribing starts the restore; the observer is then added to the shared
            // CompositeDisposable, so disposing that composite also cancels the task.
            completable.subscribe(observer)
            (data.disposables.value as CompositeDisposable).add(observer)
            Unit
        }
        // Kind 25 registers the event receiver on the application context, with flag value 2
        // passed as the receiver flags.
        25 -> {
            val receiver = target as EventReceiver
            val filter = argument as IntentFilter
            // As in kinds 20 and 21, the Disposable result is only type-checked.
            result as Disposable
            Logger2.context().registerReceiver(receiver, filter, 2)
            Unit
        }
        // Kind 27 decides whether the profile backup may proceed, given the flag passed in as the
        // result.
        27 -> {
            val data = target as BackupProfileData
            val source = argument as ProfileDataSource
            var enabled = result as Boolean
            // Only the first row whose mimetype is the profile card is checked; any later profile
            // card rows are ignored.
            val profileCard = data.items.firstOrNull {
                "vnd.sec.cursor.item/profile_card" == (it as DataItem).mimeType()
            }
            // A false flag stays false, and a true flag with no profile card row stays true; only
            // true with a card asks checkProfileCard.
            if (enabled && profileCard != null) {
                enabled = (source.profileModel as ProfileModel)
                    .checkProfileCard(profileCard)
            }
            enabled
        }
        else -> throw UnsupportedOperationException("SwitchingCallback kind $kind is constructed by nothing here")
    }
}

/*
 * Kind 27's reading of the profile backup. The backup keeps each data row as a NamedDataItem, which
 * is the row's uri and its ContentValues. The rows are read as data items here, and the profile card
 * is the row whose mimetype is vnd.sec.cursor.item/profile_card. Each row is a LongDataItem, the type
 * ProfileModel.checkProfileCard takes for a profile card.
 */
private val BackupProfileData.items: List<LongDataItem>
    get() = dataItems.map { LongDataItem(it.contentValues) }

/**
 * Lets the filter above read a row's mimetype, which can be null and then never matches.
 */
private fun DataItem.mimeType(): String? = getMimeType()

/*
 * Kind 5's reading of the search loader (FenvoTiaLoader):
 * - the rows are CallLogGroups (the type mapToCallLogViewItems takes): the empty query's group search
 *   emits them, and searchCallLog makes each call log of a typed query's search stream a one-member
 *   group; a row's call log is the group's first call;
 * - the contact info is refreshed through the model set's call log model, the model
 *   CallLogBatchTask2 kind 0 updates each call through;
 * - a call whose refreshed copy differs (BaseCallLog.isSameCallLog) is queued in the loader's
 *   pendingUpdates under its call log id; flushPendingUpdates writes them back;
 * - the result is the rows mapped to the list's view items (mapToCallLogViewItems);
 * - CallLogUtils.copyOf is AppUtils.copyCallLog, the copy the loader takes before its own refresh.
 */
private fun CallLogRow.toCallLog(): BaseCallLog = firstCallLog

/**
 * Copies a call log for kind 5's before-and-after comparison.
 */
private fun CallLogUtils.Companion.copyOf(callLog: BaseCallLog): BaseCallLog = copyCallLog(callLog)

/**
 * Kind 5 reaches the contact info repository through the loader's model set.
 */
private val FenvoTiaLoader.contactInfoSource: app.phone.AppServices
    get() = modelSet

/**
 * Can return null, which kind 5 treats as a failed refresh.
 */
private fun app.phone.AppServices.repository(): app.calllog7.CallLogGroupModel? = getCallLogModel()

/**
 * filterIsInstance drops any row that is not a CallLogGroup, so such rows never reach the view
 * items.
 */
private fun FenvoTiaLoader.buildResult(query: String, rows: List<*>): Any? =
    mapToCallLogViewItems(query, rows.filterIsInstance<CallLogRow>())

/**
 * Kind 5 queues changed calls here, keyed by call log id.
 */
private val FenvoTiaLoader.refreshedCalls: java.util.concurrent.ConcurrentHashMap<Long, BaseCallLog>
    get() = pendingUpdates

/**
 * The queue key, so two calls with the same id share one entry.
 */
private val BaseCallLog.key: Long
    get() = callLogId

/**
 * Equality here is isSameCallLog, so a difference it ignores does not queue the call.
 */
private fun BaseCallLog.isSameAs(other: BaseCallLog): Boolean = isSameCallLog(other)
