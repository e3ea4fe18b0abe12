/*
 * Chooses the dialer and contact video call icons, decides whether the dialer video button is
 * offered, and handles its click, under one of two behaviours fixed by whichever constructor built
 * the object. Each override branches on variant: 0 follows the ATT rules and keeps the
 * BeldeNiaHandler, 1 follows the Can rules and keeps a sales code, and several overrides defer to
 * AbstractVideoCallStyle for one of them. The methods share the duoStateByNumber map,
 * beldeNiaEnabled and initialPopupShown. The button check and the icon lookup record, for each
 * number, whether the Duo icon is on or off. Variant 1's button check writes initialPopupShown,
 * and variant 0's dialer icon reads it. Registration, network, roaming and blocking state all come
 * through imsManagerDependency.
 */
package ims.videocall

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import app.common.DeviceSpecHolder
import app.Logger2
import app.contact.update.CallModelUiManager
import app.contract.DuoModelImpl
import app.beldenia.DuoUiVideoCall as BeldeNiaHandler
import app.beldenia.BeldeNiaState
import app.ims.model.ImsClickVtButtonData
import app.ims.factory.ContactPhotoHelper
import app.ims.factory.RcsStartUpHelper
import logging.LogHelper
import rcs.capability.CapabilityChecker
import app.rtt.RttModel
import app.softphone.model.SoftPhoneModel
import app.telephony.TelephonyModel
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import contacts.source.PhoneAccountModel

/**
 * variant and variantData are set once in a constructor and never reassigned, so every when
 * (variant) in this object takes the same branch for its whole life.
 */
open class VideoCallIconProvider : AbstractVideoCallStyle {
    // 0 selects the ATT behaviour, 1 the "Can" behaviour in every override below
    val variant: Int

    // BeldeNiaHandler for variant 0, sales code for variant 1
    val variantData: Any?

    constructor(
        context: Context,
        imsManagerDependency: ImsManagerDependency,
        callModelUiManager: CallModelUiManager,
        beldeNiaHandler: BeldeNiaHandler,
        rcsStartUpHelper: RcsStartUpHelper,
        contactPhotoHelper: ContactPhotoHelper
    ) : super(
        context,
        imsManagerDependency,
        callModelUiManager,
        beldeNiaHandler,
        rcsStartUpHelper,
        contactPhotoHelper
    ) {
        variant = 0
        variantData = beldeNiaHandler
    }

    /**
     * Selects variant 1; unlike the other constructor it passes null to the superclass for one
     * helper and keeps the sales code instead of the handler.
     */
    constructor(
        context: Context,
        salesCode: String,
        imsManagerDependency: ImsManagerDependency,
        callModelUiManager: CallModelUiManager,
        beldeNiaHandler: BeldeNiaHandler,
        rcsStartUpHelper: RcsStartUpHelper?
    ) : super(
        context,
        imsManagerDependency,
        callModelUiManager,
        beldeNiaHandler,
        null,
        rcsStartUpHelper
    ) {
        variant = 1
        // getDialerVideoCallIconResId reads this back with an as String cast; the cast holds
        // because only this constructor sets variant 1.
        variantData = salesCode
    }

    /**
     * Picks the dialer video button icon and style from imsType, button availability, an active
     * CMC call and per-slot state. Only imsType 4 and 50 reach the ordered rule chains, where the
     * first matching condition decides the result.
     */
    final override fun getDialerVideoCallIconResId(
        imsType: Int,
        isVideoButtonAvailable: Boolean,
        isVideoTabAvailable: Boolean,
        isCmcCallActive: Boolean,
        slotId: Int
    ): VideoCallIconData {
        when (variant) {
            0 -> {
                val isSoftPhoneFeatureEnabled = DeviceSpecHolder.spec.softphoneSupported
                val dependency = imsManagerDependency
                // Soft phone mode needs the device feature plus both the registered and active
                // states; the casts throw ClassCastException if softPhoneModel is not a
                // SoftPhoneModel.
                val isSoftPhoneMode = isSoftPhoneFeatureEnabled &&
                        (dependency.softPhoneModel as SoftPhoneModel).isSoftPhoneRegistered() &&
                        (dependency.softPhoneModel as SoftPhoneModel).isSoftPhoneActive()
                // RTT or soft phone mode switches the icons to the alternative tint
                val useAlternativeColor = (dependency.rttModel as RttModel).isRttAlwaysVisible() || isSoftPhoneMode
                var iconData = VideoCallIconData()
                Logger2.debug(ATT_TAG, "getDialerVideoCallIconResId, imsType : $imsType, " +
                        "isVideoButtonAvailable : $isVideoButtonAvailable, " +
                        "isCmcCallActive : $isCmcCallActive, slotId : $slotId, " +
                        "mBeldeNiaEnabled : $beldeNiaEnabled, isSoftPhoneMode : $isSoftPhoneMode")
                // imsType 5 delegates to the default icon; any value other than 4, 5 or 50 only
                // logs an error and returns an empty VideoCallIconData.
                if (imsType == 5) {
                    iconData = getDefaultDialerVideoCallIcon(slotId, isVideoButtonAvailable, isVideoTabAvailable)
                } else if (imsType != 4 && imsType != 50) {
                    Logger2.error(ATT_TAG, "wrong state:$imsType")
                } else {
                    // Every dimmed branch below shares this tint, switched by useAlternativeColor.
                    val dimmedColor = if (useAlternativeColor) 2131100038 else 2131100029
                    // && binds tighter than ||, so a restricted slot alone dims the icon, while an
                    // active CMC call dims it only on a video-call-capable device. This test runs
                    // first, so it overrides every Wi-Fi and VT rule after it.
                    if (isVideoCallCapable() && isCmcCallActive || isVideoCallRestricted(slotId)) {
                        iconData.icon = TintedIcon(2131231592, dimmedColor)
                        iconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                    } else if (isWifiVideoCallingPossible(slotId) && isVideoButtonAvailable) {
                        iconData.icon = TintedIcon(2131231597, if (useAlternativeColor) 2131100028 else 2131100040)
                        iconData.iconStyle = CallAppChoice.DEFAULT_PHONE
                    } else if (isWifiVideoCallingPossible(slotId) && !isVideoButtonAvailable) {
                        iconData.icon = TintedIcon(2131231588, dimmedColor)
                        iconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                    } else if (dependency.imsManager.isVtRegistered(slotId) &&
                               !isWifiVideoCallingPossible(slotId) && !isVideoButtonAvailable ||
                               dependency.imsManager.isVideoBlockCheckEnabled() &&
                               isBlockVideoCall(slotId)) {
                        // Dims when VT is registered but the button is unavailable, or when the
                        // video block check is enabled and isBlockVideoCall reports a block for
                        // this slot.
                        iconData.icon = TintedIcon(2131231588, dimmedColor)
                        iconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                    } else if (!isBlockVideoCall(slotId) && isVideoButtonAvailable) {
                        // Enabled standard icon: video is not blocked and the button is available;
                        // the tint follows RTT or soft phone mode.
                        iconData.icon = TintedIcon(2131231586, if (useAlternativeColor) 2131100028 else 2131100029)
                        iconData.iconStyle = CallAppChoice.DEFAULT_PHONE
                    } else if (beldeNiaEnabled && (dependency.duoModel as DuoModelImpl).isDuoInstalled &&
                               !initialPopupShown.get()) {
                        // The Duo icon is offered only while initialPopupShown is false. The cast
                        // holds because variant 0 always stores the BeldeNiaHandler in
                        // variantData.
                        iconData = (variantData as BeldeNiaHandler).getDuoCallIcon(false)
                    } else {
                        // Fallback when no earlier rule matched, for example a blocked slot with
                        // no Duo icon to offer.
                        iconData.icon = TintedIcon(2131231592, dimmedColor)
                        iconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                    }
                }
                return iconData
            }
            else -> {
                Logger2.debug(CAN_TAG, "getDialerVideoCallIconResId, imsType : $imsType, " +
                        "isVideoButtonAvailable : $isVideoButtonAvailable, " +
                        "isCmcCallActive : $isCmcCallActive, slotId : $slotId")
                val iconData = VideoCallIconData()
                // imsType 5 returns the empty data with nothing set. Any value other than 4, 5 or
                // 50 logs and returns the same empty data. Only 4 and 50 continue.
                if (imsType != 4) {
                    if (imsType == 5) {
                        return iconData
                    }
                    if (imsType != 50) {
                        Logger2.error(CAN_TAG, "wrong state")
                        return iconData
                    }
                }
                // Starts from the enabled style; the branches below switch to DEFAULT_PHONE_DIMMED
                // where they dim.
                iconData.iconStyle = CallAppChoice.DEFAULT_PHONE
                if (isVideoCallCapable() && isCmcCallActive || isVideoCallRestricted(slotId)) {
                    iconData.icon = TintedIcon(2131231586, 2131100037)
                    iconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                } else {
                    // The enabled tint needs the button available and VT either registered or
                    // available on the slot. Otherwise the same icon gets the dimmed tint and
                    // style.
                    if (isVideoButtonAvailable &&
                        (imsManagerDependency.imsManager.isVtRegistered(slotId) ||
                         imsManagerDependency.imsManager.isVtAvailable(slotId))) {
                        iconData.icon = TintedIcon(2131231586, 2131100028)
                    } else {
                        iconData.icon = TintedIcon(2131231586, 2131100037)
                        iconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                    }
                    val salesCode = variantData as String
                    // For the three listed sales codes, compared ignoring case, a possible Wi-Fi
                    // video call swaps the icon, and the tint is chosen again from button
                    // availability. Any other sales code keeps the icon chosen above.
                    if (("FMC".equals(salesCode, ignoreCase = true) ||
                         "RWC".equals(salesCode, ignoreCase = true) ||
                         "VTR".equals(salesCode, ignoreCase = true)) &&
                        isWifiVideoCallingPossible(slotId)) {
                        if (isVideoButtonAvailable) {
                            iconData.icon = TintedIcon(2131231587, 2131100028)
                        } else {
                            iconData.icon = TintedIcon(2131231587, 2131100037)
                            iconData.iconStyle = CallAppChoice.DEFAULT_PHONE_DIMMED
                        }
                    }
                }
                return iconData
            }
        }
    }

    /**
     * Variant 1 builds its own dimmed icon and marks the Wi-Fi version visible. The other variant
     * returns the superclass result.
     */
    override fun getVideoCallDimIcon(imsType: Int, slotId: Int): VideoCallIconData {
        return when (variant) {
            1 -> {
                Logger2.debug(CAN_TAG, "getVideoCallDimIcon imsType : $imsType")
                if (isWifiVideoCallingPossible(slotId)) {
                    VideoCallIconData(
                        TintedIcon(2131231645, 2131100037),
                        CallAppChoice.DEFAULT_PHONE_DIMMED
                    ).apply { isVisible = true }
                } else {
                    VideoCallIconData(
                        TintedIcon(2131231643, 2131100037),
                        CallAppChoice.DEFAULT_PHONE_DIMMED
                    )
                }
            }
            else -> super.getVideoCallDimIcon(imsType, slotId)
        }
    }

    /**
     * Chooses the video call icon for a number and records in duoStateByNumber whether the Duo
     * icon stands in for the regular one. In variant 0, a slot with VT calling disabled gets a
     * fresh, untouched VideoCallIconData.
     */
    final override fun resolveVideoCallIcon(
        number: String,
        imsType: Int,
        slotId: Int,
        phoneAccountHandle: Int
    ): VideoCallIconData {
        when (variant) {
            0 -> {
                Logger2.debugSensitive(ATT_TAG, "getVideoCallIcon number : $number")
                var iconData = VideoCallIconData()
                if (isVtCallEnabled(slotId)) {
                    val isPhoneAccountValid = ImsVideoCallCommon.isValidImsType(phoneAccountHandle)
                    val dependency = imsManagerDependency
                    // The icon is dimmed when the slot is restricted. It is also dimmed when a
                    // capable device has a CMC phone account and phoneAccountHandle passes
                    // isValidImsType.
                    if (isVideoCallCapable() &&
                        (dependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount() &&
                        isPhoneAccountValid || isVideoCallRestricted(slotId)) {
                        iconData = getVideoCallDimIcon(imsType, slotId)
                    } else {
                        val isDuoAvailable = beldeNiaEnabled &&
                                (dependency.duoModel as DuoModelImpl).isDuoInstalled
                        // A block counts only when Wi-Fi video calling is not possible. Then Duo,
                        // if enabled and installed, takes over and the number is marked
                        // DYNAMIC_DUO_ON; otherwise the dim icon is used.
                        if (isBlockVideoCall(slotId) && !isWifiVideoCallingPossible(slotId)) {
                            Logger2.debug(ATT_TAG, "Block video call condition")
                            if (isDuoAvailable) {
                                duoStateByNumber[number] = BeldeNiaState.DYNAMIC_DUO_ON
                                iconData = (variantData as BeldeNiaHandler).getDuoCallIcon(false)
                            } else {
                                iconData = getVideoCallDimIcon(imsType, slotId)
                            }
                        } else {
                            // Unblocked path: the regular icon is used, and when Duo is available
                            // the number is marked DYNAMIC_DUO_OFF.
                            iconData = getVideoCallAttIcon(imsType, slotId)
                            if (isDuoAvailable) {
                                duoStateByNumber[number] = BeldeNiaState.DYNAMIC_DUO_OFF
                            }
                        }
                    }
                }
                return iconData
            }
            else -> {
                Logger2.debugSensitive(ATT_STYLE_TAG, "getVideoCallIcon number : $number")
                var iconData = VideoCallIconData()
                val isVtEnabled = isVtCallEnabled(slotId)
                val dependency = imsManagerDependency
                if (isVtEnabled) {
                    val isPhoneAccountValid = ImsVideoCallCommon.isValidImsType(phoneAccountHandle)
                    if (isVideoCallCapable() &&
                        (dependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount() &&
                        isPhoneAccountValid || isVideoCallRestricted(slotId)) {
                        iconData = getVideoCallDimIcon(imsType, slotId)
                    } else {
                        val isDuoAvailable = beldeNiaEnabled &&
                                (dependency.duoModel as DuoModelImpl).isDuoInstalled
                        // With presence support, the per-number video capability decides first. A
                        // capability of 6 or 7 gives the regular icon and marks Duo off for the
                        // number.
                        if (dependency.imsManager.isVideoCallSupported(slotId)) {
                            Logger2.debug(ATT_STYLE_TAG, "presence enable")
                            val capability = (dependency.capabilityManager as CapabilityChecker)
                                .getVideoCapability(slotId, number)
                            LogHelper.logInt(capability, "capability = ", ATT_STYLE_TAG)
                            if (capability == 6 || capability == 7) {
                                iconData = getVideoCallAttIcon(imsType, slotId)
                                if (isDuoAvailable) {
                                    duoStateByNumber[number] = BeldeNiaState.DYNAMIC_DUO_OFF
                                }
                            }
                            isWifiVideoCallingPossible(slotId)
                            // Any of three conditions replaces the icon with Duo (marking
                            // DYNAMIC_DUO_ON) or with the dim icon: video calling is disabled on
                            // the slot, VT is unavailable while Wi-Fi video calling is not
                            // possible, or the icon equals TintedIcon(-1, -1). Because && binds
                            // first, the VT and Wi-Fi conditions must fail together.
                            if (!dependency.imsManager.isVideoCallEnabled(slotId) ||
                                !dependency.imsManager.isVtAvailable(slotId) &&
                                !isWifiVideoCallingPossible(slotId) ||
                                iconData.icon == TintedIcon(-1, -1)) {
                                if (isDuoAvailable) {
                                    duoStateByNumber[number] = BeldeNiaState.DYNAMIC_DUO_ON
                                    iconData = beldeNiaHandler.getDuoCallIcon(false)
                                } else {
                                    iconData = getVideoCallDimIcon(imsType, slotId)
                                }
                            }
                        } else {
                            // Without presence no per-number capability is fetched, so Duo is
                            // preferred when available and the dim icon is used otherwise.
                            Logger2.debug(ATT_STYLE_TAG, "presence disabled")
                            if (isDuoAvailable) {
                                duoStateByNumber[number] = BeldeNiaState.DYNAMIC_DUO_ON
                                iconData = beldeNiaHandler.getDuoCallIcon(false)
                            } else {
                                iconData = getVideoCallDimIcon(imsType, slotId)
                            }
                        }
                    }
                }
                Logger2.debugSensitive(CAN_TAG, "getVideoCallIcon number : $number")
                val isPhoneAccountValid = ImsVideoCallCommon.isValidImsType(phoneAccountHandle)
                // The returned icon comes from this second pass. Restricted or CMC cases are
                // dimmed. With VT calling enabled, a slot where VT is neither registered nor
                // available is dimmed, and otherwise getVideoCallIcon is used. iconData from above
                // is returned only when isVtCallEnabled is false here. The duoStateByNumber writes
                // made above stay in effect in every case.
                return if (isVideoCallCapable() &&
                    (dependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount() &&
                    isPhoneAccountValid || isVideoCallRestricted(slotId)) {
                    getVideoCallDimIcon(imsType, slotId)
                } else if (isVtCallEnabled(slotId)) {
                    if (!dependency.imsManager.isVtRegistered(slotId) &&
                        !dependency.imsManager.isVtAvailable(slotId)) {
                        getVideoCallDimIcon(imsType, slotId)
                    } else {
                        getVideoCallIcon(imsType, slotId)
                    }
                } else {
                    iconData
                }
            }
        }
    }

    final override fun isDialerVideoButtonAvailable(
        number: String?,
        numbers: ArrayList<*>,
        imsUiType: Int,
        slotId: Int
    ): Boolean {
        when (variant) {
            0 -> {
                val dependency = imsManagerDependency
                // A null number records nothing. Otherwise a Duo-capable setup marks the number
                // DYNAMIC_DUO_OFF, whatever the network check then returns.
                if (number != null && beldeNiaEnabled && (dependency.duoModel as DuoModelImpl).isDuoInstalled) {
                    duoStateByNumber[number] = BeldeNiaState.DYNAMIC_DUO_OFF
                }
                // The button is offered when network status check 10 passes or Wi-Fi video calling
                // is possible; the number plays no part in this result.
                return dependency.imsModel.checkNetworkStatus(10, slotId) ||
                        isWifiVideoCallingPossible(slotId)
            }
            else -> {
                val dependency = imsManagerDependency
                val isPresenceEnabled = dependency.imsManager.isVideoCallSupported(slotId)
                // Starts true, so a slot lacking presence support or capability support always
                // offers the button and records no Duo state.
                var rev = true
                if (isPresenceEnabled && dependency.imsManager.isCapabilityEnabled(slotId)) {
                    Logger2.debugSensitive(ATT_STYLE_TAG,
                        "getCapabilityWithDigit num : $number, imsUiType : $imsUiType")
                    val isEmpty = TextUtils.isEmpty(number)
                    val capability: Int
                    // TextUtils.isEmpty treats null and "" alike. An empty number with Duo
                    // available sets initialPopupShown and forces capability 0, which makes rev
                    // false. Any other input clears the flag first.
                    if (isEmpty && beldeNiaEnabled && (dependency.duoModel as DuoModelImpl).isDuoInstalled) {
                        initialPopupShown.set(true)
                        capability = 0
                    } else {
                        initialPopupShown.set(false)
                        if (!dependency.imsManager.isVideoCallSupported(slotId)) {
                            Logger2.debug(ATT_STYLE_TAG, "Not support video capability")
                            capability = 0
                        } else if (number != null && number.length != 0 && number.length <= 20) {
                            val length = number.length
                            Logger2.debug(ATT_STYLE_TAG, "length = $length")
                            val firstChar = number[0]
                            if (firstChar == '+') {
                                Logger2.debug(ATT_STYLE_TAG, "case1")
                                // Example: a 12-character number starting "+1" is checked. An
                                // 11-character "+1" number, or one starting "+4", gives 0.
                                capability = if (length >= 2 && number[1] == '1' && length >= 12) {
                                    (dependency.capabilityManager as CapabilityChecker)
                                        .checkCapability(imsUiType, slotId, 8192L, number)
                                } else {
                                    0
                                }
                            } else if (firstChar == '0') {
                                Logger2.debug(ATT_STYLE_TAG, "case2")
                                // Requires the prefix "0111" and at least 14 characters. The
                                // length test runs before number[3] is read, so a short input
                                // never indexes past its end.
                                capability = if (length >= 3 && number[1] == '1' && number[2] == '1' &&
                                    length >= 14 && number[3] == '1') {
                                    (dependency.capabilityManager as CapabilityChecker)
                                        .checkCapability(imsUiType, slotId, 8192L, number)
                                } else {
                                    0
                                }
                            } else if (firstChar == '1') {
                                Logger2.debug(ATT_STYLE_TAG, "case3")
                                // A leading '1' needs a second character other than '0' and at
                                // least 11 characters. Example: "1" followed by ten digits
                                // starting with 2 passes, while any number starting "10" gives 0.
                                capability = if (length >= 2 && number[1] != '0' && length >= 11) {
                                    (dependency.capabilityManager as CapabilityChecker)
                                        .checkCapability(imsUiType, slotId, 8192L, number)
                                } else {
                                    0
                                }
                            } else {
                                Logger2.debug(ATT_STYLE_TAG, "case4")
                                // Any other first character only needs 10 or more characters, so a
                                // plain 10-digit number is checked.
                                capability = if (length >= 10) {
                                    (dependency.capabilityManager as CapabilityChecker)
                                        .checkCapability(imsUiType, slotId, 8192L, number)
                                } else {
                                    0
                                }
                            }
                            LogHelper.logInt(capability, "getCapabilityWithDigit capability : ", ATT_STYLE_TAG)
                        } else {
                            Logger2.debug(ATT_STYLE_TAG, "getCapabilityWithDigit false")
                            capability = 0
                        }
                    }
                    // Only capability 6 keeps the button, whereas resolveVideoCallIcon also
                    // accepts 7.
                    if (capability != 6) {
                        rev = false
                    }
                    Logger2.debugSensitive(ATT_STYLE_TAG,
                        "isDialerVideoButtonAvailable number : $number, rev : $rev")
                    // Duo state mirrors the result: DYNAMIC_DUO_ON when the button is withheld and
                    // DYNAMIC_DUO_OFF when it is offered. An empty but non-null number is recorded
                    // as DYNAMIC_DUO_ON.
                    if (number != null && beldeNiaEnabled && (dependency.duoModel as DuoModelImpl).isDuoInstalled) {
                        if (!rev) {
                            duoStateByNumber[number] = BeldeNiaState.DYNAMIC_DUO_ON
                        } else {
                            duoStateByNumber[number] = BeldeNiaState.DYNAMIC_DUO_OFF
                        }
                    }
                }
                Logger2.debugSensitive(CAN_TAG, "isDialerVideoButtonAvailable number : $number, rev : $rev")
                return rev
            }
        }
    }

    /**
     * Variant 1 handles the click itself. On a restricted slot it binds the anchor view through
     * ImsVideoCallIconPolicy instead of calling; otherwise it places the video call with the given
     * account handle. Variant 0 defers to the superclass.
     */
    override fun setOnClickVtButton(data: ImsClickVtButtonData, intent: ImsVideoCallCommon?) {
        when (variant) {
            1 -> {
                val fromDialer = data.fromDialer
                val accountHandle = data.accountHandle
                val slotId = data.slotId
                LogHelper.logBuilder(
                    StringBuilder("setOnClickVtButton, fromDialer : ").append(fromDialer)
                        .append(", accountHandle : ").append(accountHandle).append(", slotId :"),
                    slotId,
                    CAN_TAG
                )
                if (isVideoCallRestricted(data.slotId)) {
                    ImsVideoCallIconPolicy.bindVideoCallButton(data.anchorView, data.activity, data.slotId)
                } else {
                    callModelUiManager.placeVideoCallWithAccount(data.callee, data.accountHandle)
                }
            }
            else -> super.setOnClickVtButton(data, intent)
        }
    }

    /**
     * Variant 1 shows no initial popup and only logs; variant 0 keeps the superclass behaviour.
     */
    override fun prepareVideoCallPopup(context: Context, fragmentManager: FragmentManager) {
        when (variant) {
            1 -> Logger2.debugSensitive(CAN_TAG, "showInitialUsePopup do nothing ")
            else -> super.prepareVideoCallPopup(context, fragmentManager)
        }
    }

    /**
     * Reports a block from network status. With soft phone support, it blocks when check 8 fails.
     * Otherwise it blocks when check 10 fails, and while isKoreanRoaming is true it also blocks
     * when data roaming is disabled on the slot.
     */
    open fun isBlockVideoCall(slotId: Int): Boolean {
        val result = if (DeviceSpecHolder.spec.softphoneSupported) {
            !imsManagerDependency.imsModel.checkNetworkStatus(8, slotId)
        } else {
            val isRoamingCurrentPlmn = (imsManagerDependency.telephonyModel as TelephonyModel).isKoreanRoaming()
            DebugLog.logBoolean("isRoamingState = ", ATT_TAG, isRoamingCurrentPlmn)

            if (isRoamingCurrentPlmn) {
                !imsManagerDependency.imsManager.imsModel.getDataRoamingEnabled(slotId) ||
                !imsManagerDependency.imsModel.checkNetworkStatus(10, slotId)
            } else {
                !imsManagerDependency.imsModel.checkNetworkStatus(10, slotId)
            }
        }
        DebugLog.logBoolean("isBlockVideoCall : ", ATT_TAG, result)
        return result
    }

    /**
     * ATT_TAG serves variant 0 and isBlockVideoCall. ATT_STYLE_TAG serves variant 1's presence and
     * capability paths. CAN_TAG serves variant 1's remaining logs.
     */
    companion object {
        private const val ATT_TAG = "RCS-ImsUiVideoCallAtt"
        private const val ATT_STYLE_TAG = "RCS-ImsUiVideoCallAttStyle"
        private const val CAN_TAG = "RCS-ImsUiVideoCallCan"
    }
}
