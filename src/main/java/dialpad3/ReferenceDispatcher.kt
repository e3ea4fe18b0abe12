package dialpad3

import android.content.Intent
import android.view.View
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import callback.ResultCallback
import app.factory3.CallDurationPresenter
import call.messages.CallMessagesData as CallMessageResult
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.CallDurationFragment
import com.samsung.android.dialtacts.model.data.ContactItem
import com.samsung.android.dialtacts.model.data.DataCursor
import app.Logger2 as AppLog
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.FloatingFeatureUtil
import app.contacts.list2.ContactListPresenter
import app.contactdata.StarredContactProvider
import app.calllog5.ContactTabFragment
import app.text.DebugLog
import dialpad.DialpadSearchViewItem
import app.callduration.TextViewType as DurationHeaderItem
import app.callduration.CallDurationRow as DurationItem
import app.callduration.ListViewType as DurationSection
import missedcall.notification.AbstractMissedCallNotifier as GearNotifier
import missedcall.notification.AbstractMissedCallNotifier as ReferenceHolder
import app.dialer.support2.ProfileModel
import app.ims.ImsUiManager as ImsUiManagerImpl
import kotlin.jvm.internal.FunctionReferenceImpl
import app.calllog4.CallDurationData
import app.calllog4.ContactEntry
import logging.LogHelper as LongLog
import app.callmessage3.CallMessagePresenter
import io.reactivex.rxjava3.internal.functions.Functions as RxFunctions
import app.dispatch.Schedulers as AppSchedulers
import app.tab.TabViewPresenter
import app.addtocontacts.dialog.AddTagDialogFragment
import app.addtocontacts.dialog.TagState
import app.text.DebugLog as ValueLog

/**
 * Bound function reference; [kind] selects which target method is run on the receiver.
 */
class ReferenceDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    /**
     * The kind fixed at construction picks the branch. A receiver or argument of the wrong type
     * fails the cast with ClassCastException, and any kind outside 0 to 28 falls through to the
     * ContentSource branch at the end.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val p0 = p1 as Throwable
                (receiver as DialpadSearchImpl).onLoadError(p0)
                return Unit
            }
            1 -> {
                val p0 = p1 as DialpadSearchViewItem
                (receiver as DialpadSearchImpl).run {
                    // onItemAdded runs before the add, so lastOrNull() is the item that came
                    // before p0, or null when p0 is the first result. Swapping these two lines
                    // would pass p0 as its own predecessor.
                    contactsCache.onItemAdded(p0, searchResults.lastOrNull())
                    searchResults.add(p0)
                }
                return Unit
            }
            2 -> {
                val p0 = p1 as Throwable
                (receiver as DialpadSearchImpl).onLoadError(p0)
                return Unit
            }
            3 -> {
                val p0 = p1 as CallMessageResult
                (receiver as CallMessagePresenter).run {
                    if (p0.success) {
                        AppLog.d("CallMessagePresenter", "onLoadComplete")
                        onLoadComplete(p0)
                    } else {
                        onLoadError(RuntimeException("not found"))
                    }
                }
                return Unit
            }
            4 -> {
                val p0 = p1 as Throwable
                (receiver as CallMessagePresenter).onLoadError(p0)
                return Unit
            }
            6 -> {
                val p0 = p1 as Throwable
                (receiver as TabViewPresenter).onError(p0)
                return Unit
            }
            7 -> {
                val p0 = p1 as Throwable
                (receiver as TabViewPresenter).onError(p0)
                return Unit
            }
            8 -> {
                val p0 = p1 as Throwable
                (receiver as TabViewPresenter).onError(p0)
                return Unit
            }
            10 -> {
                val p0 = p1 as Boolean
                (receiver as ContactTabFragment).run {
                    contactListFragment?.let { fragment ->
                        val adapter = fragment.adapter
                        // The list fragment's adapter is copied into lazyHolder only when both
                        // exist. Otherwise lazyHolder keeps whatever adapter it had.
                        lazyHolder?.let { it.adapter = adapter }
                    }
                    lazyHolder?.let { (it.appBarManager as AppBarManager).expandAppBar(p0, false) }
                }
                return Unit
            }
            11 -> {
                val p0 = p1 as Boolean
                (receiver as ContactTabFragment).run {
                    contactListFragment?.let { fragment ->
                        val adapter = fragment.adapter
                        lazyHolder?.let { it.adapter = adapter }
                    }
                    lazyHolder?.let { holder ->
                        val perfectAppBarManager = holder.appBarManager as AppBarManager
                        // Visibility changes only while the suggest bar has active types. The
                        // suggest bar and the title parent are always set opposite to each other,
                        // so one shows and the other is hidden.
                        if (p0) {
                            if (perfectAppBarManager.suggestAppBarManager.activeTypes.isNotEmpty()) {
                                perfectAppBarManager.suggestAppBarManager.appBarLayout?.findViewById<View>(R.id.suggest_app_bar)?.visibility = View.VISIBLE
                                perfectAppBarManager.suggestAppBarManager.appBarLayout?.findViewById<View>(R.id.collapsing_appbar_title_layout_parent)?.visibility = View.INVISIBLE
                            }
                        } else {
                            if (perfectAppBarManager.suggestAppBarManager.activeTypes.isNotEmpty()) {
                                perfectAppBarManager.suggestAppBarManager.appBarLayout?.findViewById<View>(R.id.suggest_app_bar)?.visibility = View.INVISIBLE
                                perfectAppBarManager.suggestAppBarManager.appBarLayout?.findViewById<View>(R.id.collapsing_appbar_title_layout_parent)?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                return Unit
            }
            14 -> {
                val p0 = p1 as Throwable
                DebugLog.logWithMessage("onError while loading : ", p0.message, "ContactListPresenter")
                return Unit
            }
            15 -> {
                val p0 = p1 as Throwable
                DebugLog.logWithMessage("onError while loading : ", p0.message, "ContactListPresenter")
                return Unit
            }
            16 -> {
                val p0 = p1 as CallDurationData
                val callDurationPresenter = receiver as CallDurationPresenter
                val callDurationView = callDurationPresenter.mView
                // An id of -1 marks that no data was loaded. The fragment is refreshed and the
                // method returns before any layout item or section is touched.
                if (p0.id == -1L) {
                    (callDurationView as CallDurationFragment).updateCallDurations()
                    AppLog.e("Duration", "data is empty")
                    return Unit
                }
                val lastVoiceLogType = p0.lastVoiceLogType
                ValueLog.logInt("last voice log type = ", lastVoiceLogType, "CallDurationPresenter")
                val lastVoiceDuration: String
                // 1000 is a VoLTE call, 1150 a VoWiFi call.
                when (lastVoiceLogType) {
                    1000 -> {
                        val duration = p0.lastVoLteDuration
                        lastVoiceDuration = CallDurationPresenter.formatDuration(duration)
                        AppLog.d("CallDurationPresenter", "LastVoLteDuration = $duration, formatted LastVoLteDuration = $lastVoiceDuration")
                    }
                    1150 -> {
                        val duration = p0.lastVoWifiDuration
                        lastVoiceDuration = CallDurationPresenter.formatDuration(duration)
                        AppLog.d("CallDurationPresenter", "LastVoWifiDuration = $duration, formatted LastVoWifiDuration = $lastVoiceDuration")
                    }
                    else -> {
                        val duration = p0.lastVoiceDuration
                        lastVoiceDuration = CallDurationPresenter.formatDuration(duration)
                        AppLog.d("CallDurationPresenter", "LastVoiceDuration = $duration, formatted LastVoiceDuration = $lastVoiceDuration")
                    }
                }
                val dialVoiceDuration = p0.dialVoiceDuration
                val dialVoLteDuration = p0.dialVoLteDuration
                val dialVoWifiDuration = p0.dialVoWifiDuration
                AppLog.d("CallDurationPresenter", "DialVoiceDuration = $dialVoiceDuration, DialVoLteDuration = $dialVoLteDuration, DialVoWifiDuration = $dialVoWifiDuration")
                // Each row shows the sum of plain, VoLTE and VoWiFi time. For example, 60, 120 and
                // 0 are formatted as one value of 180.
                val dialDurationString = CallDurationPresenter.formatDuration(dialVoiceDuration + dialVoLteDuration + dialVoWifiDuration)
                val receivedVoiceDuration = p0.receivedVoiceDuration
                val receivedVoLteDuration = p0.receivedVoLteDuration
                val receivedVoWifiDuration = p0.receivedVoWifiDuration
                AppLog.d("CallDurationPresenter", "ReceivedVoiceDuration = $receivedVoiceDuration, ReceivedVoLteDuration = $receivedVoLteDuration, ReceivedVoWifiDuration = $receivedVoWifiDuration")
                val receivedDurationString = CallDurationPresenter.formatDuration(receivedVoiceDuration + receivedVoLteDuration + receivedVoWifiDuration)
                val allVoiceDuration = p0.allVoiceDuration
                val allVoLteDuration = p0.allVoLteDuration
                val allVoWifiDuration = p0.allVoWifiDuration
                AppLog.d("CallDurationPresenter", "AllVoiceDuration = $allVoiceDuration, AllVoLteDuration = $allVoLteDuration, AllVoWifiDuration = $allVoWifiDuration")
                val totalDurationString = CallDurationPresenter.formatDuration(allVoiceDuration + allVoLteDuration + allVoWifiDuration)
                val imsUiManager = callDurationPresenter.imsComponent.imsUiManager as ImsUiManagerImpl
                val isVideoCallEnable: Boolean
                // When video is always enabled, IMS state is neither prepared nor queried, and
                // nothing is logged.
                if (FloatingFeatureUtil.isDisableCommonSupportForK05()) {
                    isVideoCallEnable = true
                } else {
                    imsUiManager.ensureReady()
                    val slot = imsUiManager.resolveSlotId(-1)
                    // A slot that isMobility reports as sim mobility is read from
                    // imsUiSimMobility. Any other slot is read from its per-SIM UI.
                    isVideoCallEnable = if (imsUiManager.imsManagerDependency.imsModel.isSimMobility(slot)) {
                        imsUiManager.imsUiSimMobility.isVideoCallEnabled(slot)
                    } else {
                        imsUiManager.getImsUi(slot).isVideoCallEnabled()
                    }
                    ValueLog.logBoolean("isVideoCallEnableOnCallDuration : ", "RCS-ImsUiManager", isVideoCallEnable)
                }
                val lastVideoDuration: String
                val dialVideoDurationString: String
                val receivedVideoDurationString: String
                val allVideoDurationString: String
                if (isVideoCallEnable) {
                    val duration = p0.lastVideoDuration
                    LongLog.logLong("LastVideoDuration = ", "CallDurationPresenter", duration)
                    lastVideoDuration = CallDurationPresenter.formatDuration(duration)
                    val dialVideoCallDuration = p0.dialVideoDuration
                    LongLog.logLong("DialVideoDuration = ", "CallDurationPresenter", dialVideoCallDuration)
                    dialVideoDurationString = CallDurationPresenter.formatDuration(dialVideoCallDuration)
                    val receivedVideoCallDuration = p0.receivedVideoDuration
                    LongLog.logLong("ReceivedVideoDuration = ", "CallDurationPresenter", receivedVideoCallDuration)
                    receivedVideoDurationString = CallDurationPresenter.formatDuration(receivedVideoCallDuration)
                    val allVideoCallDuration = p0.allVideoDuration
                    LongLog.logLong("AllVideoDuration = ", "CallDurationPresenter", allVideoCallDuration)
                    allVideoDurationString = CallDurationPresenter.formatDuration(allVideoCallDuration)
                } else {
                    // These empty strings are never written to the layout, because the video items
                    // are filled only when isVideoCallEnable is true.
                    lastVideoDuration = ""
                    allVideoDurationString = ""
                    dialVideoDurationString = ""
                    receivedVideoDurationString = ""
                }
                val simSlot = callDurationPresenter.simSlot
                val fragment = callDurationView as CallDurationFragment
                val viewManager = fragment.mViewManager
                val durationDataset = fragment.durationDataset
                val durationAdapter = fragment.durationAdapter
                AppLog.d("CallDurationViewManager", "setViewItem")
                val layout = viewManager.mLayout
                (layout.mLastVoiceCallItem as DurationItem).detail = lastVoiceDuration
                (layout.mDialVoiceCallItem as DurationItem).detail = dialDurationString
                (layout.mReceiveVoiceCallItem as DurationItem).detail = receivedDurationString
                (layout.mAllVoiceCallItem as DurationItem).detail = totalDurationString
                // There are three layouts. With video, the four video rows get values. Without
                // video but with the life timer, the whole video header and section are dropped.
                // Otherwise the video row is removed from each of the four per-type sections.
                if (isVideoCallEnable) {
                    (layout.mLastVideoCallItem as DurationItem).detail = lastVideoDuration
                    (layout.mDialVideoCallItem as DurationItem).detail = dialVideoDurationString
                    (layout.mReceiveVideoCallItem as DurationItem).detail = receivedVideoDurationString
                    (layout.mAllVideoCallItem as DurationItem).detail = allVideoDurationString
                } else if (CscFeatureUtil.getEnableLifeTimer()) {
                    durationDataset.remove(layout.mVideoHeaderItem as DurationHeaderItem)
                    durationDataset.remove(layout.mLifeTimerVideoCalls as DurationSection)
                } else {
                    (layout.mLastCallItems as DurationSection).items.remove(layout.mLastVideoCallItem as DurationItem)
                    (layout.mDialCallItems as DurationSection).items.remove(layout.mDialVideoCallItem as DurationItem)
                    (layout.mReceiveCallItems as DurationSection).items.remove(layout.mReceiveVideoCallItem as DurationItem)
                    (layout.mAllCallItems as DurationSection).items.remove(layout.mAllVideoCallItem as DurationItem)
                }
                // Sections are added only after the video rows are removed, so the adapter never
                // receives rows that are about to disappear.
                if (CscFeatureUtil.getEnableLifeTimer()) {
                    durationAdapter.addSection(layout.mLifeTimerVoiceCalls as DurationSection)
                    durationAdapter.addSection(layout.mLifeTimerVideoCalls as DurationSection)
                } else {
                    durationAdapter.addSection(layout.mLastCallItems as DurationSection)
                    durationAdapter.addSection(layout.mDialCallItems as DurationSection)
                    durationAdapter.addSection(layout.mReceiveCallItems as DurationSection)
                    durationAdapter.addSection(layout.mAllCallItems as DurationSection)
                }
                // refresh runs once, after all sections are in place.
                durationAdapter.refresh()
                // checkedSimSlot is set only when a SIM can be chosen and none has been chosen yet
                // (-1), so an earlier choice is kept.
                if (viewManager.simSelectable && viewManager.checkedSimSlot == -1) {
                    ValueLog.logInt("setCheckedSim: simSlot ", simSlot, "CallDurationViewManager")
                    viewManager.checkedSimSlot = simSlot
                }
                return Unit
            }
            17 -> {
                val p0 = p1 as Throwable
                DebugLog.logWithMessage("onLoadError : ", p0.message, "CallDurationPresenter")
                return Unit
            }
            18 -> {
                val p0 = p1 as TagState
                (receiver as AddTagDialogFragment).updateState(p0)
                return Unit
            }
            19 -> {
                val p0 = p1 as Throwable
                AppLog.d("DrasaNorPresenter", "generateTagItems error : $p0")
                return Unit
            }
            21 -> {
                @Suppress("UNCHECKED_CAST")
                val p0 = p1 as List<ContactEntry>
                (receiver as ReferenceHolder).run {
                    // An empty list sends no broadcast. The list is returned unchanged either way.
                    if (p0.isNotEmpty()) {
                        val notifier = gearNotifier as GearNotifier
                        AppLog.d(notifier.logTag(), "notifyToGear")
                        val context = notifier.context
                        val intent = Intent()
                        intent.action = "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM"
                        intent.putExtra("NOTIFICATION_PACKAGE_NAME", context.packageName)
                        // Entries with id -1 are dropped. If every entry has id -1, the broadcast
                        // still goes out with an empty array.
                        val ids = p0.filter { it.id != -1L }.map { it.id }
                        intent.putExtra("NOTIFICATION_ITEM_ID", ids.toLongArray())
                        // Only receivers holding this permission get the broadcast.
                        context.sendBroadcast(intent, "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM")
                    }
                }
                return p0
            }
            24 -> {
                val p0 = p1 as Boolean
                (receiver as ProfileModel).saveProfileSharingOnToPref(p0)
                return Unit
            }
            25 -> {
                val p0 = p1 as Boolean
                (receiver as ProfileModel).setSelected(p0)
                return Unit
            }
            // Kinds 24, 26 and 28 all save the profile-sharing pref (saveProfileSharingOnToPref);
            // kinds 25 and 27 save the birthday-sharing pref (setSelected, logged as
            // saveBirthdaySharingOnToPref). Receiver: the support2 MobileServiceModel.
            26 -> {
                val p0 = p1 as Boolean
                (receiver as ProfileModel).saveProfileSharingOnToPref(p0)
                return Unit
            }
            27 -> {
                val p0 = p1 as Boolean
                (receiver as ProfileModel).setSelected(p0)
                return Unit
            }
            28 -> {
                val p0 = p1 as Boolean
                (receiver as ProfileModel).saveProfileSharingOnToPref(p0)
                return Unit
            }
        }
        // Kinds 5, 9, 12, 13, 20, 22, 23 and those past 28 (the ContentSource branch) are
        // constructed by nothing here; they stand in ReferenceDispatcherLibraryCopy, out of the build.
        throw IllegalStateException("ReferenceDispatcher: kind $kind is not constructed here")
    }
}

// Kind 21's receiver is the missed-call notifier (AbstractMissedCallNotifier.sendIntentToGear): it
// notifies the Gear itself, under its own log tag, with the application context.
private val GearNotifier.gearNotifier: GearNotifier
    get() = this

private fun GearNotifier.logTag(): String = getTag()

private val GearNotifier.context: android.content.Context
    get() = AppLog.getContext()

// The entries the notifier sends to the Gear are keyed by contact id.
private val ContactEntry.id: Long
    get() = contactId
