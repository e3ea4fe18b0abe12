package app.dialer.dispatch

import android.animation.Animator
import android.app.job.JobParameters
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.BlockedNumberContract
import android.provider.CallLog
import android.provider.ContactsContract
import android.util.Log
import android.view.WindowMetrics
import androidx.core.os.CancellationSignal
import androidx.window.embedding.SplitPairRule
import androidx.window.embedding.SplitPlaceholderRule
import androidx.window.extensions.core.util.function.Consumer
import androidx.window.extensions.core.util.function.Predicate
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calllog7.CallLogTask as CallLogRepositoryTask
import app.calllog3.CallLogDataSource
import calllog3.SimIconBinder
import app.calllog4.CallLogViewItem
import app.calllog6.CallLogFragment
import app.Logger2 as AppLog
import app.dispatch.Schedulers as AppSchedulers
import logging.LogUtils
import app.contactdata.ContactListDataSource as ContactListModel
import contactlist.presenter.StringMatchPredicate
import app.contacts.status.ProviderStatusDataSource
import actions.ListActionHelper
import app.dialer.belvero.BelveRoFragment
import app.dialer.types.ListActionData
import historyview.HistoryItemCallback
import app.knox.KnoxPolicyProvider as MdmDataSource
import app.migration.RawContactCallBackground
import app.place.model.PlaceDetail as PlaceData
import app.place.model.PlaceDetailQuery as PlaceSource
import app.place.model.PostalAddress as PostalAddressData
import app.places2.ListDataLoader as PlaceRequestHandler
import app.nearby.logging.NearbyLogging as PlacesLogger
import analytics.events.DetailClickPostalAddressTrackEvent as PlaceRequest
import app.dialer.listeners3.PlaceDetailFragment
import app.recents.RecentsWidgetCallLogList
import app.calls.settings.CallSettingProviderDataSource
import app.contacts.speeddial.SpeedDialDataSource
import app.calllog3.TabManager2 as BottomTabState
import inflate.AsyncTabInflater as BottomTabInflater
import app.ui.tabs.OnTabInflatedListener
import app.ui.tabs.TabInflateCallback
import com.google.gson.Gson
import com.samsung.android.dialer.places.view.widget.PlaceAboutView
import com.samsung.android.dialtacts.model.data.CallBackground as CallBackgroundData
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer as RxConsumer
import io.reactivex.rxjava3.functions.Function
import java.io.FileNotFoundException
import java.util.Arrays
import java.util.concurrent.TimeoutException

/**
 * Shared callback whose behaviour is selected by [tag]; [target] and [payload] hold the captured values.
 */
@Suppress("UPPER_BOUND_VIOLATED")
class CallbackDispatcher(
    val target: Any?,
    val tag: Int,
    val payload: Any?
) : Function<Any?, Any?>, FlowableOnSubscribe<Any>, OnTabInflatedListener,
    CancellationSignal.OnCancelListener, Consumer<Any?>, RxConsumer<Any?> {

    /**
     * The tag picks the branch, and each branch casts `target`, `payload` and `value` to its own
     * types. A mismatch between the tag and the captured values throws `ClassCastException`.
     */
    override fun accept(value: Any?) {
        when (tag) {
            2 -> {
                val e = value as Throwable
                val action = target as Action
                // Only a timeout runs the fallback action. Every other error is just logged.
                if (e is TimeoutException) {
                    AppLog.error(
                        "BelveRoPresenter.BelveRoSweepActionPresenterHelper",
                        "TimeoutException getSweepActionData"
                    )
                    action.run()
                } else {
                    AppLog.error("ContactListPresenter.ContactListSweepActionPresenterHelper", e.message)
                }
            }
            3 -> {
                // ChnIndexDataLoader's RCS status map: the status cache it fed is not in this tree
                // (CallbackDispatcherUnmatchedKinds), so the map is only logged.
                AppLog.debug("ChnIndexDataLoader", "rcs status entries: " + (value as Map<*, *>).size)
            }
            7 -> {
                val dataSource = target as CallLogDataSource
                dataSource.resolver.registerContentObserver(
                    CallLog.Calls.CONTENT_URI, true, payload as ContentObserver
                )
            }
            8 -> {
                val filePath = value as String
                val helper = target as ListActionHelper
                // An empty path means the recording file is gone. The call log entry is updated on
                // a background scheduler, and nobody observes the result.
                if (filePath.isEmpty()) {
                    AppLog.info("ListActionHelperCommon", "recording file not exist")
                    val actionData = payload as ListActionData
                    actionData.recordingFilePath = ""
                    actionData.recordingFileMissing = true
                    val repository = helper.modelProvider.callLogRepository()
                    val callId = actionData.callLog.id
                    Completable.fromCallable(CallLogRepositoryTask(repository, callId, 0))
                        .subscribeOn(AppSchedulers.background())
                        .subscribe()
                }
            }
            9 -> {
                val settings = target as CallSettingProviderDataSource
                val observer = payload as ContentObserver
                try {
                    val resolver = settings.contentResolver
                    // The extra reject-number URI is watched only for this operator style. If the
                    // first registration throws, the blocked-numbers registration is skipped as
                    // well.
                    if (CscFeatureUtil.isOpStyleKOR()) {
                        resolver.registerContentObserver(
                            Uri.parse("content://com.android.phone.callsettings/reject_num"), true, observer
                        )
                    }
                    resolver.registerContentObserver(BlockedNumberContract.BlockedNumbers.CONTENT_URI, true, observer)
                } catch (e: SecurityException) {
                    AppLog.error("CallSettingProviderDataSource", "BlockedNumber register error. provider is not available")
                }
            }
            22 -> {
                AppLog.info("HistoryViewItemGenerator", "onSuccess")
                (payload as HistoryItemCallback).onItem(value)
            }
            25 -> {
                val observer = payload as ContentObserver
                val dataSource = target as SpeedDialDataSource
                try {
                    // With `notifyForDescendants` false, only changes to this exact URI reach the
                    // observer.
                    dataSource.resolver.registerContentObserver(
                        Uri.parse("content://com.android.contacts/contacts/speeddial/"), false, observer
                    )
                } catch (e: Exception) {
                    AppLog.error("SpeedDialDataSource", "can't register speeddial content observer")
                }
            }
            26 -> {
                val e = value as Throwable
                val expand = target as SimIconBinder
                AppLog.debug("CallLogExpandImpl", "showPlayer error on " + (payload as List<*>?) + "\n" + e.message)
                if (e is FileNotFoundException) {
                    expand.injectData.view.showToast(2131952954)
                }
            }
            else -> {
                // This is reached by every tag not matched above. If the first registration
                // throws, the second one never happens.
                val observer = payload as ContentObserver
                val resolver = (target as MdmDataSource).resolver
                try {
                    resolver.registerContentObserver(MdmDataSource.PHONE_RESTRICTION_POLICY_URI, true, observer)
                    resolver.registerContentObserver(
                        MdmDataSource.RESTRICTION_POLICY_URI.buildUpon()
                            .appendPath("isLocalContactStorageAllowed").build(),
                        true, observer
                    )
                } catch (e: SecurityException) {
                    AppLog.error("MdmDataSource", "listenChange error : " + e.message)
                }
            }
        }
    }

    override fun apply(value: Any?): Any? {
        val callLog = value as BaseCallLog
        val widgetList = target as RecentsWidgetCallLogList
        val group: CallLogGroup = (payload as CallLogViewItem).group
        // This adds to the group held by the payload item itself, and that same group is then
        // mapped from the new view item.
        group.add(callLog)
        val viewItem = CallLogViewItem(group)
        widgetList.callLogItems.put(viewItem, group)
        return viewItem
    }

    override fun onTabInflated(index: Int) {
        val inflater = target as BottomTabInflater
        val callBack = payload as TabInflateCallback
        // The count goes up before the comparison, so with 4 tabs the fourth callback completes
        // the set. Any extra callbacks push the count past `tabCount`, and this never matches
        // again.
        if (++inflater.inflatedCount == inflater.tabCount) {
            AppLog.info("PhoneUtils", "endAsyncSection 1-9.inflateBottomTabViews")
            val state = callBack.host as BottomTabState
            state.tabsInflated = true
            // The pending action runs at most once, because it is cleared straight after it runs.
            state.pendingAction?.run()
            state.pendingAction = null
        }
    }

    fun onPostalAddressClick() {
        val aboutView = target as PlaceAboutView
        val postalAddressData = payload as PostalAddressData
        val presenter = aboutView.presenter
        // Nothing happens unless both a presenter and a place are available.
        if (presenter != null) {
            val address = postalAddressData.address
            val place = presenter.place as PlaceData?
            if (place != null) {
                val request = PlaceRequest(presenter.placeSource as PlaceSource, place)
                (presenter.requestHandler as PlaceRequestHandler).handle(request)
                // The click is logged before the map is shown.
                PlacesLogger.sendLog(5006)
                (presenter.view as PlaceDetailFragment).showAddressOnMap(address)
            }
        }
    }

    override fun subscribe(emitter: FlowableEmitter<Any>) {
        // Kinds 23 (DialpadModel) and 24 (CallBackgroundMigrator) expect models that are not in this tree
        // (CallbackDispatcherUnmatchedKinds): the stream emits nothing and completes, as kind 23 does without a match.
        emitter.onComplete()
    }

    override fun onCancel() {
        val operation = payload
        (target as Animator).end()
        // Level 2 is `Log.VERBOSE`, so the message is built only when verbose logging is on for
        // this tag.
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Animator from operation $operation has been canceled.")
        }
    }

    /**
     * The sweep tile fill as a member, for the Java sweep action (ContactListSweepAction): the same
     * hand-on as SweepActionPresenterHelper's extension, to the swipe holder's filler when this
     * wraps one; else no tile to fill.
     */
    fun populateTile(callText: String?, messageText: String?, callIcon: Drawable?, messageIcon: TintedIcon?) {
        (target as? androidx.work.multiprocess.i)?.j(callText, messageText, callIcon, messageIcon)
    }
}

// Kind 21 on the widget list's calllog4 rows: the payload row's group (callLogGroup) takes the
// looked-up call log, and the new row takes the place of the row that holds that group.
private val CallLogViewItem.group: CallLogGroup
    get() = callLogGroup

private fun CallLogGroup.add(callLog: BaseCallLog) = addCallLog(callLog)

/** A row whose group is no longer in the list (the list was reloaded meanwhile) is not added. */
private fun MutableList<CallLogViewItem>.put(item: CallLogViewItem, group: CallLogGroup) {
    val index = indexOfFirst { it.callLogGroup === group }
    if (index >= 0) {
        set(index, item)
    }
}

// Tag 10 (DispatchRunnable kind 20, the bottom tab pre-inflation): the host is the tab view manager,
// whose addTabs waits (tabsReady false, the tab list kept in pendingAddTabs) until every button is ready.
private var BottomTabState.tabsInflated: Boolean
    get() = tabsReady
    set(value) {
        tabsReady = value
    }

private var BottomTabState.pendingAction: Runnable?
    get() = pendingAddTabs
    set(value) {
        pendingAddTabs = value
    }

// Kind 8 (ListActionHelperCommon's recording check): the row's recording path and its "deleted" flag, and the
// call log model (CallLogTask mode 0 nulls the row's sec_record) from the helper's model set.
private var ListActionData.recordingFilePath: String?
    get() = recordPath
    set(value) {
        recordPath = value
    }

private var ListActionData.recordingFileMissing: Boolean
    get() = isSecRecordDeleted
    set(value) {
        isSecRecordDeleted = value
    }

private val ListActionHelper.modelProvider: app.phone.AppServices
    get() = models

private fun app.phone.AppServices.callLogRepository(): app.calllog7.CallLogGroupModel = getCallLogModel()

// Kind 28 (the place screen's postal address / map tap) on the place detail presenter's service
// constructor: the place is its loaded PlaceDetail, the query it was opened with is the track
// event's source, the places event tracker (ListDataLoader) sends the event, and the host is the
// PlaceDetailFragment that shows the address on the map.
private val PostalAddressData.address: String?
    get() = fullAddress

private val dialer.placedetail.PlaceDetailPresenter.place: Any?
    get() = placeData

private val dialer.placedetail.PlaceDetailPresenter.placeSource: Any?
    get() = expandedView

private val dialer.placedetail.PlaceDetailPresenter.requestHandler: Any?
    get() = voiceMailButton

private val dialer.placedetail.PlaceDetailPresenter.view: Any?
    get() = host

private fun PlaceRequestHandler.handle(request: PlaceRequest) = track(request)
