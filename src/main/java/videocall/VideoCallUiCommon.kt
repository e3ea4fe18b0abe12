/*
 * Decides, per SIM slot, whether video calling is offered and which icon the dialer and call log
 * show for it, using IMS, SIM and continuity state from the ImsManagerDependency. Construction
 * runs refreshVtState for slots 0 and 1. That turns each SIM's service feature set into a cached
 * code in sim1VtState or sim2VtState through setVtCallState. isVtCallEnabled2 and
 * isVideoButtonAvailable read that cache later, so a changed feature set is seen only after
 * refreshVtState runs again. The icon builders share one order of checks: a dimmed icon when
 * isVideoCallSupported holds, then a Wi-Fi icon, then a plain icon. Every decision is an open
 * member that subclasses can replace.
 */
package videocall

import app.sim2.SimModel
import android.app.Activity
import android.content.Context
import android.view.View
import app.Logger2 as Logger
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import logging.LogUtils
import app.ims.model.ImsClickVtButtonData
import androidx.fragment.app.FragmentManager
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import app.text.DebugLog
import logging.LogFormatter
import app.calllog.history2.ViewUtils

/**
 * Subclasses inherit the per-slot VT cache and the icon logic and override the open members.
 * imsManagerDependency is set by the primary constructor before init runs, so refreshVtState can
 * use it.
 */
open class VideoCallUiCommon(
    val context: Context,
    val imsManagerDependency: ImsManagerDependency,
    callModelUiManager: CallModelUiManager,
) {
    /**
     * Assigned at the start of init and read by onClickVtButton to place the video call.
     */
    val callModelUiManager: CallModelUiManager

    // VT call state per SIM: 0/1 not supported, 11 always enabled, 12 PS VT enabled, 13 pre-config
    var sim1VtState = 0
    /**
     * Both fields start at 0, so isVtCallEnabled2 reads a slot whose refresh did not finish as not
     * supported.
     */
    var sim2VtState = 0

    init {
        this.callModelUiManager = callModelUiManager
        // One try covers both slots: if slot 0 throws, slot 1 is not refreshed and keeps 0, yet
        // construction still completes. refreshVtState is open and runs from this constructor, so
        // an override runs before the subclass's own properties are initialized.
        try {
            refreshVtState(0)
            refreshVtState(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Derives the slot's state from its IMS service feature set and stores it with setVtCallState.
     * A null set gives 13, a set containing the LVC_ENABLED DM key gives 12, and any other set
     * gives 0; 11 is never produced here. Index 1 reads the SIM2 set and any other index reads the
     * SIM1 set. setVtCallState accepts only -1, 0 and 1, so index 2 reads SIM1 data and then
     * throws.
     */
    open fun refreshVtState(index: Int) {
        LogFormatter.logIndexed(index, "checkImsVtCallEnabled(", ")", "RCS-ImsUiVideoCallCommon")

        val set: Set<String>?
        if (index == 1) {
            set = imsManagerDependency.imsManager.mImsModel.imsSim2ServiceFeatureSet
            // A null set is stored as 13, which makes isVtCallEnabled2 ask
            // imsModel.getVtCallEnabled(1) at query time.
            if (set == null) {
                Logger.debug("RCS-ImsUiVideoCallCommon", "Sim2 pre config : 13")
                setVtCallState(index, 13)
                return
            } else if (set.contains("omadm/./3GPP_IMS/LVC_ENABLED")) {
                Logger.debug("RCS-ImsUiVideoCallCommon", "DM_ITEM_VIDEO_ENABLED(SIM2) is added")
                // With 12 stored, isVtCallEnabled2 answers from the live isVideoCallingPossible(1)
                // rather than a stored flag.
                setVtCallState(index, 12)
                return
            } else {
                Logger.debug(
                    "RCS-ImsUiVideoCallCommon",
                    "DM_ITEM_VIDEO_ENABLED(SIM2) is not available"
                )
            }
        } else {
            // Every index other than 1 takes this branch, -1 included, and follows the same three
            // rules as SIM2.
            set = imsManagerDependency.imsManager.mImsModel.imsSim1ServiceFeatureSet
            if (set == null) {
                Logger.debug("RCS-ImsUiVideoCallCommon", "Sim1 pre config : 13")
                setVtCallState(index, 13)
                return
            } else if (set.contains("omadm/./3GPP_IMS/LVC_ENABLED")) {
                Logger.debug("RCS-ImsUiVideoCallCommon", "DM_ITEM_VIDEO_ENABLED(SIM1) is added")
                setVtCallState(index, 12)
                return
            } else {
                Logger.debug(
                    "RCS-ImsUiVideoCallCommon",
                    "DM_ITEM_VIDEO_ENABLED(SIM1) is not available"
                )
            }
        }
        // Reached only when the set exists but lacks the DM key; isVtCallEnabled2 reads the stored
        // 0 as not supported.
        Logger.debug("RCS-ImsUiVideoCallCommon", "ImsContactsConstants.VT_STATE.NOT_SUPPORT")
        setVtCallState(index, 0)
    }

    /**
     * The base version only logs the name that ViewUtils.toStatusName gives for imsType;
     * overriding classes add any real status check.
     */
    open fun checkVideoCallStatus(
        anchorView: View?, activity: Activity,
        callee: Callee, number: String?, status: Int, imsType: Int,
        callUi: VideoCallUiCommon?, slotId: Int
    ) {
        Logger.secure(
            "RCS-ImsUiVideoCallCommon",
            "checkStatusForVideocall : " + ViewUtils.toStatusName(imsType)
        )
    }

    open fun attachFragmentManager(activity: Context?, fragmentManager: FragmentManager) {}

    /**
     * isDuoInstalled is checked before isVideoCallPossible, so when it is true the keypad
     * background is shown even if video is possible. The style stays INVALID and every tint is -1.
     * Example: (false, true) gives the enabled right background and (false, false) the disabled
     * one.
     */
    open fun getRightButtonIcon(
        slot: Int,
        isVideoCallPossible: Boolean,
        isDuoInstalled: Boolean
    ): VideoCallIconData {
        val iconData = VideoCallIconData(
            TintedIcon(
                R.drawable.call_dial_call_btn_bg_volte_style_right_disable,
                -1
            ), CallIconStyle.INVALID
        )
        if (isDuoInstalled) {
            iconData.icon = TintedIcon(R.drawable.keypad_button_bg, -1)
        } else if (isVideoCallPossible) {
            iconData.icon =
                TintedIcon(R.drawable.call_dial_call_btn_bg_volte_style_right, -1)
        } else {
            iconData.icon = TintedIcon(
                R.drawable.call_dial_call_btn_bg_volte_style_right_disable,
                -1
            )
        }
        return iconData
    }

    /**
     * The shared icon choice runs only when the button is available and imsType is 4 or 50.
     * imsType 5 returns getRightButtonIcon with video forced possible. Any other imsType, or an
     * unavailable button, returns a new empty VideoCallIconData. Example: imsType 50,
     * isVideoCallSupported false, one active SIM and Wi-Fi video possible give the Wi-Fi keypad
     * icon with DEFAULT_PHONE style.
     */
    open fun getDialerVideoCallIcon(
        imsType: Int, isVideoButtonAvailable: Boolean, isDuoInstalled: Boolean,
        isVtCallEnabled: Boolean, slotId: Int
    ): VideoCallIconData {
        Logger.debug(
            "RCS-ImsUiVideoCallCommon",
            "getDialerVideoCallIconResId imsType : " + imsType
                    + ", isVideoButtonAvailable : " + isVideoButtonAvailable
                    + ", isCmcCallActive : " + isVtCallEnabled + ", slotId : " + slotId
        )

        val data = VideoCallIconData()

        if (!isVideoButtonAvailable) {
            return data
        }

        when (imsType) {
            // 4 leaves the when and runs the code after it, which matches the 50 branch step for
            // step.
            4 -> {}
            5 -> return getRightButtonIcon(
                slotId, true, isDuoInstalled
            )

            50 -> {
                data.iconStyle = CallIconStyle.DEFAULT_PHONE
                // The icon is dimmed only when isVideoCallSupported and the caller's
                // isVtCallEnabled both hold; otherwise the style stays DEFAULT_PHONE.
                if (isVideoCallSupported() && isVtCallEnabled) {
                    data.icon = TintedIcon(
                        R.drawable.phone_keypad_ic_videocall,
                        R.color.ims_video_call_dim_icon_color
                    )
                    data.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                } else if (!(imsManagerDependency.simModel as SimModel).isDualSimActive()
                    && isWifiVideoCallingPossible(slotId)
                ) {
                    data.icon = TintedIcon(
                        R.drawable.phone_keypad_ic_videocall_wifi,
                        R.color.ims_dialer_video_call_icon_color
                    )
                } else {
                    data.icon = TintedIcon(
                        R.drawable.phone_keypad_ic_videocall,
                        R.color.ims_dialer_video_call_icon_color
                    )
                }
                return data
            }

            else -> {
                return data
            }
        }

        data.iconStyle = CallIconStyle.DEFAULT_PHONE
        // Same order as the 50 branch: the dimmed CMC icon first, then the Wi-Fi icon, then the
        // plain icon. All but the dimmed one use the dialer color.
        if (isVideoCallSupported() && isVtCallEnabled) {
            data.icon = TintedIcon(
                R.drawable.phone_keypad_ic_videocall,
                R.color.ims_video_call_dim_icon_color
            )
            data.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
        } else if (!(imsManagerDependency.simModel as SimModel).isDualSimActive()
            && isWifiVideoCallingPossible(slotId)
        ) {
            data.icon = TintedIcon(
                R.drawable.phone_keypad_ic_videocall_wifi,
                R.color.ims_dialer_video_call_icon_color
            )
        } else {
            data.icon = TintedIcon(
                R.drawable.phone_keypad_ic_videocall,
                R.color.ims_dialer_video_call_icon_color
            )
        }

        return data
    }

    /**
     * Both results use DEFAULT_PHONE_DIMMED and the dim color. Only the Wi-Fi result sets
     * isVisible; the other keeps the VideoCallIconData default.
     */
    open fun getVideoCallDimIcon(imsType: Int, slotId: Int): VideoCallIconData {
        Logger.debug("RCS-ImsUiVideoCallCommon", "getVideoCallDimIcon imsType : " + imsType)

        if (isWifiVideoCallingPossible(slotId)) {
            val data = VideoCallIconData(
                TintedIcon(
                    R.drawable.phone_logs_ic_expand_videocall_wifi_att_tmo_global,
                    R.color.ims_video_call_dim_icon_color
                ),
                CallIconStyle.DEFAULT_PHONE_DIMMED
            )
            data.isVisible = true
            return data
        }

        return VideoCallIconData(
            TintedIcon(
                R.drawable.phone_logs_ic_expand_vcall,
                R.color.ims_video_call_dim_icon_color
            ),
            CallIconStyle.DEFAULT_PHONE_DIMMED
        )
    }

    /**
     * Makes the same choice as getVideoCallDimIcon, but with the detail color and DEFAULT_PHONE
     * style. It is not open, so subclasses get this exact result.
     */
    fun getVideoCallDetailIcon(imsType: Int, slotId: Int): VideoCallIconData {
        Logger.debug("RCS-ImsUiVideoCallCommon", "getVideoCallIcon imsType : " + imsType)

        if (isWifiVideoCallingPossible(slotId)) {
            val data = VideoCallIconData(
                TintedIcon(
                    R.drawable.phone_logs_ic_expand_videocall_wifi_att_tmo_global,
                    R.color.ims_video_call_detail_icon_color
                ), CallIconStyle.DEFAULT_PHONE
            )
            data.isVisible = true
            return data
        }

        return VideoCallIconData(
            TintedIcon(
                R.drawable.phone_logs_ic_expand_vcall,
                R.color.ims_video_call_detail_icon_color
            ), CallIconStyle.DEFAULT_PHONE
        )
    }

    /**
     * imsType -1 passes isVideoCallImsType, so the CMC branch of resolveVideoCallIcon can still be
     * reached from here.
     */
    open fun getVideoCallIconFor(number: String, subscribeType: Int, slotId: Int): VideoCallIconData {
        return resolveVideoCallIcon(number, subscribeType, slotId, -1)
    }

    /**
     * Starts from an INVALID icon with both ids -1 and keeps it unless a branch replaces it. The
     * CMC case, where isVideoCallSupported, a CMC account and a video imsType all hold, comes
     * first and gives the dim icon. Slots with video enabled then consult presence. The icon
     * helpers receive subscribeType as their imsType argument.
     */
    open fun resolveVideoCallIcon(number: String, subscribeType: Int, slotId: Int, imsType: Int): VideoCallIconData {
        Logger.secure(
            "RCS-ImsUiVideoCallCommon",
            "getVideoCallIcon number : " + SensitiveDataFormatter.maskValue(number) + " / imsType : " + subscribeType
        )
        var data = VideoCallIconData(TintedIcon(-1, -1), CallIconStyle.INVALID)
        val isDialerVideoButtonAvailable = isVideoCallImsType(imsType)
        if (isVideoCallSupported() && imsManagerDependency.phoneAccountModel
                .hasCmcAccount() && isDialerVideoButtonAvailable
        ) {
            data = getVideoCallDimIcon(subscribeType, slotId)
        } else if (imsManagerDependency.imsManager
                .isVideoCallEnabled(slotId) && imsManagerDependency.imsManager
                .isVideoCallingPossible(slotId) || sim1VtState == 11
        ) {
            // This branch is entered for (isVideoCallEnabled && isVideoCallingPossible) ||
            // sim1VtState == 11, so state 11 on SIM1 enters it for any slotId. Without presence
            // support, the detail icon is shown without asking about the number.
            if (!imsManagerDependency.imsManager.isVideoCallSupported(slotId)) {
                Logger.debug("RCS-ImsUiVideoCallCommon", "presence disable")
                data = getVideoCallDetailIcon(subscribeType, slotId)
            } else {
                Logger.debug("RCS-ImsUiVideoCallCommon", "presence enable")
                val capability = imsManagerDependency.capabilityManager
                    .checkVideoCallCapability(number, 50, slotId)
                DebugLog.logValue("capability = ", capability, "RCS-ImsUiVideoCallCommon")
                // Only capability 6 or 7 gives the detail icon; any other value returns the
                // INVALID starting icon.
                if (capability == 6 || capability == 7) {
                    data = getVideoCallDetailIcon(subscribeType, slotId)
                }
            }
        }
        return data
    }

    /**
     * All three checks must hold: voice calling available, CMC active and this device secondary.
     * Evaluation stops at the first false one.
     */
    fun isVideoCallSupported(): Boolean {
        return imsManagerDependency.deviceCapabilityModel
            .isVoiceCallAvailable() && imsManagerDependency.continuityModel.isCmcActive() && imsManagerDependency.continuityModel.isSecondaryDevice()
    }

    /**
     * sim1VtState 11 makes the button available for every slot, SIM2 included; otherwise the slot
     * needs video both enabled and possible.
     */
    open fun isVideoButtonAvailable(number: String?, subscribeType: Int, slotId: Int): Boolean {
        var result = false

        if (sim1VtState != 11) {
            if (imsManagerDependency.imsManager.isVideoCallEnabled(slotId)
                && imsManagerDependency.imsManager.isVideoCallingPossible(slotId)
            ) {
                result = true
            }
        } else {
            result = true
        }

        LogUtils.logIndexedDebug(
            slotId,
            "isDialerVideoButtonAvailable(",
            ") : ",
            "RCS-ImsUiVideoCallCommon",
            result
        )
        return result
    }

    /**
     * Returns false here, so the isSubscriptionExcluded checks in subclasses take effect only when
     * an override returns true.
     */
    open fun isSubscriptionExcluded(slotId: Int): Boolean {
        return false
    }

    open val isPresenceExcluded: Boolean
        get() = false

    /**
     * With multi-SIM enabled and both SIMs active, either slot being enabled is enough. With one
     * active SIM, only defaultSimSlot counts. Without multi-SIM, only slot 0 is checked.
     */
    open fun isVtCallEnabledForDefault(): Boolean {
        if ((imsManagerDependency.simModel as SimModel).isMultiSimEnabled()) {
            return if (imsManagerDependency.simModel.isDualSimActive()) {
                isVtCallEnabled2(0) || isVtCallEnabled2(1)
            } else {
                isVtCallEnabled2(imsManagerDependency.imsManager.defaultSimSlot)
            }
        }
        return isVtCallEnabled2(0)
    }

    /**
     * Answers from the state cached by refreshVtState: 11 gives true, 12 the live
     * isVideoCallingPossible, 13 imsModel.getVtCallEnabled, and 0 or 1 false. Any other value logs
     * an error and returns false. slotId 1 reads sim2VtState; every other value, -1 included,
     * reads sim1VtState.
     */
    open fun isVtCallEnabled2(slotId: Int): Boolean {
        LogFormatter.logIndexed(slotId, "isVtCallEnabled(", ")", "RCS-ImsUiVideoCallCommon")

        if (slotId == 1) {
            when (sim2VtState) {
                0, 1 -> {
                    Logger.debug(
                        "RCS-ImsUiVideoCallCommon",
                        "isVtCallEnabled(SIM2) NOT_SUPPORT"
                    )
                }

                11 -> {
                    Logger.debug(
                        "RCS-ImsUiVideoCallCommon",
                        "isVtCallEnabled(SIM2) ALWAYS_ENABLED"
                    )
                    return true
                }

                12 -> {
                    val isPsVtAvailable =
                        imsManagerDependency.imsManager.isVideoCallingPossible(1)
                    DebugLog.logFlag(
                        "isVtCallEnabled(SIM2) PSVT_ENABLED : ",
                        "RCS-ImsUiVideoCallCommon",
                        isPsVtAvailable
                    )
                    return isPsVtAvailable
                }

                13 -> {
                    Logger.debug("RCS-ImsUiVideoCallCommon", "isVtCallEnabled(SIM2) PRE_CONFIG")
                    return imsManagerDependency.imsModel.getVtCallEnabled(1)
                }

                else -> Logger.error("RCS-ImsUiVideoCallCommon", "wrong state")
            }
            return false
        }

        when (sim1VtState) {
            0, 1 -> {
                Logger.debug(
                    "RCS-ImsUiVideoCallCommon",
                    "isVtCallEnabled(SIM1) NOT_SUPPORT"
                )
            }

            11 -> {
                Logger.debug(
                    "RCS-ImsUiVideoCallCommon",
                    "isVtCallEnabled(SIM1) ALWAYS_ENABLED"
                )
                return true
            }

            12 -> {
                val isPsVtAvailable = imsManagerDependency.imsManager.isVideoCallingPossible(0)
                DebugLog.logFlag(
                    "isVtCallEnabled(SIM1) PSVT_ENABLED : ",
                    "RCS-ImsUiVideoCallCommon",
                    isPsVtAvailable
                )
                return isPsVtAvailable
            }

            13 -> {
                Logger.debug("RCS-ImsUiVideoCallCommon", "isVtCallEnabled(SIM1) PRE_CONFIG")
                return imsManagerDependency.imsModel.getVtCallEnabled(0)
            }

            else -> Logger.error("RCS-ImsUiVideoCallCommon", "wrong state")
        }
        return false
    }

    /**
     * Requires one active SIM, VoWiFi enabled on the slot and video calling possible, and logs the
     * result before returning it.
     */
    open fun isWifiVideoCallingPossible(slotId: Int): Boolean {
        val isWifi =
            (!(imsManagerDependency.simModel as SimModel).isDualSimActive() && imsManagerDependency.imsManager
                .isVowifiEnabled(slotId)) && imsManagerDependency.imsManager
                .isVideoCallingPossible(slotId)
        DebugLog.logFlag(
            "isWifiVideoCallingPossible : ",
            "RCS-ImsUiVideoCallCommon",
            isWifi
        )
        return isWifi
    }

    /**
     * -1 and 0 both write sim1VtState, and 1 writes sim2VtState. Any other slot throws
     * RuntimeException, which init catches; other callers receive it.
     */
    fun setVtCallState(slotId: Int, state: Int) {
        DebugLog.logTwoValues(
            slotId,
            state,
            "Sim slot ID : ",
            ", VtCallState : ",
            "RCS-ImsUiVideoCallCommon"
        )
        when (slotId) {
            -1, 0 -> sim1VtState = state
            1 -> sim2VtState = state
            else -> throw RuntimeException("Invalid sim slot")
        }
    }

    /**
     * Places the video call for data.callee with data.index as the account handle; data.visible is
     * only logged.
     */
    open fun onClickVtButton(
        data: ImsClickVtButtonData,
        callUi: VideoCallUiCommon?
    ) {
        DebugLog.logFlagAndValue(
            data.index,
            "setOnClickVtButton, fromDialer : ", ", accountHandle : ",
            "RCS-ImsUiVideoCallCommon",
            data.visible
        )
        callModelUiManager.placeVideoCallWithAccount(data.callee, data.index)
    }

    companion object {
        /**
         * Accepts exactly -1, 2, 3, 4 and 7. For example, 5 and 50, which getDialerVideoCallIcon
         * handles, return false here.
         */
        fun isVideoCallImsType(imsType: Int): Boolean {
            return imsType == 2
                    || imsType == -1
                    || imsType == 3
                    || imsType == 7
                    || imsType == 4
        }
    }
}

// The video-call capability query on the IMS dependency's capability manager: ImsManagerDependency
// builds it as CapabilityModelProvider kind 1, a rcs.capability.CapabilityChecker, whose member this is.
private fun rcs.capability.CapabilityQuery.checkVideoCallCapability(number: String?, queryType: Int, simSlot: Int): Int =
    (this as rcs.capability.CapabilityChecker).checkVideoCallCapability(number, queryType, simSlot)

// The voice-call check of the dependency's device capability: the object built is app.device2's model
// (app.places.factory.ServiceSupplier kind 23). Once the dependency declares that type,
// its own member is called instead of this extension.
private fun Any.isVoiceCallAvailable(): Boolean =
    (this as app.device2.DeviceCapabilityModel).isVoiceCallAvailable()
