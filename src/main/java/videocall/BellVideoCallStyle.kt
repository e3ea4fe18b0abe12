/*
 * Supplies the video-call button and icon behaviour for one operator style by overriding
 * ImsVideoCallStyle. The video button is always reported available and the first-use popup is
 * suppressed. isPossibleMakeVideoCall drives the icon and click decisions. getDialerVideoCallIcon
 * and resolveVideoCallIcon combine that check with the CMC state to pick an enabled or dimmed
 * VideoCallIconData, and getVideoCallDimIcon supplies this class's own dim drawables.
 * onClickVtButton uses the same check to choose between a confirmation dialog, a direct video
 * call, or a toast followed by a voice-call fallback; the dialog is gated by a flag in a private
 * shared-preferences file.
 */
package videocall

import contacts.source.PhoneAccountModel
import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.dialogs2.VideoCallingDialogFragment
import app.beldenia.DuoUiVideoCall as DuoCallController
import app.ims.model.ImsClickVtButtonData
import app.text.DebugLog
import app.sim2.SimModel
import app.ui3.ContactKeyHandler

/**
 * Passes every constructor argument straight to ImsVideoCallStyle and adds no instance state of
 * its own, only the companion constants.
 */
internal class BellVideoCallStyle(
    context: Context,
    imsManagerDependency: ImsManagerDependency,
    callModelUiManager: CallModelUiManager,
    duoCallHelper: DuoCallController,
    initialUsePopupHandler: ContactKeyHandler?,
    errorPopupHandler: ContactKeyHandler?,
) : ImsVideoCallStyle(context, imsManagerDependency, callModelUiManager, duoCallHelper, initialUsePopupHandler, errorPopupHandler) {
    /**
     * Returns true for every number, type and slot. The arguments only feed the secure log, so
     * real availability is decided later by isPossibleMakeVideoCall in the icon and click paths.
     */
    override fun isVideoButtonAvailable(
        number: String?,
        type: Int,
        slotId: Int,
    ): Boolean {
        Logger2.secure(TAG, "isDialerVideoButtonAvailable number : $number")
        return true
    }
    /**
     * Replaces the base popup logic with a log line, so for this style neither the startup dialog
     * nor the delayed DispatchTask is ever scheduled.
     */
    override fun attachFragmentManager(context: Context?, fragmentManager: FragmentManager) {
        Logger2.secure(TAG, "showInitialUsePopup do nothing ")
    }

    /**
     * Requires IMS registration and video calling enabled on slot i. It then needs either VoWiFi
     * enabled or the whole cellular chain: network status 2, VoLTE available, video calling
     * possible and the data limit not reached. Because && binds tighter than ||, a slot that is
     * registered and enabled, with VoWiFi off, status 2 true, VoLTE and video possible but the
     * data limit reached, gives false.
     */
    fun isPossibleMakeVideoCall(i: Int): Boolean {
        val v = imsManagerDependency.imsManager.isImsRegistered(i) &&
                imsManagerDependency.imsManager.isVideoCallEnabled(i) && (
                imsManagerDependency.imsManager.isVowifiEnabled(i) ||
                        imsManagerDependency.imsModel.checkNetworkStatus(2, i) &&
                        imsManagerDependency.imsManager.isVoLteAvailable(i) &&
                        imsManagerDependency.imsManager.isVideoCallingPossible(i) &&
                        !imsManagerDependency.imsModel.isDataUsageReachToLimit(i)
                )
        DebugLog.logFlag("isPossibleMakeVideoCall : ", "RCS-ImsUiVideoCallBell", v)
        return v
    }

    override fun getDialerVideoCallIcon(
        type: Int,
        isVideoButtonAvailable: Boolean,
        isVideoCallAvailable: Boolean,
        isCmcCallActive: Boolean,
        i: Int,
    ): VideoCallIconData {
        Logger2.info(
            TAG,
            "getDialerVideoCallIconResId imsType : $type " +
                "isVideoButtonAvailable : " + isVideoButtonAvailable + " " +
                ",isCmcCallActive : " + isCmcCallActive + " , slotId : " + i,
        )
        val data = VideoCallIconData()

        // Only types 4 and 50 build an icon. Type 5 returns the empty VideoCallIconData created
        // above, and every other type returns it too after an error log.
        when (type) {
            4, 50 -> {
                data.iconStyle = CallIconStyle.DEFAULT_PHONE
                // This CMC branch returns at once, so it also skips the Wi-Fi drawable override
                // below and always shows the plain dim icon.
                if (isVideoCallSupported() && isCmcCallActive) {
                    data.icon =
                        TintedIcon(
                            R.drawable.phone_keypad_ic_videocall,
                            R.color.ims_video_call_dim_icon_color,
                        )
                    data.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                    return data
                } else if (isVideoButtonAvailable && isPossibleMakeVideoCall(i)) {
                    // Enabled tint, keeping the DEFAULT_PHONE style set above; the else branch
                    // sets the dim tint and the dimmed style instead.
                    data.icon =
                        TintedIcon(
                            R.drawable.phone_keypad_ic_videocall,
                            R.color.ims_dialer_video_call_icon_color,
                        )
                } else {
                    data.icon =
                        TintedIcon(R.drawable.phone_keypad_ic_videocall, R.color.ims_video_call_dim_icon_color)
                    data.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                }
                // For the four operator codes listed, when Wi-Fi video calling is possible the
                // drawable is swapped for the Wi-Fi variant, repeating the same enabled-or-dim
                // choice. For any other code the icon chosen above stands.
                val operatorCode: String = CscFeatureUtil.getOperatorCode()
                if ((
                        "BMC".equals(operatorCode, true) ||
                            "SOL".equals(operatorCode, true) ||
                            "PCM".equals(operatorCode, true) ||
                            "VMC".equals(operatorCode, true)
                    ) && isWifiVideoCallingPossible(i)
                ) {
                    if (isVideoButtonAvailable && isPossibleMakeVideoCall(i)) {
                        data.icon =
                            TintedIcon(R.drawable.phone_keypad_ic_videocall_wifi, R.color.ims_dialer_video_call_icon_color)
                    } else {
                        data.icon =
                            TintedIcon(R.drawable.phone_keypad_ic_videocall_wifi, R.color.ims_video_call_dim_icon_color)
                        data.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                    }
                }
            }

            5 -> {}
            else -> {
                Logger2.error(TAG, "wrong state")
            }
        }
        return data
    }
    /**
     * Returns an empty VideoCallIconData when video calling is disabled for slotId; otherwise it
     * returns one of the two builders chosen below.
     */
    override fun resolveVideoCallIcon(
        number: String,
        type: Int,
        slotId: Int,
        accountIndex: Int,
    ): VideoCallIconData {
        Logger2.info(TAG, "getVideoCallIcon type : $type, slotId : $slotId")
        Logger2.secure(TAG, "getIcon number : $number")

        val data = VideoCallIconData()
        if (!isVtCallEnabled2(slotId)) {
            return data
        }
        // accountIndex, not slotId, decides whether this counts as a video-call IMS type for the
        // CMC rule.
        val indexed: Boolean = VideoCallUiCommon.isVideoCallImsType(accountIndex)
        // A video call type gets the dim icon when a CMC account exists, even when a video call would be possible.
        return if (isVideoCallSupported() && (imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcAccount() &&
            indexed
        ) {
            getVideoCallDimIcon(type, slotId)
        } else if (isPossibleMakeVideoCall(slotId)) {
            // Example: with no CMC account, isPossibleMakeVideoCall(slotId) true gives the detail
            // icon, and false falls through to the dim icon.
            getVideoCallDetailIcon(type, slotId)
        } else {
            getVideoCallDimIcon(type, slotId)
        }
    }
    /**
     * Replaces the base dim icons with this style's drawables. The Wi-Fi variant is marked
     * visible, while the plain dim icon keeps VideoCallIconData's default visibility.
     */
    override fun getVideoCallDimIcon(
        type: Int,
        slotId: Int,
    ): VideoCallIconData {
        Logger2.info(TAG, "getVideoCallDimIcon imsType : $type")

        if (isWifiVideoCallingPossible(slotId)) {
            return VideoCallIconData(
                TintedIcon(R.drawable.phone_logs_ic_expand_videocall_wifi_att_tmo_global, R.color.ims_video_call_dim_icon_color),
                CallIconStyle.DEFAULT_PHONE_DIMMED,
            ).apply { isVisible = true }
        }
        return VideoCallIconData(
            TintedIcon(R.drawable.phone_logs_ic_expand_vcall, R.color.ims_video_call_dim_icon_color),
            CallIconStyle.DEFAULT_PHONE_DIMMED,
        )
    }
    /**
     * Unlike the base version this ignores accountUtils, the per-number routing and the error
     * popups; the only gate is isPossibleMakeVideoCall on data.index.
     */
    override fun onClickVtButton(
        data: ImsClickVtButtonData,
        accountUtils: VideoCallUiCommon?,
    ) {
        val activity: Activity = data.activity
        val callee: Callee = data.callee
        DebugLog.logValueAndFlag(
            data.placeCallOption,
            "setOnClickVtButton fromDialer :",
            ", accountHandle : ",
            TAG,
            data.isVisible,
        )

        if (isPossibleMakeVideoCall(data.index)) {
            // Mode 0 is Context.MODE_PRIVATE. While KEY_SHOW_VIDEO_CALL_POPUP is unset or false,
            // the dialog is shown and no call is placed here; only once the flag is true does the
            // click place the video call directly.
            val preferences =
                context.getSharedPreferences(
                    PREF_FILE_VIDEO_CALL_POPUP_NAME,
                    0,
                )
            data.name = ""

            if (!preferences.getBoolean(KEY_SHOW_VIDEO_CALL_POPUP, false)) {
                VideoCallingDialogFragment.showDialog(
                    data.anchorView,
                    (activity as AppCompatActivity).supportFragmentManager,
                    callee.phoneNumber,
                    data.name,
                    data.placeCallOption,
                    data.isVisible,
                )
                return
            }
            callModelUiManager.placeVideoCallWithAccount(callee, data.placeCallOption)
        } else {
            // When video calling is not possible, the user gets a toast and the call still goes
            // out as a voice call: on a multi-SIM device it uses the clicked slot data.index,
            // otherwise placeCall with no slot.
            Toast.makeText(activity, R.string.video_calling_cannot_make_video_call, Toast.LENGTH_LONG).show()
            if ((imsManagerDependency.simModel as SimModel).isMultiSimInserted) {
                callModelUiManager.placeCallWithSlotId(callee, data.index, data.placeCallOption)
            } else {
                callModelUiManager.placeCall(callee)
            }
        }
    }
    companion object {
        /**
         * Public, unlike the key, which only this class reads.
         */
        const val PREF_FILE_VIDEO_CALL_POPUP_NAME: String = "bell_video_call_popup"

        private const val KEY_SHOW_VIDEO_CALL_POPUP = "key_video_call_popup"

        private const val TAG = "RCS-ImsUiVideoCallBell"
    }
}
