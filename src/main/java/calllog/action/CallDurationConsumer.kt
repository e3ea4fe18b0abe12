/*
 * Turns the result of a call duration load into screen text, or logs the failure when the consumer
 * was built with a nonzero type. For type 0, it formats the last, dialed, received and total
 * durations and writes them into the tab views held by the presenter's CallDurationFragment. It
 * asks the ImsUiManager reached through the presenter's owner whether video calling is enabled,
 * and only then shows the video rows. It also selects one of two tabs from the presenter's state.
 * The presenter's helper must be a CallDurationFragment and its owner a CallMessageHolder, or the
 * casts throw.
 */
package calllog.action

import analytics.tracker.TrackerHelper
import android.view.View
import app.calllog.ui.CallMessageHolder
import app.calllog6.CallDurationTabHolder
import app.common.FloatingFeatureUtil
import app.Logger2
import app.ims.ImsUiManager
import io.reactivex.rxjava3.functions.Consumer
import app.text.DebugLog
import app.util4.ModelNameUtils
import app.calldata.CallDurationData
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.CallDurationFragment
import com.samsung.android.dialtacts.util.CscFeatureUtil

/**
 * Consumes loaded call duration data (type 0) or a load error (any other type).
 */
class CallDurationConsumer(val presenter: TrackerHelper, val type: Int) : Consumer<Any> {

    /**
     * The type fixed at construction, not the data, picks the branch, so the caller must pair type
     * 0 with CallDurationData and any other type with a Throwable, or the matching cast throws
     * ClassCastException.
     */
    override fun accept(data: Any) {
        when (type) {
            0 -> {
                data as CallDurationData
                val className = "CallDurationPresenter"
                // A durationId of -1 marks an empty result: the timer text is reset and the method
                // returns before any field is read or any other view is touched.
                if (data.durationId == -1L) {
                    (presenter.helper as CallDurationFragment).resetTimerText()
                    Logger2.verbose("Duration", "data is empty")
                    return
                }
                val lastVoiceType: Int = data.lastVoiceLogType
                ModelNameUtils.logInfoWithInt(
                    lastVoiceType,
                    "last voice log type = ",
                    className
                )
                // The "last" text comes from one source only, picked by the last voice log type:
                // 1000 reads lastVoLteDuration, 1150 reads lastVoWifiDuration, and any other value
                // falls back to lastVoiceDuration.
                var str: String = if (lastVoiceType == 1000) {
                    val lastVoiceDuration = data.lastVoLteDuration
                    val formatDuration: String = TrackerHelper.formatDuration(lastVoiceDuration)
                    Logger2.info(
                        className,
                        "LastVoLteDuration = " + lastVoiceDuration + ", formatted LastVoLteDuration = " + formatDuration
                    )
                    formatDuration
                } else if (lastVoiceType == 1150) {
                    val lastVoiceDuration = data.lastVoWifiDuration
                    val formatDuration: String = TrackerHelper.formatDuration(lastVoiceDuration)
                    Logger2.info(
                        className,
                        "LastVoWifiDuration = " + lastVoiceDuration + ", formatted LastVoWifiDuration = " + formatDuration
                    )
                    formatDuration
                } else {
                    val lastVoiceDuration = data.lastVoiceDuration
                    val formatDuration: String = TrackerHelper.formatDuration(lastVoiceDuration)
                    Logger2.info(
                        className,
                        "LastVoiceDuration = " + lastVoiceDuration + ", formatted LastVoiceDuration = " + formatDuration
                    )
                    formatDuration
                }
                val dialVoice = data.dialVoiceDuration
                val dialVoLte = data.dialVoLteDuration
                val dialVoWifi = data.dialVoWifiDuration
                Logger2.info(
                    className,
                    DebugLog.builderOf(dialVoice, "DialVoiceDuration = ", ", DialVoLteDuration = ").append(dialVoLte)
                        .append(", DialVoWifiDuration = ").append(dialVoWifi).toString()
                )
                // Dialed, received and total each add their voice, VoLTE and VoWifi parts before
                // formatting once, so dialed parts of 60, 30 and 10 are passed as
                // formatDuration(100).
                val dialDuration: String =
                    TrackerHelper.formatDuration(((dialVoice + dialVoLte) + dialVoWifi))
                val receivedVoice = data.receivedVoiceDuration
                val receivedVoLte = data.receivedVoLteDuration
                val receivedVoWifi = data.receivedVoWifiDuration
                Logger2.info(
                    className,
                    DebugLog.builderOf(receivedVoice, "ReceivedVoiceDuration = ", ", ReceivedVoLteDuration = ").append(receivedVoLte)
                        .append(", ReceivedVoWifiDuration = ").append(receivedVoWifi).toString()
                )
                val receivedDuration: String =
                    TrackerHelper.formatDuration(((receivedVoice + receivedVoLte) + receivedVoWifi))
                val allVoice = data.allVoiceDuration
                val allVoLte = data.allVoLteDuration
                val allVoWifi = data.allVoWifiDuration
                Logger2.info(
                    className,
                    DebugLog.builderOf(allVoice, "AllVoiceDuration = ", ", AllVoLteDuration = ").append(allVoLte)
                        .append(", AllVoWifiDuration = ").append(allVoWifi).toString()
                )
                val allDuration: String =
                    TrackerHelper.formatDuration(((allVoice + allVoLte) + allVoWifi))
                // This host is needed only when the feature check below is false, but the casts
                // run on every load, so a wrong owner type fails here either way.
                val callHost: ImsUiManager =
                    (presenter.owner as CallMessageHolder).fifth as ImsUiManager
                // When this check returns true, video is treated as enabled without asking the IMS
                // layer.
                val enableLifeTimer: Boolean = FloatingFeatureUtil.isDisableCommonSupportForK05()
                var lastVideoString: String? = null
                var dialVideoString: String? = null
                var receivedVideoString: String? = null
                var allVideoString: String? = null
                var isVideoCallEnable = false
                if (enableLifeTimer) {
                    isVideoCallEnable = true
                } else {
                    // Runs before resolveSlotId and the other lookups on callHost below.
                    callHost.ensureReady()
                    val slotId: Int = callHost.resolveSlotId(-1)
                    isVideoCallEnable =
                        if (callHost.imsManagerDependency.imsModel.isSimMobility(slotId)) {
                            callHost.imsUiSimMobility.isVideoCallEnabled(slotId)
                        } else {
                            callHost.getImsUi(slotId).isVideoCallEnabled()
                        }
                    DebugLog.logFlag(
                        "isVideoCallEnableOnCallDuration : ",
                        "RCS-ImsUiManager",
                        isVideoCallEnable
                    )
                }
                // The four video strings stay null unless video is enabled, and they are written
                // to views only under the same condition below, so null text is never set.
                if (isVideoCallEnable) {
                    val duration = data.lastVideoDuration
                    Logger2.info(className, "LastVideoDuration = $duration")
                    lastVideoString = TrackerHelper.formatDuration(duration)
                    val dialVideoDuration = data.dialVideoDuration
                    Logger2.info(className, "DialVideoDuration = $dialVideoDuration")
                    dialVideoString = TrackerHelper.formatDuration(dialVideoDuration)
                    val receivedVideoDuration = data.receivedVideoDuration
                    Logger2.info(className, "ReceivedVideoDuration = $receivedVideoDuration")
                    receivedVideoString = TrackerHelper.formatDuration(receivedVideoDuration)
                    val allVideoDuration = data.allVideoDuration
                    Logger2.info(className, "AllVideoDuration = $allVideoDuration")
                    allVideoString = TrackerHelper.formatDuration(allVideoDuration)
                }
                val mode: Int = presenter.state
                val viewManager: CallDurationTabHolder = (presenter.helper as CallDurationFragment).viewManager
                viewManager.tabState.lastVoiceText.setText(str as CharSequence)
                viewManager.tabState.dialText.setText(dialDuration as CharSequence)
                viewManager.tabState.receivedText.setText(receivedDuration as CharSequence)
                viewManager.tabState.allText.setText(allDuration as CharSequence)
                // The focus view is optional in the tab state; when present it is made unfocusable
                // each time data loads.
                if (viewManager.tabState.focusView != null) {
                    viewManager.tabState.focusView!!.setFocusable(false)
                }
                if (isVideoCallEnable) {
                    // With the life timer flag, only the last video container is made visible;
                    // otherwise the bottom separator inside each of the four video containers is
                    // made visible instead. A missing view id throws through the non-null
                    // assertion.
                    if (CscFeatureUtil.getEnableLifeTimer()) {
                        viewManager.tabState.container.findViewById<View>(R.id.last_video_container)!!
                            .setVisibility(0)
                    } else {
                        viewManager.tabState.lastVideoContainer
                            .findViewById<View>(R.id.separator_bottom)!!
                            .setVisibility(0)
                        viewManager.tabState.dialVideoContainer
                            .findViewById<View>(R.id.separator_bottom)!!
                            .setVisibility(0)
                        viewManager.tabState.receivedVideoContainer
                            .findViewById<View>(R.id.separator_bottom)!!
                            .setVisibility(0)
                        viewManager.tabState.allVideoContainer
                            .findViewById<View>(R.id.separator_bottom)!!
                            .setVisibility(0)
                    }
                    viewManager.tabState.lastVideoText.setText(lastVideoString as CharSequence?)
                    viewManager.tabState.dialVideoText.setText(dialVideoString as CharSequence?)
                    viewManager.tabState.receivedVideoText
                        .setText(receivedVideoString as CharSequence?)
                    viewManager.tabState.allVideoText.setText(allVideoString as CharSequence?)
                }
                // State 0 selects the first tab; any other value selects the second. The selected
                // tab is also stored in tabThree, and both paths return.
                if (mode == 0) {
                    viewManager.tabOne.setSelected(true)
                    viewManager.tabTwo.setSelected(false)
                    viewManager.tabThree = viewManager.tabOne
                    return
                }
                viewManager.tabOne.setSelected(false)
                viewManager.tabTwo.setSelected(true)
                viewManager.tabThree = viewManager.tabTwo
                return
            }
            else -> {
                // Only the message is logged; the views keep whatever they showed before.
                data as Throwable
                Logger2.error("CallDurationPresenter", "onLoadError : " + data.message)
                return
            }
        }
    }

}
