/*
 * Runs one of three callbacks chosen by kind. Kinds 10 and 11 take a Boolean for a
 * ContactTabFragment: both first give the contact list fragment's adapter to the lazy holder. Then
 * 10 expands or collapses the app bar, while 11 swaps visibility between the suggest bar and the
 * collapsing title. Kind 16 takes CallDurationData for a CallDurationPresenter: it formats every
 * voice and video total, sets or removes the fragment's duration rows, adds sections to the
 * adapter and refreshes it. Any other kind throws IllegalStateException.
 */
package dialpad3

import android.view.View
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import app.factory3.CallDurationPresenter
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.CallDurationFragment
import app.Logger2 as AppLog
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.FloatingFeatureUtil
import app.calllog5.ContactTabFragment
import app.callduration.TextViewType as DurationHeaderItem
import app.callduration.CallDurationRow as DurationItem
import app.callduration.ListViewType as DurationSection
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.calllog4.CallDurationData
import logging.LogHelper as LongLog
import app.text.DebugLog as ValueLog

// ReferenceDispatcher kinds 10/11 and 16, constructed by nothing here; moved unchanged, this file stays out of the build.
internal class ReferenceDispatcherLegacyKinds(val kind: Int, val receiver: Any?) {
    /**
     * Each branch returns Unit itself, so only a kind other than 10, 11 or 16 reaches the throw at
     * the end.
     */
    fun invoke(p1: Any?): Any? {
        when (kind) {
            10 -> {
                val p0 = p1 as Boolean
                (receiver as ContactTabFragment).run {
                    // The adapter is copied only when both the list fragment and the lazy holder
                    // exist. If either is null this step is skipped, and the app bar step below
                    // still needs the holder.
                    contactListFragment?.let { fragment ->
                        val adapter = fragment.adapter
                        lazyHolder?.let { it.adapter = adapter }
                    }
                    // The Boolean is passed through unchanged, with a fixed false as the second
                    // argument.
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
                        // true shows the suggest bar and makes the collapsing title INVISIBLE,
                        // which keeps its space; false does the reverse. Both happen only while
                        // the suggest manager has active types; with none, neither view changes.
                        if (p0) {
                            if (perfectAppBarManager.suggestAppBarManager.activeTypes.isNotEmpty()) {
                                // Either a null appBarLayout or a view that isn't found skips just
                                // that one visibility change.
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
            16 -> {
                val p0 = p1 as CallDurationData
                val callDurationPresenter = receiver as CallDurationPresenter
                val callDurationView = callDurationPresenter.mView
                // An id of -1 marks empty data. The fragment refreshes its durations and returns
                // early, so no row is filled, no section is added and no SIM is preselected.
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
                        // Any other log type, including an unknown one, falls back to the plain
                        // voice duration.
                        val duration = p0.lastVoiceDuration
                        lastVoiceDuration = CallDurationPresenter.formatDuration(duration)
                        AppLog.d("CallDurationPresenter", "LastVoiceDuration = $duration, formatted LastVoiceDuration = $lastVoiceDuration")
                    }
                }
                val dialVoiceDuration = p0.dialVoiceDuration
                val dialVoLteDuration = p0.dialVoLteDuration
                val dialVoWifiDuration = p0.dialVoWifiDuration
                AppLog.d("CallDurationPresenter", "DialVoiceDuration = $dialVoiceDuration, DialVoLteDuration = $dialVoLteDuration, DialVoWifiDuration = $dialVoWifiDuration")
                // The dialled total adds the voice, VoLTE and VoWiFi durations before formatting:
                // 60 + 30 + 10 gives formatDuration(100). The received and all totals below are
                // built the same way, while the last-call row shows only the one duration that
                // matches the last call's type.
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
                // When this feature check is true, video rows are shown without asking the IMS
                // manager at all.
                if (FloatingFeatureUtil.isDisableCommonSupportForK05()) {
                    isVideoCallEnable = true
                } else {
                    // ensureReady runs before the slot lookup. The slot resolved from -1 then
                    // decides between the SIM-mobility video check and the per-slot IMS UI check.
                    imsUiManager.ensureReady()
                    val slot = imsUiManager.resolveSlotId(-1)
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
                    // These empty strings only give the vals a value. They are read only when
                    // isVideoCallEnable is true, and then they have been replaced.
                    lastVideoDuration = ""
                    allVideoDurationString = ""
                    dialVideoDurationString = ""
                    receivedVideoDurationString = ""
                }
                // simSlot is read here but used only at the end, to preselect a SIM in the view
                // manager.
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
                // Video rows end in one of three states. They are filled in; or, with the life
                // timer on, the video header and the life-timer video section are dropped from the
                // dataset; or, without it, each video row is removed from its voice section.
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
                // Sections are added only after the video rows are settled, so the adapter gets
                // the final rows. With the life timer, the voice section is added, plus the video
                // section only when video is enabled; otherwise the four last, dial, received and
                // all sections are added in that order.
                if (CscFeatureUtil.getEnableLifeTimer()) {
                    durationAdapter.addSection(layout.mLifeTimerVoiceCalls as DurationSection)
                    if (isVideoCallEnable) {
                        durationAdapter.addSection(layout.mLifeTimerVideoCalls as DurationSection)
                    }
                } else {
                    durationAdapter.addSection(layout.mLastCallItems as DurationSection)
                    durationAdapter.addSection(layout.mDialCallItems as DurationSection)
                    durationAdapter.addSection(layout.mReceiveCallItems as DurationSection)
                    durationAdapter.addSection(layout.mAllCallItems as DurationSection)
                }
                // The refresh runs once, after every section for this load has been added.
                durationAdapter.refresh()
                // A SIM is preselected only when the view lets the user choose one and none is
                // checked yet (-1). A load never replaces a slot that is already checked.
                if (viewManager.simSelectable && viewManager.checkedSimSlot == -1) {
                    ValueLog.logInt("setCheckedSim: simSlot ", simSlot, "CallDurationViewManager")
                    viewManager.checkedSimSlot = simSlot
                }
                return Unit
            }
        }
        // Reached only by a kind that no branch above handles.
        throw IllegalStateException("ReferenceDispatcherLegacyKinds: kind $kind")
    }
}
