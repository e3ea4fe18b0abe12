/*
 * Decides, for one phone configuration, whether video calling is offered and how its button looks
 * and behaves. ImsUiVideoCall extends VideoCallUiCommon and switches on modelType, which is fixed
 * at construction, in each override; any type an override does not handle goes to the superclass.
 * Clicks go through isVideoButtonAvailable or isSubscriptionExcluded, then either place a video
 * call through callModelUiManager or open the restricted-slot dialog through showFragment. The
 * icon methods combine isVideoCallSupported, the CMC account, isVtCallEnabled2 and
 * isSubscriptionExcluded to choose a dimmed icon, a normal icon or an empty VideoCallIconData.
 */
package videocall

import android.app.Activity
import android.content.Context
import android.view.View

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelInterface
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface
import com.samsung.android.scloud.lib.setting.k_2

import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.datasource2.CscFeatureSource
import app.factory3.CommonUtils
import contacts.source.PhoneAccountModel
import androidx.appcompat.app.AppCompatActivity
import app.contact.update.CallModelUiManager
import app.ims.model.ImsClickVtButtonData
import app.sim2.SimModel
import app.telephony.TelephonyModel
import dialer.TelephonyDataSource
import app.satellite.NonTerrestrialUtil
import rcs.capability.CapabilityChecker
import app.roaming.RoamingAutoDialerModel
import app.dialogs2.DsdsVideoCallDialogFragment
import app.text.DebugLog
import logging.LogFormatter
import logging.LogHelper

/**
 * Carrier specific video call UI; [modelType] selects the carrier variant.
 */
open class ImsUiVideoCall : VideoCallUiCommon {

    /**
     * Holds the id passed at construction and never changes after that. Every override except
     * isVideoButtonAvailable branches on it, so two instances with different ids answer the same
     * question differently.
     */
    @JvmField
    val modelType: Int

    /**
     * Delegates with flag false, so modelType is already set before the body runs. The body only
     * logs: id 1 uses the enabled tag, ids 3 and 9 log nothing, and every other id uses the
     * disabled tag.
     */
    constructor(context: Context, imsManagerDependency: ImsManagerDependency,
                callModelUiManager: CallModelUiManager, id: Int) :
            this(context, imsManagerDependency, callModelUiManager, id, false) {
        when (id) {
            1 -> {
                Logger2.debug("RCS-ImsUiVideoCallAlwaysEnabled", "ImsUiVideoCallAlwaysEnabled created")
            }
            3, 9 -> {
            }
            else -> {
                Logger2.debug("RCS-ImsUiVideoCallAlwaysDisabled", "ImsUiVideoCallAlwaysDisabled created")
            }
        }
    }

    /**
     * modelType is assigned only after the superclass constructor returns. If superclass
     * initialisation called one of these overrides, modelType would still read 0 at that point.
     */
    constructor(context: Context, imsManagerDependency: ImsManagerDependency,
                callModelUiManager: CallModelUiManager, id: Int, flag: Boolean) :
            super(context, imsManagerDependency, callModelUiManager) {
        modelType = id
    }

    /**
     * Decides by operator code alone, not by modelType. Each branch resolves to a yes or no from
     * the call state of the slot, and for one operator also from roaming and VoLTE state.
     */
    open fun isVideoButtonAvailable(inputSlotId: Int): Boolean {
        var slotId = inputSlotId
        // -1 means no slot was given, so the slot comes from the telephony model's current
        // subscription slot.
        if (slotId == -1) {
            slotId = (imsManagerDependency.telephonyModel as TelephonyModel).getSlotSubscriptionId()
        }

        // For this operator code an ongoing video call keeps the button available. A voice call on
        // the slot disables it, and with no call the button is available.
        if ("K06" == CscFeatureUtil.getOperatorCode()) {
            if (((imsManagerDependency.telephonyModel as TelephonyModel).dataSource as TelephonyDataSource).isVideoCall()) {
                Logger2.info("RCS-ImsUiVideoCallKor", "isVideoButtonAvailable, PTT(Video call) : true")
                return true
            }
            if (imsManagerDependency.telephonyModel.isCalling2(slotId)) {
                Logger2.info("RCS-ImsUiVideoCallKor", "isVideoButtonAvailable, PTT(Voice call) : false")
                return false
            }
            Logger2.info("RCS-ImsUiVideoCallKor", "isVideoButtonAvailable, PTT(Normal) : true")
            return true
        } else if ("LGT" == CscFeatureUtil.getOperatorCode()) {
            val isRadActive = (imsManagerDependency.roamingAutoDialerModel as RoamingAutoDialerModel).isRadActive()
            val isVoLteAvailableAnySim = imsManagerDependency.imsManager.isVoLteAvailableAnySim()
            // For example, with RAD active and VoLTE off on every SIM the result is false even
            // when idle. With RAD inactive and no call on the slot the result is true, whatever
            // the VoLTE state is.
            val available = (!isRadActive || isVoLteAvailableAnySim) &&
                    !(imsManagerDependency.telephonyModel as TelephonyModel).isCalling2(slotId)
            LogHelper.logTwoFlags("isVideoButtonAvailable, isRoamingState : ", isRadActive, ",isVolteEnable : ", isVoLteAvailableAnySim, "RCS-ImsUiVideoCallKor")
            return available
        } else {
            // For any other operator code the button is available exactly when the slot has no
            // call in progress.
            val isCalling2 = (imsManagerDependency.telephonyModel as TelephonyModel).isCalling2(slotId)
            DebugLog.logFlag("isVideoButtonAvailable, phoneIsInUse : ", "RCS-ImsUiVideoCallKor", isCalling2)
            return !isCalling2
        }
    }

    /**
     * Types 5 and 9 handle the click here and return, and every other type goes to the superclass.
     * For type 5 nothing happens when the button is unavailable, with no dialog and no message.
     */
    override fun onClickVtButton(
        imsClickVtButtonData: ImsClickVtButtonData,
        videoCallUiCommon: VideoCallUiCommon?,
    ) {
        when (modelType) {
            5 -> {
                val fromDialer: Boolean = imsClickVtButtonData.fromDialer
                DebugLog.logIndexedFlag(
                    imsClickVtButtonData.accountHandle,
                    "setOnClickVtButton, fromDialer : ",
                    ", accountHandle : ",
                    "RCS-ImsUiVideoCallKor",
                    fromDialer
                )
                // Type 5 checks availability on simSlotId, which reads simSlot, while type 9 below
                // uses slotId.
                if (isVideoButtonAvailable(imsClickVtButtonData.simSlotId)) {
                    callModelUiManager.placeVideoCallWithAccount(
                        imsClickVtButtonData.destinationNumber,
                        imsClickVtButtonData.accountHandle
                    )
                }
                return
            }
            9 -> {
                val fromDialer: Boolean = imsClickVtButtonData.fromDialer
                val accountHandle: Int = imsClickVtButtonData.accountHandle
                val slotId: Int = imsClickVtButtonData.slotId
                k_2.u(
                    StringBuilder("setOnClickVtButton fromDialer : ").append(fromDialer)
                        .append(", accountHandle : ").append(accountHandle)
                        .append(", slotId : "),
                    slotId,
                    "RCS-ImsUiVideoCallUsaCommon"
                )
                // Opens the restricted-slot dialog only when the slot is excluded and is not
                // non-terrestrial. A non-terrestrial slot that is excluded therefore still places
                // the call.
                if (isSubscriptionExcluded(imsClickVtButtonData.slotId) &&
                    !NonTerrestrialUtil.isNonTerrestrial(imsManagerDependency.nonTerrestrialModel, imsClickVtButtonData.slotId)
                ) {
                    showFragment(imsClickVtButtonData.view, imsClickVtButtonData.activity, imsClickVtButtonData.slotId)
                } else {
                    callModelUiManager.placeVideoCallWithAccount(
                        imsClickVtButtonData.destinationNumber,
                        imsClickVtButtonData.accountHandle
                    )
                }
                return
            }
            else -> {
                super.onClickVtButton(imsClickVtButtonData, videoCallUiCommon)
                return
            }
        }
    }

    /**
     * The types handled here share one shape: an imsType other than 4 or 50 gets no phone icon,
     * and 4 or 50 gets the keypad video icon, either dimmed or in the normal dialer colour.
     */
    override fun getDialerVideoCallIcon(
        imsType: Int,
        videoButtonAvailable: Boolean,
        rightButtonFlag: Boolean,
        cmcCallActive: Boolean,
        slotId: Int,
    ): VideoCallIconData {
        when (modelType) {
            5 -> {
                Logger2.debug(
                    "RCS-ImsUiVideoCallKor",
                    LogFormatter.build(imsType, "getDialerVideoCallIconResId , imsType : ", ", isVideoButtonAvailable : ",
                        ", isCmcCallActive : ", videoButtonAvailable).append(cmcCallActive).append(", slotId : ")
                        .append(slotId).toString())
                // For type 5 the default VideoCallIconData is returned unchanged when imsType is
                // neither 4 nor 50.
                val videoCallIconData = VideoCallIconData()
                if (imsType == 4 || imsType == 50) {
                    // DEFAULT_PHONE is set first and then overwritten with DEFAULT_PHONE_DIMMED in
                    // both dimmed branches, so only the normal-colour branch keeps it.
                    videoCallIconData.iconStyle = CallIconStyle.DEFAULT_PHONE
                    if (isVideoCallSupported() && cmcCallActive) {
                        videoCallIconData.icon =
                            TintedIcon(
                                R.drawable.phone_keypad_ic_videocall,
                                R.color.ims_video_call_dim_icon_color
                            )
                        videoCallIconData.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                    } else if (!isVideoButtonAvailable(slotId)) {
                        videoCallIconData.icon =
                            TintedIcon(
                                R.drawable.phone_keypad_ic_videocall,
                                R.color.ims_video_call_dim_icon_color
                            )
                        videoCallIconData.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                    } else {
                        videoCallIconData.icon =
                            TintedIcon(
                                R.drawable.phone_keypad_ic_videocall,
                                R.color.ims_dialer_video_call_icon_color
                            )
                    }
                }
                return videoCallIconData
            }
            9 -> {
                Logger2.debug(
                    "RCS-ImsUiVideoCallUsaCommon",
                    LogFormatter.build(imsType, "getDialerVideoCallIconResId, imsType : ", ", isVideoButtonAvailable : ",
                        ", isCmcCallActive : ", videoButtonAvailable).append(cmcCallActive).append(", slotId : ")
                        .append(slotId).toString())
                // Type 9 starts from TintedIcon(-1, -1) with INVALID style, and that is what an
                // imsType outside 4, 50 and 5 gets back.
                val videoCallIconData3
                        = VideoCallIconData(TintedIcon(-1, -1), CallIconStyle.INVALID)
                if (imsType != 4
                    && imsType != 50
                ) {
                    // imsType 5 takes its icon from getRightButtonIcon, passing true and the
                    // caller's rightButtonFlag.
                    if (imsType == 5) {
                        return getRightButtonIcon(slotId, true, rightButtonFlag)
                    }
                    return videoCallIconData3
                } else {
                    videoCallIconData3.iconStyle = CallIconStyle.DEFAULT_PHONE
                    // Reads as (supported && CMC call active) || excluded. An excluded slot is
                    // therefore dimmed even with no CMC call: with excluded true and cmcCallActive
                    // false the result is still DEFAULT_PHONE_DIMMED.
                    if (isVideoCallSupported() && cmcCallActive || isSubscriptionExcluded(slotId)) {
                        videoCallIconData3.icon =
                            TintedIcon(
                                R.drawable.phone_keypad_ic_videocall,
                                R.color.ims_video_call_dim_icon_color
                            )
                        videoCallIconData3.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                        return videoCallIconData3
                    } else {
                        videoCallIconData3.icon =
                            TintedIcon(
                                R.drawable.phone_keypad_ic_videocall,
                                R.color.ims_dialer_video_call_icon_color
                            )
                        return videoCallIconData3
                    }
                }
            }
            else -> return super.getDialerVideoCallIcon(imsType, videoButtonAvailable, rightButtonFlag, cmcCallActive, slotId)
        }
    }

    /**
     * Type 0 always answers with an empty VideoCallIconData after logging the masked number. Every
     * other type uses the superclass.
     */
    override fun getVideoCallIconFor(number: String, imsType: Int, slotId: Int): VideoCallIconData {
        return when (modelType) {
            0 -> {
                Logger2.info("RCS-ImsUiVideoCallAlwaysDisabled", "getVideoCallIcon number : "
                        + SensitiveDataFormatter.maskValue(number) + " / imsType : " + imsType)
                VideoCallIconData()
            }
            else -> super.getVideoCallIconFor(number, imsType, slotId)
        }
    }

    /**
     * Types 3, 5 and 7 use one order of checks. A video call type with CMC account and video
     * support gives a dimmed icon. Otherwise an enabled slot gives the detail icon, and the empty
     * default is returned when neither holds.
     */
    override fun resolveVideoCallIcon(
        number: String,
        imsType: Int,
        slotId: Int,
        callType: Int,
    ): VideoCallIconData {
        when (modelType) {
            3 -> {
                Logger2.info("RCS-ImsUiVideoCallChn", "getVideoCallIcon number : "
                        + SensitiveDataFormatter.maskValue(number) + " / imsType : " + imsType)
                var videoCallIconData = VideoCallIconData()
                // Whether callType counts as a video call decides if the CMC case applies. A voice
                // callType skips straight to the enabled check.
                val isVideoCall = VideoCallUiCommon.isVideoCallImsType(callType)
                if (isVideoCallSupported() && (imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcAccount() && isVideoCall) {
                    videoCallIconData = getVideoCallDimIcon(imsType, slotId)
                } else if (isVtCallEnabled2(slotId)) {
                    videoCallIconData = getVideoCallDetailIcon(imsType, slotId)
                }
                return videoCallIconData
            }
            5 -> {
                Logger2.info("RCS-ImsUiVideoCallKor", "getVideoCallIcon number : "
                        + SensitiveDataFormatter.maskValue(number) + " / imsType : " + imsType)
                var videoCallIconData4 = VideoCallIconData()
                val isVideoCall2 = VideoCallUiCommon.isVideoCallImsType(callType)
                if (isVideoCallSupported() && (imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcAccount() && isVideoCall2) {
                    videoCallIconData4 = getVideoCallDimIcon(imsType, slotId)
                } else if (isVtCallEnabled2(slotId)) {
                    // Type 5 adds the button check to an enabled slot. When the button is
                    // unavailable, for example during a voice call, the icon is dimmed instead of
                    // left empty.
                    videoCallIconData4 = if (isVideoButtonAvailable(slotId)) {
                        getVideoCallDetailIcon(imsType, slotId)
                    } else {
                        Logger2.debug("RCS-ImsUiVideoCallKor", "isVideoButtonAvailable is false")
                        getVideoCallDimIcon(imsType, slotId)
                    }
                }
                return videoCallIconData4
            }
            7 -> {
                Logger2.info("ImsUiVideoCallRemoveMe", "VideoCallIconData number : "
                        + SensitiveDataFormatter.maskValue(number) + " / imsType : " + imsType)
                var videoCallIconData7 = VideoCallIconData()
                val isVideoCall5 = VideoCallUiCommon.isVideoCallImsType(callType)
                val videoCallSupported = isVideoCallSupported()
                val dependency1: ImsManagerDependency = imsManagerDependency
                if (videoCallSupported && (dependency1.phoneAccountModel as PhoneAccountModel).hasCmcAccount() && isVideoCall5) {
                    videoCallIconData7 = getVideoCallDimIcon(imsType, slotId)
                } else if (isVtCallEnabled2(slotId) && dependency1.imsManager.isVideoCallingPossible(slotId)) {
                    videoCallIconData7 = getVideoCallDetailIcon(imsType, slotId)
                }
                return videoCallIconData7
            }
            9 -> {
                Logger2.info(
                    "RCS-ImsUiVideoCallUsaCommon",
                    CommonUtils.buildIndexedMessage(imsType, "getVideoCallIcon number : ", SensitiveDataFormatter.maskValue(number),
                        ", imsType : ", ", slotId : ").append(slotId).toString())
                val videoCallIconData5 = VideoCallIconData()
                val isVideoCall3 = VideoCallUiCommon.isVideoCallImsType(callType)
                val videoCallSupported = isVideoCallSupported()
                val dependency1: ImsManagerDependency = imsManagerDependency
                // Reads as (supported && CMC && video call) || excluded, so an excluded slot alone
                // returns the dimmed icon before any capability check.
                if (videoCallSupported && (dependency1.phoneAccountModel as PhoneAccountModel).hasCmcAccount() && isVideoCall3 || isSubscriptionExcluded(slotId)) {
                    return getVideoCallDimIcon(imsType, slotId)
                }
                // Both enabled and possible are needed before any icon is chosen. When video
                // calling is supported on the slot, the remote capability of the number must also
                // match. When it is not supported, the detail icon is used without asking.
                if (dependency1.imsManager.isVideoCallEnabled(slotId) && dependency1.imsManager.isVideoCallingPossible(slotId)) {
                    if (dependency1.imsManager.isVideoCallSupported(slotId)) {
                        // The value 50 is passed as the second argument of
                        // checkVideoCallCapability.
                        val remoteCapability2 = 50
                        val capability: Int = (dependency1.capabilityManager as CapabilityChecker)
                            .checkVideoCallCapability(number, remoteCapability2, slotId)
                        DebugLog.logValue("capability = ", capability, "RCS-ImsUiVideoCallUsaCommon")
                        // Only capability results 6 and 7 give the detail icon. Any other result
                        // falls through to the empty icon below.
                        if (capability == 6
                            || capability == 7
                        ) {
                            return getVideoCallDetailIcon(imsType, slotId)
                        }
                    } else {
                        return getVideoCallDetailIcon(imsType, slotId)
                    }
                }
                // Reached when the slot is not enabled, not possible, or the capability check did
                // not match. The empty default means no video icon.
                return videoCallIconData5
            }
            else -> return super.resolveVideoCallIcon(number, imsType, slotId, callType)
        }
    }

    /**
     * Type 0 always reports true and every other type asks the superclass.
     */
    override val isPresenceExcluded: Boolean get() {
        return when (modelType) {
            0 -> {
                Logger2.debug("RCS-ImsUiVideoCallAlwaysDisabled", "isVideoCallAlwaysDisabled true")
                true
            }
            else -> super.isPresenceExcluded
        }
    }

    /**
     * For type 9 a slot counts as excluded only with more than one SIM inserted and no support
     * found for that slot. With a single SIM the answer is always false. The kind of support
     * checked depends on whether the operator style is CAN.
     */
    override fun isSubscriptionExcluded(slotId: Int): Boolean {
        when (modelType) {
            9 -> {
                val isOpStyleCan = CscFeatureUtil.isOpStyleCAN()
                val dependency1: ImsManagerDependency = imsManagerDependency
                // Starts as excluded and is cleared by each path that finds support or a single
                // SIM.
                var z = true
                if (isOpStyleCan) {
                    if ((dependency1.simModel as SimModel).isMultiSimInserted()) {
                        val imsManager = dependency1.imsManager
                        // For example, with two SIMs and slot 1 where isSupportRcs(1) is false, z
                        // stays true and the slot is excluded.
                        val imsModel: ImsModelInterface = imsManager.imsModel
                        // Slots 0 and 1 ask for RCS support directly, any other slot asks for RCS UP on the default phone
                        val rcsSupported = if (slotId != 0) {
                            if (slotId != 1) imsModel.isRcsUpSupported(imsManager.defaultPhoneId) else imsModel.isSupportRcs(1)
                        } else {
                            imsModel.isSupportRcs(0)
                        }
                        if (rcsSupported) {
                            z = false
                        }
                    } else {
                        z = false
                    }
                    CommonUtils.logIndexedDebug(slotId, "isVideoCanBlockedOnDiffCarrier(", ") : ", "RCS-ImsUiVideoCallUsaCommon", z)
                } else {
                    if ((dependency1.simModel as SimModel).isMultiSimInserted()) {
                        val capabilityChecker = dependency1.capabilityManager as CapabilityChecker
                        val capabilityModelInterface: CapabilityModelInterface = capabilityChecker.model

                        // Slot -1 resolves to the current subscription slot on a multi-SIM model,
                        // and to slot 0 otherwise, before the PSVT capability is checked.
                        val psvtSupported = if (slotId == -1) {
                            if ((capabilityChecker.simState as SimModel).isMultiSimModel()) {
                                capabilityModelInterface.isPsvtByOwnCapabilitySupported(
                                    (capabilityChecker.slotProvider as TelephonyModel).getSlotSubscriptionId())
                            } else {
                                capabilityModelInterface.isPsvtByOwnCapabilitySupported(0)
                            }
                        } else capabilityModelInterface.isPsvtByOwnCapabilitySupported(slotId)
                        if (psvtSupported) {
                            z = false
                        }
                    } else {
                        z = false
                    }
                    CommonUtils.logIndexedDebug(slotId, "isVideoUsaBlockedOnDiffCarrier(", ") : ", "RCS-ImsUiVideoCallUsaCommon", z)
                }
                return z
            }
            else -> return super.isSubscriptionExcluded(slotId)
        }
    }

    /**
     * Gives the answer without a slot. Types 0 and 1 are fixed, types 2 and 4 can only veto the
     * superclass, and types 8 and 12 can only add to it. Types 3, 10 and 11 check IMS state on any
     * SIM, and types 5 and 9 check one slot.
     */
    override fun isVtCallEnabledForDefault(): Boolean {
        when (modelType) {
            0 -> {
                Logger2.debug("RCS-ImsUiVideoCallAlwaysDisabled", "isVtCallEnabled always false")
                return false
            }
            1 -> {
                Logger2.debug("RCS-ImsUiVideoCallAlwaysEnabled", "isVtCallEnabled always true")
                return true
            }
            2 -> {
                // A Seatel operator disables video calling regardless of what the superclass
                // reports.
                val z12: Boolean = !(imsManagerDependency.simModel as SimModel).isSeatelOperator() && super.isVtCallEnabledForDefault()
                DebugLog.logFlag("isVtCallEnabled : ", "RCS-ImsUiVideoCallCam", z12)
                return z12
            }
            3 -> {
                // For example, with VoWiFi enabled on one SIM but VoLTE off on all, the result is
                // true if video calling is possible on some SIM.
                val z11 = (imsManagerDependency.imsManager.isVoLteAvailableAnySim() || imsManagerDependency.imsManager.isVowifiEnabledAnySim()) &&
                        imsManagerDependency.imsManager.isVideoCallingPossibleAnySim()
                DebugLog.logFlag("isVtCallEnabled : ", "RCS-ImsUiVideoCallChn", z11)
                return z11
            }
            4 -> {
                // When isPreferredVoiceEeO2 is true the result is false, and otherwise the
                // superclass result is used.
                val z8: Boolean = !(imsManagerDependency.simModel as SimModel).isPreferredVoiceEeO2() && super.isVtCallEnabledForDefault()
                DebugLog.logFlag("isVtCallEnabled : ", "RCS-ImsUiVideoCallEvr", z8)
                return z8
            }
            // Type 5 always asks about slot 0.
            5 -> return imsManagerDependency.imsManager.isVideoCallEnabled(0)
            8 -> {
                // ViLTE enabled by feature makes the result true without asking the superclass.
                val z7: Boolean = CscFeatureUtil.isVilte() || super.isVtCallEnabledForDefault()
                DebugLog.logFlag("isVtCallEnabled : ", "RCS-ImsUiVideoCallTim", z7)
                return z7
            }
            9 -> {
                // On a multi-SIM model the current subscription slot is used, and on a single-SIM
                // model slot 0.
                val subId2 =
                    if ((imsManagerDependency.simModel as SimModel).isMultiSimModel())
                        (imsManagerDependency.telephonyModel as TelephonyModel).getSlotSubscriptionId()
                    else
                        0
                return imsManagerDependency.imsManager.isVideoCallEnabled(subId2)
            }
            10 -> {
                val z10 = imsManagerDependency.imsManager.isVoLteAvailableAnySim() && imsManagerDependency.imsManager.isVideoCallingPossibleAnySim()
                DebugLog.logFlag("isVtCallEnabled ret : ", "RCS-ImsUiVideoCallVilte", z10)
                return z10
            }
            11 -> {
                val z5 = imsManagerDependency.imsManager.isVideoCallingPossibleAnySim()
                DebugLog.logFlag("isVtCallEnabled : ", "RCS-ImsUiVideoCallXfa", z5)
                return z5
            }
            12 -> {
                // Reads as (VoLTE on any SIM && possible on any SIM) || superclass.
                val z5 = imsManagerDependency.imsManager.isVoLteAvailableAnySim() && imsManagerDependency.imsManager.isVideoCallingPossibleAnySim() || super.isVtCallEnabledForDefault()
                DebugLog.logFlag("isVtCallEnabled : ", "RCS-ImsUiVideoCallYtl", z5)
                return z5
            }
            else -> return super.isVtCallEnabledForDefault()
        }
    }

    /**
     * The per-slot counterpart of isVtCallEnabledForDefault, with the same rule for each type but
     * slot-specific IMS checks. Types 0 and 1 have no fixed answer here and go to the superclass.
     */
    override fun isVtCallEnabled2(slotId: Int): Boolean {
        when (modelType) {
            2 -> {
                val z2: Boolean = !(imsManagerDependency.simModel as SimModel).isSeatelOperator() && super.isVtCallEnabled2(slotId)
                CommonUtils.logIndexedDebug(slotId, "isVtCallEnabled(", ") : ", "RCS-ImsUiVideoCallCam", z2)
                return z2
            }
            3 -> {
                // VoLTE or VoWiFi on this slot is enough if video calling is possible there. With
                // neither, the result is false.
                val z3: Boolean = (imsManagerDependency.imsManager.isVoLteAvailable(slotId) || imsManagerDependency.imsManager.isVowifiEnabled(slotId)) &&
                        imsManagerDependency.imsManager.isVideoCallingPossible(slotId)
                CommonUtils.logIndexedDebug(slotId, "isVtCallEnabled(", ") : ", "RCS-ImsUiVideoCallChn", z3)
                return z3
            }
            4 -> {
                val callingPossible: Boolean = !(imsManagerDependency.simModel as SimModel).isPreferredVoiceEeO2() && super.isVtCallEnabled2(slotId)
                CommonUtils.logIndexedDebug(slotId, "isVtCallEnabled(", ") : ", "RCS-ImsUiVideoCallEvr", callingPossible)
                return callingPossible
            }
            // Types 5 and 9 both report isVideoCallEnabled for the given slot and nothing else.
            5 -> return imsManagerDependency.imsManager.isVideoCallEnabled(slotId)
            8 -> {
                val z2: Boolean = CscFeatureUtil.isVilte() || super.isVtCallEnabled2(slotId)
                CommonUtils.logIndexedDebug(slotId, "isVtCallEnabled(", ") : ", "RCS-ImsUiVideoCallTim", z2)
                return z2
            }
            9 -> return imsManagerDependency.imsManager.isVideoCallEnabled(slotId)
            10 -> {
                // Both VoLTE and possible video calling on this slot are needed. No superclass
                // fallback applies.
                val z6: Boolean = imsManagerDependency.imsManager.isVoLteAvailable(slotId)
                        && imsManagerDependency.imsManager.isVideoCallingPossible(slotId)
                CommonUtils.logIndexedDebug(
                    slotId,
                    "isVtCallEnabled(",
                    ") ret : ",
                    "RCS-ImsUiVideoCallVilte",
                    z6)
                return z6
            }
            11 -> {
                val z2: Boolean = imsManagerDependency.imsManager.isVideoCallingPossible(slotId)
                CommonUtils.logIndexedDebug(slotId, "isVtCallEnabled(", ") : ", "RCS-ImsUiVideoCallXfa", z2)
                return z2
            }
            12 -> {
                // Reads as (VoLTE && possible on this slot) || superclass, so the superclass can
                // enable a slot where VoLTE is off.
                val z6: Boolean = imsManagerDependency.imsManager.isVoLteAvailable(slotId) && imsManagerDependency.imsManager.isVideoCallingPossible(slotId) || super.isVtCallEnabled2(slotId)
                CommonUtils.logIndexedDebug(slotId, "isVtCallEnabled(", ") : ", "RCS-ImsUiVideoCallYtl", z6)
                return z6
            }
            else -> return super.isVtCallEnabled2(slotId)
        }
    }

    /**
     * Types 0 and 1 store fixed states, 1 and 11, for the slot instead of computing one. Every
     * other type lets the superclass refresh it.
     */
    override fun refreshVtState(slotId: Int) {
        when (modelType) {
            0 -> {
                Logger2.debug("RCS-ImsUiVideoCallAlwaysDisabled", "It's VTDISABLE model. isVtCallEnabled always false")
                setVtCallState(slotId, 1)
            }
            1 -> {
                Logger2.debug("RCS-ImsUiVideoCallAlwaysEnabled", "It's VTENABLE model. isVtCallEnabled always true")
                setVtCallState(slotId, 11)
            }
            else -> super.refreshVtState(slotId)
        }
    }

    /**
     * Type 3 needs VoWiFi enabled and video calling possible on the slot. Type 6 never allows
     * Wi-Fi video calling, and the other types ask the superclass.
     */
    override fun isWifiVideoCallingPossible(slotId: Int): Boolean {
        when (modelType) {
            3 -> {
                val z5: Boolean = imsManagerDependency.imsManager.isVowifiEnabled(slotId)
                        && imsManagerDependency.imsManager.isVideoCallingPossible(slotId)
                DebugLog.logFlag("isWifiVideoCallingPossible : ", "RCS-ImsUiVideoCallChn", z5)
                return z5
            }
            6 -> return false
            else -> return super.isWifiVideoCallingPossible(slotId)
        }
    }

    companion object {
        @JvmStatic
        fun showFragment(view: View?, activity: Activity, slotId: Int) {
            // If the activity is not a AppCompatActivity, nothing is shown and the click has no visible
            // effect.
            if (activity is AppCompatActivity) {
                // The support fragment manager is the one DsdsVideoCallDialogFragment is shown
                // through below.
                val fragmentManager = activity.supportFragmentManager
                showRestrictedSlotDialog(view, fragmentManager, slotId)
            }
        }
    }

}

/**
 * The SIM slot the click's call goes on (type 5 reads it; type 9 reads slotId, the default slot):
 * ImsClickVtButtonData's simSlot, under the name this file reads.
 */
private val ImsClickVtButtonData.simSlotId: Int
    get() = simSlot

/** The default phone's slot as the IMS manager keeps it (its default SIM slot). */
private val app.ims.ImsStatusChecker.defaultPhoneId: Int
    get() = defaultSimSlot

/**
 * The excluded subscription's popup: "video calls are not possible" on the SIM in "sim_slot", anchored to the pressed
 * button when there is one - the dialog ims.videocall.ImsVideoCallIconPolicy.bindVideoCallButton shows for a
 * restricted slot.
 */
private fun showRestrictedSlotDialog(view: View?, fragmentManager: androidx.fragment.app.FragmentManager, slotId: Int) {
    // A new dialog instance is made on each call, so repeated clicks each add another dialog with
    // the same tag.
    val dialog = DsdsVideoCallDialogFragment()
    val args = android.os.Bundle()
    args.putInt("sim_slot", slotId)
    // The arguments Bundle is attached before show, so the slot is in place when the fragment is
    // created and also when it is recreated.
    dialog.arguments = args
    dialog.anchorView = view
    // The tag names the dialog in the FragmentManager, and show commits the transaction that adds
    // it.
    dialog.show(fragmentManager, "DsdsVideoCallDialog")
}
