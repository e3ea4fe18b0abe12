/*
 * Adapts a set of unrelated callbacks to one object whose behaviour is picked by tag, with target
 * and payload cast to whatever that tag expects. CallbackDispatcherLegacyKinds serves action
 * selection, Rx consumers, card loading, chunked contact processing and window-split rule tests.
 * CallbackDispatcherUnmatchedKinds handles RCS status entries, one search suggestion, and a
 * call-background migration. The migration moves each raw contact's stored background into a
 * profile card and then clears the old column. Tags that a method has no branch for fall into its
 * else branch, or, where there is none, do nothing.
 */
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
import androidx.window.embedding.EmbeddingAdapter
import androidx.window.embedding.EmbeddingCompat
import androidx.window.embedding.EmbeddingInterfaceCompat
import androidx.window.embedding.SplitPairRule
import androidx.window.embedding.SplitPlaceholderRule
import androidx.window.extensions.core.util.function.Consumer
import androidx.window.extensions.core.util.function.Predicate
import app.calldata.BaseCallLog
import app.calldata.CallLogGroup
import app.calllog.CallLogRepositoryTask
import app.calllog.CallLogsProviderDataSource
import calllog3.SimIconBinder
import app.calllog4.CallLogViewItem
import app.calllog6.CallLogFragment
import app.card.CardDataLoader
import app.card.CardViewData
import app.Logger2 as AppLog
import app.dispatch.Schedulers as AppSchedulers
import logging.LogUtils
import app.contacts.batch.ContactBatchDataSource
import app.contacts.list.ContactItemConsumer
import app.contacts.list.ContactListModel
import app.contacts.list.RcsCheckHelper
import app.contacts.list.RcsStatusEntryConsumer
import contactlist.presenter.StringMatchPredicate
import app.contacts.status.ProviderStatusDataSource
import app.contacts.rcs.RcsStatusCache
import app.contacts.settings.ContactSettingsContract
import app.contacts.settings.ContactSettingsDataSource
import actions.ListActionHelper
import app.dialer.belvero.BelveRoFragment
import app.dialer.types.ListActionData
import app.dialer.types.OnActionSelectedListener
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
import com.samsung.android.dialtacts.model.component.service.makesimdbservice.MakeVelvoLiaService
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
import io.reactivex.rxjava3.functions.Function
import java.io.FileNotFoundException
import java.util.Arrays
import java.util.concurrent.TimeoutException

// The kinds of CallbackDispatcher that nothing here constructs; this file stays out of the build.
@Suppress("UPPER_BOUND_VIOLATED")
internal class CallbackDispatcherLegacyKinds(
    val target: Any?,
    val tag: Int,
    val payload: Any?
) : OnActionSelectedListener, Predicate<Any?> {

    /**
     * Tag 5 routes the choice to the BelveRo presenter's action helper. Every other tag routes it
     * to the call log presenter, and both pass the same action data.
     */
    override fun onActionSelected(which: Int) {
        when (tag) {
            5 -> {
                val fragment = target as BelveRoFragment
                val actionData = payload as ListActionData
                // The !! throws if the presenter has no list action holder yet.
                val actionHolder = fragment.presenter.actionHelper().listActionHolder!!
                (actionHolder.value as ListActionHelper).actionHandler.doAction(which, actionData)
            }
            else -> {
                (target as CallLogFragment).presenter.helpers().listActionHelper.actionHandler
                    .doAction(which, payload as ListActionData)
            }
        }
    }

    /**
     * This method has no else branch, so tags other than 0, 4, 12, 13 and 20 ignore the value.
     */
    fun accept(value: Any?) {
        when (tag) {
            0 -> {
                val e = value as Throwable
                val service = target as MakeVelvoLiaService
                AppLog.info("MakeVelvoLiaService", "@@ Job Error!! = $e")
                // The job is finished with reschedule set to false, so the failed job is not
                // retried by the scheduler. The error is then printed.
                service.jobFinished(payload as JobParameters, false)
                e.printStackTrace()
            }
            4 -> {
                // The count is passed on to finishCheck together with the payload consumer, and
                // only then is the timeout logged.
                val count = value as Int
                (target as RcsCheckHelper).finishCheck(count, payload as java.util.function.Consumer<Any?>)
                AppLog.info("ContactListPresenter.RcsCheckHelper", "ATTRcsCheckingLogic Time out")
            }
            12 -> {
                val dataSource = target as ProviderStatusDataSource
                // Observers are registered with notifyForDescendants true, so changes to any URI
                // under the base URI notify them too.
                dataSource.resolver.registerContentObserver(
                    ContactsContract.ProviderStatus.CONTENT_URI, true, payload as ContentObserver
                )
            }
            13 -> {
                val dataSource = target as ContactSettingsDataSource
                dataSource.contentResolver.registerContentObserver(
                    ContactSettingsContract.CONTENT_URI, true, payload as ContentObserver
                )
            }
            20 -> {
                val compat = payload as EmbeddingCompat
                val splitInfoList = value as List<*>
                EmbeddingCompat.a(target as EmbeddingInterfaceCompat.EmbeddingCallbackInterface, compat, splitInfoList)
            }
        }
    }

    /**
     * Tag 14 and every other tag run identical steps: build the card data from the icon, badge and
     * text, then hand it to the loader's listener.
     */
    fun onCardInfoLoaded(title: String?, subtitle: String?, icon: Drawable, badge: TintedIcon) {
        when (tag) {
            14 -> {
                val loader = target as CardDataLoader
                val viewData = CardViewData()
                // Bounds are set to the intrinsic size because a Drawable with empty bounds draws
                // nothing.
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                viewData.icon = icon
                val context = payload as Context
                val badgeDrawable = context.getDrawable(badge.icon)!!
                badgeDrawable.setBounds(0, 0, badgeDrawable.intrinsicWidth, badgeDrawable.intrinsicHeight)
                viewData.badge = badgeDrawable
                // A null title or subtitle falls back to the same string resource for both.
                viewData.title = title ?: context.getString(2131952735)
                viewData.subtitle = subtitle ?: context.getString(2131952735)
                viewData.cardId = loader.cardId
                viewData.primaryColor = context.getColor(2131101367)
                viewData.secondaryColor = context.getColor(2131101368)
                // The pixel size is divided by density and truncated. For example, 96 px at
                // density 3.0 gives 32, and 100 px at 3.0 gives 33.
                viewData.iconSizeDp = (context.resources.getDimensionPixelSize(2131168093) /
                        context.resources.displayMetrics.density).toInt()
                loader.listener.onCardLoaded(viewData)
            }
            else -> {
                val loader = target as CardDataLoader
                val viewData = CardViewData()
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                viewData.icon = icon
                val context = payload as Context
                val badgeDrawable = context.getDrawable(badge.icon)!!
                badgeDrawable.setBounds(0, 0, badgeDrawable.intrinsicWidth, badgeDrawable.intrinsicHeight)
                viewData.badge = badgeDrawable
                viewData.title = title ?: context.getString(2131952735)
                viewData.subtitle = subtitle ?: context.getString(2131952735)
                viewData.cardId = loader.cardId
                viewData.primaryColor = context.getColor(2131101367)
                viewData.secondaryColor = context.getColor(2131101368)
                viewData.iconSizeDp = (context.resources.getDimensionPixelSize(2131168093) /
                        context.resources.displayMetrics.density).toInt()
                loader.listener.onCardLoaded(viewData)
            }
        }
    }

    /**
     * Only tag 6 emits anything; for other tags the emitter is neither fed nor completed.
     */
    fun subscribe(emitter: FlowableEmitter<Any>) {
        when (tag) {
            6 -> {
                val model = target as ContactListModel
                val items = payload as ArrayList<Any?>
                var handledCount = 0
                if (items.size > 0) {
                    val size = items.size
                    var count = 0
                    var start = 0
                    // Hand the items over in chunks of 50 until done or cancelled.
                    while (start < size && !emitter.isCancelled) {
                        // The final chunk takes whatever is left. For example, 120 items are
                        // processed as 50, 50 and 20, and the emitter gets 50, 100 and 120.
                        val chunkSize = Math.min(50, size - start)
                        val chunk = items.subList(start, start + chunkSize)
                        // count is a running total, so each onNext reports how many items have
                        // been processed so far, not the chunk size.
                        count += chunkSize
                        (model.batchDataSource as ContactBatchDataSource).process(1, chunk)
                        emitter.onNext(count)
                        start += 50
                    }
                    handledCount = count
                }
                // Every item goes to the per-item consumer, including after a cancellation stopped
                // the chunking. The flow then completes.
                items.forEach(ContactItemConsumer(model, 0))
                AppLog.debug("ContactListModel", "totalHandledCount - $handledCount")
                emitter.onComplete()
            }
        }
    }

    /**
     * Tag 18 tests a placeholder rule and every other tag tests a pair rule, each against the
     * window metrics passed in and the payload context.
     */
    override fun test(value: Any?): Boolean {
        when (tag) {
            18 -> {
                val context = payload as Context
                val metrics = value as WindowMetrics
                return EmbeddingAdapter.b(target as SplitPlaceholderRule, context, metrics)
            }
            else -> {
                val context = payload as Context
                val metrics = value as WindowMetrics
                return EmbeddingAdapter.g(target as SplitPairRule, context, metrics)
            }
        }
    }
}

// Constructed kinds whose bodies expect classes that are in no package of this tree; out of the build.
@Suppress("UPPER_BOUND_VIOLATED")
internal class CallbackDispatcherUnmatchedKinds(
    val target: Any?,
    val tag: Int,
    val payload: Any?
) {
    /**
     * Each map entry is handed to an RcsStatusEntryConsumer bound to the cache in the payload.
     * Other tags do nothing.
     */
    fun accept(value: Any?) {
        when (tag) {
            3 -> {
                val map = value as Map<*, *>
                map.forEach(RcsStatusEntryConsumer(0, payload as RcsStatusCache))
            }
        }
    }

    fun subscribe(emitter: FlowableEmitter<Any>) {
        when (tag) {
            23 -> {
                val suggestionModel = target as SearchSuggestionModel
                val query = payload as String
                // A suggestion is emitted only when the query matches one of the keywords and the
                // feature status is 4. At most one item is emitted, and the flow completes either
                // way.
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
                // There are three phases: read raw contacts that still have a background, move
                // each one into a profile card, then clear the background column on every contact
                // that did not fail.
                val model = target as CallBackgroundMigrationModel
                val failedContactIds = HashSet<Long>()
                val dataSource = model.dataSource
                val rawContacts = ArrayList<RawContactCallBackground>()
                val projection = arrayOf("_id", "contact_id", "sec_call_background")
                // If the raw-contact query fails, the flow ends with that error before any
                // progress is reported and before any row is changed.
                try {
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
                    emitter.onError(e)
                    return
                }
                val progress = payload as java.util.function.Consumer<Double>?
                var migrationFailed = false
                // Progress is index / size before each entry is handled, with 1.0 sent only at the
                // end. For example, four entries report 0.0, 0.0, 0.25, 0.5, 0.75, then 1.0.
                progress?.accept(0.0)
                val resolver = dataSource.contentResolver
                rawContacts.forEachIndexed { index, entry ->
                    val rawContactId = entry.rawContactId
                    val contactId = entry.contactId
                    val background = Gson().fromJson(entry.callBackground, CallBackgroundData::class.java)
                    val backgroundUri = background.callBackgroundUri
                    // An entry with no URI is skipped without being marked failed. Its contact's
                    // background column is still cleared in the last phase.
                    if (backgroundUri.isNullOrEmpty()) {
                        AppLog.warn("CallBackgroundMigrationModel", "Call background image is null")
                        progress?.accept(index.toDouble() / rawContacts.size)
                        return@forEachIndexed
                    }
                    val uri = Uri.parse(background.callBackgroundUri)
                    // The background is valid only if its content can still be opened.
                    val isValid = try {
                        resolver.openInputStream(uri)?.use { true } ?: false
                    } catch (e: FileNotFoundException) {
                        false
                    } catch (e: Throwable) {
                        LogUtils.logException("Cannot check validation: ", "CallBackgroundMigrationDataSource", e)
                        false
                    }
                    // A URI that cannot be opened marks the contact as failed, so its column is
                    // kept. It does not set migrationFailed, so the flow can still complete.
                    if (!isValid) {
                        AppLog.warn(
                            "CallBackgroundMigrationModel",
                            "Call background image is invalid: " + background.callBackgroundUri
                        )
                        failedContactIds.add(contactId)
                        progress?.accept(index.toDouble() / rawContacts.size)
                        return@forEachIndexed
                    }
                    val profileCards = model.profileCardRepository
                    // A raw contact that already has a profile card is left as is and not marked
                    // failed, so its old background is cleared later too.
                    if (profileCards.getProfileCard(rawContactId, false) != null) {
                        AppLog.warn("CallBackgroundMigrationModel", "There is a profile card, ignore migration")
                        progress?.accept(index.toDouble() / rawContacts.size)
                        return@forEachIndexed
                    }
                    val mediaUri = Uri.parse(background.callBackgroundUri)
                    // The media type comes only from whether the URI text contains "video".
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
                        0 -> (mediaSource as MediaDataSourceImpl).readMediaBytes(Uri.parse(mediaUriString))
                        1 -> (mediaSource as MediaDataSourceImpl).readPreviewBytes(Uri.parse(mediaUriString))
                        else -> null
                    }
                    // The card carries only the type, the URI, the bytes read above and the last
                    // field "-1"; all other fields are null.
                    val card = ProfileCardData(
                        type, uriString, null, null, null, bytes, null, null,
                        null, null, null, null, null, "-1"
                    )
                    // The URI is written to data2 only after the insert returns non-null. A null
                    // insert or an update count of 0 counts as a failure.
                    val result: Int? = if (profileCards.insertProfileCard(rawContactId, false, card, false, null) != null) {
                        val savedUri: String = background.callBackgroundUri
                        profileCards.updateProfileCard(rawContactId, "data2", savedUri, false)
                    } else {
                        null
                    }
                    // onNext carries the index of each migrated entry.
                    if (result != null && result != 0) {
                        emitter.onNext(index)
                    } else {
                        AppLog.warn(
                            "CallBackgroundMigrationModel",
                            "Call background migration failed: " + background.callBackgroundUri
                        )
                        // A failed insert or update both keeps the contact's column and makes the
                        // flow end in an error once all entries have been handled.
                        migrationFailed = true
                        failedContactIds.add(contactId)
                    }
                    progress?.accept(index.toDouble() / rawContacts.size)
                }
                // Contacts are read by lookup URI so the clearing step can address each contact
                // row.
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
                    // If this query fails, no contact is cleared, but the flow still finishes with
                    // progress 1.0.
                    LogUtils.logException("Cannot get contact's lookup: ", "CallBackgroundMigrationDataSource", e)
                }
                for ((contactId, lookUpUri) in contacts) {
                    // Only contacts not marked failed lose their background column. A failed clear
                    // is logged and the loop moves on.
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
                // The flow ends in an error only when an insert or update failed. Invalid URIs and
                // skipped entries still complete it.
                if (migrationFailed) {
                    emitter.onError(RuntimeException("Call background migration failed"))
                } else {
                    emitter.onComplete()
                }
            }
        }
    }
}
