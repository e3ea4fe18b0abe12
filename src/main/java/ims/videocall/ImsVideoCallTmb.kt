/*
 * Video-call logic variant that decides VT availability from IR94 authorization and the IMS video
 * setting instead of the stored per-slot states. When the CSC feature is on and Duo is installed,
 * it can route video calls to Duo through beldeNiaController. resolveVideoCallIcon and
 * isDialerVideoButtonAvailable2 record in numberDuoStates, per phone number, whether Duo should
 * take the call. setOnClickVtButton reads that entry later, so a click goes to Duo only if one of
 * those methods ran earlier for the same number string. The dialer icon also switches its tint
 * colors on RTT visibility.
 */
package ims.videocall

import android.content.Context
import app.Logger2
import contacts.source.PhoneAccountModel
import app.contact.update.CallModelUiManager
import app.contract.DuoModelImpl
import app.beldenia.DuoUiVideoCall as BeldeNiaController
import app.beldenia.BeldeNiaState
import app.ims.model.ImsClickVtButtonData
import rcs.capability.CapabilityChecker
import app.rtt.RttModel
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.text.DebugLog
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.concurrent.ConcurrentHashMap

class ImsVideoCallTmb constructor(context: Context,
                                  dependency: ImsManagerDependency,
                                  callModelUiManager: CallModelUiManager,
                                  private val beldeNiaController: BeldeNiaController):
        ImsVideoCallIconPolicy(context, dependency, callModelUiManager, false) {

    /**
     * Read once at construction; a later change to the CSC feature does not reach this instance.
     */
    private val beldeNiaEnabled = CscFeatureUtil.isBeldeNia()
    /**
     * Maps each phone number to its Duo routing decision. Every write uses a non-null number, as
     * ConcurrentHashMap requires, and an entry is overwritten whenever the same number is
     * evaluated again.
     */
    private val numberDuoStates = ConcurrentHashMap<String?,BeldeNiaState>()

    /**
     * Returns the video button icon on Dialer page
     */
    override fun getDialerVideoCallIconResId(serviceId: Int, isVideoButtonAvailable: Boolean, isActive: Boolean, isCmcCallActive: Boolean, simSlot: Int): VideoCallIconData {
        Logger2.debug(LOG_TAG, ("getDialerVideoCallIconResId, imsType : " + serviceId + ", isVideoButtonAvailable : "
                + isVideoButtonAvailable + ", isCmcCallActive : " + isCmcCallActive + ", slotId : " + simSlot
                + ", mBeldeNiaEnabled : " + beldeNiaEnabled))
        val videoCallIconData = VideoCallIconData()
        // When RTT is always visible, the action-button and avatar tints are used; otherwise the
        // dialpad-specific tints are used.
        val isRttAlwaysVisible = (imsManagerDependency.rttModel as RttModel).isRttAlwaysVisible

        // Unlike the base version, an unavailable button is not hidden here; it still gets a
        // dimmed or Wi-Fi icon. The branches run in this order: a CMC call on a secondary device
        // or a restricted slot dims the icon. A fixed preferred SIM with VoWiFi gives the Wi-Fi
        // drawable, dimmed if the button is unavailable. An available button with IMS registered
        // gets the plain drawable. Otherwise Duo's icon is used if Duo is usable, else the dimmed
        // drawable.
        when(serviceId) {
            4, 50 -> {
                videoCallIconData.iconStyle = CallAppChoice.DEFAULT_PHONE
                // && binds tighter than ||, so a restricted slot alone is enough to dim. Example:
                // slot not restricted, no CMC, fixed preferred SIM, VoWiFi on and
                // isVideoButtonAvailable false gives the Wi-Fi drawable with DEFAULT_PHONE_DIMMED.
                if (isVideoCallCapable() && isCmcCallActive || isVideoCallRestricted(simSlot)) {
                    videoCallIconData.icon = TintedIcon(R.drawable.pd_dialpad_btn_videocall_disabled,
                            if (isRttAlwaysVisible) R.color.avatar_color_tablet_12 else R.color.dialpad_videocall_icon_color)
                    videoCallIconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                } else if (!(imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk &&
                        imsManagerDependency.imsManager.isVowifiEnabled(simSlot)) {
                    if (isVideoButtonAvailable) {
                        videoCallIconData.icon = TintedIcon(R.drawable.pd_dialpad_alt_btn_videocall_wifi,
                                if (isRttAlwaysVisible) R.color.text_action_btn_enabled_color else R.color.dialpad_videocall_wifi_icon_color)
                    } else {
                        videoCallIconData.icon = TintedIcon(R.drawable.pd_dialpad_alt_btn_videocall_wifi,
                                if (isRttAlwaysVisible) R.color.avatar_color_tablet_12 else R.color.dialpad_videocall_icon_color)
                        videoCallIconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                    }
                } else if (isVideoButtonAvailable && imsManagerDependency.imsManager.isImsRegistered(simSlot)) {
                    videoCallIconData.icon = TintedIcon(R.drawable.pd_dialpad_btn_videocall_disabled,
                            if (isRttAlwaysVisible) R.color.text_action_btn_enabled_color else R.color.dialpad_videocall_icon_color)
                } else {
                    if (beldeNiaEnabled && (imsManagerDependency.duoModel as DuoModelImpl).isDuoInstalled) {
                        return beldeNiaController.getDuoCallIcon(false)
                    }
                    videoCallIconData.icon = TintedIcon(R.drawable.pd_dialpad_btn_videocall_disabled,
                            if (isRttAlwaysVisible) R.color.avatar_color_tablet_12 else R.color.dialpad_videocall_icon_color)
                    videoCallIconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                }
            }
            // For the call-button icon, availability also requires IMS registration on the slot.
            5 -> return getVideoButtonIcon(simSlot,
                    isVideoButtonAvailable && imsManagerDependency.imsManager.isImsRegistered(simSlot), isActive)
            else -> {
                // An unknown service id logs an error and returns the default VideoCallIconData.
                Logger2.error(LOG_TAG, "wrong state");
            }
        }
        return videoCallIconData

    }

    override fun resolveVideoCallIcon(userNumber: String, imsType: Int, simSlot: Int, clickType: Int): VideoCallIconData {
        Logger2.debug(LOG_TAG, "getVideoCallIcon mBeldeNiaEnabled : $beldeNiaEnabled" + ", slotId : " + simSlot)
        Logger2.info(LOG_TAG, "getVideoCallIcon number : $userNumber")
        var videoCallIconData = VideoCallIconData()
        // The gates run in order. VT must be enabled by isVtCallEnabled3 (IR94 plus the video
        // setting), or empty data is returned. Next, the CMC or restriction case returns the
        // dimmed icon. Only after both is capability consulted.
        if (!isVtCallEnabled3(simSlot)) {
            return videoCallIconData
        }
        // Same precedence as the dialer icon: a restricted slot alone dims, whatever the CMC
        // checks give.
        if (isVideoCallCapable() &&
                (imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount() &&
                ImsVideoCallCommon.isValidImsType(clickType) ||
                isVideoCallRestricted(simSlot)) {
            return getVideoCallDimIcon(imsType, simSlot)
        }
        val isDuoInstalled: Boolean = (imsManagerDependency.duoModel as DuoModelImpl).isDuoInstalled
        // A return inside this inline run block leaves resolveVideoCallIcon itself.
        run {
            if (imsManagerDependency.imsManager.isVideoCallSupported(simSlot)) {
                Logger2.debug(LOG_TAG, "presence enable")
                val capability: Int = (imsManagerDependency.capabilityManager as CapabilityChecker).getVideoCapability(simSlot, userNumber)
                Logger2.debug(LOG_TAG, "capability = $capability")
                // Capability 6 or 7 keeps the IMS path: the number is marked DYNAMIC_DUO_OFF, so a
                // later click places an IMS video call.
                if (capability == 6 || capability == 7) {
                    if (beldeNiaEnabled && isDuoInstalled) {
                        numberDuoStates.put(userNumber, BeldeNiaState.DYNAMIC_DUO_OFF)
                    }
                    return getVideoCallIcon(imsType, simSlot)
                } else if (!imsManagerDependency.imsManager.isImsRegistered(simSlot) || videoCallIconData.icon == TintedIcon(-1, -1)) {
                    if (beldeNiaEnabled && isDuoInstalled) {
                        numberDuoStates.put(userNumber, BeldeNiaState.DYNAMIC_DUO_ON)
                        videoCallIconData = beldeNiaController.getDuoCallIcon(false)
                    } else {
                        videoCallIconData = getVideoCallDimIcon(imsType, simSlot)
                    }
                }
            } else {
                // Without video calling supported on the slot, no per-number capability check is
                // made: Duo takes the number when usable, otherwise the dimmed icon is used.
                Logger2.debug(LOG_TAG, "presence disable")
                if (beldeNiaEnabled && isDuoInstalled) {
                    numberDuoStates.put(userNumber, BeldeNiaState.DYNAMIC_DUO_ON)
                    return beldeNiaController.getDuoCallIcon(false)
                } else {
                    videoCallIconData = getVideoCallDimIcon(imsType, simSlot)
                }
            }
        }
        return videoCallIconData
    }

    override fun isDialerVideoButtonAvailable2(number: String?, simInfoList: ArrayList<*>, imsType: Int, slotId: Int): Boolean {
        DebugLog.logStringBuilderInt(StringBuilder("getCapabilityWithDigit num : ").append(number).append(", subscribeType : "), imsType, LOG_TAG)
        var capability = 0
        if (imsManagerDependency.imsManager.isVideoCallSupported(slotId)) {
            if (number == null || number.isEmpty()) {
                Logger2.debug(LOG_TAG, "getCapabilityWithDigit false")
            } else {
                val ContactLength = number.length

                // Capability is queried only for numbers of 7 characters or of 10 to 20; other
                // lengths keep capability 0. Example: "1234567" is queried, while "12345678" is
                // not and yields false.
                if (ContactLength == 7 || 10 <= ContactLength && ContactLength < 21) {
                    capability = (imsManagerDependency.capabilityManager as CapabilityChecker).checkCapability(imsType, slotId, 8192L, number)
                }
                Logger2.debug(LOG_TAG, "getCapabilityWithDigit capability : $capability")
            }
        } else {
            Logger2.debug(LOG_TAG, "getCapabilityWithDigit capability : $capability")
        }
        // Only capability 6 counts here, unlike the 6-or-7 rule in resolveVideoCallIcon.
        val rev = capability == 6

        Logger2.info(LOG_TAG, "isDialerVideoButtonAvailable number : $number, rev : $rev")
        // Copies the result into numberDuoStates, so a click on a number without capability 6 goes
        // to Duo. A null number is never recorded.
        if (number != null && beldeNiaEnabled && (imsManagerDependency.duoModel as DuoModelImpl).isDuoInstalled) {
            if (!rev) {
                numberDuoStates[number] = BeldeNiaState.DYNAMIC_DUO_ON
            } else {
                numberDuoStates[number] = BeldeNiaState.DYNAMIC_DUO_OFF
            }
        }

        return rev
    }

    /**
     * Single-SIM devices check slot 0, and multi-SIM devices use the slot subscription id from the
     * telephony model. IR94 authorization is read for 0 or 1 directly, and for the default SIM
     * slot for any other value; the video setting must also be on.
     */
    override fun isAnyVtCallEnabled(): Boolean {
        var subscriptionId = 0
        if ((imsManagerDependency.simModel as SimModel).isMultiSimModel) {
            subscriptionId = (imsManagerDependency.telephonyModel as TelephonyModel).getSlotSubscriptionId()
        }
        val ir94auth: Boolean = when (subscriptionId) {
            0 -> imsManagerDependency.imsManager.imsModel.isIR94Auth(0)
            1 -> imsManagerDependency.imsManager.imsModel.isIR94Auth(1)
            else -> imsManagerDependency.imsManager.imsModel.isIR94Auth(imsManagerDependency.imsManager.defaultSimSlot)
        }
        return ir94auth && imsManagerDependency.imsManager.isVideoCallEnabled(subscriptionId)
    }

    /**
     * Ignores sim1VtCallState and sim2VtCallState: VT is enabled when the slot is IR94-authorized
     * and video calling is enabled. Slot values other than 0 and 1 use the default slot for the
     * IR94 check only.
     */
    override fun isVtCallEnabled3(simSlot: Int): Boolean {
        val ir94auth: Boolean = when (simSlot) {
            0 -> imsManagerDependency.imsManager.imsModel.isIR94Auth(0)
            1 -> imsManagerDependency.imsManager.imsModel.isIR94Auth(1)
            else -> imsManagerDependency.imsManager.imsModel.isIR94Auth(imsManagerDependency.imsManager.defaultSimSlot)
        }
        return ir94auth && imsManagerDependency.imsManager.isVideoCallEnabled(simSlot)
    }

    override fun setOnClickVtButton(data: ImsClickVtButtonData, videoCallCommon: ImsVideoCallCommon?) {
        Logger2.debug(LOG_TAG, "setOnClickVtButton, fromDialer : ${data.touchEnabled}, accountHandle : ${data.simSlot}")

        // Restriction is checked on data.position, while the calls below use data.simSlot. A
        // restricted slot hands the button to bindVideoCallButton instead of placing a call.
        if (isVideoCallRestricted(data.position)) {
            bindVideoCallButton(data.anchorView, data.activity, data.position)
        } else {
            val userNumber = data.callee.phoneNumber
            // Duo is used only when an earlier resolveVideoCallIcon or
            // isDialerVideoButtonAvailable2 stored DYNAMIC_DUO_ON for this exact number string; a
            // missing entry places the IMS video call.
            if (beldeNiaEnabled && (imsManagerDependency.duoModel as DuoModelImpl).isDuoInstalled
                    && numberDuoStates[userNumber] == BeldeNiaState.DYNAMIC_DUO_ON) {
                Logger2.info(LOG_TAG, "userNumber($userNumber) calls through Duo");
                beldeNiaController.startDuoCall(data.activity, userNumber)
            } else {
                callModelUiManager.placeVideoCallWithAccount(data.callee, data.simSlot)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "RCS-ImsUiVideoCallTmb"
    }

}
