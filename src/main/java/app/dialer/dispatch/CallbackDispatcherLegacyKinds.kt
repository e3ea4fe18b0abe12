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
import io.reactivex.rxjava3.functions.Function as RxFunction
import java.io.FileNotFoundException
import java.util.Arrays
import java.util.concurrent.TimeoutException

// The kinds of CallbackDispatcher that nothing here constructs (ruling 16); this file stays out of the build.
@Suppress("UPPER_BOUND_VIOLATED")
internal class CallbackDispatcherLegacyKinds(
    val target: Any?,
    val tag: Int,
    val payload: Any?
) : OnActionSelectedListener, Predicate<Any?> {

    override fun onActionSelected(which: Int) {
        when (tag) {
            5 -> {
                val fragment = target as BelveRoFragment
                val actionData = payload as ListActionData
                // This throws if the holder has not been set. Any tag other than 5 is treated as
                // coming from the call log fragment.
                val actionHolder = fragment.presenter.actionHelper().listActionHolder!!
                (actionHolder.value as ListActionHelper).actionHandler.doAction(which, actionData)
            }
            else -> {
                (target as CallLogFragment).presenter.helpers().listActionHelper.actionHandler
                    .doAction(which, payload as ListActionData)
            }
        }
    }

    fun accept(value: Any?) {
        when (tag) {
            0 -> {
                val e = value as Throwable
                val service = target as MakeVelvoLiaService
                AppLog.info("MakeVelvoLiaService", "@@ Job Error!! = $e")
                // Passing false to `jobFinished` asks the job scheduler not to reschedule this job
                // after the error.
                service.jobFinished(payload as JobParameters, false)
                e.printStackTrace()
            }
            4 -> {
                val count = value as Int
                (target as RcsCheckHelper).finishCheck(count, payload as java.util.function.Consumer<Any?>)
                // The timeout is logged after `finishCheck` has already delivered the count.
                AppLog.info("ContactListPresenter.RcsCheckHelper", "ATTRcsCheckingLogic Time out")
            }
            12 -> {
                val dataSource = target as ProviderStatusDataSource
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

    fun onCardInfoLoaded(title: String?, subtitle: String?, icon: Drawable, badge: TintedIcon) {
        // Both branches produce the same card data.
        when (tag) {
            14 -> {
                val loader = target as CardDataLoader
                val viewData = CardViewData()
                // A drawable has empty bounds until they are set, so both drawables are sized to
                // their intrinsic dimensions.
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                viewData.icon = icon
                val context = payload as Context
                // This throws if the badge resource cannot be loaded.
                val badgeDrawable = context.getDrawable(badge.icon)!!
                badgeDrawable.setBounds(0, 0, badgeDrawable.intrinsicWidth, badgeDrawable.intrinsicHeight)
                viewData.badge = badgeDrawable
                // A null title or subtitle falls back to the same string resource.
                viewData.title = title ?: context.getString(2131952735)
                viewData.subtitle = subtitle ?: context.getString(2131952735)
                viewData.cardId = loader.cardId
                viewData.primaryColor = context.getColor(2131101367)
                viewData.secondaryColor = context.getColor(2131101368)
                // This converts pixels to dp and truncates the result. For example, 96 px at
                // density 3.0 gives 32.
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

    fun subscribe(emitter: FlowableEmitter<Any>) {
        when (tag) {
            6 -> {
                val model = target as ContactListModel
                val items = payload as ArrayList<Any?>
                var handledCount = 0
                // For an empty list no progress is emitted and `handledCount` stays 0.
                if (items.size > 0) {
                    val size = items.size
                    var count = 0
                    var start = 0
                    // Hand the items over in chunks of 50 until done or cancelled.
                    while (start < size && !emitter.isCancelled) {
                        // Chunks are at most 50 items, and `start` moves by 50 each time. For 120
                        // items that gives chunks of 50, 50 and 20, and `onNext` reports the
                        // running totals 50, 100 and 120.
                        val chunkSize = Math.min(50, size - start)
                        val chunk = items.subList(start, start + chunkSize)
                        count += chunkSize
                        (model.batchDataSource as ContactBatchDataSource).process(1, chunk)
                        emitter.onNext(count)
                        start += 50
                    }
                    handledCount = count
                }
                // This runs over every item, even when the loop above stopped early on
                // cancellation. `handledCount` then counts only the chunks that were actually
                // processed.
                items.forEach(ContactItemConsumer(model, 0))
                AppLog.debug("ContactListModel", "totalHandledCount - $handledCount")
                emitter.onComplete()
            }
        }
    }

    override fun test(value: Any?): Boolean {
        // Tag 18 tests a placeholder rule, and every other tag tests a pair rule.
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
