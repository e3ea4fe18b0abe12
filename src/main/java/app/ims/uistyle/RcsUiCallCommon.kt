/*
 * Base call UI style. It turns IMS, SIM, telephony and continuity state from an
 * ImsManagerDependency into call icons, swipe labels and per-slot SIM details. Most decisions read
 * IMS registration for a slot through imsManager, together with the isContinuityEnabled flag.
 * Subclasses override the open methods to change icons or text. getSwipeTextWithSim joins
 * getCallSwipeText with getSimSuffix, and getCallDrawable goes through getCallIcon with type 0.
 * Dependency members are cast to concrete classes, so a different implementation type throws
 * ClassCastException at the cast.
 */
package app.ims.uistyle

import android.content.Context
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.text.TextUtils
import app.common.DeviceSpecHolder
import app.Logger2
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.device2.DeviceCapabilityModel
import app.settings.SettingModel as SettingModelImpl
import app.ims.model.ImsSimSelectionData
import app.logging.BooleanLog
import app.sim2.SimModel
import app.regex.StringUtils as StringConcat
import telecom.TelecomDataSource
import app.telephony.TelephonyModel
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contacts.source.PhoneAccountModel
import dialer.TelephonyDataSource

open class RcsUiCallCommon(
    applicationContext: Context,
    val imsDependency: ImsManagerDependency
) {
    /**
     * The default label carries no SIM information; getSwipeTextWithSim adds that.
     */
    open fun getCallSwipeText(context: Context): String {
        Logger2.debug("RCS-ImsUiCallCommon", "getCallSwipeText")
        return context.getText(2131951786).toString()
    }

    open fun getDialerVoiceCallIcon(slotId: Int, accountHandle: Int): TintedIcon {
        DebugLog.logInts(
            "getDialerVoiceCallIcon forceSetVoWifi false, slotId ",
            slotId,
            ", accountHandle : ",
            accountHandle,
            "RCS-ImsUiCallCommon"
        )
        // Both icons share one tint; only the drawable changes with VoWiFi permission.
        return if (isVoWifiCallAllowed(slotId, accountHandle)) {
            TintedIcon(2131231595, 2131100031)
        } else {
            TintedIcon(2131231576, 2131100031)
        }
    }

    fun getSimInfo(slotId: Int): ImsSimSelectionData {
        // Starts with -1 icon and slot and empty strings, then fills every field before returning.
        val imsSimSelectionData = ImsSimSelectionData(-1, -1, "", "", "", false)
        val simModel = imsDependency.simModel as SimModel
        val telephonyModel = imsDependency.telephonyModel as TelephonyModel
        imsSimSelectionData.simImage = simModel.getSimIconResId(slotId)
        imsSimSelectionData.simName = simModel.getSimName2(slotId)
        var phoneNumber2 = telephonyModel.getPhoneNumber2(slotId)
        if (phoneNumber2.length == 0) {
            // Swisscom SIMs keep the empty number instead of the IMS registered one
            var isSwisscomOperator = false
            val simOperator = (simModel.simInfo as TelephonyDataSource).getSimOperator(slotId)
            // A null or empty operator code leaves the flag false, so the IMS fallback number is
            // used.
            if (simOperator == null || simOperator.length == 0) {
                Logger2.debug("SimModel", "isSwisscomOperator : No mccMnc code")
            } else {
                try {
                    // The first three digits are taken as MCC and the rest as MNC; for example
                    // "12345" gives MCC 123 and MNC 45. Only StringIndexOutOfBoundsException is
                    // caught, so a code shorter than three characters just logs and leaves the
                    // flag false.
                    val substring = simOperator.substring(0, 3)
                    val parseInt = Integer.parseInt(substring)
                    val substring2 = simOperator.substring(3)
                    val parseInt2 = Integer.parseInt(substring2)
                    Logger2.debug(
                        "SimModel",
                        "isSwisscomOperator mcc : " + parseInt + ", mnc : " + parseInt2
                    )
                    if (parseInt in SimModel.altMncList && parseInt2 == 1) {
                        isSwisscomOperator = true
                    }
                } catch (unused: StringIndexOutOfBoundsException) {
                    Logger2.debug("SimModel", "isSwisscomOperator : Invalid mccmnc code")
                }
            }
            if (!isSwisscomOperator) {
                // A null IMS own number becomes an empty string.
                phoneNumber2 = imsDependency.imsModel.getImsRegOwnNumber(slotId) ?: ""
            }
        }
        // For SIMs in these MNC groups, a +82 number is rewritten to domestic form:
        // "+821012345678" loses "+82" to give "1012345678", then gains "0" to give "01012345678".
        if (!TextUtils.isEmpty(phoneNumber2) && phoneNumber2.startsWith("+82")) {
            if (simModel.isSimInMnc2Or8() || simModel.isSimInMnc6()) {
                phoneNumber2 = "0" + phoneNumber2.substring(3)
            }
        }
        imsSimSelectionData.simNumber = phoneNumber2
        // A null TelephonyManager for the slot yields a null name, which the check below also
        // covers.
        val networkOperatorName =
            (telephonyModel.dataSource as TelephonyDataSource).getTelephonyManager(slotId)
                ?.networkOperatorName
        Logger2.debug(
            "TelephonyDataSource",
            "getNetworkOperatorName(" + slotId + ") : " + networkOperatorName
        )
        Logger2.secureDebug("TelephonyModel", "getNetworkOperatorName(" + slotId + ") : " + networkOperatorName)
        imsSimSelectionData.simOperatorName = networkOperatorName
        // A null or empty network operator name falls back to the SIM operator name.
        if (networkOperatorName == null || networkOperatorName.length == 0) {
            imsSimSelectionData.simOperatorName = telephonyModel.getSimOperatorName2(slotId)
        }
        // This flag is taken from IMS registration for the slot, with no separate Wi-Fi check.
        imsSimSelectionData.simVoWifiEnabled = isImsEnabledForSlot(slotId)
        imsSimSelectionData.simSlot = slotId
        return imsSimSelectionData
    }

    /**
     * True only when CMC is active and this device is the secondary one.
     */
    val isContinuityEnabled: Boolean
        get() {
            val continuityModel = imsDependency.continuityModel
            return (continuityModel as CmcSettingManager).isCmcActive() && continuityModel.isSecondaryDevice()
        }

    open fun getCallDrawable(context: Context, slotId: Int): Drawable? {
        // Always asks for the type 0 icon, which is untinted.
        return context.getDrawable(getCallIcon(0, slotId).icon)
    }

    open fun getCallIcon(imsUiType: Int, slotId: Int): TintedIcon {
        DebugLog.logInts(
            "getCallIcon : ",
            imsUiType,
            ", slotId : ",
            slotId,
            "RCS-ImsUiCallCommon"
        )
        var tintedIcon: TintedIcon
        // Type 0 gives untinted icons (-1); types 1 and 2 give tinted icons that depend on
        // isCallIconAllowed; any other type gets one fixed tinted icon.
        if (imsUiType == 0) {
            tintedIcon = if (isCallIconAllowed(slotId)) {
                TintedIcon(2131231690, -1)
            } else {
                TintedIcon(2131231682, -1)
            }
        } else {
            if (imsUiType == 1 || imsUiType == 2) {
                val tintedIcon2 = if (isCallIconAllowed(slotId)) {
                    TintedIcon(2131231648, 2131100039)
                } else {
                    TintedIcon(2131231633, 2131100039)
                }
                return tintedIcon2
            }
            tintedIcon = TintedIcon(2131231633, 2131100039)
        }
        return tintedIcon
    }

    open fun getSwipeTextWithSim(context: Context, simCardName: String?, slotId: Int): String {
        return getCallSwipeText(context) + getSimSuffix(slotId)
    }

    open fun isCallIconAllowed(slotId: Int): Boolean {
        // Requires no always-ask mode and IMS registration. After that, it passes when softphone
        // is unsupported, continuity is off, or a default phone account exists with no CMC
        // account.
        return !(imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk() && isImsEnabledForSlot(
            slotId
        ) && (!DeviceSpecHolder.spec.softphoneSupported || !isContinuityEnabled || ((imsDependency.phoneAccountModel as PhoneAccountModel).telecomSource as TelecomDataSource).getDefaultPhoneAccount2() != null && !(imsDependency.phoneAccountModel as PhoneAccountModel).hasCmcPhoneAccount())
    }

    open fun isVoWifiCallAllowed(slotId: Int, accountHandle: Int): Boolean {
        if (!(imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk() && isImsEnabled(slotId)) {
            // Handles 2, 3, 4, 7, 8 and 9 block the icon only when softphone is supported and
            // continuity is on; for example handle 3 under active continuity returns false, while
            // handle 1 returns true.
            if (!DeviceSpecHolder.spec.softphoneSupported || !isContinuityEnabled ||
                accountHandle != 2 && accountHandle != 3 && accountHandle != 4 &&
                accountHandle != 7 && accountHandle != 8 && accountHandle != 9
            ) {
                return true
            }
        }
        return false
    }

    open fun isImsEnabled(slotId: Int): Boolean {
        return imsDependency.imsManager.isImsRegistered(slotId)
    }

    open fun isWifiCallActive(slotId: Int): Boolean {
        // Unlike isImsEnabled, this reports false while continuity is on, even if IMS is
        // registered.
        return imsDependency.imsManager.isImsRegistered(slotId) && !isContinuityEnabled
    }

    fun getSimSuffix(slotId: Int): String {
        val sb = StringBuilder()
        val deviceCapabilityModel = imsDependency.deviceCapabilityModel as DeviceCapabilityModel
        // Adds "(name)" only when carrier matching is unsupported or its global setting is off,
        // more than one SIM is inserted, and slotId is not -1. For example, a SIM named "SIM 1"
        // gives "(SIM 1)"; otherwise the suffix is empty.
        if ((!CscFeatureUtil.getSupportCarrierMatching() || !SettingModelImpl.isOn(
                Settings.Global.getInt(
                    (deviceCapabilityModel.settingModel as SettingModelImpl).store.contentResolver,
                    "carrier_matching_status",
                    0
                )
            )) && (imsDependency.simModel as SimModel).isMultiSimInserted() && slotId != -1
        ) {
            sb.append("(")
            sb.append((imsDependency.simModel as SimModel).getSimName2(slotId))
            sb.append(")")
        }
        return sb.toString()
    }

    open fun getMultiSimCallIcon(slotId: Int, imsUiType: Int): TintedIcon {
        val simIconResId = (imsDependency.simModel as SimModel).getSimIconResId(slotId)
        val isWifiCallActive = isWifiCallActive(slotId)
        BooleanLog.log(
            StringConcat.build("getMultiSimCallIcon slotId : ", slotId, " , imsUiType : ", imsUiType, ", isWifi : "),
            isWifiCallActive,
            "RCS-ImsUiCallCommon"
        )
        val i: Int
        val i2: Int
        // Types 1 and 2 use the second icon pair and tint; any other type uses the first. Within
        // each pair, an active Wi-Fi call picks the first icon, and the SIM icon is passed as the
        // middle argument.
        if (imsUiType != 1 && imsUiType != 2) {
            i = if (isWifiCallActive) 2131231591 else 2131231576
            i2 = 2131100031
        } else {
            i = if (isWifiCallActive) 2131231648 else 2131231633
            i2 = 2131100039
        }
        Logger2.debug(
            "RCS-ImsUiCallCommon",
            "callIcon : " + i + ", simIcon :  " + simIconResId
        )
        return TintedIcon(i, simIconResId, i2)
    }

    /**
     * Gives the same result as isImsEnabled; subclasses can override the two separately.
     */
    open fun isImsEnabledForSlot(slotId: Int): Boolean = imsDependency.imsManager.isImsRegistered(slotId)
}
