package app.search.listener

import app.Logger2 as AppLog
import app.contacts.list2.ContactListPresenter
import contactlist.presenter.ExpandViewHelper
import app.contacts.list.helper.MessageContactListDataBrowserDialogHelper
import app.contacts.loader.LoaderCallback
import app.data.loader.CachedDataLoader
import app.data.loader.DataLoader
import app.contacts.status.ProviderStatusDataSource
import app.contacts.list3.RxLoader
import app.dialer.misc.BelveRoPresenter
import app.dialer.misc.PlaceSearchCallback
import app.dialpad.presenter.DialpadPresenter
import app.event.CallbackHolder
import app.number.NumberSelection
import app.picker.PickerResultHandler
import app.dialer.ActivityResultSubject as TaskResult
import app.profile.MobileServiceEvent
import social.sync.ResultCallback as ProfileCardCallback
import app.query.ContactFilter as ProfileCardResult
import app.intent.error.IntentException as ProfileCardException
import app.rx.callback.RxCallback
import io.reactivex.rxjava3.core.FlowableEmitter as RxEmitter
import io.reactivex.rxjava3.functions.Consumer as RxConsumer
import io.reactivex.rxjava3.functions.Function as RxMapper
import io.reactivex.rxjava3.core.FlowableOnSubscribe as EmitterSource
import io.reactivex.rxjava3.core.CompletableEmitter as CompletionEmitter
import app.search.fragment.FocusRunnable
import app.search.fragment.SearchListFragment
import app.search.model.PlaceSearchModel
import app.search.place.PlaceFilterHolder
import app.search.place.PlaceSearchResultView
import app.search.place.data.PlaceFilter
import app.search.place.data.PlaceLocation
import app.search.place.helper.PlaceSearchHelper
import app.search.place.listener.PlaceFilterListener
import app.search.place.query.PlaceQuery
import app.search.query.QueryPublisher
import app.profilecard.holder.StorageFragment
import app.storage.model.StorageItem
import app.storage.presenter.StorageNavigator
import app.tag.controller.TagUpdateController
import app.tag2.TagDataSource
import app.tag.event.TagUpdateListener
import tags.TagRepository as TagModel
import provider.uris.CallLogUris
import kotlin.Lazy as LazyValue
import app.text.DebugLog
import app.parcel4.StringFormatter as StringBuilderHelpers
import app.missedcall.NotificationChannels
import app.missedcall.MissedCallServiceImpl as VoiceMailNotifier
import app.fenmevan.VoiceMailData as VoiceMailNotificationData
import app.widget.chip.ChipAnimatorListener
import app.widget.chip.ChipAnimatorUpdateListener
import app.widget.chip.ChipGroupAnimation
import app.widget.chip.ChipGroupLayout
import app.widget.insets.InsetsState
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobParameters
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BaseBundle
import android.os.PersistableBundle
import android.telephony.PhoneNumberUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.SearchView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.chip.SeslChipGroup
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.model.component.service.makesimdbservice.MakeVelvoLiaService
import com.samsung.android.dialtacts.model.data.ContactData
import com.samsung.android.dialtacts.model.data.DirectoryData
import com.samsung.android.dialtacts.model.data.DirectoryResult
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference

// Shared callback whose behaviour is selected by [mode].
class CallbackDispatcher(@JvmField val mode: Int, @JvmField val target: Any) :
    ActivityResultCallback<ActivityResult?>, RxMapper<Any, Any>, RxCallback, EmitterSource<Any>, RxConsumer<Any?>, PlaceFilterListener,
    OnApplyWindowInsetsListener, TagUpdateListener, ChipGroupAnimation, ProfileCardCallback {

    /**
     * The insets are stored only when they differ from the last ones. They are returned
     * unconsumed, so child views still receive them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val state = this.target as InsetsState
        if (!Objects.equals(state.lastInsets, insets)) {
            state.lastInsets = insets
        }
        return insets
    }

    override fun onResult(result: TaskResult) {
        val subject = this.target as CompletionEmitter
        // social.sync.DeleteCallback hands the delete outcome over as a ContactFilter in first:
        // id 1 on success, id -1 with the failure message in text otherwise.
        val cardResult = result.first as ProfileCardResult
        // Only status 1 counts as success. Any other status fails the emitter with a message
        // carrying the status and the result's message, as the read and upsert paths
        // (app.factory.ProfileCardCallback) do.
        if (cardResult.id == 1) {
            subject.onComplete()
        } else {
            subject.onError(
                ProfileCardException(
                    0, null,
                    StringBuilderHelpers.startWithInt(cardResult.id, "can't delete ProfileCard: ", " - ")
                        .append(cardResult.text).toString()
                )
            )
        }
    }

    /**
     * Each mode expects its own item and target types. A mismatched pairing throws
     * ClassCastException.
     */
    override fun accept(item: Any?) {
        when (this.mode) {
            1 -> {
                MakeVelvoLiaService.handleSimData(this.target as MakeVelvoLiaService, item as PersistableBundle)
                return
            }
            6 -> {
                val e = item as Throwable
                AppLog.e("ExpandUiModel", "getVideoMethod : " + e)
                return
            }
            7 -> {
                val e = item as Throwable
                AppLog.e("ContactListChnIndexDataLoaderHelper", "onLoadError : " + e.message)
                return
            }
            8 -> {
                val event = item as MobileServiceEvent
                val holder = this.target as CallbackHolder
                AppLog.i(
                    "ContactListPresenter.ContactListSocialUpdatesHelper",
                    "Profile Sharing changed : " + event.toString()
                )
                val presenter = holder.first as ContactListPresenter
                AppLog.d("ContactListPresenter", "onMobileServiceChanged eventType : " + event)
                presenter.reloadList()
                return
            }
            9 -> {
                (this.target as ArrayList<ContactData>).add(item as ContactData)
                return
            }
            10 -> {
                val e = item as Throwable
                val helper = this.target as ExpandViewHelper
                AppLog.e("ExpandViewHelper", "onLoadError : " + e.message)
                // Items are cleared before reloading so entries from the failed load are not kept.
                helper.items.clear()
                helper.load(helper.query, true, null)
                return
            }
            11 -> {
                val e = item as Throwable
                AppLog.w(
                    "ContactListPresenter.MessageContactListDataBrowserDialogHelper",
                    "sendDataQuery is error: " + e
                )
                return
            }
            12 -> {
                (this.target as MessageContactListDataBrowserDialogHelper).pendingQuery = null
                return
            }
            19 -> {
                (this.target as AtomicReference<Any?>).set(item)
                return
            }
            20 -> {
                val loader = this.target as RxLoader<*>
                AppLog.d("RxLoader", "onChange")
                loader.observer.onChange(true)
                return
            }
            21 -> {
                val e = item as Throwable?
                val callback = this.target as LoaderCallback
                // A null item is a plain reset. Only an actual error clears the list and reloads
                // it.
                if (e != null) {
                    e.printStackTrace()
                    val presenter = callback.presenter as ContactListPresenter
                    presenter.view.clearList()
                    presenter.reloadList()
                }
                AppLog.d("ContactListPresenter", "onLoaderReset ")
                return
            }
            25 -> {
                val e = item as Throwable
                val dataSource = this.target as ProviderStatusDataSource
                AppLog.w("ProviderStatusDataSource", "failed ProviderStatus Changed")
                dataSource.channel.onError(e)
                return
            }
            27 -> {
                val data = item as VoiceMailNotificationData
                val notifier = this.target as VoiceMailNotifier
                val context: Context? = notifier.context
                if (context != null) {
                    notifier.helper.value
                    AppLog.d("CLN-VoiceMailHelper", "buildNotification")
                    val builder = Notification.Builder(context, "voicemail").setContentTitle(data.title)
                        .setContentText(data.text).setSmallIcon(data.iconResId).setContentIntent(data.pendingIntent)
                    val intent = Intent()
                    intent.setClassName(
                        context,
                        "com.samsung.android.dialer.notification.view.MissedCallDeleteActionReceiver"
                    )
                    intent.setAction("com.samsung.android.dialer.ACTION_DELETE_VVM_NOTIFICATION")
                    val notification = builder.setDeleteIntent(
                        PendingIntent.getBroadcast(context, 0, intent, 201326592)
                    ).setTicker(data.text).setAutoCancel(true).build()
                    val systemService = context.getSystemService("notification") as NotificationManager
                    val notificationChannels: List<NotificationChannel>? = systemService.notificationChannels
                    // Channels are created only when the app has none, so later notifications skip
                    // that work.
                    if (notificationChannels == null || notificationChannels.size == 0) {
                        NotificationChannels.createChannels(context)
                    }
                    // The fixed tag and id make each voicemail notification replace the previous
                    // one instead of stacking.
                    systemService.notify("VoiceMailNotification", 101, notification)
                    AppLog.d("VoiceMailNotification", "notify")
                    AppLog.d("CLN-VoiceMailHelper", "notifyWithNotificationManager")
                }
                return
            }
            else -> {
                val number = item as String?
                val activity = (this.target as DialpadPresenter).view as CoverScreenDialpadActionActivity
                // An empty or null number leaves the dialpad unchanged and shows a toast instead.
                if (number != null && number.length != 0) {
                    activity.dialpadInputFieldViewManager.setNumber(number)
                } else {
                    Toast.makeText(activity, 2131952222, 0).show()
                }
                return
            }
        }
    }

    /**
     * Pairs each emitted item with the directory it came from.
     */
    override fun apply(item: Any): Any {
        val directoryData = this.target as DirectoryData
        return DirectoryResult(directoryData, item)
    }

    override fun onFilterSelected(filter: PlaceFilter) {
        val presenter = (this.target as PlaceFilterHolder).presenter as BelveRoPresenter
        val listener: CallbackHolder = presenter.placeSearchEventListener
        val query = presenter.currentQuery().text
        val helper = listener.second as PlaceSearchHelper
        val changed: Boolean
        // Selection is single-choice. A new filter replaces whatever was selected, while
        // re-selecting the current one leaves the set unchanged.
        if (!(helper.selectedFilters as MutableSet<Any?>).contains(filter)) {
            (helper.selectedFilters as MutableSet<Any?>).clear()
            (helper.selectedFilters as MutableSet<Any?>).add(filter)
            changed = true
        } else {
            changed = false
        }
        if (changed) {
            val filters = helper.filters as List<*>
            val selectedFilters = helper.selectedFilters as Set<*>
            (helper.view as PlaceSearchResultView).updateFilters(filters, selectedFilters)
        }
        val publisher: QueryPublisher = (helper.model as PlaceSearchModel).queryPublisher
        val location = helper.location as PlaceLocation?
        val latitude = if (location != null) location.latitude else 0.0
        val longitude = if (location != null) location.longitude else 0.0
        val selectedFilters = helper.selectedFilters as Set<*>
        // The query is republished even when the filter did not change. The current query text
        // must be non-null here.
        publisher.publish(PlaceQuery(query!!, latitude, longitude, selectedFilters))
        // Listeners hear about a change only when the selection actually changed.
        if (changed) {
            (listener.first as PlaceSearchCallback).onSearchChanged()
        }
    }

    /**
     * Needs at least one chip, since the first child's height sets the collapsed size.
     */
    fun animateChipGroup() {
        val layout = this.target as ChipGroupLayout
        val width = layout.width.toFloat()
        val chipGroup: SeslChipGroup = layout.chipGroup
        var endHeight = chipGroup.c(width)
        val height = chipGroup.getChildAt(0).height
        val topHeight = chipGroup.paddingTop + height
        // The collapsed height is one chip row plus vertical padding. For example, 8 top, 32 chip
        // and 8 bottom give 48.
        val collapsedHeight = chipGroup.paddingBottom + topHeight
        val startHeight: Int
        // When the state reads expanded, the group grows from collapsed to the height from c.
        // Otherwise it shrinks the other way.
        if (layout.state.isExpanded) {
            startHeight = collapsedHeight
        } else {
            startHeight = endHeight
            endHeight = collapsedHeight
        }
        // The delta is negative when collapsing, e.g. 48 - 120 = -72, and the update listener
        // scales it by the 0..1 fraction.
        val delta = endHeight.toFloat() - startHeight
        val context = layout.context
        val duration = context.resources.getInteger(2131427524)
        val fadeInDuration = context.resources.getInteger(2131427548)
        val fadeOutDuration = context.resources.getInteger(2131427547)
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.setDuration(duration.toLong())
        animator.setInterpolator(AnimationUtils.loadInterpolator(context, 2131492901))
        animator.addListener(ChipAnimatorListener(layout, 2))
        animator.addUpdateListener(
            ChipAnimatorUpdateListener(layout, startHeight, delta, duration, fadeOutDuration, fadeInDuration)
        )
        animator.start()
    }

    override fun onTagUpdated(intent: Intent) {
        val controller = this.target as TagUpdateController
        val bundleExtra: BaseBundle? = intent.getBundleExtra("BUNDLE_EXTRA")
        // A missing number or tag is treated as an empty string.
        if (bundleExtra != null) {
            var number = bundleExtra.getString("KEY_PHONE_NUMBER")
            var tag = ""
            if (number == null) {
                number = ""
            }
            val tagId = bundleExtra.getLong("KEY_TAG_ID")
            val tagExtra = bundleExtra.getString("KEY_TAG")
            if (tagExtra != null) {
                tag = tagExtra
            }
            val tagPresenter = controller.tagPresenter
            val model = (tagPresenter.modelHolder.lazyModel as LazyValue).value as TagModel
            AppLog.i("TagModel", "updateTag number:" + number + ", id:" + tagId + ", tag:" + tag)
            // An empty number changes nothing, not even the cache.
            if (number.length > 0) {
                val normalized = PhoneNumberUtils.normalizeNumber(number)
                val selection = NumberSelection.buildSelection(
                    (model.countryProvider as app.geomodel.CountryCodeResolver).countryIso,
                    normalized!!
                )
                // The cache is updated before the provider, so reads see the new tag at once.
                model.updateCache(selection, tag)
                val length = tag.length
                val dataSource: TagDataSource = model.resolver
                // A non-empty tag is written to sec_memo on matching rows. An empty tag deletes
                // those rows.
                if (length > 0) {
                    val values = ContentValues()
                    values.put("sec_memo", tag)
                    val uri: Uri = CallLogUris.secMemoUri
                    DebugLog.logInfoInt(
                        dataSource.resolver.update(uri, values, selection, null),
                        "updateTag result: ",
                        "TagDataSource"
                    )
                } else {
                    val uri: Uri = CallLogUris.secMemoUri
                    dataSource.resolver.delete(uri, selection, null)
                }
            }
        }
    }

    override fun subscribe(emitter: RxEmitter<Any>) {
        val source = this.target
        when (this.mode) {
            2 -> {
                // Job 105 drains the first SIM queue, any other job the second one.
                val slot: Int
                if ((source as JobParameters).jobId == 105) {
                    slot = 0
                } else {
                    slot = 1
                }
                // Each queue is drained until empty, then the stream completes, so one job run
                // handles everything queued for its SIM.
                if (slot == 0) {
                    while (true) {
                        val queue = MakeVelvoLiaService.sim1Queue
                        if (queue.isEmpty()) {
                            break
                        }
                        emitter.onNext(queue.poll() as PersistableBundle)
                    }
                } else {
                    while (true) {
                        val queue = MakeVelvoLiaService.sim2Queue
                        if (queue.isEmpty()) {
                            break
                        }
                        emitter.onNext(queue.poll() as PersistableBundle)
                    }
                }
                emitter.onComplete()
                AppLog.d("MakeVelvoLiaService", "finishing work : " + slot)
                return
            }
            15 -> {
                val data = (source as DataLoader).load()
                // A null load emits no item but still completes, so subscribers see an empty
                // stream rather than an error.
                if (data != null) {
                    emitter.onNext(data)
                }
                emitter.onComplete()
                return
            }
            else -> {
                val data = (source as CachedDataLoader).load()
                if (data != null) {
                    emitter.onNext(data)
                }
                emitter.onComplete()
                return
            }
        }
    }

    fun runPendingAction() {
        val fragment = this.target as SearchListFragment
        val anchorView: View? = fragment.anchorView
        // Without an anchor view the pending flag stays set, so a later call can still apply it.
        if (anchorView != null && fragment.pendingFocus) {
            // The flag is cleared before posting so focus is requested only once per pending
            // request.
            fragment.pendingFocus = false
            anchorView.postDelayed(FocusRunnable(fragment, 1), 5L)
        }
    }

    fun finishWithResult(uri: Uri?, intent: Intent?) {
        val handler = this.target as PickerResultHandler
        val activity = handler.activity as Activity?
        if (activity != null) {
            if (intent != null) {
                intent.setFlags(1)
            }
            // With a null intent the activity still finishes, returning no data.
            activity.setResult(-1, intent)
            activity.finish()
        }
    }

    override fun onActivityResult(result: ActivityResult?) {
        val owner = this.target
        when (this.mode) {
            0 -> {
                val activity = owner as BelveRoActivity
                // Only result code -1 with data is used. Anything else is ignored.
                if (result != null && result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        val stringExtra = data.getStringExtra("query")
                        val view: SearchView = activity.searchView
                        // The recognised text fills the search box without submitting and is added
                        // to the recent searches.
                        view.setQuery(stringExtra, false)
                        activity.recentSearchListPresenter.saveQuery(stringExtra)
                    }
                }
                return
            }
            else -> {
                val fragment = owner as StorageFragment
                // This mode requires a non-null result.
                val storageResult = result!!
                AppLog.v("StorageFragment", "onActivityResult = " + storageResult)
                if (storageResult.resultCode == -1) {
                    val data = storageResult.data
                    if (data != null) {
                        AppLog.v("StorageFragment", "data = " + data)
                        data.getBooleanExtra("reFreshFlag", false)
                        val navigator = fragment.storagePresenter.navigator as StorageNavigator
                        val history = navigator.history
                        // Reopens the item at the end of the navigation history so it shows the
                        // changed data. An empty history skips this.
                        if (!history.isEmpty()) {
                            navigator.openItem(DebugLog.getFromEnd(history, 1) as StorageItem)
                        }
                    }
                }
                // The view is refreshed whatever the result code.
                fragment.refreshView()
                return
            }
        }
    }
}
