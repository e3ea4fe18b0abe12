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
import app.calllog.CallLogRepositoryTask
import app.calllog.CallLogsProviderDataSource
import calllog3.SimIconBinder
import app.calllog4.CallLogViewItem
import app.calllog6.CallLogFragment
import app.Logger2 as AppLog
import app.dispatch.Schedulers as AppSchedulers
import logging.LogUtils
import app.contacts.list.ContactListModel
import app.contacts.list.RcsStatusEntryConsumer
import contactlist.presenter.StringMatchPredicate
import app.contacts.status.ProviderStatusDataSource
import app.contacts.rcs.RcsStatusCache
import actions.ListActionHelper
import app.dialer.belvero.BelveRoFragment
import app.dialer.types.ListActionData
import historyview.HistoryItemCallback
import app.knox.KnoxPolicyProvider as MdmDataSource
import app.media.MediaDataSourceImpl
import app.migration.CallBackgroundMigrationModel
import app.migration.RawContactCallBackground
import app.places.data.PlaceData
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceSource
import app.places.data.PostalAddressData
import app.places.domain.PlaceRequestHandler
import app.nearby.logging.NearbyLogging as PlacesLogger
import app.places.request.PlaceRequest
import app.dialer.listeners3.PlaceDetailFragment
import app.recents.RecentsWidgetCallLogList
import app.search.SearchSuggestionModel
import app.calls.settings.CallSettingProviderDataSource
import app.settings.FeatureStatusProvider
import app.contacts.speeddial.SpeedDialDataSource
import app.ui.main.BottomTabState
import app.ui.tabs.BottomTabInflater
import app.ui.tabs.OnTabInflatedListener
import app.ui.tabs.TabInflateCallback
import com.google.gson.Gson
import com.samsung.android.dialer.places.view.widget.PlaceAboutView
import com.samsung.android.dialtacts.model.data.CallBackground as CallBackgroundData
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.model.data.SearchItemData
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer as RxConsumer
import io.reactivex.rxjava3.functions.Function as RxFunction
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
) : RxFunction<Any?, Any?>, FlowableOnSubscribe<Any>, OnTabInflatedListener,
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
                val map = value as Map<*, *>
                map.forEach(RcsStatusEntryConsumer(0, payload as RcsStatusCache))
            }
            7 -> {
                val dataSource = target as CallLogsProviderDataSource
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
                    Completable.fromAction(CallLogRepositoryTask(repository, callId, 0))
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
        when (tag) {
            23 -> {
                val suggestionModel = target as SearchSuggestionModel
                val query = payload as String
                // At most one suggestion is emitted, and only when the query matches a keyword and
                // the feature status is 4. The stream always completes.
                if (Arrays.stream(SearchSuggestionModel.KEYWORDS).anyMatch(StringMatchPredicate(query, 6)) &&
                    (suggestionModel.featureStatus as FeatureStatusProvider).getStatus() == 4
                ) {
                    val item = SearchItemData()
                    item.viewType = 4320
                    item.keyword = query
                    emitter.onNext(item)
                }
                emitter.onComplete()
            }
            else -> {
                val model = target as CallBackgroundMigrationModel
                val failedContactIds = HashSet<Long>()
                val dataSource = model.dataSource
                val rawContacts = ArrayList<RawContactCallBackground>()
                val projection = arrayOf("_id", "contact_id", "sec_call_background")
                try {
                    // The selection returns only rows that have a background, so column 2 is
                    // expected to be non-null here.
                    dataSource.contentResolver.query(
                        ContactsContract.RawContacts.CONTENT_URI, projection,
                        "sec_call_background NOT NULL", null, null
                    )?.use { cursor ->
                        while (cursor.moveToNext()) {
                            val rawContactId = cursor.getLong(0)
                            val contactId = cursor.getLong(1)
                            val callBackground: String = cursor.getString(2)
                            rawContacts.add(RawContactCallBackground(rawContactId, contactId, callBackground))
                        }
                    }
                } catch (e: Throwable) {
                    LogUtils.logException("Cannot get raw contacts: ", "CallBackgroundMigrationDataSource", e)
                }
                val progress = payload as java.util.function.Consumer<Double>?
                progress?.accept(0.0)
                val resolver = dataSource.contentResolver
                rawContacts.forEachIndexed { index, entry ->
                    val rawContactId = entry.rawContactId
                    val contactId = entry.contactId
                    val background = Gson().fromJson(entry.callBackground, CallBackgroundData::class.java)
                    val backgroundUri = background.callBackgroundUri
                    if (backgroundUri.isNullOrEmpty()) {
                        AppLog.warn("CallBackgroundMigrationModel", "Call background image is null")
                        // Progress is the index over the total before this entry is done. With 4
                        // entries it reports 0, 0.25, 0.5 and 0.75, and the final 1.0 comes after
                        // the loop. With no entries it reports only 0.0 and then 1.0.
                        progress?.accept(index.toDouble() / rawContacts.size)
                        return@forEachIndexed
                    }
                    val uri = Uri.parse(background.callBackgroundUri)
                    // The background is valid only if its content can still be opened.
                    val isValid = try {
                        // A null stream counts as invalid, and `use` closes the stream once it has
                        // been opened.
                        resolver.openInputStream(uri)?.use { true } ?: false
                    } catch (e: FileNotFoundException) {
                        false
                    } catch (e: Throwable) {
                        LogUtils.logException("Cannot check validation: ", "CallBackgroundMigrationDataSource", e)
                        false
                    }
                    if (!isValid) {
                        AppLog.warn(
                            "CallBackgroundMigrationModel",
                            "Call background image is invalid: " + background.callBackgroundUri
                        )
                        // Contacts in `failedContactIds` keep their `sec_call_background` value in
                        // the cleanup loop below. Entries skipped for an empty URI or an existing
                        // profile card are not added, so their value is cleared.
                        failedContactIds.add(contactId)
                        progress?.accept(index.toDouble() / rawContacts.size)
                        return@forEachIndexed
                    }
                    val profileCards = model.profileCardRepository
                    if (profileCards.getProfileCard(rawContactId, false) != null) {
                        AppLog.warn("CallBackgroundMigrationModel", "There is a profile card, ignore migration")
                        progress?.accept(index.toDouble() / rawContacts.size)
                        return@forEachIndexed
                    }
                    val mediaUri = Uri.parse(background.callBackgroundUri)
                    // The type is chosen by a substring match on the whole URI text, so any URI
                    // containing "video" is treated as video.
                    val type = if (mediaUri.toString().contains("video")) {
                        ProfileCardData.MediaType.Video
                    } else {
                        ProfileCardData.MediaType.Image
                    }
                    val uriString = background.callBackgroundUri
                    val mediaUriString: String = background.callBackgroundUri
                    val mediaSource = model.mediaSource
                    // Dispatch on the declaration order of ProfileCardData.MediaType.
                    val bytes: ByteArray? = when (type.ordinal) {
                        // Reordering the `MediaType` constants would swap which reader is used for
                        // each type.
                        0 -> (mediaSource as MediaDataSourceImpl).readMediaBytes(Uri.parse(mediaUriString))
                        1 -> (mediaSource as MediaDataSourceImpl).readPreviewBytes(Uri.parse(mediaUriString))
                        else -> null
                    }
                    val card = ProfileCardData(
                        type, uriString, null, null, null, bytes, null, null,
                        null, null, null, null, null, "-1"
                    )
                    // `updateProfileCard` runs only after a successful insert. A null or zero
                    // result from either step counts as a failure.
                    val result: Int? = if (profileCards.insertProfileCard(rawContactId, false, card, false, null) != null) {
                        val savedUri: String = background.callBackgroundUri
                        profileCards.updateProfileCard(rawContactId, "data2", savedUri, false)
                    } else {
                        null
                    }
                    // A failed entry still lets the loop go on to later entries.
                    if (result != null && result != 0) {
                        emitter.onNext(index)
                    } else {
                        AppLog.warn(
                            "CallBackgroundMigrationModel",
                            "Call background migration failed: " + background.callBackgroundUri
                        )
                        emitter.onError(RuntimeException("Call background migration failed"))
                        failedContactIds.add(contactId)
                    }
                    progress?.accept(index.toDouble() / rawContacts.size)
                }
                val contacts = ArrayList<Pair<Long, Uri>>()
                try {
                    dataSource.contentResolver.query(
                        ContactsContract.Contacts.CONTENT_URI, arrayOf("_id", "lookup"),
                        "sec_call_background NOT NULL", null, null
                    )?.use { cursor ->
                        while (cursor.moveToNext()) {
                            val id = cursor.getLong(0)
                            val lookupKey = cursor.getString(1)
                            val lookupUri = ContactsContract.Contacts.getLookupUri(id, lookupKey)
                            contacts.add(Pair(id, lookupUri))
                        }
                    }
                } catch (e: Throwable) {
                    LogUtils.logException("Cannot get contact's lookup: ", "CallBackgroundMigrationDataSource", e)
                }
                for ((contactId, lookUpUri) in contacts) {
                    // Clearing runs for each contact whose background was not marked as failed,
                    // whether or not it was migrated.
                    if (!failedContactIds.contains(contactId)) {
                        try {
                            val values = ContentValues()
                            values.putNull("sec_call_background")
                            resolver.update(lookUpUri, values, null, null)
                        } catch (e: Throwable) {
                            LogUtils.logException("Cannot remove call background: ", "CallBackgroundMigrationDataSource", e)
                        }
                    }
                }
                progress?.accept(1.0)
                emitter.onComplete()
            }
        }
    }

    override fun onCancel() {
        val operation = payload
        (target as Animator).end()
        // Level 2 is `Log.VERBOSE`, so the message is built only when verbose logging is on for
        // this tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animator from operation $operation has been canceled.")
        }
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
