/*
 * Routes callbacks and stream sources by an integer mode over an untyped target: accept and
 * subscribe branch on mode and cast the target and item to the types that branch expects, so a
 * mismatched pair fails with a ClassCastException. The mapper, place-filter, tag-update,
 * chip-animation and picker-result methods ignore mode and fix the target's type by the method
 * alone. They reach shared state only through their targets, such as the place helper's selected
 * filters, the SIM bundle queues and the tag model's cache. The second class does the same for a
 * search list fragment's pending focus and a storage fragment's navigation history.
 */
package app.search.listener

import app.Logger2 as AppLog
import app.event.CallbackHolder
import android.os.PersistableBundle
import com.samsung.android.dialtacts.model.component.service.makesimdbservice.MakeVelvoLiaService
import app.contacts.list2.ContactListPresenter
import contactlist.presenter.ExpandViewHelper
import app.contacts.list.helper.MessageContactListDataBrowserDialogHelper
import app.contacts.loader.LoaderCallback
import app.contacts.status.ProviderStatusDataSource
import app.profile.MobileServiceEvent
import com.samsung.android.dialtacts.common.welnetix.model.ContactData
import app.dialer.misc.BelveRoPresenter
import app.dialer.misc.PlaceSearchCallback
import app.number.NumberSelection
import app.picker.PickerResultHandler
import app.rx.callback.RxCallback
import app.search.model.PlaceSearchModel
import app.search.place.PlaceFilterHolder
import app.search.place.PlaceSearchResultView
import app.search.place.data.PlaceFilter
import app.search.place.data.PlaceLocation
import app.search.place.helper.PlaceSearchHelper
import app.search.place.query.PlaceQuery
import app.search.query.QueryPublisher
import app.tag.controller.TagUpdateController
import app.tag2.TagDataSource
import tags.TagRepository as TagModel
import provider.uris.CallLogUris
import app.text.DebugLog
import app.widget.chip.ChipAnimatorListener
import app.widget.chip.ChipAnimatorUpdateListener
import app.widget.chip.ChipGroupLayout
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.BaseBundle
import android.telephony.PhoneNumberUtils
import android.view.animation.AnimationUtils
import com.google.android.material.chip.SeslChipGroup
import com.samsung.android.dialtacts.model.data.DirectoryData
import com.samsung.android.dialtacts.model.data.DirectoryResult
import io.reactivex.rxjava3.functions.Function
import app.search.place.listener.PlaceFilterListener
import app.tag.event.TagUpdateListener
import app.widget.chip.ChipGroupAnimation
import app.dialpad.presenter.DialpadPresenter
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import android.widget.Toast
import io.reactivex.rxjava3.core.FlowableEmitter
import app.data.loader.CachedDataLoader
import android.app.job.JobParameters
import app.search.fragment.FocusRunnable
import app.search.fragment.SearchListFragment
import app.profilecard.holder.StorageFragment
import app.storage.model.StorageItem
import app.storage.presenter.StorageNavigator
import android.view.View

// Kinds 1, 6, 8-12, 21, 25 and the number kind (else) of CallbackDispatcher.accept, moved UNCHANGED; these kinds are constructed by nothing here (out of the build).
// The mapper, place-filter, tag-update, chip-group and picker-result methods below are moved UNCHANGED too: nothing here calls them through CallbackDispatcher.
internal class CallbackDispatcherLegacyKinds(@JvmField val mode: Int, @JvmField val target: Any) :
    Function<Any, Any>, PlaceFilterListener, TagUpdateListener, ChipGroupAnimation {
    /**
     * Each branch logs, collects or forwards the item to its target and returns, and no branch
     * rethrows an error item. Mode 1 hands a SIM data bundle to MakeVelvoLiaService.handleSimData.
     */
    fun accept(item: Any?) {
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
            // The target is a CallbackHolder whose first slot must be the ContactListPresenter.
            // The event is logged under two tags before the list reloads.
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
            // Every emitted contact is appended in arrival order, and duplicates are kept.
            9 -> {
                (this.target as ArrayList<ContactData>).add(item as ContactData)
                return
            }
            // The helper's items are cleared before the same query is loaded again with true, so
            // the reload starts from an empty list.
            10 -> {
                val e = item as Throwable
                val helper = this.target as ExpandViewHelper
                AppLog.e("ExpandViewHelper", "onLoadError : " + e.message)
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
            // Only drops the pending query, and the item is ignored.
            12 -> {
                (this.target as MessageContactListDataBrowserDialogHelper).pendingQuery = null
                return
            }
            // A null item means a plain reset, which is only logged. An error also clears the list
            // view and reloads the presenter.
            21 -> {
                val e = item as Throwable?
                val callback = this.target as LoaderCallback
                if (e != null) {
                    e.printStackTrace()
                    val presenter = callback.presenter as ContactListPresenter
                    presenter.view.clearList()
                    presenter.reloadList()
                }
                AppLog.d("ContactListPresenter", "onLoaderReset ")
                return
            }
            // The failure is passed on to the data source's channel so its subscribers see it.
            25 -> {
                val e = item as Throwable
                val dataSource = this.target as ProviderStatusDataSource
                AppLog.w("ProviderStatusDataSource", "failed ProviderStatus Changed")
                dataSource.channel.onError(e)
                return
            }
            else -> {
                // A non-empty number goes into the cover-screen dialpad's input field. A null or
                // empty one shows a short toast instead.
                val number = item as String?
                val activity = (this.target as DialpadPresenter).view as CoverScreenDialpadActionActivity
                if (number != null && number.length != 0) {
                    activity.dialpadInputFieldViewManager.setNumber(number)
                } else {
                    Toast.makeText(activity, 2131952222, 0).show()
                }
                return
            }
        }
    }

    override fun apply(item: Any): Any {
        // Pairs the target's directory with whatever the upstream emitted. The item is not
        // inspected.
        val directoryData = this.target as DirectoryData
        return DirectoryResult(directoryData, item)
    }

    /**
     * A tap makes the tapped filter the only selected one. Example: selected {A}, tap B gives {B},
     * so the view's chips update, the query is published and onSearchChanged fires. Tapping B
     * again changes nothing and only republishes the same query.
     */
    override fun onFilterSelected(filter: PlaceFilter) {
        val presenter = (this.target as PlaceFilterHolder).presenter as BelveRoPresenter
        val listener: CallbackHolder = presenter.placeSearchEventListener
        val query = presenter.currentQuery().text
        val helper = listener.second as PlaceSearchHelper
        val changed: Boolean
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
        // The current query text must be non-null here, or the !! throws before anything is
        // published.
        publisher.publish(PlaceQuery(query!!, latitude, longitude, selectedFilters))
        if (changed) {
            (listener.first as PlaceSearchCallback).onSearchChanged()
        }
    }

    /**
     * Works out the start and end heights for the chip group and starts a 0-to-1 animator. The
     * update listener receives the start height, the delta and three resource durations.
     */
    fun animateChipGroup() {
        val layout = this.target as ChipGroupLayout
        val width = layout.width.toFloat()
        val chipGroup: SeslChipGroup = layout.chipGroup
        var endHeight = chipGroup.c(width)
        // The first chip's height stands for one row, so the group must have at least one child.
        val height = chipGroup.getChildAt(0).height
        val topHeight = chipGroup.paddingTop + height
        // Collapsed height is one row plus both paddings. Example: 8 top, 40 row and 8 bottom give
        // 56.
        val collapsedHeight = chipGroup.paddingBottom + topHeight
        val startHeight: Int
        // Expanded state animates from the collapsed height up to the value c(width) returned.
        // Otherwise the two heights swap.
        if (layout.state.isExpanded) {
            startHeight = collapsedHeight
        } else {
            startHeight = endHeight
            endHeight = collapsedHeight
        }
        // Example: end 200 and start 56 give +144 when growing, or -144 when shrinking.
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

    /**
     * Applies a tag change carried in the intent's bundle. Without the bundle, or with an empty
     * number, nothing is written.
     */
    override fun onTagUpdated(intent: Intent) {
        val controller = this.target as TagUpdateController
        val bundleExtra: BaseBundle? = intent.getBundleExtra("BUNDLE_EXTRA")
        if (bundleExtra != null) {
            var number = bundleExtra.getString("KEY_PHONE_NUMBER")
            var tag = ""
            // A missing number or tag string becomes empty, so a missing tag is treated as a
            // removal below.
            if (number == null) {
                number = ""
            }
            // A missing id reads as 0 from the bundle and is used only in the log line.
            val tagId = bundleExtra.getLong("KEY_TAG_ID")
            val tagExtra = bundleExtra.getString("KEY_TAG")
            if (tagExtra != null) {
                tag = tagExtra
            }
            val tagPresenter = controller.tagPresenter
            val model = (tagPresenter.modelHolder.lazyModel as Lazy).value as TagModel
            AppLog.i("TagModel", "updateTag number:" + number + ", id:" + tagId + ", tag:" + tag)
            if (number.length > 0) {
                val normalized = PhoneNumberUtils.normalizeNumber(number)
                // The selection is built from the normalized number and the resolver's country
                // ISO. The cache and the call log are then changed by that same selection.
                val selection = NumberSelection.buildSelection(
                    (model.countryProvider as app.geomodel.CountryCodeResolver).countryIso,
                    normalized!!
                )
                model.updateCache(selection, tag)
                val length = tag.length
                val dataSource: TagDataSource = model.resolver
                // A non-empty tag, for example "work", is written as sec_memo on the matching
                // rows, and the updated row count is logged. An empty tag deletes the matching
                // rows at the same URI.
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

    /**
     * Without an activity nothing happens. A null intent still sets the result and finishes the
     * activity, just without flags.
     */
    fun finishWithResult(uri: Uri?, intent: Intent?) {
        val handler = this.target as PickerResultHandler
        val activity = handler.activity as Activity?
        if (activity != null) {
            if (intent != null) {
                intent.setFlags(1)
            }
            activity.setResult(-1, intent)
            activity.finish()
        }
    }

    fun subscribe(emitter: FlowableEmitter<Any>) {
        val source = this.target
        // Mode 2 drains a SIM bundle queue, and any other mode emits one cached load.
        when (this.mode) {
            2 -> {
                // Job 105 drains the first SIM queue, any other job the second one.
                val slot: Int
                if ((source as JobParameters).jobId == 105) {
                    slot = 0
                } else {
                    slot = 1
                }
                // Each queue is drained until empty or the job is stopped, then the stream
                // completes; what a stopped job leaves stays queued for the next one.
                if (slot == 0) {
                    while (!emitter.isCancelled) {
                        // The queue is read again on each pass, so bundles queued while draining
                        // are still emitted in the same run.
                        val queue = MakeVelvoLiaService.sim1Queue
                        if (queue.isEmpty()) {
                            break
                        }
                        emitter.onNext(queue.poll() as PersistableBundle)
                    }
                } else {
                    while (!emitter.isCancelled) {
                        val queue = MakeVelvoLiaService.sim2Queue
                        if (queue.isEmpty()) {
                            break
                        }
                        emitter.onNext(queue.poll() as PersistableBundle)
                    }
                }
                // Completion is signalled even after cancellation, and the slot is logged after
                // it.
                emitter.onComplete()
                AppLog.d("MakeVelvoLiaService", "finishing work : " + slot)
                return
            }
            else -> {
                val data = (source as CachedDataLoader).load()
                // A null load completes the stream with no items.
                if (data != null) {
                    emitter.onNext(data)
                }
                emitter.onComplete()
                return
            }
        }
    }
}

// Kinds 14 and 18 of CallbackDispatcher, moved UNCHANGED: the body's fragment is not in this tree.
internal class CallbackDispatcherStorageAndFocusKinds(@JvmField val mode: Int, @JvmField val target: Any) {
    /**
     * Focus is requested only when an anchor view exists and a focus is pending.
     */
    fun runPendingAction() {
        val fragment = this.target as SearchListFragment
        val anchorView: View? = fragment.anchorView
        if (anchorView != null && fragment.pendingFocus) {
            // The flag is cleared before posting, so a second call before the delayed runnable
            // fires posts nothing.
            fragment.pendingFocus = false
            anchorView.postDelayed(FocusRunnable(fragment, 1), 5L)
        }
    }

    fun onStorageResult(fragment: StorageFragment, data: android.content.Intent) {
                        val navigator = fragment.storagePresenter.navigator as StorageNavigator
                        val history = navigator.history
                        // With an empty history the navigator stays put. Otherwise it opens the
                        // item DebugLog.getFromEnd picks at offset 1.
                        if (!history.isEmpty()) {
                            navigator.openItem(DebugLog.getFromEnd(history, 1) as StorageItem)
                        }
                // The view refreshes whether or not an item was opened.
                fragment.refreshView()
    }
}
