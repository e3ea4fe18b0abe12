/*
 * Dispatches one accepted value by kind to a target. Each branch casts obj and target to the types
 * that kind expects and returns when done, so a kind paired with the wrong value or target fails
 * with ClassCastException. The branches are unrelated: adding a text watcher, select-all over a
 * list partition, collecting an entry, storing a record, toggling item animation, publishing
 * video-call data, handling a cover-screen search click and forwarding a map entry. Any other kind
 * records a resolved profile update.
 */
package app.dialpad.dsds
import com.samsung.android.dialer.R

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import dialer.recentsearch.RecentSearchListFragment as AppBarScrollFragment
import async.AsyncAction
import asynchelper.AsyncHelper
import rxsource.DeferredSource as DeferredResult
import calldata.CallData
import clickrelay.ItemClickRelay
import collector.ItemCollector
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.common.contactslist.util.Partition
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListHost
import com.samsung.android.dialtacts.common.welnetix.model.ContactData
import com.samsung.android.dialtacts.model.data.DataRecord
import contactlist.ContactListPageFragment
import coversearch.SearchListController
import coverscreen.CoverScreenAction
import coverscreen.DialpadActionView
import app.contact.data.DataItem
import calllog.ui.CallHistoryFragment as ContactDetailFragment
import entries.ListEntry
import belvero.BelveRoSelectionPresenterHelper
import app.contacts.list3.RxLoader as ResourceCloser
import java.io.Closeable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.function.BiConsumer
import java.util.function.Consumer
import java.util.zip.CRC32
import app.common.StatisticLogger as Analytics
import app.Logger2 as Logger
import observer.CallbackObserver
import profile.ProfileKey
import profile.ProfileValue
import profilesync.ProfileUpdate
import profilesync.ProfileUpdateTracker
import threads.SchedulerPool
import app.dispatch.Schedulers as SchedulerProvider
import app.calls.ui.ContactMenuActionManager as ShareMenuPopup
import app.search2.MenuDisplayMode as ShareMenuType
import android.text.TextWatcher
import toggleitems.DialpadSearchItem
import videocall.VideoCallMethodCallbacks
import videocall.VideoCallMethodController
import videomodel.VideoCallDataModel
import videomodel.VideoCallMethodUpdate
import videomodel.VideoCallSettingsModel

// The DialpadActionConsumer kinds constructed by nothing here (0 to 6, 12, 15, 16 and the profile
// map entry of the else branch): moved out of DialpadActionConsumer unchanged; this file stays out
// of the build.
internal class DialpadActionConsumerUnconstructedKinds(val kind: Int, val target: Any?) : Consumer<Any?> {
    override fun accept(obj: Any?) {
        when (kind) {
            // Kind 11 is built only by dialer.recentsearch.RecentSearchListFragment, the older recent-search copy.
            11 -> {
                val intValue = obj as Int
                val fragment = target as AppBarScrollFragment
                // Without a host activity nothing is updated. Otherwise the empty view takes the
                // height left under the app bar plus obj, which is the IME inset reported as a
                // negative number (ImeInsetsAnimationCallback), so the view shrinks above the IME.
                if (fragment.activity != null) {
                    val activity: Activity? = fragment.activity
                    val findViewById: View = activity!!.findViewById<View>(R.id.app_bar)!!
                    // For example, 900 px usable under the app bar and an inset of -300 give an
                    // empty view 600 px tall.
                    fragment.updateEmptyViewHeight(fragment.computeUsableHeight(findViewById as AppBarLayout) + intValue)
                }
                return
            }
            0 -> {
                // inputField is nullable; when it is null the watcher is silently not attached.
                val watcher = obj as TextWatcher
                (target as DialpadInputFieldViewManager).inputField?.addTextChangedListener(
                    watcher
                )
                return
            }
            1 -> {
                val partition = obj as Partition
                val helper = target as BelveRoSelectionPresenterHelper
                // The partition type picks the source: 1 selects call-log rows, 0 selects
                // contacts, and any other type only returns.
                val i = partition.type
                if (i == 1) {
                    Logger.info(
                        "BelveRoSelectionPresenterHelper",
                        "executeSelectAllAction calllog start"
                    )

                    val size: Int = partition.count
                    // Call-log ids are added only if absent, so running select-all twice adds no
                    // duplicates. For example, with 5 and 7 already selected and a partition
                    // holding 5, 7 and 9, only 9 is added.
                    for (i2 in 0 until size) {
                        val belveRoCallLogData = helper.callLogData.getItem(i2)
                        val selectedBelveRoData = helper.selectedBelveRoData
                        if (!selectedBelveRoData.contains(belveRoCallLogData.id)) {
                            selectedBelveRoData.add(belveRoCallLogData.id)
                        }
                    }

                    Logger.info(
                        "BelveRoSelectionPresenterHelper",
                        "executeSelectAllAction callog end"
                    )
                } else if (i == 0) {
                    Logger.info(
                        "BelveRoSelectionPresenterHelper",
                        "executeSelectAllAction contact start"
                    )
                    val size2: Int = partition.count
                    val cursor = partition.cursor
                    // This is read once before the loop, so every contact in this pass is selected
                    // with the same SIM-icon setting.
                    val isSimIconDisplaying: Boolean =
                        helper.presenter.simModel.isSimIconDisplaying()
                    for (i3 in 0 until size2) {
                        // The partition is moved to each position first so that the cursor's
                        // current item is that row. A missing cursor or a row without ContactData
                        // is skipped rather than selected.
                        partition.moveToPosition(i3)
                        val contactData: ContactData? =
                            if (cursor == null) null else cursor.getCurrentItem() as ContactData?
                        if (contactData == null) {
                            continue
                        }
                        helper.selectContact(contactData, isSimIconDisplaying)
                    }
                    Logger.info(
                        "BelveRoSelectionPresenterHelper",
                        "executeSelectAllAction contact end"
                    )
                }
                return
            }
            2 -> {
                val entry = obj as ListEntry
                (target as ItemCollector).items.add(entry)
                return
            }
            // Only the last record is kept, because each call overwrites the reference.
            3 -> {
                (target as AtomicReference<DataRecord?>).set(obj as DataRecord)
                return
            }
            4 -> {
                val booleanValue = obj as Boolean
                val fragment = target as ContactListPageFragment
                val recyclerView = fragment.recyclerView
                // true restores the fragment's own item animator and false turns item animation
                // off. The !! throws if the fragment has no recycler view.
                recyclerView!!.setItemAnimator(if (booleanValue) fragment.itemAnimator else null)
                return
            }
            5 -> {
                val longValue = obj as Long
                val settingsModel = target as VideoCallSettingsModel
                // Each accepted call id is published to whatever subscribes to callIdUpdates.
                settingsModel.callIdUpdates.publish(longValue)
                return
            }
            6 -> {
                val data = obj as CallData
                val dataModel = target as VideoCallDataModel
                dataModel.onDataChanged(data)
                return
            }
            12 -> {
                val searchItem = obj as DialpadSearchItem?
                val controller = target as SearchListController
                // A null search item is ignored entirely. Otherwise the list gets M0(false) and
                // the click is logged before the number is filled in.
                if (searchItem != null) {
                    controller.recyclerView.M0(false)
                    val activity =
                        (controller.clickRelay as ItemClickRelay).listener as DialpadActionView as CoverScreenDialpadActionActivity
                    Logger.debug(
                        "CoverScreenDialpadActionActivity",
                        "searchListItemClick"
                    )
                    Analytics.sendLog("218", "1938")
                    // searchAnimationStarted lets the search animator and the delayed action run
                    // only on the first click; later clicks only replace the number.
                    if (!activity.searchAnimationStarted) {
                        (activity.animationManager.animator as ObjectAnimator).start()
                        activity.searchAnimationStarted = true
                        // After 400 ms on the timer scheduler, the result is delivered on the main
                        // thread to CoverScreenAction kind 1 for this activity. The observer is
                        // kept in the activity's disposables.
                        val delay = AsyncAction.timer(400L, TimeUnit.MILLISECONDS, SchedulerPool.timerScheduler)
                        val scheduledDelay = delay.executeOn(SchedulerProvider.io())
                            .deliverOn(SchedulerProvider.mainThread())
                        val observer = CallbackObserver(CoverScreenAction(activity, 1))
                        scheduledDelay.attach(observer)
                        activity.disposables.add(observer)
                    }
                    val number: String? = searchItem.number
                    // The item's number is preferred; rawNumber is used only when number is null.
                    if (number != null) {
                        activity.dialpadInputFieldViewManager.setNumber(number)
                    } else {
                        activity.dialpadInputFieldViewManager.setNumber(searchItem.rawNumber)
                    }
                }
                return
            }
            15 -> {
                val entry = obj as Map.Entry<*, *>
                val key = entry.key
                val value = entry.value
                (target as BiConsumer<Any?, Any?>).accept(key, value)
                return
            }
            16 -> {
                val bundle = obj as Bundle
                val controller = target as VideoCallMethodController
                val videoCallModel = controller.settings.videoCallModel
                val callInfo = controller.callInfo
                // With no current call info, the update is sent with call id 0.
                val callId: Long = if (callInfo != null) callInfo.callId else 0L
                // Bundle.getString returns null when the key is absent, and that null is passed on
                // as the method name.
                val methodName = bundle.getString("selected_video_call_method_name")
                val update = VideoCallMethodUpdate(callId, videoCallModel, methodName)
                val updateSource = DeferredResult(update, 2)
                // The update is run on the controller's schedulers. The observer takes
                // VideoCallMethodCallbacks kinds 0 and 1 as its two callbacks and is kept in the
                // controller's disposables.
                val scheduledUpdate = AsyncHelper.applyScheduler(controller.schedulerProvider, updateSource)
                val observer = CallbackObserver(VideoCallMethodCallbacks(0), 1, VideoCallMethodCallbacks(1))
                scheduledUpdate.attach(observer)
                controller.disposables.add(observer)
                return
            }
            else -> {
                val entry = obj as Map.Entry<*, *>
                val tracker = target as ProfileUpdateTracker
                val key = entry.key as ProfileKey
                val value = entry.value as ProfileValue
                // The value is resolved before the key leaves pendingProfiles. The emitted update
                // carries the key, the raw value and the resolved value together.
                val resolved = tracker.resolver.resolve(value)
                tracker.pendingProfiles.remove(key)
                val update = ProfileUpdate(key, value, resolved)
                tracker.updates.emit(update)
                return
            }
        }
    }
}
