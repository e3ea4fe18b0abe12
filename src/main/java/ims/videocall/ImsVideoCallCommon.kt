/*
 * Decides, per SIM slot, whether video calling is offered and which video-call icon the dialer and
 * call lists show, and places the video call when the button is pressed. Construction reads each
 * slot's IMS service feature set once and stores a VT call state in sim1VtCallState and
 * sim2VtCallState. isVtCallEnabled3, isDialerVideoButtonAvailable2 and resolveVideoCallIcon read
 * those fields back, while the icon methods also ask the IMS manager, SIM model, capability
 * checker and CMC settings on every call. Most methods are open, and the variants in this package
 * override several of them. resolveVideoCallIcon builds its results with getVideoCallIcon and
 * getVideoCallDimIcon, and the dialer icon uses getVideoButtonIcon for service id 5.
 */
package ims.videocall

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import app.Logger2
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import contacts.source.PhoneAccountModel
import app.device2.DeviceCapabilityModel
import app.ims.model.ImsClickVtButtonData
import rcs.capability.CapabilityChecker
import app.sim2.SimModel
import app.text.DebugLog
import app.util.ConstantNames
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency

/**
 * Delegate class to handle methods that need different implementations for each variant
 *
 * Also handles variant-specific UI changes related with video call
 *
 */

open class ImsVideoCallCommon(applicationContext: Context, imsManagerDependency: ImsManagerDependency, callModelUiManager: CallModelUiManager) {
    /**
     * Application context passed in at construction; variants use it, for example to open shared
     * preferences.
     */
    protected val context: Context = applicationContext
    /**
     * VT call state for slot 0, also written for slot -1 by setVtCallState. In isVtCallEnabled3, 0
     * and 1 give false, 11 gives true, 12 defers to isVideoCallingPossible and 13 to
     * imsModel.getVtCallEnabled. initVtCallState only ever writes 0, 12 or 13.
     */
    protected var sim1VtCallState: Int = 0
    /**
     * Same encoding as sim1VtCallState, for slot 1.
     */
    protected var sim2VtCallState: Int = 0
    protected val imsManagerDependency: ImsManagerDependency = imsManagerDependency
    protected val callModelUiManager: CallModelUiManager = callModelUiManager

    /**
     * Runs initVtCallState for slot 0 and then slot 1 inside the base constructor, so an override
     * of it runs before the subclass's own properties are initialized. If slot 0 throws, slot 1 is
     * skipped and any state not yet written stays 0; the exception is only printed.
     */
    init {
        try {
            initVtCallState(0)
            initVtCallState(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Derives the slot's state from the feature set the IMS model holds for it. A null set gives
     * 13, a set containing the LVC_ENABLED DM item gives 12, and any other set gives 0. Example:
     * slot 1 with the set {"omadm/./3GPP_IMS/LVC_ENABLED"} stores 12 in sim2VtCallState. Any
     * slotId other than 1 reads the SIM1 set, and an id other than 0, 1 or -1 then throws from
     * setVtCallState.
     */
    open fun initVtCallState(slotId: Int) {
        Logger2.debug(LOG_TAG,"checkImsVtCallEnabled($slotId)")
        if (slotId == 1) {
            val opFeatureSet: Set<String>? = imsManagerDependency.imsManager.imsModel.imsSim2ServiceFeatureSet
            if (opFeatureSet == null) {
                Logger2.debug(LOG_TAG,"Sim2 pre config : 13")
                setVtCallState(slotId, 13)
                return
            }
            if (opFeatureSet.contains("omadm/./3GPP_IMS/LVC_ENABLED")) {
                Logger2.debug(LOG_TAG,"DM_ITEM_VIDEO_ENABLED(SIM2) is added")
                setVtCallState(+slotId, 12)
                return
            } else {
                Logger2.debug(LOG_TAG,"DM_ITEM_VIDEO_ENABLED(SIM2) is not available")
            }
        } else {
            val opFeatureSet: Set<String>? = imsManagerDependency.imsManager.imsModel.imsSim1ServiceFeatureSet
            if (opFeatureSet == null) {
                Logger2.debug(LOG_TAG,"Sim1 pre config : 13")
                setVtCallState(slotId, 13)
                return
            }
            if (opFeatureSet.contains("omadm/./3GPP_IMS/LVC_ENABLED")) {
                Logger2.debug(LOG_TAG,"DM_ITEM_VIDEO_ENABLED(SIM1) is added")
                setVtCallState(slotId, 12)
                return
            } else {
                Logger2.debug(LOG_TAG,"DM_ITEM_VIDEO_ENABLED(SIM1) is not available")
            }
        }
        Logger2.debug(LOG_TAG,"ImsContactsConstants.VT_STATE.NOT_SUPPORT")
        setVtCallState(slotId, 0)
    }

    /***** LOGGING  */
    open fun logVideoCallStatus(anchorView: View?,
                           activity: Activity,
                           callee: Callee,
                           fragmentTag: String?,
                           callType: Int,
                           callStatus: Int,
                           imsUiVideoCallPreloadHandler: ImsVideoCallCommon?, slotId: Int) {
        // Only logs the call status by name; every other argument is ignored here and left for
        // overrides.
        Logger2.info(LOG_TAG, "checkStatusForVideocall : " + ConstantNames.callStatusName(callStatus))
    }


    /**
     * isActive takes priority: it gives the active drawable even when isVideoButtonAvailable is
     * false. slotId is not consulted, the tint is always -1 and the style is always INVALID.
     */
    open protected fun getVideoButtonIcon(slotId: Int, isVideoButtonAvailable: Boolean, isActive: Boolean): VideoCallIconData {
        if (isActive) {
            return VideoCallIconData(TintedIcon(R.drawable.pd_call_btn_videocall_active, -1),
                CallAppChoice.INVALID)
        }
        if (isVideoButtonAvailable) {
            return VideoCallIconData(TintedIcon(R.drawable.pd_call_btn_videocall_enabled, -1),
                CallAppChoice.INVALID)
        }
        return VideoCallIconData(TintedIcon(R.drawable.pd_call_btn_videocall_disabled, -1),
            CallAppChoice.INVALID)
    }

    // do nothing if feature is not supported
    open fun prepareVideoCallPopup(context: Context, fragmentManager: FragmentManager) {}

    // do nothing if feature is not supported
    open fun isVideoCallRestricted(slotId: Int) = false

    // do nothing if feature is not supported
    open fun isVideoCallDisabled(): Boolean {
        return false
    }

    /**
     * Whether video calling is switched on for [slotId], as the IMS manager reports it. The call
     * duration screen asks the SIM-mobility interface this before it shows video durations.
     */
    open fun isVideoCallEnabled(slotId: Int): Boolean {
        return imsManagerDependency.imsManager.isVideoCallEnabled(slotId)
    }

    /**
     * The per-SIM form, asked on the interface ImsUiManager.getImsUi picked for a slot: video is
     * on unless this interface marks it disabled.
     */
    open fun isVideoCallEnabled(): Boolean {
        return !isVideoCallDisabled()
    }

    /***** VIDEOCALL_ICON VISIBILITY & ICON  */
    /**
     * Returns the video button icon in Dialer page
     *
     * @param simSlot
     * @return the icon data of the videocall button in dialpad page
     */
    open fun getDialerVideoCallIconResId(serviceId: Int, isVideoButtonAvailable: Boolean, isActive: Boolean, isCmcCallActive: Boolean, simSlot: Int): VideoCallIconData {
        Logger2.debug(LOG_TAG, "getDialerVideoCallIconResId imsType : $serviceId" + ", isVideoButtonAvailable : " + isVideoButtonAvailable + ", isCmcCallActive : " + isCmcCallActive + ", slotId : " + simSlot)

        val videoCallIconData = VideoCallIconData()
        // Hide Video button if there is no possible way to make a video call
        if (!isVideoButtonAvailable) {
            return videoCallIconData
        }

        // Service ids 4 and 50 share one branch, and 5 uses the call-button icon; any other id
        // returns the default data unchanged. Example for 4 with no CMC secondary device, a fixed
        // preferred SIM, VoWiFi on and video calling possible: the Wi-Fi drawable in the
        // DEFAULT_PHONE style. With "always ask" set instead, the disabled drawable, but still
        // with the enabled tint and the DEFAULT_PHONE style.
        when(serviceId) {
            4, 50 -> {
                videoCallIconData.iconStyle = CallAppChoice.DEFAULT_PHONE
                // A CMC secondary device with a CMC call in progress gets a dimmed icon and style;
                // this is checked before the Wi-Fi test.
                if (isVideoCallCapable() && isCmcCallActive) {
                    videoCallIconData.icon = TintedIcon(R.drawable.pd_dialpad_btn_videocall_disabled, R.color.avatar_color_tablet_12)
                    videoCallIconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                } else if ((imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk ||
                        !isWifiVideoCallingPossible(simSlot)) {
                    videoCallIconData.icon = TintedIcon(R.drawable.pd_dialpad_btn_videocall_disabled, R.color.text_action_btn_enabled_color)
                } else {
                    videoCallIconData.icon = TintedIcon(R.drawable.pd_dialpad_alt_btn_videocall_wifi, R.color.text_action_btn_enabled_color)
                }
            }
            // Availability is passed as true, so this branch yields the active or enabled drawable
            // and never the disabled one; the early return above has already required the button
            // to be available.
            5 -> return getVideoButtonIcon(simSlot, true, isActive)
            else -> {

            }
        }
        return videoCallIconData
    }

    /**
     * Dimmed counterpart of getVideoCallIcon: the same Wi-Fi test and drawables, but with the
     * avatar tint and the DEFAULT_PHONE_DIMMED style. isVisible is set true only on the Wi-Fi
     * branch; the other branch keeps the VideoCallIconData default. imsType is only logged.
     */
    open fun getVideoCallDimIcon(imsType: Int, simSlot: Int): VideoCallIconData {
        Logger2.debug(LOG_TAG, "getVideoCallDimIcon imsType : $imsType")
        if (isWifiVideoCallingPossible(simSlot)) {
            val videoCallIconData = VideoCallIconData(TintedIcon(R.drawable.pd_list_call_btn_videocall_wifi, R.color.avatar_color_tablet_12), CallAppChoice.DEFAULT_PHONE_DIMMED)
            videoCallIconData.isVisible = true
            return videoCallIconData
        }
        return VideoCallIconData(TintedIcon(R.drawable.pd_list_call_btn_videocall_disabled, R.color.avatar_color_tablet_12), CallAppChoice.DEFAULT_PHONE_DIMMED)

    }

    /**
     * Not open, so every variant shares it. It uses the pressed-button tint and the DEFAULT_PHONE
     * style, and follows the same Wi-Fi rule for drawable and visibility as getVideoCallDimIcon.
     */
    fun getVideoCallIcon(imsType: Int, simSlot: Int): VideoCallIconData {
        Logger2.debug(LOG_TAG, "getVideoCallIcon imsType : $imsType")
        if (isWifiVideoCallingPossible(simSlot)) {
            val videoCallIconData = VideoCallIconData(TintedIcon(R.drawable.pd_list_call_btn_videocall_wifi, R.color.text_action_btn_pressed_color), CallAppChoice.DEFAULT_PHONE)
            videoCallIconData.isVisible = true
            return videoCallIconData
        }
        return VideoCallIconData(TintedIcon(R.drawable.pd_list_call_btn_videocall_disabled, R.color.text_action_btn_pressed_color), CallAppChoice.DEFAULT_PHONE)

    }

    /**
     * Passes clickType -1, which isValidImsType accepts, so from this entry the CMC branch of
     * resolveVideoCallIcon depends only on the device and phone-account checks.
     */
    open fun getVideoCallIconByNumber(userNumber: String, imsType: Int, simSlot: Int): VideoCallIconData {
        return resolveVideoCallIcon(userNumber, imsType, simSlot, -1)
    }

    open fun resolveVideoCallIcon(userNumber: String, imsType: Int, simSlot: Int, clickType: Int): VideoCallIconData {
        Logger2.info(LOG_TAG, "getVideoCallIcon number : $userNumber / imsType : $imsType")
        // Fallback returned when no branch picks an icon: tint -1 and style INVALID.
        val videoCallIconData = VideoCallIconData(TintedIcon(-1, -1), CallAppChoice.INVALID)

        // On a CMC secondary device with a CMC phone account and a valid clickType, the dimmed
        // icon is returned before any IMS check.
        if (isVideoCallCapable() &&
                (imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount() &&
                ImsVideoCallCommon.isValidImsType(clickType)) {
            return getVideoCallDimIcon(imsType, simSlot)
        } else if (imsManagerDependency.imsManager.isVideoCallEnabled(simSlot) &&
                imsManagerDependency.imsManager.isVideoCallingPossible(simSlot) || sim1VtCallState == 11) {

            // Reached when video is both enabled and possible for the slot, or when SIM1's state
            // is 11 (&& binds tighter than ||). If the IMS manager reports video calling supported
            // for the slot, the number's capability must be 6 or 7, or the INVALID fallback is
            // returned. Otherwise the icon is shown without a capability check.
            if (imsManagerDependency.imsManager.isVideoCallSupported(simSlot)) {
                Logger2.debug(LOG_TAG, "presence enable")
                val capability = (imsManagerDependency.capabilityManager as CapabilityChecker).checkVideoCallCapability(userNumber, 50, simSlot)
                Logger2.debug(LOG_TAG, "capability = $capability")
                if (capability == 6 || capability == 7) {
                    return getVideoCallIcon(imsType, simSlot)
                }
            } else {
                Logger2.debug(LOG_TAG, "presence disable")
                return getVideoCallIcon(imsType, simSlot)
            }
        }

        return videoCallIconData
    }

    /**
     * True only on a device that supports phone calls, has CMC active and is the CMC secondary
     * device. Every caller in this package uses a true result to dim the video icon.
     */
    fun isVideoCallCapable(): Boolean {
        return imsManagerDependency.deviceCapabilityModel.isPhoneSupported &&
                (imsManagerDependency.continuityModel as CmcSettingManager).isCmcActive() &&
                imsManagerDependency.continuityModel.isSecondaryDevice()
    }

    /**
     * SIM1's state 11 makes the button available for any slotId. Otherwise the slot must report
     * video calling both enabled and possible. number, simInfoList and imsType are not read here,
     * though the Tmb variant uses number and imsType.
     */
    open fun isDialerVideoButtonAvailable2(number: String?, simInfoList: ArrayList<*>, imsType: Int, slotId: Int): Boolean {
        val rev: Boolean = if (sim1VtCallState == 11) {
            true
        } else {
            imsManagerDependency.imsManager.isVideoCallEnabled(slotId) && imsManagerDependency.imsManager.isVideoCallingPossible(slotId)
        }

        DebugLog.logFormatted("isDialerVideoButtonAvailable(", slotId, ") : ", rev, LOG_TAG)
        return rev
    }

    /**
     * Chooses which slots count. On multi-SIM with "always ask", either slot suffices; on
     * multi-SIM with a preferred SIM, only the IMS manager's default slot counts; on single-SIM,
     * only slot 0. Example: dual SIM, always ask, SIM1 state 0 and SIM2 state 11 gives true
     * through slot 1.
     */
    open protected fun isAnyVtCallEnabled(): Boolean {

        return if ((imsManagerDependency.simModel as SimModel).isMultiSimModel) {
            // for multi-sim phones
            if (imsManagerDependency.simModel.isPreferredSimAlwaysAsk) {
                isVtCallEnabled3(0) || isVtCallEnabled3(1)
            } else {
                isVtCallEnabled3(imsManagerDependency.imsManager.defaultSimSlot)
            }
        } else {
            // for single-sim phones
            isVtCallEnabled3(0)
        }
    }

    /** Whether video calls can be made on the slot, by its VT call state (isVtCallEnabled3). */
    open fun isVtCallEnabled(slotId: Int): Boolean = isVtCallEnabled3(slotId)

    // versions for single sim and multi sim
    protected open fun isVtCallEnabled3(simSlot: Int): Boolean {
        // Answers from the stored state, and any simSlot other than 1 uses sim1VtCallState. State
        // 11 only logs inside the when and falls through to the final return true. States 12 and
        // 13 query slot 0 or 1 directly, so a simSlot of -1 is answered as slot 0. Unknown states
        // return false.
        Logger2.debug(LOG_TAG, "isVtCallEnabled($simSlot)")

            if (simSlot == 1) {
                if (sim2VtCallState == 0 || sim2VtCallState == 1) {
                    Logger2.debug(LOG_TAG,"isVtCallEnabled(SIM2) NOT_SUPPORT")
                    return false
                }
                when (sim2VtCallState) {
                    11 -> Logger2.debug(LOG_TAG,"isVtCallEnabled(SIM2) ALWAYS_ENABLED")
                    12 -> {
                        var psVtEnabled: Boolean = imsManagerDependency.imsManager.isVideoCallingPossible(1)
                        DebugLog.logBoolean("isVtCallEnabled(SIM2) PSVT_ENABLED : ", LOG_TAG, psVtEnabled)
                        return psVtEnabled
                    }
                    13 -> {
                        Logger2.debug(LOG_TAG,"isVtCallEnabled(SIM2) PRE_CONFIG")
                        return imsManagerDependency.imsModel.getVtCallEnabled(1)
                    }
                    else -> {
                        Logger2.error(LOG_TAG,"wrong state")
                        return false
                    }
                }
            } else {
                if (sim1VtCallState == 0 || sim1VtCallState == 1) {
                    Logger2.debug(LOG_TAG,"isVtCallEnabled(SIM1) NOT_SUPPORT")
                    return false
                }
                when (sim1VtCallState) {
                    11 -> Logger2.debug(LOG_TAG,"isVtCallEnabled(SIM1) ALWAYS_ENABLED")
                    12 -> {
                        var psVtEnabled: Boolean = imsManagerDependency.imsManager.isVideoCallingPossible(0)
                        DebugLog.logBoolean("isVtCallEnabled(SIM1) PSVT_ENABLED : ", LOG_TAG, psVtEnabled)
                        return psVtEnabled
                    }
                    13 -> {
                        Logger2.debug(LOG_TAG,"isVtCallEnabled(SIM1) PRE_CONFIG")
                        return imsManagerDependency.imsModel.getVtCallEnabled(0)
                    }
                    else -> {
                        Logger2.error(LOG_TAG,"wrong state")
                        return false
                    }
                }
            }
            return true

    }

    /**
     * An "always ask" SIM preference forces false without querying the slot; otherwise VoWiFi must
     * be enabled and video calling possible on simSlot. Both the dialer icon and the list icon
     * builders use this result to choose the Wi-Fi drawable.
     */
    open protected fun isWifiVideoCallingPossible(simSlot: Int): Boolean {
        val isWifiVideoCallingPossible: Boolean = if ((imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk) {
            false
        } else {
            imsManagerDependency.imsManager.isVowifiEnabled(simSlot) &&
                    imsManagerDependency.imsManager.isVideoCallingPossible(simSlot)
        }
        DebugLog.logBoolean("isWifiVideoCallingPossible : ", LOG_TAG, isWifiVideoCallingPossible)
        return isWifiVideoCallingPossible
    }

    /**
     * Slot -1 is stored together with slot 0 as SIM1. Any slot other than 0, -1 and 1 throws a
     * RuntimeException, which the init block catches.
     */
    protected fun setVtCallState(slotId: Int, vtCallState: Int) {
        DebugLog.logSlotState("Sim slot ID : ", slotId, ", VtCallState : ", vtCallState, LOG_TAG)
        when (slotId) {
            0, -1 -> sim1VtCallState = vtCallState
            1 -> sim2VtCallState = vtCallState
            else -> throw RuntimeException("Invalid sim slot")
        }
    }

    /**
     * Places the video call on data.simSlot with no eligibility check, and videoCallCommon is not
     * used. The Tmb and Vtr variants replace this with restriction, Duo or popup handling.
     */
    open fun setOnClickVtButton(data: ImsClickVtButtonData, videoCallCommon: ImsVideoCallCommon?) {
        Logger2.debug(LOG_TAG, "setOnClickVtButton, fromDialer : ${data.touchEnabled}, accountHandle : ${data.simSlot}")

        val simSlot = data.simSlot
        callModelUiManager.placeVideoCallWithAccount(data.callee, simSlot)
    }

    // Companion object
    companion object {
        private const val LOG_TAG = "RCS-ImsUiVideoCallCommon"

        /**
         * Check if the usable imsType
         *
         * @param imsType
         * @return true if imsType is usable
         */
        @JvmStatic
        fun isValidImsType(imsType: Int): Boolean {
            // Accepts exactly -1, 2, 3, 4 and 7. resolveVideoCallIcon uses it to gate the CMC
            // dimming branch on clickType.
            return imsType == 2 ||
                    imsType == -1 ||
                    imsType == 3 ||
                    imsType == 7 ||
                    imsType == 4
        }
    }
}
