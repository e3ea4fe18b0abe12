/*
 * Replaces the shared video-call decisions for a variant where a slot counts as VT-enabled when
 * isIR94Auth and isVideoCallEnabled both hold, instead of using the cached VT states. Here a
 * beldeNiaHandler path can stand in for the native video call. isVideoButtonAvailable and
 * resolveVideoCallIcon record a DuoState per phone number in beldeNiaStates. onClickVtButton later
 * reads that entry to choose between beldeNiaHandler.startDuoCall and callModelUiManager. For the
 * handler route to be taken, one of those checks must run for a number before its button is
 * clicked.
 */
package videocall

import app.contract.DuoModelImpl
import app.telephony.TelephonyModel
import app.sim2.SimModel
import android.content.Context
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2 as Logger
import app.contact.update.CallModelUiManager
import app.ims.model.ImsClickVtButtonData
import app.factory3.CommonUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import app.beldenia.DuoUiVideoCall as DuoCallController
import app.beldenia.BeldeNiaState as DuoState
import app.text.DebugLog
import java.util.concurrent.ConcurrentHashMap

/**
 * beldeNiaHandler supplies the alternate icon and call start, used only when beldeNiaEnabled holds
 * and DuoModelImpl reports isDuoInstalled.
 */
class VideoCallUiTmb(
    context: Context,
    imsManagerDependency: ImsManagerDependency,
    callModelUiManager: CallModelUiManager,
    val beldeNiaHandler: DuoCallController
) :
    ImsUiVideoCall(
        context,
        imsManagerDependency,
        callModelUiManager,
        9
    ) {
    /**
     * ConcurrentHashMap rejects null keys and values, so the put in isVideoButtonAvailable runs
     * only after number != null. An entry stays until another check for the same number overwrites
     * it.
     */
    val beldeNiaStates = ConcurrentHashMap<String?, DuoState?>()
    val beldeNiaEnabled: Boolean

    init {
        // Read once at construction; a later change in the feature flag is not seen by this
        // instance.
        this.beldeNiaEnabled = CscFeatureUtil.isBeldeNia()
    }

    /**
     * Unlike the base version, an unavailable button does not return early; it only changes the
     * colors and the imsType 5 state. Any imsType other than 4, 5 or 50 logs an error and returns
     * an empty VideoCallIconData.
     */
    override fun getDialerVideoCallIcon(
        imsType: Int,
        isVideoButtonAvailable: Boolean,
        isDuoInstalled: Boolean,
        isVtCallEnabled: Boolean,
        slotId: Int
    ): VideoCallIconData {
        Logger.debug(
            "RCS-ImsUiVideoCallTmb",
            "getDialerVideoCallIconResId, imsType : " + imsType
                    + ", isVideoButtonAvailable : " + isVideoButtonAvailable
                    + ", isCmcCallActive : " + isVtCallEnabled + ", slotId : " + slotId
                    + ", mBeldeNiaEnabled : " + this.beldeNiaEnabled
        )

        val data = VideoCallIconData()
        // When RTT is always visible on any SIM, each color choice below switches to the dim or
        // the generic dialer color.
        val isRttAlwaysVisible = imsManagerDependency.rttModel.isRttAlwaysVisibleOnAnySim()
        var icon: TintedIcon
        when (imsType) {
            4 -> {}
            // For imsType 5, the right button counts as possible only if the button is available
            // and isVideoCallAvailable holds for the slot.
            5 -> return getRightButtonIcon(
                slotId,
                isVideoButtonAvailable && imsManagerDependency.imsManager
                    .isVideoCallAvailable(slotId), isDuoInstalled
            )

            50 -> {}
            else -> {
                Logger.error("RCS-ImsUiVideoCallTmb", "wrong state")
                return data
            }
        }

        data.iconStyle = CallIconStyle.DEFAULT_PHONE
        // isSubscriptionExcluded forces this dimmed result even when isVideoCallSupported is
        // false.
        if ((isVideoCallSupported() && isVtCallEnabled) || isSubscriptionExcluded(slotId)
        ) {
            if (!isRttAlwaysVisible) {
                icon = TintedIcon(
                    R.drawable.phone_keypad_ic_videocall,
                    R.color.ims_dialer_video_call_icon_color_tmb
                )
            } else {
                icon = TintedIcon(
                    R.drawable.phone_keypad_ic_videocall,
                    R.color.ims_video_call_dim_icon_color
                )
            }
            data.icon = icon
            data.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
            return data
        }

        // Holds whether both SIMs are active; true skips the Wi-Fi branch below.
        val isRttCallEnabled =
            (imsManagerDependency.simModel as SimModel).isDualSimActive()
        if (!isRttCallEnabled && imsManagerDependency.imsManager
                .isVowifiEnabled(slotId)
        ) {
            // With VoWiFi on a single active SIM, an available button keeps DEFAULT_PHONE style in
            // the Wi-Fi call color, and an unavailable one gets the dimmed Wi-Fi icon.
            if (isVideoButtonAvailable) {
                data.icon = TintedIcon(
                    R.drawable.phone_keypad_ic_videocall_wifi,
                    if (!isRttAlwaysVisible) R.color.ims_wifi_call_icon_color_vzw else R.color.ims_dialer_video_call_icon_color
                )
                return data
            }
            data.icon = TintedIcon(
                R.drawable.phone_keypad_ic_videocall_wifi,
                if (!isRttAlwaysVisible) R.color.ims_dialer_video_call_icon_color_tmb else R.color.ims_video_call_dim_icon_color
            )
            data.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
            return data
        }

        // Native availability is checked before the handler icon, so beldeNiaHandler's icon
        // appears only when the native video call is unavailable.
        if (isVideoButtonAvailable && imsManagerDependency.imsManager
                .isVideoCallAvailable(slotId)
        ) {
            data.icon = TintedIcon(
                R.drawable.phone_keypad_ic_videocall,
                if (isRttAlwaysVisible) R.color.ims_dialer_video_call_icon_color else R.color.ims_dialer_video_call_icon_color_tmb
            )
        } else if (this.beldeNiaEnabled && (imsManagerDependency.duoModel as DuoModelImpl)
                .isDuoInstalled
        ) {
            // Returns the handler's own icon data; nothing is recorded in beldeNiaStates on this
            // path.
            return beldeNiaHandler.getDuoVideoCallIcon(false)
        } else {
            if (!isRttAlwaysVisible) {
                icon = TintedIcon(
                    R.drawable.phone_keypad_ic_videocall,
                    R.color.ims_dialer_video_call_icon_color_tmb
                )
            } else {
                icon = TintedIcon(
                    R.drawable.phone_keypad_ic_videocall,
                    R.color.ims_video_call_dim_icon_color
                )
            }
            data.icon = icon
            data.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
        }
        return data
    }

    /**
     * Each Duo branch also records the number's routing in beldeNiaStates. Order matters: CMC or
     * exclusion first, then presence, then capability.
     */
    override fun resolveVideoCallIcon(
        number: String,
        subscribeType: Int,
        slotId: Int,
        imsType: Int
    ): VideoCallIconData {
        DebugLog.logFlagAndValue(
            slotId,
            "getVideoCallIcon mBeldeNiaEnabled : ", ", slotId : ",
            "RCS-ImsUiVideoCallTmb",
            this.beldeNiaEnabled
        )
        Logger.secure(
            "RCS-ImsUiVideoCallTmb",
            "getVideoCallIcon number : " + SensitiveDataFormatter.maskValue(number)
        )
        val data = VideoCallIconData()

        // The isVtCallEnabled2 override below is the gate: without isIR94Auth and
        // isVideoCallEnabled, the empty icon is returned before any other check.
        if (!isVtCallEnabled2(slotId)) {
            return data
        }

        val isDialerVideoButtonAvailable =
            VideoCallUiCommon.isVideoCallImsType(imsType)
        if ((isVideoCallSupported() && imsManagerDependency.phoneAccountModel
                .hasCmcAccount() && isDialerVideoButtonAvailable)
            || isSubscriptionExcluded(slotId)
        ) {
            return getVideoCallDimIcon(subscribeType, slotId)
        }

        val isDuoInstalled = (imsManagerDependency.duoModel as DuoModelImpl).isDuoInstalled
        // Without presence support, there is no capability lookup for the number.
        if (!imsManagerDependency.imsManager.isVideoCallSupported(slotId)) {
            Logger.debug("RCS-ImsUiVideoCallTmb", "presence disable")
            if (this.beldeNiaEnabled && isDuoInstalled) {
                beldeNiaStates.put(number, DuoState.DYNAMIC_DUO_ON)
                return beldeNiaHandler.getDuoVideoCallIcon(false)
            }
            return getVideoCallDimIcon(subscribeType, slotId)
        }

        Logger.debug("RCS-ImsUiVideoCallTmb", "presence enable")
        // Asks getVideoCapability, whereas the base class asks checkVideoCallCapability with query
        // type 50.
        val capability = imsManagerDependency.capabilityManager
            .getVideoCapability(slotId, number)
        DebugLog.logValue("capability = ", capability, "RCS-ImsUiVideoCallTmb")
        // Capability 6 or 7 marks the number DYNAMIC_DUO_OFF, so a later click places the native
        // call.
        if (capability == 6 || capability == 7) {
            if (this.beldeNiaEnabled && isDuoInstalled) {
                beldeNiaStates.put(number, DuoState.DYNAMIC_DUO_OFF)
            }
            return getVideoCallDetailIcon(subscribeType, slotId)
        }
        // The number is marked DYNAMIC_DUO_ON, so onClickVtButton routes it to startDuoCall.
        if (!imsManagerDependency.imsManager.isVideoCallAvailable(slotId)
            || data.icon == TintedIcon(-1, -1)
        ) {
            if (this.beldeNiaEnabled && isDuoInstalled) {
                beldeNiaStates.put(number, DuoState.DYNAMIC_DUO_ON)
                return beldeNiaHandler.getDuoVideoCallIcon(false)
            }
            return getVideoCallDimIcon(subscribeType, slotId)
        }
        // data has not changed since it was created, so the default VideoCallIconData is returned.
        return data
    }

    /**
     * The button is shown only for capability 6 from checkCapability. Only numbers of length 7 or
     * of length 10 through 20 are queried; all others count as 0. Example: a 12-character number
     * on a slot with presence support is queried with the value 8192 (32 * 256), while a
     * 9-character number gives 0 and false.
     */
    override fun isVideoButtonAvailable(
        number: String?,
        subscribeType: Int,
        slotId: Int
    ): Boolean {
        if (!isVtCallEnabled2(slotId)) {
            return false
        }

        Logger.secure(
            "RCS-ImsUiVideoCallTmb",
            "getCapabilityWithDigit num : " + number + ", subscribeType : " + subscribeType
        )
        val capability: Int
        if (imsManagerDependency.imsManager.isVideoCallSupported(slotId)) {
            if (number.isNullOrEmpty()) {
                Logger.debug("RCS-ImsUiVideoCallTmb", "getCapabilityWithDigit false")
                capability = 0
            } else {
                val length = number.length
                // The upper bound is exclusive, so 20 characters are queried and 21 are not.
                // length counts every character, including a leading plus or separators.
                capability = if (length == 7 || (10 <= length && length < 21)) {
                    imsManagerDependency.capabilityManager.checkCapability(
                        subscribeType,
                        slotId,
                        32 * 256.toLong(),
                        number
                    )
                } else {
                    0
                }
                DebugLog.logValue(
                    "getCapabilityWithDigit capability : ",
                    capability,
                    "RCS-ImsUiVideoCallTmb"
                )
            }
        } else {
            capability = 0
            DebugLog.logValue(
                "getCapabilityWithDigit capability : ",
                0,
                "RCS-ImsUiVideoCallTmb"
            )
        }

        // Only 6 counts here, while resolveVideoCallIcon also accepts 7 for its detail icon.
        val result =
            (capability == 6)
        Logger.secure(
            "RCS-ImsUiVideoCallTmb",
            "isDialerVideoButtonAvailable number : " + number + ", rev : " + result
        )
        // Each call overwrites the number's entry: DYNAMIC_DUO_ON when the button is unavailable
        // and DYNAMIC_DUO_OFF when it is available.
        if (number != null && this.beldeNiaEnabled && (imsManagerDependency.duoModel as DuoModelImpl).isDuoInstalled) {
            if (!result) {
                beldeNiaStates.put(number, DuoState.DYNAMIC_DUO_ON)
            } else {
                beldeNiaStates.put(number, DuoState.DYNAMIC_DUO_OFF)
            }
        }

        return result
    }

    /**
     * On multi-SIM the slot comes from telephonyModel.getSlotSubscriptionId; otherwise it is 0.
     * Both that slot's isIR94Auth flag and isVideoCallEnabled must hold. Values other than 0 and 1
     * read the flag of defaultSimSlot.
     */
    override fun isVtCallEnabledForDefault(): Boolean {
        val slotId =
            if ((imsManagerDependency.simModel as SimModel).isMultiSimEnabled()) (imsManagerDependency.telephonyModel as TelephonyModel)
                .getSlotSubscriptionId() else 0
        val data = imsManagerDependency.imsManager.mImsModel
        var vtCallEnabled = false

        vtCallEnabled = when (slotId) {
            0 -> data.isIR94Auth(0)
            1 -> data.isIR94Auth(1)
            else -> data.isIR94Auth(imsManagerDependency.imsManager.defaultSimSlot)
        }

        if (vtCallEnabled && imsManagerDependency.imsManager.isVideoCallEnabled(slotId)) {
            return true
        }

        return false
    }

    /**
     * Ignores sim1VtState and sim2VtState; true only when the slot's isIR94Auth and
     * imsManager.isVideoCallEnabled(slotId) both hold. Slots other than 0 and 1 read the
     * isIR94Auth flag of defaultSimSlot.
     */
    override fun isVtCallEnabled2(slotId: Int): Boolean {
        val data = imsManagerDependency.imsManager.mImsModel
        var vtCallEnabled = false
        vtCallEnabled = when (slotId) {
            0 -> data.isIR94Auth(0)
            1 -> data.isIR94Auth(1)
            else -> data.isIR94Auth(imsManagerDependency.imsManager.defaultSimSlot)
        }

        if (vtCallEnabled && imsManagerDependency.imsManager.isVideoCallEnabled(slotId)) {
            return true
        }

        return false
    }

    /**
     * Takes three routes in order. An excluded subscription whose call type is not enabled shows a
     * fragment. A number marked DYNAMIC_DUO_ON starts the handler call. Anything else places the
     * native video call.
     */
    override fun onClickVtButton(
        data: ImsClickVtButtonData,
        callUi: VideoCallUiCommon?
    ) {
        val callee = data.callee
        val activity = data.activity
        val fromDialer = data.visible
        DebugLog.logFlagAndValue(
            data.index,
            "setOnClickVtButton, fromDialer : ", ", accountHandle : ",
            "RCS-ImsUiVideoCallTmb",
            fromDialer
        )
        if (isSubscriptionExcluded(data.selectedSlot)
            && !CommonUtils.isCallTypeEnabled(
                imsManagerDependency.nonTerrestrialModel,
                data.selectedSlot
            )
        ) {
            // showFragment receives the anchor view and the selected slot; the callee is not read
            // on this route.
            showFragment(data.anchorView, activity, data.selectedSlot)
            return
        }

        // callee!! throws NullPointerException when data.callee is null; only the exclusion route
        // above avoids this.
        val number = callee!!.phoneNumber
        if (this.beldeNiaEnabled && (imsManagerDependency.duoModel as DuoModelImpl)
                .isDuoInstalled && beldeNiaStates[number] == DuoState.DYNAMIC_DUO_ON
        ) {
            // A number with no entry, or with DYNAMIC_DUO_OFF, falls through to the native call
            // below.
            Logger.secure("RCS-ImsUiVideoCallTmb", "userNumber($number) calls through Duo")
            beldeNiaHandler.startDuoCall(activity, number)
            return
        }

        val accountHandle = data.index
        // data.index is passed as the account handle, as in the base onClickVtButton.
        callModelUiManager.placeVideoCallWithAccount(callee, accountHandle)
    }
}
