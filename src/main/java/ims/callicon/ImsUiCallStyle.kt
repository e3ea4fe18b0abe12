/*
 * Picks call icons, call-button texts and IMS capability answers for a dialer UI, according to a
 * numeric carrier style fixed at construction. Each override switches on style. Styles without a
 * branch, and many inner cases, fall through to the CallIconProvider implementation. Branches read
 * live state through imsManagerDependency (IMS manager, SIM, setting, telephony and
 * non-terrestrial models), so results follow registration, airplane mode and the preferred-SIM
 * setting at call time. The open helpers at the end (VoLTE, VoNR and operator-style checks) are
 * shared by several styles, and the companion's getSwipeIconRes is shared by the style 2 icon
 * paths.
 */
package ims.callicon

import app.telephony.TelephonyModel
import app.settings.SettingModel
import app.sim2.SimModel
import android.content.Context
import android.graphics.drawable.Drawable
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import app.text.DebugLog
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.PhoneNumbers
import app.dialer.carrier.CarrierFeatureModel
import com.samsung.android.dialtacts.util.CscFeatureUtil as CarrierFeatures

/**
 * Call icons and texts per carrier style:
 * 0 Aut, 1 Chn, 2 Kor, 3 without VoWiFi, 4 Opt, 5 Orange, 6 Spr, 7 SprSvd, 8 Tmb, 9 Vzw.
 */
open class ImsUiCallStyle @JvmOverloads constructor(
    applicationContext: Context,
    imsManagerDependency: ImsManagerDependency,
    @JvmField val style: Int,
    resourceAddress: Boolean = false
) : CallIconProvider(applicationContext, imsManagerDependency) {

    /**
     * Returns the call icon for a UI slot type. In every branch that tells them apart, imsUiType 0
     * selects the swipe drawables and 1 or 2 the expand drawables; in most styles any other value
     * gets the plain expand icon.
     */
    override fun getCallIcon(imsUiType: Int, slotId: Int): TintedIcon {
        return when (style) {
            // Style 1: when VoWiFi is enabled on the slot the base icon is used. Otherwise no
            // VoLTE variant is offered, only the plain swipe or expand icon.
            1 -> {
                DebugLog.logValue("getCallIcon : ", imsUiType, "RCS-ImsUiCallChnStyle")
                val isEnabled: Boolean =
                    imsManagerDependency.imsManager.isVowifiEnabled(slotId)
                if (isEnabled) {
                    super.getCallIcon(imsUiType, slotId)
                } else {
                    when (imsUiType) {
                        0 -> TintedIcon(
                            R.drawable.phone_logs_ic_swip_call_wrapper,
                            -1
                        )

                        1,
                        2 -> TintedIcon(
                            R.drawable.phone_logs_ic_expand_call,
                            R.color.ims_voice_call_icon_color
                        )

                        else -> TintedIcon(R.drawable.phone_logs_ic_expand_call, R.color.ims_voice_call_icon_color)
                    }
                }
            }

            2 -> {
                DebugLog.logValues(
                    slotId,
                    imsUiType,
                    "getCallIcon slotId : ",
                    " imsUiType : ",
                    "RCS-ImsUiCallKorStyle"
                )
                // Style 2: with a single SIM inserted and a real slot (above -1), the slot is
                // replaced by the telephony model's slot subscription id, and that id drives every
                // later check. Example: slotId 0 on a single-SIM device uses
                // getSlotSubscriptionId(); slotId -1, or any multi-SIM device, keeps slotId.
                val id = if (!(imsManagerDependency.simModel as SimModel)
                        .isMultiSimInserted() && slotId > -1
                ) {
                    (imsManagerDependency.telephonyModel as TelephonyModel).getSlotSubscriptionId()
                } else {
                    slotId
                }
                // VoWiFi takes precedence over VoLTE here: with VoWiFi enabled, the base icon is
                // returned before any VoLTE test runs.
                if (imsManagerDependency.imsManager.isVowifiEnabled(id)) {
                    return super.getCallIcon(imsUiType, id)
                }
                val resId = when (imsUiType) {
                    // The VoLTE-registered swipe icon depends on the CSC code through
                    // getSwipeIconRes.
                    0 -> if (isVolteRegistered(id)) getSwipeIconRes() else R.drawable.phone_logs_ic_swip_call_wrapper
                    1,
                    2 -> if (!isVolteRegistered(id)) {
                        R.drawable.phone_logs_ic_expand_call
                    } else {
                        // This is a case-sensitive match on CSC code "KTT", which selects its own
                        // expand icon; every other VoLTE case gets the shared one.
                        if ("KTT".equals(CscFeatureUtil.getCscCode())) {
                            R.drawable.phone_expand_ic_call_kt_1
                        } else {
                            R.drawable.phone_expand_ic_call_skt_open
                        }
                    }

                    else -> R.drawable.phone_logs_ic_expand_call
                }
                // All style 2 results that reach this line share the voice-call tint.
                TintedIcon(resId, R.color.ims_voice_call_icon_color)
            }

            // Style 4 never consults IMS state; the icon depends only on imsUiType.
            4 -> {
                DebugLog.logValue("getCallIcon imsUiType : ", imsUiType, "RCS-ImsUiCallOpt")
                when (imsUiType) {
                    1,
                    2 -> {
                        val resId = R.drawable.phone_logs_ic_expand_call
                        TintedIcon(resId, R.color.ims_voice_call_icon_color)
                    }

                    0 -> TintedIcon(
                        R.drawable.phone_logs_ic_swip_call_wrapper,
                        -1
                    )

                    else -> TintedIcon(R.drawable.phone_logs_ic_expand_call, R.color.ims_voice_call_icon_color)
                }
            }

            // Style 5: when isEVRFeatureNotSupported holds for the preferred-voice-EE flag, the
            // whole style falls back to the base icon, and the checks below run only otherwise.
            5 -> {
                DebugLog.logValue("getCallIcon : ", imsUiType, "RCS-ImsUiCallOrangeStyle")
                if (isEVRFeatureNotSupported(
                        (imsManagerDependency.simModel as SimModel).isPreferredVoiceEE()
                    )
                ) {
                    return super.getCallIcon(imsUiType, slotId)
                }
                return when (imsUiType) {
                    0 -> {
                        // Under always-ask there is no chosen slot, so the VoLTE swipe icon needs
                        // both slots VoLTE-available with airplane mode off
                        // (isBothSlotsVolteRegistered).
                        if (imsManagerDependency.simModel.isPreferredSimAlwaysAsk()) {
                            if (isBothSlotsVolteRegistered()) TintedIcon(
                                R.drawable.phone_swipe_lte_orange_wrapper,
                                -1
                            )
                            else TintedIcon(
                                R.drawable.phone_logs_ic_swip_call_wrapper,
                                -1
                            )
                        } else {
                            // For a fixed preferred SIM the order is Wi-Fi calling first, then
                            // VoLTE with airplane mode off, then plain. A slot with both Wi-Fi
                            // calling and VoLTE therefore shows the Wi-Fi icon.
                            if (isWifiCallEnabled(slotId)) TintedIcon(
                                R.drawable.phone_logs_ic_swip_wificall_att_comm_wrapper,
                                -1
                            )
                            else if (imsManagerDependency.imsManager
                                    .isVoLteAvailable(slotId) &&
                                !(imsManagerDependency.settingModel as SettingModel).isAirplaneModeOn()
                            ) {
                                TintedIcon(R.drawable.phone_swipe_lte_orange_wrapper, -1)
                            } else {
                                TintedIcon(R.drawable.phone_logs_ic_swip_call_wrapper, -1)
                            }
                        }
                    }

                    // Expanded icons for style 5 always come from the base class.
                    1,
                    2 -> super.getCallIcon(imsUiType, slotId)

                    else -> super.getCallIcon(imsUiType, slotId)
                }
            }

            // Style 6: Wi-Fi calling state alone switches both the swipe and the expand icons. The
            // swipe icon gets ims_swipe_call_icon_color only in the Wi-Fi case, and -1 otherwise.
            6 -> {
                DebugLog.logValues(imsUiType, slotId, "getCallIcon imsUiType : ", ", slotId : ", "RCS-ImsUiCallSpr")
                when (imsUiType) {
                    0 -> if (isWifiCallEnabled(slotId)) TintedIcon(
                        R.drawable.phone_logs_ic_swip_spr_wrapper, R.color.ims_swipe_call_icon_color
                    )
                    else TintedIcon(R.drawable.phone_logs_ic_swip_call_wrapper, -1)

                    1,
                    2 -> {
                        if (isWifiCallEnabled(slotId)) TintedIcon(
                            R.drawable.phone_logs_ic_expand_voicecall_wifi_spr,
                            R.color.ims_voice_call_icon_color
                        )
                        else TintedIcon(R.drawable.phone_logs_ic_expand_call, R.color.ims_voice_call_icon_color)
                    }

                    else -> TintedIcon(R.drawable.phone_logs_ic_expand_call, R.color.ims_voice_call_icon_color)
                }
            }

            // Style 7 varies only the swipe icon; imsUiType 1, 2 and every other value take the
            // plain expand icon.
            7 -> {
                DebugLog.logValues(imsUiType, slotId, "getCallIcon imsUiType : ", ", slotId : ", "RCS-ImsUiCallSprSvd")
                when (imsUiType) {
                    0 -> if (isWifiCallEnabled(slotId)) TintedIcon(
                        R.drawable.phone_logs_ic_swip_call_plus_wrapper,
                        -1
                    )
                    else TintedIcon(R.drawable.phone_logs_ic_swip_call_wrapper, -1)
                    else -> TintedIcon(R.drawable.phone_logs_ic_expand_call, R.color.ims_voice_call_icon_color)
                }
            }

            // Style 8 follows the same pattern as style 6 with different Wi-Fi drawables, passing
            // -1 as the color for both swipe cases.
            8 -> {
                DebugLog.logValues(imsUiType, slotId, "getCallIcon imsUiType : ", ", slotId : ", "RCS-ImsUiCallTmb")
                when (imsUiType) {
                    0 -> {
                        if (isWifiCallEnabled(slotId)) TintedIcon(
                            R.drawable.phone_logs_ic_swip_wificall_att_comm_wrapper,
                            -1
                        )
                        else TintedIcon(R.drawable.phone_logs_ic_swip_call_wrapper, -1)
                    }

                    1,
                    2 -> {
                        if (isWifiCallEnabled(slotId)) TintedIcon(
                            R.drawable.phone_logs_ic_expand_voicecall_wifi_att_tmo_global,
                            R.color.ims_voice_call_icon_color
                        )
                        else TintedIcon(R.drawable.phone_logs_ic_expand_call, R.color.ims_voice_call_icon_color)
                    }

                    else -> TintedIcon(R.drawable.phone_logs_ic_expand_call, R.color.ims_voice_call_icon_color)
                }
            }

            // Style 9: the Wi-Fi variant needs three things: a fixed preferred SIM, VoWiFi enabled
            // on the slot, and isContinuityActive() false. If any one fails, the plain icon is
            // used. The branches for imsUiType 1 and 2 repeat the same test with the same results.
            9 -> {
                DebugLog.logValues(imsUiType, slotId, "getCallIcon : ", ", slotId : ", "RCS-ImsUiCallVzw")
                when (imsUiType) {
                    0 -> {
                        if ((imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() ||
                            !imsManagerDependency.imsManager
                                .isVowifiEnabled(slotId) || isContinuityActive()
                        ) {
                            TintedIcon(R.drawable.phone_logs_ic_swip_call_wrapper, -1)
                        } else {
                            TintedIcon(
                                R.drawable.phone_logs_ic_swip_wificall_vzw_wrapper,
                                -1
                            )
                        }
                    }

                    1 -> {
                        if ((imsManagerDependency.simModel as SimModel)
                                .isPreferredSimAlwaysAsk() ||
                            !imsManagerDependency.imsManager
                                .isVowifiEnabled(slotId) || isContinuityActive()
                        ) {
                            TintedIcon(R.drawable.phone_logs_ic_expand_call, R.color.ims_voice_call_icon_color)
                        } else {
                            TintedIcon(
                                R.drawable.phone_logs_ic_expand_voicecall_wifi_vzw,
                                R.color.ims_voice_call_icon_color
                            )
                        }
                    }

                    2 -> {
                        if ((imsManagerDependency.simModel as SimModel)
                                .isPreferredSimAlwaysAsk() ||
                            !imsManagerDependency.imsManager
                                .isVowifiEnabled(slotId) || isContinuityActive()
                        ) {
                            TintedIcon(R.drawable.phone_logs_ic_expand_call, R.color.ims_voice_call_icon_color)
                        } else {
                            TintedIcon(
                                R.drawable.phone_logs_ic_expand_voicecall_wifi_vzw,
                                R.color.ims_voice_call_icon_color
                            )
                        }
                    }

                    else -> TintedIcon(R.drawable.phone_logs_ic_expand_call, R.color.ims_voice_call_icon_color)
                }
            }

            else -> {
                // Styles 0 and 3, and any value not listed above, use the base icon.
                super.getCallIcon(imsUiType, slotId)
            }
        }
    }

    /**
     * Only style 1 in satellite mode replaces the base drawable. It loads the drawable of the
     * style 1 swipe icon computed for slot -1, so the given slotId plays no part in that case.
     */
    override fun getCallDrawable(context: Context, slotId: Int): Drawable? {
        return if (style == 1 &&
            imsManagerDependency.nonTerrestrialModel.isChnSatelliteMode()
        ) {
            context.getDrawable(getCallIcon(0, -1).icon)
        } else {
            super.getCallDrawable(context, slotId)
        }
    }

    /**
     * Only style 2 changes the call-button text; every other style uses the base text.
     */
    override fun getCallText(context: Context): String {
        return when (style) {
            2 -> {
                Logger2.w("RCS-ImsUiCallKorStyle", "getCallSwipeText")
                val defId = R.string.call
                // hasNotVolte is true when IMS is not registered where a call would go, when no
                // SIM has VoLTE available, or when airplane mode is on. The registration check
                // uses the IMS manager's own SIM and IMS models. On a multi-SIM model, always-ask
                // needs slots 0 and 1 both registered and a fixed SIM needs its defaultSimSlot; a
                // single-SIM model checks slot 0.
                val hasNotVolte = !with(imsManagerDependency.imsManager) {
                    if ((mSimModel as SimModel).isMultiSimModel()) {
                        if (mSimModel.isPreferredSimAlwaysAsk()) {
                            mImsModel.isImsRegistered(0) && mImsModel.isImsRegistered(1)
                        } else {
                            mImsModel.isImsRegistered(defaultSimSlot)
                        }
                    } else {
                        mImsModel.isImsRegistered(0)
                    }
                } || !imsManagerDependency.imsManager.isVoLteAvailableAnySim() ||
                        (imsManagerDependency.settingModel as SettingModel).isAirplaneModeOn()
                var i = defId
                // The VoLTE text is used only for CSC codes "LGT" or "KTT", in any letter case.
                // Other codes keep the plain call text even when VoLTE is registered.
                if (!hasNotVolte) {
                    val cscCode = CscFeatureUtil.getCscCode()
                    if ("LGT".equals(
                            cscCode,
                            ignoreCase = true
                        ) || "KTT".equals(cscCode, ignoreCase = true)
                    ) {
                        i = R.string.call_volte_call_kt
                    }
                }
                context.getText(i).toString()
            }

            else -> super.getCallText(context)
        }
    }

    /**
     * Builds the swipe-to-call label for a number and slot; styles 1, 2 and 5 append getSimSuffix
     * to the chosen text.
     */
    override fun getCallSwipeText(context: Context, number: String?, slotId: Int): String {
        return when (style) {
            5 -> {
                Logger2.w("RCS-ImsUiCallOrangeStyle", "getCallSwipeText slotId : $slotId")
                val isPreferredVoiceO2 = (imsManagerDependency.simModel as SimModel).isPreferredVoiceO2()

                // VoNR takes precedence over every other label unless the preferred voice is O2,
                // and this check runs before the EVR support test.
                if (!isPreferredVoiceO2 && isVoNrEnabled(slotId)) {
                    context.getText(R.string.vonr_call)
                        .toString() + getSimSuffix(slotId)
                } else if (isEVRFeatureNotSupported(imsManagerDependency.simModel.isPreferredVoiceEE())) {
                    super.getCallSwipeText(context, number, slotId)
                } else {
                    // Label priority: under always-ask, the VoLTE text needs both slots
                    // VoLTE-registered and O2 not preferred. Otherwise Wi-Fi calling beats VoLTE,
                    // and VoLTE needs O2 not preferred, VoLTE available on the slot and airplane
                    // mode off. Example: fixed SIM, Wi-Fi calling off, VoLTE available, airplane
                    // mode off and O2 not preferred gives call_volte_call plus the SIM suffix.
                    val isAlwaysAsk = imsManagerDependency.simModel.isPreferredSimAlwaysAsk()
                    var callText = context.getText(
                        if (isAlwaysAsk) {
                            if (isPreferredVoiceO2 || !isBothSlotsVolteRegistered()) {
                                R.string.call
                            } else {
                                R.string.call_volte_call
                            }
                        } else if (isWifiCallEnabled(slotId)) {
                            R.string.call_vowifi_call
                        } else if (isPreferredVoiceO2 ||
                            !imsManagerDependency.imsManager
                                .isVoLteAvailable(slotId) ||
                            (imsManagerDependency.settingModel as SettingModel)
                                .isAirplaneModeOn()
                        ) {
                            R.string.call
                        } else {
                            R.string.call_volte_call
                        }
                    ).toString()
                    callText += getSimSuffix(slotId)
                    callText
                }
            }

            2 -> {
                Logger2.w(
                    "RCS-ImsUiCallKorStyle",
                    "getCallSwipeText slotId : $slotId"
                )
                // This is the same slot mapping as style 2 of getCallIcon, written with the
                // condition inverted. A multi-SIM device or slotId <= -1 keeps slotId; otherwise
                // the slot subscription id is used, and the suffix is taken for that id too.
                val id = if ((imsManagerDependency.simModel as SimModel)
                        .isMultiSimInserted() || slotId <= -1
                ) {
                    slotId
                } else {
                    (imsManagerDependency.telephonyModel as TelephonyModel).getSlotSubscriptionId()
                }
                val isVolteRegistered = isVolteRegistered(id)
                var defId = R.string.call
                if (isVolteRegistered) {
                    val cscCode = CscFeatureUtil.getCscCode()
                    if ("LGT".equals(
                            cscCode,
                            ignoreCase = true
                        ) || "KTT".equals(cscCode, ignoreCase = true)
                    ) {
                        defId = R.string.call_volte_call_kt
                    }
                }
                val simSuffix = context.getText(defId).toString() + getSimSuffix(id)
                simSuffix
            }

            // Style 1: under always-ask the VoLTE text needs VoLTE on both slots 0 and 1;
            // otherwise it needs VoLTE on the given slot. The SIM suffix is dropped in satellite
            // mode.
            1 -> {
                Logger2.w("RCS-ImsUiCallChnStyle", "getCallSwipeText")
                val callText = StringBuilder()
                val imsText =
                    if ((imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk()) {
                        if (imsManagerDependency.imsManager.isVoLteAvailable(0) &&
                            imsManagerDependency.imsManager.isVoLteAvailable(1)
                        ) {
                            context.getText(R.string.call_volte_call_chn).toString()
                        } else {
                            context.getText(R.string.call).toString()
                        }
                    } else {
                        if (imsManagerDependency.imsManager
                                .isVoLteAvailable(slotId)
                        ) {
                            context.getText(R.string.call_volte_call_chn).toString()
                        } else {
                            context.getText(R.string.call).toString()
                        }
                    }
                callText.append(imsText)
                if (!imsManagerDependency.nonTerrestrialModel.isChnSatelliteMode()) {
                    callText.append(getSimSuffix(slotId))
                }
                callText.toString()
            }

            // Style 0 shows, for an enabled VoWiFi slot, the same string resource that style 1
            // uses for VoLTE. Under always-ask it shows the plain call text whatever the VoWiFi
            // state.
            0 -> {
                Logger2.w("ImsUiCallAut", "getCallSwipeText")
                val hasVowifiEnabled: Boolean =
                    !(imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
                            imsManagerDependency.imsManager.isVowifiEnabled(slotId)
                if (hasVowifiEnabled) context.getText(R.string.call_volte_call_chn)
                    .toString() else context.getText(
                    R.string.call
                ).toString()
            }

            // Style 9 shows the voicemail text when the dialed number matches the number from
            // getPhoneNumber2. This happens only for sales codes "VZW" or "VPP" (compared after
            // uppercasing) and when Logger2.isPackageInstalled reports the queried package; every
            // other case shows the plain call text.
            9 -> {
                val callText = StringBuilder()
                Logger2.w("RCS-ImsUiCallVzw", "getCallSwipeText")
                val simOperator: String = CarrierFeatures.getSalesCode()
                    .uppercase()
                val displayText =
                    if (simOperator == "VZW" || simOperator == "VPP") {
                        if (Logger2.isPackageInstalled("com.samsung.vvm")) {
                            // The dialed number is compared twice against the SIM's number: once
                            // formatted as a national number for the geo model's country ISO, and
                            // once with separators stripped. Either match yields the voicemail
                            // label.
                            val networkPortion = PhoneNumbers.formatNationalNumber(
                                number,
                                (imsManagerDependency.geoModel as app.geomodel.CountryCodeResolver).getCountryIso()
                            )
                            val telephonyModel = imsManagerDependency.telephonyModel
                            // slotId -1 resolves to the slot subscription id, and if that is also
                            // -1, index 0 is passed to getPhoneNumber2.
                            val simId = if (slotId == -1) {
                                (imsManagerDependency.telephonyModel as TelephonyModel)
                                    .getSlotSubscriptionId()
                            } else {
                                slotId
                            }
                            val voicemailNumber =
                                (telephonyModel as TelephonyModel).getPhoneNumber2(if (simId == -1) 0 else simId)
                            if (PhoneNumbers.matchesNetworkPortion(voicemailNumber, networkPortion)) {
                                context.getText(R.string.voicemail).toString()
                            } else {
                                val isVzwVmImsCall: Boolean = PhoneNumbers.matchesNetworkPortion(
                                    voicemailNumber,
                                    PhoneNumberUtils.stripSeparators(number)
                                )
                                if (isVzwVmImsCall) {
                                    context.getText(R.string.voicemail).toString()
                                } else {
                                    context.getText(R.string.call).toString()
                                }
                            }
                        } else {
                            context.getText(R.string.call).toString()
                        }
                    } else {
                        context.getText(R.string.call).toString()
                    }
                callText.append(displayText)
                // The SIM name is appended in parentheses only for a concrete slot and a
                // non-voicemail label. Example: slotId 1 with the call text gives that text
                // followed by "(", getSimName2(1) and ")"; slotId -1 gives the call text alone.
                if (slotId != -1 &&
                    !TextUtils.equals(displayText, context.getText(R.string.voicemail).toString())
                ) {
                    callText.append("(")
                    callText.append((imsManagerDependency.simModel as SimModel).getSimName2(slotId))
                    callText.append(")")
                }
                callText.toString()
            }

            else -> super.getCallSwipeText(context, number, slotId)
        }
    }

    /**
     * Returns the keypad call-button icon. Styles 2, 6, 7, 8 and 9 test isVoWifiCallable first, so
     * for them a VoWiFi-callable slot always decides the result before any other check.
     */
    override fun getDialerVoiceCallIcon(slotId: Int, imsUiType: Int): TintedIcon {
        return when (style) {
            2 -> {
                DebugLog.logValue(
                    "getDialerVoiceCallIcon forceSetVoWifi : false  slotId : ",
                    slotId,
                    "RCS-ImsUiCallKorStyle"
                )
                // For style 2, a VoWiFi-callable slot gets the base icon, and only otherwise is
                // the VoLTE icon considered.
                if (isVoWifiCallable(slotId, imsUiType)) {
                    return super.getDialerVoiceCallIcon(
                        slotId,
                        imsUiType
                    )
                }
                return if (isVolteRegistered(slotId)) {
                    Logger2.w("RCS-ImsUiCallKorStyle", "getDialerVoiceCallIcon volte registered")
                    // As in getCallIcon, the "KTT" match here is case-sensitive.
                    val resId = if ("KTT".equals(CscFeatureUtil.getCscCode())) {
                        R.drawable.call_outgoingcall_icon_volte_kt
                    } else {
                        R.drawable.call_outgoingcall_icon_volte
                    }
                    TintedIcon(resId, R.color.ims_dialer_voice_call_icon_color)
                } else {
                    Logger2.w("RCS-ImsUiCallKorStyle", "getDialerVoiceCallIcon normal")
                    TintedIcon(R.drawable.phone_keypad_ic_call, R.color.ims_dialer_voice_call_icon_color)
                }
            }

            6 -> {
                DebugLog.logValue(
                    "getDialerVoiceCallIcon forceSetVoWifi : false, slotId : ",
                    slotId,
                    "RCS-ImsUiCallSpr"
                )
                if (isVoWifiCallable(slotId, imsUiType)) {
                    Logger2.w(
                        "RCS-ImsUiCallSpr",
                        "getDialerVoiceCallIcon : isVoWIFIEnabled"
                    )
                    return TintedIcon(
                        R.drawable.phone_keypad_wificall_ic_spr,
                        R.color.ims_dialer_voice_call_icon_color
                    )
                }
                // Without VoWiFi, styles 6 and 7 defer to the base icon, while styles 8 and 9
                // below always return the plain keypad icon in that case.
                super.getDialerVoiceCallIcon(slotId, imsUiType)
            }

            7 -> {
                DebugLog.logValue(
                    "getDialerVoiceCallIcon forceSetVoWifi : false, slotId : ",
                    slotId,
                    "RCS-ImsUiCallSprSvd"
                )
                if (isVoWifiCallable(slotId, imsUiType)) {
                    Logger2.w(
                        "RCS-ImsUiCallSprSvd",
                        "getDialerVoiceCallIcon : isVoWIFIEnabled"
                    )
                    return TintedIcon(
                        R.drawable.phone_keypad_ic_callingplus,
                        R.color.ims_dialer_voice_call_icon_color
                    )
                }
                super.getDialerVoiceCallIcon(slotId, imsUiType)
            }

            8 -> {
                DebugLog.logValue(
                    "getDialerVoiceCallIcon forceSetVoWifi : false, slotId : ",
                    slotId,
                    "RCS-ImsUiCallTmb"
                )
                if (isVoWifiCallable(slotId, imsUiType)) {
                    // also logs the icon after it is created and returns it unchanged.
                    return TintedIcon(
                        R.drawable.phone_keypad_wificall_ic_comm,
                        R.color.ims_dialer_voice_call_icon_color
                    ).also {
                        Logger2.w(
                            "RCS-ImsUiCallTmb",
                            "getDialerVoiceCallIcon : VoWifi, resourceAddress $it"
                        )
                    }
                }
                TintedIcon(R.drawable.phone_keypad_ic_call, R.color.ims_dialer_voice_call_icon_color)
            }

            9 -> {
                DebugLog.logValue(
                    "getDialerVoiceCallIcon forceSetVoWifi : false, slotId : ",
                    slotId,
                    "RCS-ImsUiCallVzw"
                )
                if (isVoWifiCallable(slotId, imsUiType)) {
                    TintedIcon(
                        R.drawable.phone_keypad_wificall_ic_vzw,
                        R.color.ims_wifi_call_icon_color_vzw
                    )
                } else {
                    TintedIcon(R.drawable.phone_keypad_ic_call, R.color.ims_dialer_voice_call_icon_color)
                }
            }

            // Style 4 always shows the plain keypad icon, with no IMS checks.
            4 -> {
                Logger2.w("RCS-ImsUiCallOpt", "getDialerVoiceCallIcon")
                TintedIcon(R.drawable.phone_keypad_ic_call, R.color.ims_dialer_voice_call_icon_color)
            }

            else -> {
                super.getDialerVoiceCallIcon(slotId, imsUiType)
            }
        }
    }

    /**
     * Returns a call icon combined with a SIM icon; only styles 2 and 4 override the base
     * behavior.
     */
    override fun getMultiSimCallIcon(slotId: Int, imsUiType: Int): TintedIcon {
        return when (style) {
            2 -> {
                DebugLog.logValues(
                    slotId,
                    imsUiType,
                    "getMultiSimCallIcon slotId : ",
                    " imsUiType : ",
                    "RCS-ImsUiCallKorStyle"
                )
                // The SIM icon is read first and logged, but the swipe case (imsUiType 0) returns
                // a TintedIcon without it.
                val simIcon: Int = (imsManagerDependency.simModel as SimModel).getSimIcon2(slotId)
                if (imsUiType == 0) {
                    val iconRes = if (isVolteRegistered(slotId)) {
                        getSwipeIconRes()
                    } else {
                        R.drawable.phone_logs_ic_swip_call_wrapper
                    }
                    Logger2.w(
                        "RCS-ImsUiCallKorStyle",
                        "swipe : $iconRes, simIcon :  $simIcon"
                    )
                    return TintedIcon(iconRes, R.color.ims_voice_call_icon_color)
                }
                // Expand icons follow the same VoLTE and CSC rules as style 2 of getCallIcon, but
                // use slotId directly, with no subscription id mapping.
                val iconRes = when (imsUiType) {
                    1,
                    2 -> if (isVolteRegistered(slotId)) {
                        if ("KTT".equals(CscFeatureUtil.getCscCode())) {
                            R.drawable.phone_expand_ic_call_kt_1
                        } else {
                            R.drawable.phone_expand_ic_call_skt_open
                        }
                    } else {
                        R.drawable.phone_logs_ic_expand_call
                    }

                    else -> R.drawable.phone_logs_ic_expand_call
                }
                Logger2.w(
                    "RCS-ImsUiCallKorStyle",
                    "callIcon : $iconRes, simIcon :  $simIcon"
                )
                return TintedIcon(
                    iconRes,
                    simIcon,
                    R.color.ims_voice_call_icon_color
                )
            }

            4 -> {
                DebugLog.logValues(
                    slotId,
                    imsUiType,
                    "getMultiSimCallIcon, simId : ",
                    ", imsUiType : ",
                    "RCS-ImsUiCallOpt"
                )
                val simIcon: Int = (imsManagerDependency.simModel as SimModel).getSimIcon2(slotId)
                var callIcon = R.drawable.phone_logs_ic_expand_call
                var color = R.color.ims_voice_call_icon_color
                // imsUiType 1 or 2 keeps the expand icon and the voice tint. Any other type,
                // including 0, switches to the keypad icon and the dialer tint. Example: imsUiType
                // 0 yields phone_keypad_ic_call with the SIM icon and
                // ims_dialer_voice_call_icon_color.
                val isEnabled = when (imsUiType) {
                    1,
                    2 -> true

                    else -> false
                }
                if (!isEnabled) {
                    callIcon = R.drawable.phone_keypad_ic_call
                    color = R.color.ims_dialer_voice_call_icon_color
                }
                Logger2.w(
                    "RCS-ImsUiCallOpt",
                    "callIcon : $callIcon, simIcon :  $simIcon"
                )
                TintedIcon(callIcon, simIcon, color)
            }

            else -> super.getMultiSimCallIcon(slotId, imsUiType)
        }
    }

    /**
     * Style 7 counts either VoWiFi or VoLTE as registered; styles 6 and 8 count only VoWiFi.
     */
    override fun isImsRegistered(slotId: Int): Boolean {
        return when (style) {
            7 ->
                imsManagerDependency.imsManager.isVowifiEnabled(slotId) ||
                        imsManagerDependency.imsManager.isVoLteAvailable(slotId)

            8 ->
                imsManagerDependency.imsManager.isVowifiEnabled(slotId)

            6 ->
                imsManagerDependency.imsManager.isVowifiEnabled(slotId)

            else ->
                super.isImsRegistered(slotId)
        }
    }

    /**
     * Style 3 answers false here, and in isVoWifiRegistered, isWifiCallEnabled and isImsEnabled,
     * without consulting IMS state. Every other style except 7 in isImsEnabled uses the base
     * result.
     */
    override fun isVoWifiCallable(slotId: Int, imsUiType: Int): Boolean {
        when (style) {
            3 -> return false
            else -> {
                return super.isVoWifiCallable(slotId, imsUiType)
            }
        }
    }

    override fun isVoWifiRegistered(slotId: Int): Boolean {
        when (style) {
            3 -> return false
            else -> {
                return super.isVoWifiRegistered(slotId)
            }
        }
    }

    override fun isWifiCallEnabled(slotId: Int): Boolean {
        when (style) {
            3 -> return false
            else -> {
                return super.isWifiCallEnabled(slotId)
            }
        }
    }

    /**
     * Style 7 counts IMS as enabled when VoWiFi or VoLTE is available, the same test as its
     * isImsRegistered.
     */
    override fun isImsEnabled(slotId: Int): Boolean {
        return when (style) {
            3 -> false
            7 -> imsManagerDependency.imsManager
                .isVowifiEnabled(slotId) || imsManagerDependency.imsManager
                .isVoLteAvailable(slotId)

            else -> super.isImsEnabled(slotId)
        }
    }

    /**
     * Returns the operator's IMS style code. By default this is the CSC operator code; when the
     * sales code is "EUX" or "EUY", it is replaced by the carrier feature model's IMS op style for
     * the carrier id. A null from either source becomes an empty string, so the comparisons in
     * isEVRFeatureNotSupported never see null.
     */
    open fun getImsOpStyle3(): String {
        var result: String? = CscFeatureUtil.getOperatorCode()
        val salesCode: String = CarrierFeatures.getSalesCode()
        Logger2.w(
            "RCS-ImsUiCallOrangeStyle",
            "getImsOpStyle() : $result, $salesCode"
        )
        // The comparison is exact and case-sensitive.
        if ("EUX" == salesCode || "EUY" == salesCode) {
            val carrierFeature: CarrierFeatureModel = imsManagerDependency.carrierFeatureModel as CarrierFeatureModel
            result = carrierFeature.carrierFeatures.getImsOpStyle(carrierFeature.carrierId)
            Logger2.w(
                "RCS-ImsUiCallOrangeStyle",
                "getImsOpStyle() CarrierFeature imsOpStyle : $result"
            )
        }
        return result ?: ""
    }

    /**
     * Returns true only when the op style is "BTU" or "XEU" and the argument is false. Example:
     * "BTU" with isPreferredVoiceEEO2 false gives true, so style 5 falls back to the base icon and
     * text. "BTU" with true, or any other code, gives false.
     */
    open fun isEVRFeatureNotSupported(isPreferredVoiceEEO2: Boolean): Boolean {
        val carrier = getImsOpStyle3()
        Logger2.w(
            "RCS-ImsUiCallOrangeStyle",
            "isEvrFeatureNotSupported carrier : $carrier"
        )
        return ("BTU" == carrier || "XEU" == carrier) && !isPreferredVoiceEEO2
    }

    /**
     * VoLTE counts as registered when the IMS manager reports VoLTE available on slotId and
     * airplane mode is off. With multiple SIMs inserted there is one more condition: under
     * always-ask, slotId -1 always yields false. Example: two SIMs, always-ask and slotId 1
     * depends only on slot 1 and airplane mode.
     */
    open fun isVolteRegistered(slotId: Int): Boolean {
        return when {
            (imsManagerDependency.simModel as SimModel).isMultiSimInserted() -> {
                (!imsManagerDependency.simModel.isPreferredSimAlwaysAsk() || slotId != -1) &&
                        imsManagerDependency.imsManager.isVoLteAvailable(slotId) &&
                        !(imsManagerDependency.settingModel as SettingModel).isAirplaneModeOn()
            }
            else -> {
                imsManagerDependency.imsManager.isVoLteAvailable(slotId) &&
                        !(imsManagerDependency.settingModel as SettingModel).isAirplaneModeOn()
            }
        }
    }

    /**
     * Used by style 5 for always-ask, where no single slot is chosen: slots 0 and 1 must both have
     * VoLTE, and airplane mode must be off.
     */
    open fun isBothSlotsVolteRegistered(): Boolean {
        return imsManagerDependency.imsManager.isVoLteAvailable(0) &&
                imsManagerDependency.imsManager.isVoLteAvailable(1) &&
                !(imsManagerDependency.settingModel as SettingModel).isAirplaneModeOn()
    }

    /**
     * Airplane mode rules out VoNR first. Under always-ask both slots need VoNR; otherwise only
     * the given slot is checked.
     */
    open fun isVoNrEnabled(slotId: Int): Boolean {
        if ((imsManagerDependency.settingModel as SettingModel).isAirplaneModeOn()) {
            return false
        }
        if ((imsManagerDependency.simModel as SimModel).isPreferredSimAlwaysAsk()) {
            return isVoNrAvailableForSlot(0) &&
                    isVoNrAvailableForSlot(1)
        }
        return isVoNrAvailableForSlot(slotId)
    }

    /**
     * Slots 0 and 1 are queried directly; any other value, such as -1, maps to the IMS manager's
     * default SIM slot. Example: slotId -1 with defaultSimSlot 1 queries isVoNrAvailable(1).
     */
    open fun isVoNrAvailableForSlot(slotId: Int): Boolean {
        val imsManager = imsManagerDependency.imsManager
        val imsModel = imsManager.mImsModel
        return when (slotId) {
            0 -> imsModel.isVoNrAvailable(0)
            1 -> imsModel.isVoNrAvailable(1)
            else -> imsModel.isVoNrAvailable(imsManager.defaultSimSlot)
        }
    }

    companion object {
        @JvmStatic
        fun getSwipeIconRes(): Int {
            if ("KTT".equals(CscFeatureUtil.getCscCode())) {
                return R.drawable.phone_logs_ic_swip_hd_kt_wrapper
            }
            return if ("SKT".equals(CscFeatureUtil.getCscCode()) ||
                "LGT".equals(CscFeatureUtil.getCscCode())
            ) {
                R.drawable.phone_logs_ic_swip_skt_wrapper
            } else {
                R.drawable.phone_logs_ic_swip_open_wrapper
            }
        }
    }
}
