/*
 * Chooses the video-call icon, its tint and its normal or dimmed style, and decides whether the
 * video button can be used, for two IMS UI variants that share one class. Each constructor fixes
 * classId for the life of the instance. Every overridden method switches on classId and either
 * runs its own logic or defers to ImsVideoCallStyle. The icon methods combine IMS manager checks
 * (VoLTE VT, Wi-Fi video, provisioning, presence and per-number video capability) with the RTT,
 * telephony and Duo models reached through imsManagerDependency. Several methods write a
 * per-number Duo state into the shared map and read or set the shared initialized flag, so what
 * one call writes can change the icon a later call returns.
 */
package videocall

import android.content.Context
import android.text.TextUtils
import app.Logger2
import app.contact.update.CallModelUiManager
import app.ims.model.ImsClickVtButtonData
import androidx.fragment.app.FragmentManager
import contacts.source.PhoneAccountModel
import app.telephony.TelephonyModel
import app.ui3.ContactKeyHandler
import app.widget.DuoModel
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.scloud.lib.setting.k_2
import app.text.DebugLog
import app.beldenia.DuoUiVideoCall as DuoCallController
import app.beldenia.BeldeNiaState as DuoState
import logging.LogFormatter
import logging.LogFormatter as LogAppender
import rcs.capability.CapabilityChecker
import rtt.RttModel

/**
 * Video call icon and button logic shared by two IMS UI styles:
 * classId 0 is the ATT style, classId 1 is the CAN style.
 */
open class VideoCallIconProvider2 : ImsVideoCallStyle {

    /**
     * Set only by the constructors, to 0 or 1. Methods that test for 1 treat every other value as
     * the base behaviour, and methods that test for 0 treat every other value as the classId 1
     * logic.
     */
    val classId: Int

    // The duo call controller for classId 0, the RCS type string for classId 1.
    val variantData: Any?

    constructor(context: Context, imsManagerDependency: ImsManagerDependency, callModelUiManager: CallModelUiManager?, duoCallHelper: DuoCallController?, secondKeyHandler: ContactKeyHandler?, keyHandler: ContactKeyHandler?) : super(context, imsManagerDependency, callModelUiManager!!, duoCallHelper!!, secondKeyHandler, keyHandler) {
        // Both constructors apply !! to the call model manager and the Duo helper, so passing null
        // for either throws NullPointerException before any field here is set.
        this.classId = 0
        this.variantData = duoCallHelper
    }

    /**
     * Hands the DuoCallController that arrives as secondKeyHandler to the base as its Duo helper,
     * and passes null as the base's second key handler. The RCS type string is kept in variantData
     * for the FMC, RWC and VTR check in getDialerVideoCallIcon.
     */
    constructor(context: Context, rcsType: String?, imsManagerDependency: ImsManagerDependency, callModelUiManager: CallModelUiManager?, secondKeyHandler: DuoCallController?, keyHandler: ContactKeyHandler?) : super(context, imsManagerDependency, callModelUiManager!!, secondKeyHandler!!, null, keyHandler) {
        this.classId = 1
        this.variantData = rcsType
    }

    /**
     * For classId 1, the dim icon is the Wi-Fi drawable, marked visible, when Wi-Fi video calling
     * is possible on the slot. Otherwise it is the plain video-call drawable with visible left at
     * its default. Both use the dim tint and DEFAULT_PHONE_DIMMED, and imsType is only logged.
     */
    override fun getVideoCallDimIcon(imsType: Int, slotId: Int): VideoCallIconData {
        when (this.classId) {
            1 -> {
                Logger2.info("RCS-ImsUiVideoCallCan", "getVideoCallDimIcon imsType : " + imsType)
                if (isWifiVideoCallingPossible(slotId)) {
                    val videoCallIconData = VideoCallIconData(TintedIcon(R.drawable.phone_logs_ic_expand_videocall_wifi_att_tmo_global, R.color.ims_video_call_dim_icon_color), CallIconStyle.DEFAULT_PHONE_DIMMED)
                    videoCallIconData.visible = true
                    return videoCallIconData
                }
                return VideoCallIconData(TintedIcon(R.drawable.phone_logs_ic_expand_vcall, R.color.ims_video_call_dim_icon_color), CallIconStyle.DEFAULT_PHONE_DIMMED)
            }
            else -> return super.getVideoCallDimIcon(imsType, slotId)
        }
    }

    /**
     * Builds the keypad video icon. In classId 0, imsType 5 goes to getRightButtonIcon and types 4
     * and 50 run a first-match ladder; any other value is logged as an error and returns an empty
     * VideoCallIconData. In the ladder, a VT-default slot with VT available, or an excluded
     * subscription, wins before any Wi-Fi or VoLTE test. Wi-Fi is tested before VoLTE, so a slot
     * with both shows the Wi-Fi drawable.
     */
    final override fun getDialerVideoCallIcon(imsType: Int, isVideoButtonAvailable: Boolean, isCmcCallActive: Boolean, isVtAvailable: Boolean, slotId: Int): VideoCallIconData {
        when (this.classId) {
            0 -> {
                val dependency = this.imsManagerDependency
                val rttModel = dependency.rttModel as RttModel
                val isRttEnabled = rttModel.isRttAlwaysVisibleOnAnySim()
                var videoCallIconData = VideoCallIconData()
                val sb = LogFormatter.newBuilder(imsType, "getDialerVideoCallIconResId, imsType : ", ", isVideoButtonAvailable : ", ", isCmcCallActive : ", isVideoButtonAvailable)
                    .append(isVtAvailable).append(", slotId : ").append(slotId).append(", mBeldeNiaEnabled : ")
                // Read once and used both in the log line and in the ladder's last Duo test, so
                // the two always agree within a call.
                val isEnabled = this.beldeNiaEnabled
                LogAppender.appendLog(sb, isEnabled, "RCS-ImsUiVideoCallAtt")
                if (imsType == 5) {
                    videoCallIconData = getRightButtonIcon(slotId, isVideoButtonAvailable, isCmcCallActive)
                } else if (imsType == 4 || imsType == 50) {
                    // Tint shared by every dimmed icon in the ladder: the ATT dim colour when RTT
                    // is always visible on any SIM, otherwise the ATT dialer colour.
                    val color = if (isRttEnabled) R.color.ims_video_call_dim_icon_color_att else R.color.ims_dialer_video_call_icon_color_att
                    val isVtCallEnabledForDefault = isVtCallEnabledForDefault()
                    var iconColor = R.color.ims_dialer_video_call_icon_color
                    // Example: isVtCallEnabledForDefault true and isVtAvailable true give the
                    // dimmed VoLTE drawable, even when isVideoButtonAvailable is true.
                    if ((isVtCallEnabledForDefault && isVtAvailable) || isSubscriptionExcluded(slotId)) {
                        val icon = TintedIcon(R.drawable.phone_keypad_ic_volte_videocall_vzw_att_dim, color)
                        videoCallIconData.icon = icon
                        videoCallIconData.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                    } else {
                        if (isWifiVideoCallingPossible(slotId) && isVideoButtonAvailable) {
                            // With RTT visible, the enabled Wi-Fi icon takes the generic dialer
                            // colour; otherwise it takes the Wi-Fi call colour.
                            val icon2 = TintedIcon(R.drawable.phone_keypad_wificall_ic_videocall_att, if (isRttEnabled) R.color.ims_dialer_video_call_icon_color else R.color.ims_wifi_call_icon_color_vzw)
                            videoCallIconData.icon = icon2
                            videoCallIconData.iconStyle = CallIconStyle.DEFAULT_PHONE
                        } else if (isWifiVideoCallingPossible(slotId) && !isVideoButtonAvailable) {
                            val icon3 = TintedIcon(R.drawable.phone_keypad_ic_videocall_wifi_att_dim, color)
                            videoCallIconData.icon = icon3
                            videoCallIconData.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                        } else if ((dependency.imsManager.isVolteVtEnabled(slotId) && !isWifiVideoCallingPossible(slotId) && !isVideoButtonAvailable) || (dependency.imsManager.isVtBlockingActive() && isVideoCallBlocked(slotId))) {
                            val icon4 = TintedIcon(R.drawable.phone_keypad_ic_videocall_wifi_att_dim, color)
                            videoCallIconData.icon = icon4
                            videoCallIconData.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                        } else if (!isVideoCallBlocked(slotId) && isVideoButtonAvailable) {
                            if (!isRttEnabled) {
                                iconColor = R.color.ims_dialer_video_call_icon_color_att
                            }
                            val icon5 = TintedIcon(R.drawable.phone_keypad_ic_videocall, iconColor)
                            videoCallIconData.icon = icon5
                            videoCallIconData.iconStyle = CallIconStyle.DEFAULT_PHONE
                        } else if (!isEnabled || !(dependency.duoModel as DuoModel).isDuoInstalled() || this.initialized.get()) {
                            val icon6 = TintedIcon(R.drawable.phone_keypad_ic_volte_videocall_vzw_att_dim, color)
                            videoCallIconData.icon = icon6
                            videoCallIconData.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                        } else {
                            videoCallIconData = (this.variantData as DuoCallController).createDuoIcon(false)
                        }
                    }
                } else {
                    Logger2.error("RCS-ImsUiVideoCallAtt", "wrong state:" + imsType)
                }
                return videoCallIconData
            }
            else -> {
                // variantData holds the RCS type string in this variant and may be null. A null
                // value matches none of the names tested below.
                val rcsType = this.variantData as String?
                Logger2.info("RCS-ImsUiVideoCallCan", LogFormatter.newBuilder(imsType, "getDialerVideoCallIconResId, imsType : ", ", isVideoButtonAvailable : ", ", isCmcCallActive : ", isVideoButtonAvailable)
                    .append(isVtAvailable).append(", slotId : ").append(slotId).toString())
                val videoCallIconData2 = VideoCallIconData()
                // Type 5 has no dialer video icon in this style
                if (imsType == 5) {
                    return videoCallIconData2
                }
                // Any imsType other than 4, 5 or 50 is logged as an error and also returns the
                // empty data.
                if (imsType != 4 && imsType != 50) {
                    Logger2.error("RCS-ImsUiVideoCallCan", "wrong state")
                    return videoCallIconData2
                }
                // Starts as DEFAULT_PHONE and is lowered to DEFAULT_PHONE_DIMMED by whichever
                // branch below dims the icon. The Wi-Fi override further down replaces the icon
                // but changes the style only when it dims.
                videoCallIconData2.iconStyle = CallIconStyle.DEFAULT_PHONE
                if ((isVtCallEnabledForDefault() && isVtAvailable) || isSubscriptionExcluded(slotId)) {
                    videoCallIconData2.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall, R.color.ims_video_call_dim_icon_color)
                    videoCallIconData2.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                } else {
                    val dependency = this.imsManagerDependency
                    // Enabled only when the button is available and either VoLTE VT is enabled or
                    // VT service is available on the slot; otherwise the same drawable is dimmed.
                    if (isVideoButtonAvailable && (dependency.imsManager.isVolteVtEnabled(slotId) || dependency.imsManager.isVtServiceAvailable(slotId))) {
                        videoCallIconData2.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall, R.color.ims_dialer_video_call_icon_color)
                    } else {
                        videoCallIconData2.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall, R.color.ims_video_call_dim_icon_color)
                        videoCallIconData2.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                    }
                    // Example: rcsType "vtr", with Wi-Fi video possible, swaps in the Wi-Fi
                    // drawable. It is tinted normally when the button is available and dimmed
                    // otherwise. Other RCS types keep the plain drawable.
                    if (("FMC".equals(rcsType, ignoreCase = true) || "RWC".equals(rcsType, ignoreCase = true) || "VTR".equals(rcsType, ignoreCase = true)) && isWifiVideoCallingPossible(slotId)) {
                        if (isVideoButtonAvailable) {
                            videoCallIconData2.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall_wifi, R.color.ims_dialer_video_call_icon_color)
                        } else {
                            videoCallIconData2.icon = TintedIcon(R.drawable.phone_keypad_ic_videocall_wifi, R.color.ims_video_call_dim_icon_color)
                            videoCallIconData2.iconStyle = CallIconStyle.DEFAULT_PHONE_DIMMED
                        }
                    }
                }
                return videoCallIconData2
            }
        }
    }

    /**
     * Resolves the contact-detail video icon for one number and records that number's Duo state in
     * the shared map. In both variants, a VT-default slot with a CMC account and a video-call
     * account type, or an excluded subscription, makes the method return the dim icon.
     */
    final override fun resolveVideoCallIcon(number: String, imsType: Int, slotId: Int, accountType: Int): VideoCallIconData {
        when (this.classId) {
            0 -> {
                Logger2.secure("RCS-ImsUiVideoCallAtt", "getVideoCallIcon number : " + SensitiveDataFormatter.maskValue(number))
                var videoCallIconData = VideoCallIconData()
                // When isVtCallEnabled2 is false, none of the checks run: the empty
                // VideoCallIconData is returned and the map is left unchanged.
                if (isVtCallEnabled2(slotId)) {
                    val dependency = this.imsManagerDependency
                    val isVideoCallImsType = VideoCallUiCommon.isVideoCallImsType(accountType)
                    // Checked before any Duo bookkeeping, so this early dim return leaves the
                    // number's Duo state as it was.
                    if ((isVtCallEnabledForDefault() && (dependency.phoneAccountModel as PhoneAccountModel).hasCmcAccount() && isVideoCallImsType) || isSubscriptionExcluded(slotId)) {
                        return getVideoCallDimIcon(imsType, slotId)
                    }
                    val isBeldeNia = this.beldeNiaEnabled && (dependency.duoModel as DuoModel).isDuoInstalled()
                    val isVideoCallBlocked = isVideoCallBlocked(slotId)
                    val beldeNiaStateMap = this.mBeldeNiaStateMap
                    // A blocked slot still gets the regular ATT icon when Wi-Fi video calling is
                    // possible. The map then records DYNAMIC_DUO_OFF for the number, provided
                    // BeldeNia is enabled and Duo is installed.
                    if (!isVideoCallBlocked || isWifiVideoCallingPossible(slotId)) {
                        val videoCallAttIcon = getVideoCallAttIcon(imsType, slotId)
                        videoCallIconData = videoCallAttIcon
                        if (isBeldeNia) {
                            beldeNiaStateMap.put(number, DuoState.DYNAMIC_DUO_OFF)
                        }
                    } else {
                        // Blocked with no Wi-Fi video: when Duo can be used, the number is marked
                        // DYNAMIC_DUO_ON and shown the Duo icon; otherwise it gets the dim icon.
                        Logger2.info("RCS-ImsUiVideoCallAtt", "Block video call condition")
                        if (isBeldeNia) {
                            beldeNiaStateMap.put(number, DuoState.DYNAMIC_DUO_ON)
                            videoCallIconData = (this.variantData as DuoCallController).createDuoIcon(false)
                        } else {
                            videoCallIconData = getVideoCallDimIcon(imsType, slotId)
                        }
                    }
                }
                return videoCallIconData
            }
            else -> {
                // classId 1 logs under two tags and works in two stages. A presence and capability
                // stage writes the number's Duo state into the map, then the checks at the end of
                // the branch pick the icon that is returned.
                Logger2.secure("RCS-ImsUiVideoCallAttStyle", "getVideoCallIcon number : " + SensitiveDataFormatter.maskValue(number))
                var videoCallIconData2 = VideoCallIconData()
                val isVtCallEnabled = isVtCallEnabled2(slotId)
                val dependency2 = this.imsManagerDependency
                if (isVtCallEnabled) {
                    val isVideoCallImsType2 = VideoCallUiCommon.isVideoCallImsType(accountType)
                    if ((isVtCallEnabledForDefault() && (dependency2.phoneAccountModel as PhoneAccountModel).hasCmcAccount() && isVideoCallImsType2) || isSubscriptionExcluded(slotId)) {
                        videoCallIconData2 = getVideoCallDimIcon(imsType, slotId)
                    } else {
                        val isBeldeNia2 = this.beldeNiaEnabled && (dependency2.duoModel as DuoModel).isDuoInstalled()
                        val isPresenceEnabled = dependency2.imsManager.isPresenceEnabled(slotId)
                        // Uses the base's duoCallHelper because variantData holds the RCS type
                        // string in this variant.
                        val duoCallController = this.duoCallHelper
                        val beldeNiaStateMap2 = this.mBeldeNiaStateMap
                        if (!isPresenceEnabled) {
                            Logger2.info("RCS-ImsUiVideoCallAttStyle", "presence disabled")
                            if (isBeldeNia2) {
                                beldeNiaStateMap2.put(number, DuoState.DYNAMIC_DUO_ON)
                                videoCallIconData2 = duoCallController.createDuoIcon(false)
                            } else {
                                videoCallIconData2 = getVideoCallDimIcon(imsType, slotId)
                            }
                        } else {
                            Logger2.info("RCS-ImsUiVideoCallAttStyle", "presence enable")
                            // Capability 6 or 7 gets the ATT icon and, when Duo can be used,
                            // DYNAMIC_DUO_OFF. Any other value leaves videoCallIconData2 as it
                            // was.
                            val capability = (dependency2.capabilityManager as CapabilityChecker).getVideoCapability(slotId, number)
                            DebugLog.logValue("capability = ", capability, "RCS-ImsUiVideoCallAttStyle")
                            if (capability == 6 || capability == 7) {
                                val videoCallAttIcon2 = getVideoCallAttIcon(imsType, slotId)
                                videoCallIconData2 = videoCallAttIcon2
                                if (isBeldeNia2) {
                                    beldeNiaStateMap2.put(number, DuoState.DYNAMIC_DUO_OFF)
                                }
                            }
                            isWifiVideoCallingPossible(slotId)
                            // The fallback (Duo icon with DYNAMIC_DUO_ON, or the dim icon) runs
                            // when VT is not provisioned, when neither VT service nor Wi-Fi video
                            // is available, or when the icon equals TintedIcon(-1, -1). It can
                            // overwrite the OFF state just written for the same number.
                            if (!dependency2.imsManager.isVtProvisioned(slotId) || !(dependency2.imsManager.isVtServiceAvailable(slotId) || isWifiVideoCallingPossible(slotId)) || videoCallIconData2.icon == TintedIcon(-1, -1)) {
                                if (isBeldeNia2) {
                                    beldeNiaStateMap2.put(number, DuoState.DYNAMIC_DUO_ON)
                                    videoCallIconData2 = duoCallController.createDuoIcon(false)
                                } else {
                                    videoCallIconData2 = getVideoCallDimIcon(imsType, slotId)
                                }
                            }
                        }
                    }
                }
                Logger2.secure("RCS-ImsUiVideoCallCan", "getVideoCallIcon number : " + SensitiveDataFormatter.maskValue(number))
                val isVideoCallImsType3 = VideoCallUiCommon.isVideoCallImsType(accountType)
                // Repeats the CMC and excluded-subscription test for the returned value. Unlike
                // the classId 0 branch, it runs even when VT is not enabled, so an excluded
                // subscription gets the dim icon in that case too.
                if ((isVtCallEnabledForDefault() && (dependency2.phoneAccountModel as PhoneAccountModel).hasCmcAccount() && isVideoCallImsType3) || isSubscriptionExcluded(slotId)) {
                    return getVideoCallDimIcon(imsType, slotId)
                }
                // With VT enabled, the detail icon is returned when VoLTE VT is enabled or VT
                // service is available, and the dim icon otherwise. With VT not enabled,
                // videoCallIconData2 is returned as it stands.
                return if (!isVtCallEnabled2(slotId)) videoCallIconData2 else if (dependency2.imsManager.isVolteVtEnabled(slotId) || dependency2.imsManager.isVtServiceAvailable(slotId)) getVideoCallDetailIcon(imsType, slotId) else getVideoCallDimIcon(imsType, slotId)
            }
        }
    }

    /**
     * Decides whether the dialer video button is usable for the typed number. classId 0 relies
     * only on network status check 10 or on Wi-Fi video calling. classId 1 queries the capability
     * checker for numbers of accepted shapes when presence and capability discovery are both on,
     * and otherwise returns true.
     */
    final override fun isVideoButtonAvailable(number: String?, imsType: Int, slotId: Int): Boolean {
        // The base takes a nullable number; a missing one is read as empty (the empty-number branch below).
        val number = number.orEmpty()
        when (this.classId) {
            0 -> {
                val dependency = this.imsManagerDependency
                if (this.beldeNiaEnabled && (dependency.duoModel as DuoModel).isDuoInstalled()) {
                    // Marked DYNAMIC_DUO_OFF whatever the result below, whenever BeldeNia is
                    // enabled and Duo is installed.
                    this.mBeldeNiaStateMap.put(number, DuoState.DYNAMIC_DUO_OFF)
                }
                val isVideoButtonAvailable = dependency.imsModel.checkNetworkStatus(10, slotId)
                return isVideoButtonAvailable || isWifiVideoCallingPossible(slotId)
            }
            else -> {
                val dependency = this.imsManagerDependency
                var videoButtonAvailable = true
                if (dependency.imsManager.isPresenceEnabled(slotId) && dependency.imsManager.isCapabilityDiscoveryEnabled(slotId)) {
                    Logger2.secure("RCS-ImsUiVideoCallAttStyle", "getCapabilityWithDigit num : " + number + ", imsUiType : " + imsType)
                    // An empty number with Duo usable sets initialized to true and skips the
                    // capability query. capabilityWithDigit then stays 0, so the button is
                    // reported unavailable. Any other input clears the flag, which
                    // getDialerVideoCallIcon reads when choosing the Duo icon.
                    val isEmpty = TextUtils.isEmpty(number)
                    val duoEnabled = this.beldeNiaEnabled
                    val atomicBoolean = this.initialized
                    var capabilityWithDigit = 0
                    if (isEmpty && duoEnabled && (dependency.duoModel as DuoModel).isDuoInstalled()) {
                        atomicBoolean.set(true)
                    } else {
                        atomicBoolean.set(false)
                        if (!dependency.imsManager.isPresenceEnabled(slotId)) {
                            Logger2.info("RCS-ImsUiVideoCallAttStyle", "Not support video capability")
                        } else if (number.length == 0 || number.length > 20) {
                            Logger2.info("RCS-ImsUiVideoCallAttStyle", "getCapabilityWithDigit false")
                        } else {
                            val length = number.length
                            Logger2.info("RCS-ImsUiVideoCallAttStyle", "length = " + length)
                            // The first character picks the accepted shape, and each check reads a
                            // later index only after a length test guarantees it exists. A '+'
                            // needs '1' next and at least 12 characters. A '1' needs a second
                            // character other than '0' and at least 11 characters. A '0' needs the
                            // next three to be '1' and at least 14 characters. Any other first
                            // character needs at least 10 characters.
                            val charAt = number[0]
                            if (charAt != '+') {
                                if (charAt != '0') {
                                    if (charAt != '1') {
                                        Logger2.info("RCS-ImsUiVideoCallAttStyle", "case4")
                                        if (length >= 10) {
                                            capabilityWithDigit = (dependency.capabilityManager as CapabilityChecker).checkCapability(imsType, slotId, 8192L, number)
                                        }
                                    } else {
                                        Logger2.info("RCS-ImsUiVideoCallAttStyle", "case3")
                                        if (length >= 2 && number[1] != '0' && length >= 11) {
                                            capabilityWithDigit = (dependency.capabilityManager as CapabilityChecker).checkCapability(imsType, slotId, 8192L, number)
                                        }
                                    }
                                } else {
                                    Logger2.info("RCS-ImsUiVideoCallAttStyle", "case2")
                                    if (length >= 3 && number[1] == '1' && number[2] == '1' && length >= 14 && number[3] == '1') {
                                        capabilityWithDigit = (dependency.capabilityManager as CapabilityChecker).checkCapability(imsType, slotId, 8192L, number)
                                    }
                                }
                            } else {
                                Logger2.info("RCS-ImsUiVideoCallAttStyle", "case1")
                                if (length >= 2 && number[1] == '1' && length >= 12) {
                                    capabilityWithDigit = (dependency.capabilityManager as CapabilityChecker).checkCapability(imsType, slotId, 8192L, number)
                                }
                            }
                            DebugLog.logValue("getCapabilityWithDigit capability : ", capabilityWithDigit, "RCS-ImsUiVideoCallAttStyle")
                        }
                    }
                    // Only capability 6 keeps the button available. A 0 from a skipped query, a 7
                    // or any other value turns it off, whereas resolveVideoCallIcon also accepts
                    // 7.
                    if (capabilityWithDigit != 6) {
                        videoButtonAvailable = false
                    }
                    Logger2.secure("RCS-ImsUiVideoCallAttStyle", "isDialerVideoButtonAvailable number : " + number + ", rev : " + videoButtonAvailable)
                    // The per-number Duo state mirrors the result: ON when the button is
                    // unavailable, OFF when it is available.
                    if (duoEnabled && (dependency.duoModel as DuoModel).isDuoInstalled()) {
                        val beldeNiaStateMap = this.mBeldeNiaStateMap
                        if (!videoButtonAvailable) {
                            beldeNiaStateMap.put(number, DuoState.DYNAMIC_DUO_ON)
                        } else {
                            beldeNiaStateMap.put(number, DuoState.DYNAMIC_DUO_OFF)
                        }
                    }
                }
                // When presence or capability discovery is off, the block above is skipped, so the
                // result stays true and the map is not touched.
                Logger2.secure("RCS-ImsUiVideoCallCan", "isDialerVideoButtonAvailable number : " + number + ", rev : " + videoButtonAvailable)
                return videoButtonAvailable
            }
        }
    }

    /**
     * classId 1 sends an excluded subscription to ImsUiVideoCall.showFragment at the click's
     * anchor view. Otherwise it places the video call straight away with clickData.callee and
     * clickData.index. The visible, index and selected-slot values are written to the log first.
     */
    override fun onClickVtButton(clickData: ImsClickVtButtonData, uiCommon: VideoCallUiCommon?) {
        when (this.classId) {
            1 -> {
                val fromDialer = clickData.visible
                val accountHandle = clickData.index
                val slotId = clickData.selectedSlot
                k_2.u(StringBuilder("setOnClickVtButton, fromDialer : ").append(fromDialer).append(", accountHandle : ").append(accountHandle).append(", slotId :"), slotId, "RCS-ImsUiVideoCallCan")
                if (isSubscriptionExcluded(clickData.selectedSlot)) {
                    ImsUiVideoCall.showFragment(clickData.anchorView, clickData.activity, clickData.selectedSlot)
                } else {
                    this.callModelUiManager.placeVideoCallWithAccount(clickData.callee, clickData.index)
                }
            }
            else -> super.onClickVtButton(clickData, uiCommon)
        }
    }

    /**
     * classId 1 skips the base's handling of the fragment manager and only logs; classId 0 keeps
     * the base behaviour.
     */
    override fun attachFragmentManager(context: Context?, fm: FragmentManager) {
        when (this.classId) {
            1 -> Logger2.secure("RCS-ImsUiVideoCallCan", "showInitialUsePopup do nothing ")
            else -> super.attachFragmentManager(context, fm)
        }
    }

    /**
     * Called by the classId 0 branches of getDialerVideoCallIcon and resolveVideoCallIcon, and
     * open so a subclass can replace the rule. While isKoreanRoaming reports true, a slot is
     * blocked when data roaming is off on it or network check 10 fails. Otherwise only a failed
     * network check blocks it.
     */
    open fun isVideoCallBlocked(slotId: Int): Boolean {
        val dependency = this.imsManagerDependency
        val isRoaming = (dependency.telephonyModel as TelephonyModel).isKoreanRoaming()
        DebugLog.logFlag("isRoamingState = ", "RCS-ImsUiVideoCallAtt", isRoaming)
        var isVideoCallBlocked = false
        if (isRoaming) {
            // Example: roaming, with data roaming enabled and the network check passing, gives
            // false. Turning data roaming off gives true even when the network check passes.
            isVideoCallBlocked = !dependency.imsManager.roamingSettings.getDataRoamingEnabled(slotId) || !dependency.imsModel.checkNetworkStatus(10, slotId)
        } else {
            if (!dependency.imsModel.checkNetworkStatus(10, slotId)) {
                isVideoCallBlocked = true
            }
        }
        DebugLog.logFlag("isBlockVideoCall : ", "RCS-ImsUiVideoCallAtt", isVideoCallBlocked)
        return isVideoCallBlocked
    }
}

/** ImsVideoCallStyle's per-number Duo (BeldeNia) state map, under the name this file reads. */
private val ImsVideoCallStyle.mBeldeNiaStateMap: java.util.concurrent.ConcurrentHashMap<String, DuoState>
    get() = duoStateByNumber

/** The data-roaming setting the IMS manager reads through its IMS model (ImsModelInterface.getDataRoamingEnabled). */
private val app.ims.ImsStatusChecker.roamingSettings: com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface
    get() = imsModel

/** Appends the value and logs the builder's text under the tag: LogFormatter.appendValue (one helper, two names). */
private fun LogAppender.appendLog(builder: StringBuilder, value: Any?, tag: String?) {
    // Its only caller here is getDialerVideoCallIcon's classId 0 branch, which passes the
    // beldeNiaEnabled flag as the value.
    appendValue(builder, value, tag)
}
