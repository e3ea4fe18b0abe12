/*
 * Picks call button icons, tints and labels for the dialer and call log, based on each SIM slot's
 * IMS and Wi-Fi calling state, and builds the SIM selection data for a slot. All state is read
 * through imsManagerDependency. Its IMS manager gives registration, its SIM model gives the
 * preferred-SIM setting and SIM names, and its continuity model gives secondary-device status. The
 * icon methods differ mainly in which gating helper they consult (isWifiCallEnabled,
 * isVoWifiCallable or isVoWifiRegistered) to choose between a Wi-Fi and a plain call drawable.
 * Most methods are open, so subclasses can replace single decisions.
 */
package ims.callicon

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import app.common.DeviceSpec
import app.Logger2
import app.sim2.SimModel
import app.calllog.history2.ViewUtils
import app.common.util.DataUsageUtils
import app.contacts.sync.CmcSetting
import app.dialer.carrier.CarrierFeatureModel
import app.factory3.CommonUtils
import app.ims.model.ImsSimSelectionData
import dialer.TelephonyDataSource
import app.settings.SettingModel
import contacts.source.PhoneAccountModel
import app.telephony.TelephonyModel
import app.regex.StringUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import contacts.match.DefaultsProvider
import app.device2.DeviceCapabilityModel
import telecom.TelecomDataSource

open class CallIconProvider(applicationContext: Context, val imsManagerDependency: ImsManagerDependency) {

    /**
     * getSimInfo casts this lazy value to BidiFormatter, so the factory given here must produce
     * one. It is created on first access.
     */
    val bidiFormatter = DataUsageUtils.createLazy(DefaultsProvider(9))

    /**
     * Type 0 yields swipe icons with -1 as their colour, while types 1 and 2 yield expanded icons
     * with the voice tint. For example, type 1 on a registered slot without always-ask gives the
     * Wi-Fi expanded icon. Any other type always gets the plain expanded icon, without consulting
     * Wi-Fi state.
     */
    open fun getCallIcon(callType: Int, slotId: Int): TintedIcon {
        Logger2.info("RCS-ImsUiCallCommon", "getCallIcon : $callType, slotId : $slotId")
        return when (callType) {
            0 -> if (isWifiCallEnabled(slotId)) TintedIcon(
                R.drawable.phone_logs_ic_swip_wificall_att_comm_wrapper,
                -1
            ) else TintedIcon(R.drawable.phone_logs_ic_swip_call_wrapper, -1)

            1, 2 -> if (isWifiCallEnabled(slotId)) {
                TintedIcon(
                    R.drawable.phone_logs_ic_expand_voicecall_wifi_att_tmo_global,
                    R.color.ims_voice_call_icon_color
                )
            } else {
                TintedIcon(
                    R.drawable.phone_logs_ic_expand_call,
                    R.color.ims_voice_call_icon_color
                )
            }

            else -> TintedIcon(
                R.drawable.phone_logs_ic_expand_call,
                R.color.ims_voice_call_icon_color
            )
        }
    }

    /**
     * Always asks for type 0, so it returns the swipe icon's drawable, which can be null.
     */
    open fun getCallDrawable(context: Context, slotId: Int): Drawable? = context.getDrawable(
        getCallIcon(0, slotId).icon
    )

    open fun getCallText(context: Context): String {
        Logger2.info("RCS-ImsUiCallCommon", "getCallSwipeText")
        return context.getText(R.string.call).toString()
    }

    /**
     * The str argument is ignored, and the suffix is appended with no space. For example, the
     * label "Call" and the SIM name "X" give "Call(X)".
     */
    open fun getCallSwipeText(context: Context, str: String?, slotId: Int): String =
        getCallText(context) + getSimSuffix(slotId)

    /**
     * The single centre call button's icon (the keypad in the Chinese satellite mode asks it with
     * slot and type -1): the dialer voice call icon. Assumed: no other centre icon is defined.
     */
    fun getCenterIcon(slotId: Int, imsUiType: Int): TintedIcon = getDialerVoiceCallIcon(slotId, imsUiType)

    open fun getDialerVoiceCallIcon(slotId: Int, imsUiType: Int): TintedIcon {
        Logger2.info(
            "RCS-ImsUiCallCommon",
            "getDialerVoiceCallIcon forceSetVoWifi false, slotId $slotId, accountHandle : $imsUiType"
        )
        // The Wi-Fi keypad icon requires isVoWifiCallable, so the always-ask preference and the
        // tablet continuity rule both apply here.
        return if (isVoWifiCallable(slotId, imsUiType)) {
            TintedIcon(
                R.drawable.phone_keypad_wificall_ic_comm,
                R.color.ims_dialer_voice_call_icon_color
            )
        } else TintedIcon(
            R.drawable.phone_keypad_ic_call,
            R.color.ims_dialer_voice_call_icon_color
        )
    }

    open fun getMultiSimCallIcon(slotId: Int, imsUiType: Int): TintedIcon {
        val simIcon = (imsManagerDependency.simModel as SimModel).getSimIcon2(slotId)
        val isVoWifiRegistered = isVoWifiRegistered(slotId)
        CommonUtils.logWithFlag(
            StringUtils.buildMessage(
                slotId, imsUiType,
                "getMultiSimCallIcon slotId : ", " , imsUiType : ", ", isWifi : "
            ), isVoWifiRegistered, "RCS-ImsUiCallCommon"
        )
        val callIcon: Int
        val colorTint: Int
        // imsUiType 1 or 2 selects the call-log expanded icons with the voice tint. Every other
        // type selects the keypad icons with the dialer tint. In both cases the Wi-Fi variant is
        // used only when isVoWifiRegistered is true.
        if (imsUiType == 1 || imsUiType == 2) {
            callIcon = if (isVoWifiRegistered) {
                R.drawable.phone_logs_ic_expand_voicecall_wifi_att_tmo_global
            } else {
                R.drawable.phone_logs_ic_expand_call
            }
            colorTint = R.color.ims_voice_call_icon_color
        } else {
            callIcon = if (isVoWifiRegistered) {
                R.drawable.phone_keypad_ic_voicecall_wifi_att_tmo_global_multisim
            } else {
                R.drawable.phone_keypad_ic_call
            }
            colorTint = R.color.ims_dialer_voice_call_icon_color
        }
        Logger2.info("RCS-ImsUiCallCommon", "callIcon : $callIcon, simIcon :  $simIcon")
        // The SIM icon travels as the middle field, so one TintedIcon carries the call icon, the
        // SIM badge and the tint.
        return TintedIcon(callIcon, simIcon, colorTint)
    }

    fun getSimSuffix(slotId: Int): String {
        val sb = StringBuilder()
        val deviceCapabilityModel = imsManagerDependency.deviceCapabilityModel
        // A suffix is added only when more than one SIM is inserted, the slot is not -1 and at
        // least one of the two carrier-match checks fails. In every other case the result is an
        // empty string, so slot -1 always gives "".
        if ((!(imsManagerDependency.carrierFeatureModel as CarrierFeatureModel).isCarrierMatching()
                    || !(imsManagerDependency.settingModel as SettingModel).isCarrierMatched())
            && (imsManagerDependency.simModel as SimModel).isMultiSimInserted()
            && slotId != -1
        ) {
            sb.append("(")
            sb.append(imsManagerDependency.simModel.getSimName2(slotId))
            sb.append(")")
        }
        return sb.toString()
    }

    /**
     * Everything below uses simSlotIndex (the slot asked for), and simSlot is set from that same
     * index.
     */
    fun getSimInfo(slotId: Int): ImsSimSelectionData {
        // Starts with -1 slots, empty strings and false, and each field is overwritten below.
        val imsSimSelectionData = ImsSimSelectionData(-1, -1, "", "", "", false)
        // The SIM's icon and name for the slot, as RcsUiCallCommon.getSimInfo reads them.
        val simInfo = imsManagerDependency.simModel as SimModel
        val simSlotIndex = slotId
        imsSimSelectionData.simImage = simInfo.getSimIconResId(slotId)
        imsSimSelectionData.simName = simInfo.getSimName2(slotId)
        val unicodeWrapper = bidiFormatter.value as BidiFormatter
        var str = (imsManagerDependency.telephonyModel as TelephonyModel).getPhoneNumber2(simSlotIndex)
        // An empty number falls back to the number owned by the IMS registration, unless the SIM
        // is a Swisscom one. A null IMS number becomes an empty string.
        if (str.length == 0) {
            // Swisscom SIMs keep the empty number instead of the IMS-registered one
            var isSwisscomOperator = false
            val mccMnc = (imsManagerDependency.simModel.simInfo as TelephonyDataSource)
                .getSimOperator(simSlotIndex)
            if (mccMnc != null && mccMnc.length != 0) {
                try {
                    // The first three characters form the MCC and the rest the MNC, so "12345"
                    // gives 123 and 45. A code shorter than three characters is caught below and
                    // leaves the flag false. Only StringIndexOutOfBoundsException is caught here.
                    val mcc = mccMnc.substring(0, 3).toInt()
                    val mnc = mccMnc.substring(3).toInt()
                    Logger2.info("SimModel", "isSwisscomOperator mcc : $mcc, mnc : $mnc")
                    // toInt drops leading zeros, so an MNC of "01" compares equal to 1.
                    isSwisscomOperator = SimModel.SWISSCOM_MCC_SET.contains(mcc) && mnc == 1
                } catch (e: StringIndexOutOfBoundsException) {
                    Logger2.info("SimModel", "isSwisscomOperator : Invalid mccmnc code")
                }
            } else {
                Logger2.info("SimModel", "isSwisscomOperator : No mccMnc code")
            }
            if (!isSwisscomOperator) {
                str = imsManagerDependency.imsModel.getImsRegOwnNumber(simSlotIndex) ?: ""
            }
        }
        // For SIMs in these MNC groups, a leading "+82" becomes "0". For example, "+821012345678"
        // becomes "01012345678". Other numbers are left unchanged.
        if (!TextUtils.isEmpty(str) && str.startsWith("+82")
            && (imsManagerDependency.simModel.isSimInMnc2Or8()
                    || imsManagerDependency.simModel.isSimInMnc6())
        ) {
            val substring = str.substring(3)
            str = "0" + substring
        }
        // Wrapping with the LTR heuristic keeps the number's digits in order when it is shown in a
        // right-to-left layout.
        imsSimSelectionData.simNumber = unicodeWrapper.unicodeWrap(str, TextDirectionHeuristics.LTR)
        val telephonyManager =
            (imsManagerDependency.telephonyModel.dataSource as TelephonyDataSource)
                .getTelephonyManager(simSlotIndex)
        // A slot without a TelephonyManager gives a null name here, which falls through to the SIM
        // operator name below.
        val networkOperatorName = telephonyManager?.networkOperatorName
        Logger2.info("TelephonyDataSource", "getNetworkOperatorName($simSlotIndex) : $networkOperatorName")
        ViewUtils.logFormattedInfo(
            simSlotIndex, "getNetworkOperatorName(", ") : ",
            networkOperatorName, "TelephonyModel"
        )
        imsSimSelectionData.simOperatorName = networkOperatorName
        // The network operator name wins when it is present. If it is null or empty, the SIM's
        // operator name is used instead.
        if (networkOperatorName == null || networkOperatorName.length == 0) {
            imsSimSelectionData.simOperatorName =
                imsManagerDependency.telephonyModel.getSimOperatorName2(
                    simSlotIndex
                )
        }
        // The flag holds the slot's IMS registration state, not a separate Wi-Fi setting.
        imsSimSelectionData.simVoWifiEnabled = isImsEnabled(simSlotIndex)
        imsSimSelectionData.simSlot = simSlotIndex
        return imsSimSelectionData
    }

    fun isContinuityActive(): Boolean {
        // True only when continuity is active and this device is the secondary one. Every tablet
        // gate below keys off this value.
        return (imsManagerDependency.continuityModel as CmcSetting).isCmcActive()
                && imsManagerDependency.continuityModel.isSecondaryDevice()
    }

    open fun isImsRegistered(slotId: Int): Boolean {
        return imsManagerDependency.imsManager.isImsRegistered(slotId)
    }

    /**
     * Requires that no always-ask SIM preference is set and that the slot is IMS registered. On a
     * tablet with continuity active, the UI type must also fall outside 2, 3, 4, 7, 8 and 9. For
     * example, a tablet with continuity active gets false for type 3 and true for type 1.
     */
    open fun isVoWifiCallable(slotId: Int, imsUiType: Int): Boolean {
        return !(imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
                isImsRegistered(slotId) && (!DeviceSpec.getInstance().isTablet || !isContinuityActive()
                || (imsUiType != 2 && imsUiType != 3 && imsUiType != 4 && imsUiType != 7 && imsUiType != 8 && imsUiType != 9)
                )
    }

    open fun isVoWifiRegistered(slotId: Int): Boolean {
        // Unlike the other gates, this one ignores the always-ask preference and the device type.
        // It only rejects an active secondary continuity device.
        return imsManagerDependency.imsManager.isImsRegistered(slotId) && !isContinuityActive()
    }

    open fun isWifiCallEnabled(slotId: Int): Boolean {
        // On a tablet with continuity active, this also needs a default phone account and no CMC
        // phone account. Because && binds tighter than ||, those two tests form one group.
        return !(imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() && isImsEnabled(
            slotId
        )
                && (!DeviceSpec.getInstance().isTablet || !isContinuityActive() || ((imsManagerDependency.phoneAccountModel as PhoneAccountModel).telecomSource as TelecomDataSource)
            .getDefaultPhoneAccount() != null && !(imsManagerDependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount())
    }

    open fun isImsEnabled(slotId: Int): Boolean {
        // Calls the IMS manager directly rather than isImsRegistered, so overriding
        // isImsRegistered does not change this result.
        return imsManagerDependency.imsManager.isImsRegistered(slotId)
    }
}
