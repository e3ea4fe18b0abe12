/*
 * Decides what a tap on the video-call button does and which video-call icon to draw for a SIM
 * slot. onClickVtButton skips TTY, places the call at once when either slot is already in a call,
 * and otherwise gets a status from mImsCheckCurrentState for checkVideoCallStatus. That method
 * maps the status to a branch. The branch shows a warning through showPlaceCallDialog, re-checks
 * with a fresh status by calling itself, places the video call, or leaves the waiting to a
 * VideoCallHandler. The icon methods share needToShowDimIcon and the same choice between the Wi-Fi
 * and plain drawables.
 */
package videocall

// The video-call UI passed along with a click (VideoCallUiCommon.onClickVtButton / checkVideoCallStatus's callUi).
import videocall.VideoCallUiCommon as AccountUtils
import action.helper.CallTypeUtils
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.Logger2
import app.PhoneNumbers
import app.sim2.SimModel
import app.calllog.history2.ViewUtils
import app.text.DebugLog
import app.delegate.DelegatingHolder
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.factory3.CommonUtils
import logging.LogFormatter
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.ims.model.ImsClickVtButtonData
import app.parcel4.StringFormatter
import app.prefs.PreferenceHelper
import app.settings.SettingModel
import contacts.source.PhoneAccountModel
import app.telephony.TelephonyModel
import app.regex.StringUtils as StringNumberParser
import app.ui3.ContactKeyHandler
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import device.config.DeviceConfigurationModel
import java.lang.ref.WeakReference
import telephony.satellite.NonTerrestrialModel

/**
 * The context, IMS dependency and call manager go to ImsUiVideoCall together with 9.
 * mImsCheckCurrentState supplies status codes, and mStatusWarningDialog is handed to each
 * VideoCallHandler.
 */
class VzwVideoCallController(
    applicationContext: Context,
    imsManagerDependency: ImsManagerDependency,
    callModelUiManager: CallModelUiManager,
    val mImsCheckCurrentState: DelegatingHolder,
    val mStatusWarningDialog: ContactKeyHandler,
) : ImsUiVideoCall(applicationContext, imsManagerDependency, callModelUiManager, 9) {

    /**
     * Acts on one status code and may call itself with a new code from
     * mImsCheckCurrentState.checkImsState, so how deep it goes depends on what that check returns.
     * The doNotShowLvcSettingOff preference, default false, turns the warning dialog in branches 1
     * to 3 into a re-check with checkImsState(3, index, true).
     */
    override fun checkVideoCallStatus(view: View?, activity: Activity, callee: Callee, name: String?, index: Int, status: Int, accountUtils: AccountUtils?, slotId: Int) {
        val doNotShowLvcSettingOff = PreferenceHelper.getDefaultPreferences(activity).getBoolean("doNotShowLvcSettingOff", false)
        Logger2.logInfo("RCS-ImsUiVideoCallVzw", "status is : " + ViewUtils.toStatusName(status) + ", doNotShowLvcSettingOffDialog : " + doNotShowLvcSettingOff)
        // A status of 0 means no status; otherwise it is mapped to the branch below
        when (if (status == 0) -1 else EnumOrdinalMap.ORDINAL_MAP[StringFormatter.toButtonIndex(status)]) {
            // Branch 1: when network status 4 holds, the video call type is set if status 8 does
            // not hold, then either the dialog with warning 0 or the re-check follows. Without
            // status 4 the status is re-checked with checkImsState(1, index, true) instead.
            1 -> {
                if (imsManagerDependency.imsModel.checkNetworkStatus(4, slotId)) {
                    if (!imsManagerDependency.imsModel.checkNetworkStatus(8, slotId)) {
                        (imsManagerDependency.settingModel as SettingModel).setVideoCallType(slotId)
                    }
                    if (doNotShowLvcSettingOff) {
                        checkVideoCallStatus(view, activity, callee, name, index, mImsCheckCurrentState.checkImsState(3, index, true), accountUtils, slotId)
                        return
                    } else {
                        showPlaceCallDialog(view, activity, callee, name, 0, index, accountUtils, slotId)
                        return
                    }
                }
                checkVideoCallStatus(view, activity, callee, name, index, mImsCheckCurrentState.checkImsState(1, index, true), accountUtils, slotId)
                return
            }
            // Branch 2 sets the video call type the same way and refreshes the network cache
            // before choosing between the dialog with warning 1 and the re-check.
            2 -> {
                if (!imsManagerDependency.imsModel.checkNetworkStatus(8, slotId)) {
                    (imsManagerDependency.settingModel as SettingModel).setVideoCallType(slotId)
                }
                imsManagerDependency.imsManager.imsModel.refreshNetworkCache(true)
                if (doNotShowLvcSettingOff) {
                    checkVideoCallStatus(view, activity, callee, name, index, mImsCheckCurrentState.checkImsState(3, index, true), accountUtils, slotId)
                    return
                } else {
                    showPlaceCallDialog(view, activity, callee, name, 1, index, accountUtils, slotId)
                    return
                }
            }
            // Branch 3 only chooses between warning 2 and the re-check.
            3 -> {
                if (doNotShowLvcSettingOff) {
                    checkVideoCallStatus(view, activity, callee, name, index, mImsCheckCurrentState.checkImsState(3, index, true), accountUtils, slotId)
                    return
                } else {
                    showPlaceCallDialog(view, activity, callee, name, 2, index, accountUtils, slotId)
                    return
                }
            }
            // Branches 4 to 8 always show the dialog, with warning types 3, 4, 5, 12 and 13; for
            // example branch 7 passes 12.
            4 -> {
                showPlaceCallDialog(view, activity, callee, name, 3, index, accountUtils, slotId)
                return
            }
            5 -> {
                showPlaceCallDialog(view, activity, callee, name, 4, index, accountUtils, slotId)
                return
            }
            6 -> {
                showPlaceCallDialog(view, activity, callee, name, 5, index, accountUtils, slotId)
                return
            }
            7 -> {
                showPlaceCallDialog(view, activity, callee, name, 12, index, accountUtils, slotId)
                return
            }
            8 -> {
                showPlaceCallDialog(view, activity, callee, name, 13, index, accountUtils, slotId)
                return
            }
            // The only branch that can place a video call: first the excluded-subscription
            // fragment, then an immediate call if video calling is possible now, otherwise a
            // delayed attempt.
            9 -> {
                // The fragment is shown only when the slot is excluded and the call type is not
                // enabled in the non-terrestrial model; any other excluded slot goes on to the
                // checks below.
                if (isSubscriptionExcluded(slotId) && !CallTypeUtils.isCallTypeEnabled(imsManagerDependency.nonTerrestrialModel, slotId)) {
                    ImsUiVideoCall.showFragment(view, activity, slotId)
                    return
                }
                if (imsManagerDependency.imsManager.isVideoCallingPossible(slotId)) {
                    Logger2.logInfo("RCS-ImsUiVideoCallVzw", "placeVoLTEVideoCall now")
                    callModelUiManager.placeVideoCallWithAccount(callee, index)
                    return
                }
                val nonTerrestrialModel = imsManagerDependency.nonTerrestrialModel as NonTerrestrialModel
                // On a satellite network in slot 0 or 1 the call is placed even though video
                // calling is not possible on this slot yet.
                if (nonTerrestrialModel.isSatelliteNetwork2(0, true) || nonTerrestrialModel.isSatelliteNetwork2(1, true)) {
                    Logger2.logInfo("RCS-ImsUiVideoCallVzw", "placeVoLTEVideoCall now")
                    callModelUiManager.placeVideoCallWithAccount(callee, index)
                    return
                } else {
                    // Wait until video calling becomes possible, then place the call
                    Logger2.logDebug("RCS-ImsUiVideoCallVzw", "placeVoLTEVideoCall with setup flag >> ")
                    // index becomes the handler's call type, which it later passes to
                    // placeVideoCallWithAccount just like the direct calls above.
                    val videoCallHandler = VideoCallHandler(callee, imsManagerDependency.imsManager, callModelUiManager, index, mImsCheckCurrentState, accountUtils, mStatusWarningDialog, slotId)
                    val videoCallHandler2 = WeakReference(videoCallHandler).get()
                    if (videoCallHandler2 != null) {
                        // The first message has what 0 and carries the activity. Together with the
                        // handler's own retries, the last check comes about 4500 ms after the
                        // click.
                        val obtainMessage = videoCallHandler2.obtainMessage(0, activity)
                        videoCallHandler2.sendMessageDelayed(obtainMessage, 1500L)
                        return
                    }
                    return
                }
            }
            // Branch 10 only logs; unmatched values, including the -1 used for status 0, do
            // nothing.
            10 -> {
                Logger2.logInfo("RCS-ImsUiVideoCallVzw", "Invalid status")
                return
            }
            else -> return
        }
    }

    /**
     * Only imsType 4 or 50 get an icon; any other type returns a default-constructed
     * VideoCallIconData. An active CMC call, when CMC is available, forces the dimmed plain icon.
     * Otherwise needToShowDimIcon picks the dim or normal colour. The Wi-Fi drawable is used only
     * when the preferred SIM is not set to always ask and Wi-Fi calling is on for the slot.
     */
    override fun getDialerVideoCallIconResId(imsType: Int, isVideoButtonAvailable: Boolean, extraFlag: Boolean, isCmcCallActive: Boolean, slotId: Int): VideoCallIconData {
        Logger2.logInfo("RCS-ImsUiVideoCallVzw", LogFormatter.build(imsType, "getDialerVideoCallIconResId imsType : ", ", isVideoButtonAvailable : ", ", isCmcCallActive : ", isVideoButtonAvailable).append(isCmcCallActive).append(", slotId : ").append(slotId).toString())
        val vzwVideoCallIcon = VideoCallIconData()
        if ((imsType == 4 || imsType == 50) && isCmcAvailable() && isCmcCallActive) {
            vzwVideoCallIcon.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall, R.color.ims_video_call_dim_icon_color)
            vzwVideoCallIcon.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
        } else if (imsType == 4 || imsType == 50) {
            if (needToShowDimIcon(slotId)) {
                if (!(imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() && imsManagerDependency.imsManager.isVowifiEnabled(slotId)) {
                    vzwVideoCallIcon.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall_wifi_vzw, R.color.ims_video_call_dim_icon_color)
                } else {
                    vzwVideoCallIcon.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall, R.color.ims_video_call_dim_icon_color)
                }
                vzwVideoCallIcon.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
            } else {
                if (!(imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() && imsManagerDependency.imsManager.isVowifiEnabled(slotId)) {
                    vzwVideoCallIcon.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall_wifi_vzw, R.color.ims_dialer_video_call_icon_color)
                } else {
                    vzwVideoCallIcon.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall, R.color.ims_dialer_video_call_icon_color)
                }
                vzwVideoCallIcon.iconStyle = CallIconStyle.DEFAULT_PHONE
            }
        }
        return vzwVideoCallIcon
    }

    /**
     * Checks run in order. A CMC SIM, with CMC available and a CMC account present, gets the dim
     * icon. A slot where isVtCallEnabled2 is false gets a default-constructed VideoCallIconData.
     * needToShowDimIcon can still dim the rest. Example: video enabled, no dimming needed, Wi-Fi
     * calling on and no always-ask SIM gives the Wi-Fi drawable with visible set.
     */
    override fun getVideoCallIcon(number: String, imsType: Int, slotId: Int, simId: Int): VideoCallIconData {
        Logger2.logDebug("RCS-ImsUiVideoCallVzw", "getVideoCallIcon number : " + SensitiveDataFormatter.maskValue(number))
        val videoCallIconData = VideoCallIconData()
        val isCmcSim = (imsManagerDependency.simModel as SimModel).isCmcSim(simId)
        if (isCmcAvailable() && (imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcAccount() && isCmcSim) {
            return getVideoCallVzwDimIcon(imsType, slotId)
        }
        if (!isVtCallEnabled2(slotId)) {
            return videoCallIconData
        }
        if (needToShowDimIcon(slotId)) {
            return getVideoCallVzwDimIcon(imsType, slotId)
        }
        Logger2.logInfo("RCS-ImsUiVideoCallVzw", "getVideoCallVzwIcon imsType : $imsType")
        if (!(imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() && imsManagerDependency.imsManager.isVowifiEnabled(slotId)) {
            val videoCallIconData2 = VideoCallIconData(TintedIcon(R.drawable.phone_logs_ic_expand_videocall_wifi_vzw, R.color.ims_video_call_detail_icon_color), CallIconStyle.DEFAULT_PHONE)
            videoCallIconData2.visible = true
            return videoCallIconData2
        }
        return VideoCallIconData(TintedIcon(R.drawable.phone_logs_ic_expand_vcall, R.color.ims_video_call_detail_icon_color), CallIconStyle.DEFAULT_PHONE)
    }

    /**
     * Same choice between the Wi-Fi and plain drawables as the other icon methods, but always with
     * the dim colour and DEFAULT_PHONE_DIMMED; only the Wi-Fi variant sets visible here.
     */
    fun getVideoCallVzwDimIcon(imsType: Int, slotId: Int): VideoCallIconData {
        DebugLog.logInt("getVideoCallVzwDimIcon imsType : ", imsType, "RCS-ImsUiVideoCallVzw")
        if (!(imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() && imsManagerDependency.imsManager.isVowifiEnabled(slotId)) {
            val videoCallIconData = VideoCallIconData(TintedIcon(R.drawable.phone_logs_ic_expand_videocall_wifi_vzw, R.color.ims_video_call_dim_icon_color), CallIconStyle.DEFAULT_PHONE_DIMMED)
            videoCallIconData.visible = true
            return videoCallIconData
        }
        return VideoCallIconData(TintedIcon(R.drawable.phone_logs_ic_expand_vcall, R.color.ims_video_call_dim_icon_color), CallIconStyle.DEFAULT_PHONE_DIMMED)
    }

    /**
     * Returns true whatever the arguments.
     */
    override fun isVideoButtonAvailable(number: String?, imsType: Int, slotId: Int): Boolean {
        return true
    }

    override fun isVtCallEnabledForDefault(): Boolean {
        // On a multi-SIM device the slot comes from the telephony model's slotSubscriptionId,
        // otherwise it is 0.
        val slotId = if ((imsManagerDependency.simModel as SimModel).isMultiSimModel()) (imsManagerDependency.telephonyModel as TelephonyModel).slotSubscriptionId else 0
        // Calls the base check directly rather than this class's isVtCallEnabled2, so that
        // override's slot logging is not added, and requires isEabMenuShown as well.
        val enabled = super.isVtCallEnabled2(slotId) && imsManagerDependency.imsManager.isEabMenuShown(slotId)
        DebugLog.logBoolean("isVtCallEnabled : ", "RCS-ImsUiVideoCallVzw", enabled)
        return enabled
    }

    override fun isVtCallEnabled2(slotId: Int): Boolean {
        // Video calling counts as enabled only when the base check passes and isEabMenuShown is
        // true for the slot.
        val enabled = super.isVtCallEnabled2(slotId) && imsManagerDependency.imsManager.isEabMenuShown(slotId)
        CommonUtils.logIndexedDebug(slotId, "isVtCallEnabled(", ") rev : ", "RCS-ImsUiVideoCallVzw", enabled)
        return enabled
    }

    override fun onClickVtButton(imsClickVtButtonData: ImsClickVtButtonData, accountUtils: AccountUtils?) {
        val callee = imsClickVtButtonData.callee
        val visible = imsClickVtButtonData.visible
        DebugLog.logIntBoolean(imsClickVtButtonData.index, "setOnClickVtButton, fromDialer : ", ", accountHandle : ", "RCS-ImsUiVideoCallVzw", visible)
        val deviceConfigurationModel = imsManagerDependency.deviceConfigurationModel
        // With TTY on for the selected slot the tap does nothing.
        if ((deviceConfigurationModel as DeviceConfigurationModel).isTtyEnabled(imsClickVtButtonData.selectedSlot)) {
            return
        }
        // When either slot 0 or 1 is in a call, the status checks are skipped and the video call
        // is placed at once.
        if (!(imsManagerDependency.telephonyModel as TelephonyModel).isCalling2(0) && !(imsManagerDependency.telephonyModel as TelephonyModel).isCalling2(1)) {
            val selectedSlot = imsClickVtButtonData.selectedSlot
            // The status comes from checkImsState(13, selectedSlot, false); anchorView must be
            // non-null or the !! throws.
            val status = mImsCheckCurrentState.checkImsState(13, selectedSlot, false)
            checkVideoCallStatus(imsClickVtButtonData.anchorView!!, imsClickVtButtonData.activity, callee, imsClickVtButtonData.name, imsClickVtButtonData.index, status, accountUtils, imsClickVtButtonData.selectedSlot)
        } else {
            Logger2.logInfo("RCS-ImsUiVideoCallVzw", "Place video call directly in cse of Add Call")
            callModelUiManager.placeVideoCallWithAccount(callee, imsClickVtButtonData.index)
        }
    }

    /**
     * Starts as true and becomes false only when TTY is off and network statuses 4 and 8 both
     * hold, and none of the dimming cases applies. Those cases are no Wi-Fi calling together with
     * no network status 2, Korean roaming with data roaming off, and an excluded subscription.
     * Example: TTY off, 4 and 8 holding, Wi-Fi calling on, not roaming and not excluded gives
     * false.
     */
    fun needToShowDimIcon(slotId: Int): Boolean {
        var showDimIcon = true
        if (!(imsManagerDependency.deviceConfigurationModel as DeviceConfigurationModel).isTtyEnabled(slotId) && imsManagerDependency.imsModel.checkNetworkStatus(4, slotId) && imsManagerDependency.imsModel.checkNetworkStatus(8, slotId)) {
            if ((!imsManagerDependency.imsManager.isVowifiEnabled(slotId) && !imsManagerDependency.imsModel.checkNetworkStatus(2, slotId)) || ((imsManagerDependency.telephonyModel as TelephonyModel).isKoreanRoaming() && !imsManagerDependency.imsManager.imsModel.getDataRoamingEnabled(slotId)) || isSubscriptionExcluded(slotId)) {
                return true
            }
            showDimIcon = false
        }
        DebugLog.logBoolean("needToShowDimIcon : ", "RCS-ImsUiVideoCallVzw", showDimIcon)
        return showDimIcon
    }

    /**
     * Replaces a null, empty or placeholder name (one equal to R.string.missing_name, ignoring
     * case) with the callee's number formatted for the current country ISO. It then shows the RCS
     * status warning for warningType. The activity must be an AppCompatActivity for the cast.
     */
    fun showPlaceCallDialog(view: View?, activity: Activity, callee: Callee, str: String?, warningType: Int, index: Int, accountUtils: AccountUtils?, slotId: Int) {
        Logger2.logDebug("RCS-ImsUiVideoCallVzw", "isInstanceOfActivity : true")
        var name = str
        if (name == null || name.length == 0 || StringNumberParser.equalsIgnoreCase(activity.resources.getString(R.string.missing_name), name, true)) {
            name = PhoneNumbers.formatNumber2(callee.phoneNumber, (imsManagerDependency.geoModel as CountryIsoProvider).countryIso)
        }
        val imsManager = imsManagerDependency.imsManager
        ContactKeyHandler.showRcsStatusWarning(view, (activity as AppCompatActivity).supportFragmentManager, callee, name, warningType, true, index, imsManager, mImsCheckCurrentState, accountUtils, slotId)
    }
}
