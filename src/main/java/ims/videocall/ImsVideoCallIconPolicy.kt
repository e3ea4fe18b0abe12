/*
 * Decides, per carrier variant, whether video calling is on for the device or a slot, which
 * video-call icon to show, and what a press of the video button does. A single class covers every
 * variant: each override switches on the variant field and either answers for the variants it
 * names or falls through to ImsVideoCallCommon. Answers come from live queries to the IMS manager
 * and to the SIM, telephony, roaming and capability models reached through imsManagerDependency;
 * this class keeps no state of its own besides variant. The icon methods and the click handler are
 * built on isVtCallEnabled, isVideoCallRestricted and isVideoButtonAvailable, so changing one of
 * those also changes what is drawn and whether a call is placed.
 */
package ims.videocall

import contacts.source.PhoneAccountModel
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import app.contact.update.CallModelUiManager
import rcs.capability.CapabilityChecker
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.util.CscFeatureUtil
import dialer.TelephonyDataSource
import app.Logger2 as ImsLog
import app.roaming.RoamingAutoDialerModel
import app.sim2.SimModel
import app.telephony.TelephonyModel
import androidx.appcompat.app.AppCompatActivity
import app.ims.model.ImsClickVtButtonData

/**
 * Open, so subclasses can override further; behaviour is chosen by variant at run time rather than
 * by subclassing per carrier.
 */
open class ImsVideoCallIconPolicy : ImsVideoCallCommon {
    /**
     * Set once by a constructor and read by every override; a value matching none of the constants
     * below makes every override defer to the superclass.
     */
    @JvmField
    val variant: Int

    companion object {
        // Carrier-specific behaviour selected by variant
        private const val VTDISABLE = 0
        /**
         * Values run densely from 0 to 12, and each override compares variant against them with
         * when.
         */
        private const val VTENABLE = 1
        private const val CAM = 2
        private const val CHN = 3
        private const val EVR = 4
        private const val KOR = 5
        private const val NO_WIFI_VIDEO = 6
        private const val REMOVE_ME = 7
        private const val TIM = 8
        private const val USA_COMMON = 9
        private const val VILTE = 10
        private const val XFA = 11
        private const val YTL = 12

        /**
         * Static, so the USA_COMMON click path can show the restriction dialog instead of placing
         * a call; it needs only the anchor view, the activity and the slot.
         */
        @JvmStatic
        fun bindVideoCallButton(view: View?, activity: Activity, slotId: Int) {
            // Only a AppCompatActivity supplies the fragment manager. For any other activity nothing is
            // bound.
            if (activity is AppCompatActivity) {
                // The support fragment manager hosts the dialog, so it is dismissed and recreated
                // along with the activity's fragments.
                val fragmentManager: FragmentManager = activity.supportFragmentManager
                // The restricted slot's popup: "video calls are not possible" on the SIM in
                // "sim_slot", anchored to the pressed button when there is one.
                val dialog = app.dialogs2.DsdsVideoCallDialogFragment()
                val args = android.os.Bundle()
                args.putInt("sim_slot", slotId)
                dialog.arguments = args
                dialog.anchorView = view
                // The tag is the name under which the fragment manager records this dialog.
                dialog.show(fragmentManager, "DsdsVideoCallDialog")
            }
        }
    }

    /**
     * Sets the variant without writing the creation log that the three-argument constructor
     * writes.
     */
    constructor(context: Context, dependency: ImsManagerDependency, callModelUiManager: CallModelUiManager, variant: Int, dummy: Boolean) : super(context, dependency, callModelUiManager) {
        this.variant = variant
    }

    /**
     * Fixes the variant at 9, which is USA_COMMON.
     */
    constructor(context: Context, dependency: ImsManagerDependency, callModelUiManager: CallModelUiManager, dummy: Boolean) : super(context, dependency, callModelUiManager) {
        this.variant = 9
    }

    /**
     * Only this constructor writes a creation log.
     */
    constructor(context: Context, dependency: ImsManagerDependency, callModelUiManager: CallModelUiManager, variant: Int) : super(context, dependency, callModelUiManager) {
        this.variant = variant
        when (variant) {
            VTENABLE -> ImsLog.info("RCS-ImsUiVideoCallAlwaysEnabled", "ImsUiVideoCallAlwaysEnabled created")
            else -> ImsLog.info("RCS-ImsUiVideoCallAlwaysDisabled", "ImsUiVideoCallAlwaysDisabled created")
        }
    }

    /**
     * VTDISABLE and VTENABLE store the fixed states 1 and 11 for the account handle instead of
     * anything the superclass would compute; all other variants use the superclass.
     */
    override fun initVtCallState(accountHandle: Int) {
        when (variant) {
            VTDISABLE -> {
                ImsLog.info("RCS-ImsUiVideoCallAlwaysDisabled", "It's VTDISABLE model. isVtCallEnabled always false")
                setVtCallState(accountHandle, 1)
            }
            VTENABLE -> {
                ImsLog.info("RCS-ImsUiVideoCallAlwaysEnabled", "It's VTENABLE model. isVtCallEnabled always true")
                setVtCallState(accountHandle, 11)
            }
            else -> super.initVtCallState(accountHandle)
        }
    }

    /**
     * Only KOR and USA_COMMON build the dialer icon here; both dim the icon rather than hide it
     * when video cannot be used right now.
     */
    override fun getDialerVideoCallIconResId(imsType: Int, isVideoButtonAvailable: Boolean, isVideoCallAllowed: Boolean, isCmcCallActive: Boolean, slotId: Int): VideoCallIconData {
        val data: VideoCallIconData
        when (variant) {
            KOR -> {
                ImsLog.info("RCS-ImsUiVideoCallKor", "getDialerVideoCallIconResId , imsType : " + imsType + ", isVideoButtonAvailable : "
                        + isVideoButtonAvailable + ", isCmcCallActive : " + isCmcCallActive
                        + ", slotId : " + slotId)
                data = VideoCallIconData()
                // For any imsType other than 4 or 50, the default VideoCallIconData is returned
                // unchanged.
                if (imsType == 4 || imsType == 50) {
                    data.iconStyle = CallAppChoice.DEFAULT_PHONE
                    // The Boolean isVideoButtonAvailable parameter is only logged; availability
                    // here comes from calling isVideoButtonAvailable(slotId), which looks at
                    // whether a call is in progress. Example: on a slot already in a voice call it
                    // returns false, so the icon gets the dimmed tint and style.
                    if (isVideoCallCapable() &&
                            isCmcCallActive) {
                        data.icon = TintedIcon(2131231586, 2131100037)
                        data.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                    } else if (!isVideoButtonAvailable(slotId)) {
                        data.icon = TintedIcon(2131231586, 2131100037)
                        data.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                    } else {
                        // The normal case keeps the same first TintedIcon value and uses a
                        // different second value from the two dimmed cases.
                        data.icon = TintedIcon(2131231586, 2131100028)
                    }
                }
                return data
            }
            USA_COMMON -> {
                ImsLog.info("RCS-ImsUiVideoCallUsaCommon", "getDialerVideoCallIconResId, imsType : " + imsType + ", isVideoButtonAvailable : "
                        + isVideoButtonAvailable + ", isCmcCallActive : " + isCmcCallActive
                        + ", slotId : " + slotId)
                // Starts as INVALID with icon values of -1, so any imsType other than 4, 50 and 5
                // gets this back untouched.
                data = VideoCallIconData(TintedIcon(-1, -1), CallAppChoice.INVALID)
                when (imsType) {
                    4, 50 -> {
                        data.iconStyle = CallAppChoice.DEFAULT_PHONE
                        // A restricted slot is dimmed too, so the icon agrees with
                        // setOnClickVtButton, which shows the restriction dialog for that slot
                        // instead of calling.
                        if ((isVideoCallCapable() &&
                                        isCmcCallActive) || isVideoCallRestricted(slotId)) {
                            data.icon = TintedIcon(2131231586, 2131100037)
                            data.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                        } else {
                            data.icon = TintedIcon(2131231586, 2131100028)
                        }
                    }
                    // imsType 5 is answered by the superclass helper getVideoButtonIcon, with its
                    // second argument fixed to true.
                    5 -> return getVideoButtonIcon(slotId, true, isVideoCallAllowed)
                    else -> return data
                }
                return data
            }
            else -> return super.getDialerVideoCallIconResId(imsType, isVideoButtonAvailable, isVideoCallAllowed, isCmcCallActive, slotId)
        }
    }

    override fun getVideoCallIconByNumber(number: String, accountHandle: Int, slotId: Int): VideoCallIconData {
        when (variant) {
            // VTDISABLE returns empty icon data without asking the superclass or any model.
            VTDISABLE -> {
                ImsLog.secureInfo("RCS-ImsUiVideoCallAlwaysDisabled", "getVideoCallIcon number : " + number + " / imsType : " + accountHandle)
                return VideoCallIconData()
            }
            else -> return super.getVideoCallIconByNumber(number, accountHandle, slotId)
        }
    }

    /**
     * Every handled branch starts from empty data and checks the dim case first: video capable, a
     * CMC phone account present and details accepted by isValidImsType. Only when that fails does
     * it ask whether video is enabled; if neither holds, the empty data is returned.
     */
    override fun resolveVideoCallIcon(number: String, imsType: Int, slotId: Int, details: Int): VideoCallIconData {
        var data: VideoCallIconData
        when (variant) {
            CHN -> {
                ImsLog.secureInfo("RCS-ImsUiVideoCallChn", "getVideoCallIcon number : " + number + " / imsType : " + imsType)
                data = VideoCallIconData()
                val isValidType = ImsVideoCallCommon.isValidImsType(details)
                if ((isVideoCallCapable()) &&
                        (imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount() &&
                        isValidType) {
                    data = getVideoCallDimIcon(imsType, slotId)
                } else if (isVtCallEnabled(slotId)) {
                    data = getVideoCallIcon(imsType, slotId)
                }
            }
            KOR -> {
                ImsLog.secureInfo("RCS-ImsUiVideoCallKor", "getVideoCallIcon number : " + number + " / imsType : " + imsType)
                data = VideoCallIconData()
                val isValidType = ImsVideoCallCommon.isValidImsType(details)
                if ((isVideoCallCapable()) &&
                        (imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount() &&
                        isValidType) {
                    data = getVideoCallDimIcon(imsType, slotId)
                } else if (isVtCallEnabled(slotId)) {
                    if (isVideoButtonAvailable(slotId)) {
                        data = getVideoCallIcon(imsType, slotId)
                    } else {
                        ImsLog.info("RCS-ImsUiVideoCallKor", "isVideoButtonAvailable is false")
                        data = getVideoCallDimIcon(imsType, slotId)
                    }
                }
            }
            USA_COMMON -> {
                ImsLog.secureInfo("RCS-ImsUiVideoCallUsaCommon", "getVideoCallIcon number : " + number + ", imsType : "
                        + imsType + ", slotId : " + slotId)
                data = VideoCallIconData()
                val isValidType = ImsVideoCallCommon.isValidImsType(details)
                // Restriction on the slot is a second way into the dim icon, ahead of any enabled
                // check.
                if (((isVideoCallCapable()) && (imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount() && isValidType) || isVideoCallRestricted(slotId)) {
                    data = getVideoCallDimIcon(imsType, slotId)
                } else if (imsManagerDependency.imsManager.isVideoCallEnabled(slotId) &&
                        imsManagerDependency.imsManager.isVideoCallingPossible(slotId)) {
                    // Where the slot supports video, the callee's capability is looked up with 50
                    // as the second argument, and only a result of 6 or 7 shows the icon; any
                    // other result leaves the empty data. Without support the icon is shown with
                    // no lookup at all.
                    if (imsManagerDependency.imsManager.isVideoCallSupported(slotId)) {
                        val capability = (imsManagerDependency.capabilityManager as CapabilityChecker).checkVideoCallCapability(number,
                                50, slotId)
                        ImsLog.info("RCS-ImsUiVideoCallUsaCommon", "capability = " + capability)
                        if (capability == 6 ||
                                capability == 7) {
                            data = getVideoCallIcon(imsType, slotId)
                        }
                    } else {
                        data = getVideoCallIcon(imsType, slotId)
                    }
                }
            }
            REMOVE_ME -> {
                ImsLog.secureInfo("ImsUiVideoCallRemoveMe", "VideoCallIconData number : " + number + " / imsType : " + imsType)
                data = VideoCallIconData()
                val isValidType = ImsVideoCallCommon.isValidImsType(details)
                if ((isVideoCallCapable()) &&
                        (imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount() && isValidType) {
                    data = getVideoCallDimIcon(imsType, slotId)
                } else if (isVtCallEnabled(slotId) &&
                        imsManagerDependency.imsManager.isVideoCallingPossible(slotId)) {
                    data = getVideoCallIcon(imsType, slotId)
                }
            }
            else -> return super.resolveVideoCallIcon(number, imsType, slotId, details)
        }
        // Reached only by the four handled variants; the else branch has already returned the
        // superclass result.
        return data
    }

    /**
     * For USA_COMMON the argument is a slot index (callers pass slotId or data.position), with -1
     * handled specially in the second path. A slot is restricted only when more than one SIM is
     * inserted and that slot lacks support; with a single SIM the result is false.
     */
    override fun isVideoCallRestricted(capabilityType: Int): Boolean {
        when (variant) {
            USA_COMMON -> {
                var callbackResult: Boolean
                // The op-style check picks which support test defines restriction: RCS support in
                // the first path, own-capability PSVT support in the second.
                if (CscFeatureUtil.isOpStyleCAN()) {
                    callbackResult = true
                    if ((imsManagerDependency.simModel as SimModel).isMultiSimInserted) {
                        val imsManager = imsManagerDependency.imsManager
                        val imsModel = imsManager.imsModel
                        // Slots 0 and 1 ask isSupportRcs for that slot; any other value, including
                        // -1, asks isRcsUpSupported with the slot count. Example: on a two-SIM
                        // phone whose second SIM lacks RCS support, isSupportRcs(1) is false, so
                        // slot 1 is restricted.
                        val subId: Boolean = when (capabilityType) {
                            0 -> imsModel.isSupportRcs(0)
                            1 -> imsModel.isSupportRcs(1)
                            else -> imsModel.isRcsUpSupported(imsManager.simSlotCount)
                        }
                        callbackResult = !subId
                    } else {
                        callbackResult = false
                    }
                    ImsLog.info("RCS-ImsUiVideoCallUsaCommon", "isVideoCanBlockedOnDiffCarrier(" + capabilityType + ") : " + callbackResult)
                } else {
                    callbackResult = true
                    if ((imsManagerDependency.simModel as SimModel).isMultiSimInserted) {
                        // Inside with, the unqualified model, simState and slotProvider are looked
                        // up on the capability checker before this class.
                        with(imsManagerDependency.capabilityManager as CapabilityChecker) {
                            val capabilityModel = model
                            val subId: Boolean
                            // -1 maps to the current subscription's slot on a multi-SIM model, or
                            // to 0 otherwise; any other value passes straight to
                            // isPsvtByOwnCapabilitySupported, and a false answer means restricted.
                            subId = if (capabilityType == -1) {
                                if ((simState as SimModel).isMultiSimModel) {
                                    capabilityModel.isPsvtByOwnCapabilitySupported((slotProvider as TelephonyModel).getSlotSubscriptionId())
                                } else {
                                    capabilityModel.isPsvtByOwnCapabilitySupported(0)
                                }
                            } else {
                                capabilityModel.isPsvtByOwnCapabilitySupported(capabilityType)
                            }
                            callbackResult = !subId
                        }
                    } else {
                        callbackResult = false
                    }
                    ImsLog.info("RCS-ImsUiVideoCallUsaCommon", "isVideoUsaBlockedOnDiffCarrier(" + capabilityType + ") : " + callbackResult)
                }
                return callbackResult
            }
            else -> return super.isVideoCallRestricted(capabilityType)
        }
    }

    /**
     * VTDISABLE reports video calling as disabled without consulting the superclass.
     */
    override fun isVideoCallDisabled(): Boolean {
        when (variant) {
            VTDISABLE -> {
                ImsLog.info("RCS-ImsUiVideoCallAlwaysDisabled", "isVideoCallAlwaysDisabled true")
                return true
            }
            else -> return super.isVideoCallDisabled()
        }
    }

    /**
     * Device-wide counterpart of isVtCallEnabled(slotId). VTDISABLE and VTENABLE return constants,
     * while several variants combine a condition of their own with the superclass result using &&
     * or ||.
     */
    override fun isAnyVtCallEnabled(): Boolean {
        val mobile: Boolean
        val volteAvailable: Boolean
        when (variant) {
            VTDISABLE -> {
                ImsLog.info("RCS-ImsUiVideoCallAlwaysDisabled", "isVtCallEnabled always false")
                return false
            }
            VTENABLE -> {
                ImsLog.info("RCS-ImsUiVideoCallAlwaysEnabled", "isVtCallEnabled always true")
                return true
            }
            CAM -> {
                // The SimModel flag is checked first; when it is set, && short-circuits and the
                // superclass is never asked.
                mobile = !(imsManagerDependency.simModel as SimModel).isSeatelOperator
                        && super.isAnyVtCallEnabled()
                ImsLog.info("RCS-ImsUiVideoCallCam", "isVtCallEnabled : " + mobile)
                return mobile
            }
            USA_COMMON -> {
                val simModel = imsManagerDependency.simModel as SimModel
                // Only one slot is checked: the current subscription's slot on a multi-SIM model,
                // otherwise 0. A second SIM with video enabled does not count.
                val userSlot = if (simModel.isMultiSimModel) {
                    (imsManagerDependency.telephonyModel as TelephonyModel).getSlotSubscriptionId()
                } else {
                    0
                }
                return imsManagerDependency.imsManager.isVideoCallEnabled(userSlot)
            }
            TIM -> {
                // When CscFeatureUtil.isVilte() is true the result is true, and the superclass is
                // skipped.
                mobile = CscFeatureUtil.isVilte() || super.isAnyVtCallEnabled()
                ImsLog.info("RCS-ImsUiVideoCallTim", "isVtCallEnabled : " + mobile)
                return mobile
            }
            EVR -> {
                // Same shape as CAM, with isPreferredVoiceEE as the gating SimModel flag.
                mobile = !(imsManagerDependency.simModel as SimModel).isPreferredVoiceEE
                        && super.isAnyVtCallEnabled()
                ImsLog.info("RCS-ImsUiVideoCallEvr", "isVtCallEnabled : " + mobile)
                return mobile
            }
            // KOR asks slot 0 only, whatever SIMs are present.
            KOR -> return imsManagerDependency.imsManager.isVideoCallEnabled(0)
            YTL -> {
                volteAvailable = imsManagerDependency.imsManager.isVoLteAvailableAnySim()
                // && binds tighter than ||, so this reads as (VoLTE on any SIM and video possible
                // on any SIM) or the superclass result. Example: VoLTE off everywhere but the
                // superclass true gives true.
                mobile = (volteAvailable && imsManagerDependency.imsManager.isVideoCallingPossibleAnySim()
                        || super.isAnyVtCallEnabled())
                ImsLog.info("RCS-ImsUiVideoCallYtl", "isVtCallEnabled : $mobile")
                return mobile
            }
            VILTE -> {
                volteAvailable = imsManagerDependency.imsManager.isVoLteAvailableAnySim()
                // Unlike YTL, VILTE has no superclass fallback; both any-SIM checks must hold.
                mobile = volteAvailable && imsManagerDependency.imsManager.isVideoCallingPossibleAnySim()
                ImsLog.info("RCS-ImsUiVideoCallVilte", "isVtCallEnabled ret : $mobile")
                return mobile
            }
            CHN -> {
                // Either VoLTE or VoWiFi on any SIM suffices, but video calling must also be
                // possible on some SIM.
                mobile = ((imsManagerDependency.imsManager.isVoLteAvailableAnySim()
                        || imsManagerDependency.imsManager.isVowifiEnabledAnySim())
                        && imsManagerDependency.imsManager.isVideoCallingPossibleAnySim())
                ImsLog.info("RCS-ImsUiVideoCallChn", "isVtCallEnabled : " + mobile)
                return mobile
            }
            XFA -> {
                // XFA requires only that video calling be possible on some SIM.
                mobile = imsManagerDependency.imsManager.isVideoCallingPossibleAnySim()
                ImsLog.info("RCS-ImsUiVideoCallXfa", "isVtCallEnabled : " + mobile)
                return mobile
            }
            else -> return super.isAnyVtCallEnabled()
        }
    }

    /**
     * Per-slot counterpart of isAnyVtCallEnabled with the same per-variant rules. KOR and
     * USA_COMMON both reduce to isVideoCallEnabled(slotId); VTDISABLE and VTENABLE are not handled
     * here and reach the superclass.
     */
    override fun isVtCallEnabled(slotId: Int): Boolean {
        when (variant) {
            CAM -> {
                val mobile = !(imsManagerDependency.simModel as SimModel).isSeatelOperator
                        && super.isVtCallEnabled(slotId)
                ImsLog.info("RCS-ImsUiVideoCallCam", "isVtCallEnabled(" + slotId + ") : " + mobile)
                return mobile
            }
            USA_COMMON -> return imsManagerDependency.imsManager.isVideoCallEnabled(slotId)
            TIM -> {
                val mobile = CscFeatureUtil.isVilte() || super.isVtCallEnabled(slotId)
                ImsLog.info("RCS-ImsUiVideoCallTim", "isVtCallEnabled(" + slotId + ") : " + mobile)
                return mobile
            }
            EVR -> {
                val mobile = (!(imsManagerDependency.simModel as SimModel).isPreferredVoiceEE
                        && super.isVtCallEnabled(slotId))
                ImsLog.info("RCS-ImsUiVideoCallEvr", "isVtCallEnabled(" + slotId + ") : " + mobile)
                return mobile
            }
            KOR -> return imsManagerDependency.imsManager.isVideoCallEnabled(slotId)
            YTL -> {
                // As in isAnyVtCallEnabled, && binds first: (VoLTE available and video possible on
                // this slot) or the superclass result.
                val mobile = (imsManagerDependency.imsManager.isVoLteAvailable(slotId)
                        && imsManagerDependency.imsManager.isVideoCallingPossible(slotId)
                        || super.isVtCallEnabled(slotId))
                ImsLog.info("RCS-ImsUiVideoCallYtl", "isVtCallEnabled(" + slotId + ") : " + mobile)
                return mobile
            }
            VILTE -> {
                val mobile = (imsManagerDependency.imsManager.isVoLteAvailable(slotId)
                        && imsManagerDependency.imsManager.isVideoCallingPossible(slotId))
                ImsLog.info("RCS-ImsUiVideoCallVilte", "isVtCallEnabled(" + slotId + ") ret : " + mobile)
                return mobile
            }
            CHN -> {
                val mobile = ((imsManagerDependency.imsManager.isVoLteAvailable(slotId)
                        || imsManagerDependency.imsManager.isVowifiEnabled(slotId))
                        && imsManagerDependency.imsManager.isVideoCallingPossible(slotId))
                ImsLog.info("RCS-ImsUiVideoCallChn", "isVtCallEnabled(" + slotId + ") : " + mobile)
                return mobile
            }
            XFA -> {
                val mobile = imsManagerDependency.imsManager.isVideoCallingPossible(slotId)
                ImsLog.info("RCS-ImsUiVideoCallXfa", "isVtCallEnabled(" + slotId + ") : " + mobile)
                return mobile
            }
            else -> return super.isVtCallEnabled(slotId)
        }
    }

    /**
     * NO_WIFI_VIDEO answers false without any query; CHN needs VoWiFi enabled and video calling
     * possible on the same slot.
     */
    override fun isWifiVideoCallingPossible(slotId: Int): Boolean {
        when (variant) {
            NO_WIFI_VIDEO -> return false
            CHN -> {
                val mobile = (imsManagerDependency.imsManager.isVowifiEnabled(slotId)
                        && imsManagerDependency.imsManager.isVideoCallingPossible(slotId))
                ImsLog.info("RCS-ImsUiVideoCallChn", "isWifiVideoCallingPossible : " + mobile)
                return mobile
            }
            else -> return super.isWifiVideoCallingPossible(slotId)
        }
    }

    /**
     * KOR and USA_COMMON decide here whether a tap places a video call; every other variant uses
     * the superclass handler.
     */
    override fun setOnClickVtButton(data: ImsClickVtButtonData, callModel: ImsVideoCallCommon?) {
        when (variant) {
            KOR -> {
                ImsLog.info("RCS-ImsUiVideoCallKor", "setOnClickVtButton, fromDialer : " + data.touchEnabled
                        + ", accountHandle : " + data.simSlot)
                // The click does nothing when the button is unavailable. Availability is checked
                // with the sub id (scId), while the call is started on simSlot.
                if (isVideoButtonAvailable(data.subId)) {
                    // The call is placed on data.simSlot, which may differ from the subscription
                    // id used for the availability check.
                    callModelUiManager.placeVideoCallWithAccount(data.callee, data.simSlot)
                }
            }
            USA_COMMON -> {
                ImsLog.info("RCS-ImsUiVideoCallUsaCommon", "setOnClickVtButton fromDialer : " + data.touchEnabled
                        + ", accountHandle : " + data.simSlot + ", slotId : " + data.position)
                // data.position serves as the slot for both the restriction check and the dialog,
                // while the call itself goes out on data.simSlot. A restricted slot shows the
                // dialog and places no call.
                if (isVideoCallRestricted(data.position)) {
                    bindVideoCallButton(data.anchorView, data.activity, data.position)
                } else {
                    callModelUiManager.placeVideoCallWithAccount(data.callee, data.simSlot)
                }
            }
            else -> super.setOnClickVtButton(data, callModel)
        }
    }

    /**
     * Public and non-virtual; it answers whether the video button may be used now, mainly by
     * checking for a call in progress on the subscription, under one of three op-style rules. A
     * subId of -1 stands for the current slot subscription id.
     */
    fun isVideoButtonAvailable(subId: Int): Boolean {
        var videoButtonAvailable: Boolean
        val curSubId = if (subId == -1)
            (imsManagerDependency.telephonyModel as TelephonyModel).getSlotSubscriptionId()
        else
            subId
        // First op style: if the telephony data source reports a video call, the button stays
        // available; only a non-video call in progress makes it unavailable.
        if ("K06" == CscFeatureUtil.getImsOpStyle()) {
            if (((imsManagerDependency.telephonyModel as TelephonyModel).dataSource as TelephonyDataSource).isVideoCall) {
                videoButtonAvailable = true
                ImsLog.secureInfo("RCS-ImsUiVideoCallKor", "isVideoButtonAvailable, PTT(Video call) : true")
            } else if (imsManagerDependency.telephonyModel.isCalling2(curSubId)) {
                videoButtonAvailable = false
                ImsLog.secureInfo("RCS-ImsUiVideoCallKor", "isVideoButtonAvailable, PTT(Voice call) : false")
            } else {
                videoButtonAvailable = true
                ImsLog.secureInfo("RCS-ImsUiVideoCallKor", "isVideoButtonAvailable, PTT(Normal) : true")
            }
        } else if ("LGT" == CscFeatureUtil.getImsOpStyle()) {
            // Second op style: unavailable when roaming with VoLTE off on every SIM, or when a
            // call is in progress. Example: roaming with VoLTE off gives false; not roaming, VoLTE
            // off and idle gives true.
            val isRoamingState = (imsManagerDependency.roamingAutoDialerModel as RoamingAutoDialerModel).isRoamingNow
            val isVolteEnable = imsManagerDependency.imsManager.isVoLteAvailableAnySim()
            videoButtonAvailable = true
            if (isRoamingState && !isVolteEnable || (imsManagerDependency.telephonyModel as TelephonyModel).isCalling2(curSubId)) {
                videoButtonAvailable = false
            }
            ImsLog.info("RCS-ImsUiVideoCallKor", "isVideoButtonAvailable, isRoamingState : $isRoamingState,isVolteEnable : $isVolteEnable")
        } else {
            // Every other op style: available exactly when isCalling2 reports no call on the
            // subscription.
            val ptt = (imsManagerDependency.telephonyModel as TelephonyModel).isCalling2(curSubId)
            videoButtonAvailable = !ptt
            ImsLog.info("RCS-ImsUiVideoCallKor", "isVideoButtonAvailable, phoneIsInUse : $ptt")
        }
        return videoButtonAvailable
    }

}
