/*
 * Chooses call icons, call-button icons and swipe-to-call labels for several carrier presentations
 * in one class. The choice is made by the integer styleType, which is set at construction and
 * never changed. Each override switches on styleType. It either builds a TintedIcon or a string
 * resource from IMS, SIM, setting and telephony state read through imsDependency, or falls through
 * to RcsUiCallCommon for styles it has no branch for. The open helpers near the end and the
 * companion icon pickers are shared by those branches. Style 3 makes the Wi-Fi, call-icon and
 * per-slot IMS checks answer false.
 */
package app.ims.uistyle
import app.telephony.TelephonyModel
import app.settings.SettingModel
import app.sim2.SimModel
import com.samsung.android.dialer.R

import android.content.Context
import android.graphics.drawable.Drawable
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import app.Logger2
import app.common.PackageManagerUtil
import app.common.PhoneNumberHelper
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.Locale

/**
 * IMS UI call style implementation based on styleType.
 *
 * This class holds several carrier-specific styles in a single class,
 * using styleType to branch logic:
 * 0 Aut, 1 Chn, 2 Kor, 3 no VoWiFi/VoLTE icons, 4 Opt, 5 Orange, 6 Spr, 7 SprSvd, 8 Tmb, 9 Vzw.
 */
open class ImsUiCallStyle : RcsUiCallCommon {

  /**
   * Picks the branch each override takes. A value that has no branch in a given method gets the
   * RcsUiCallCommon behavior for that method.
   */
  @JvmField val styleType: Int

  constructor(
      context: Context,
      rcsDependency: ImsManagerDependency,
      styleType: Int
  ) : super(context, rcsDependency) {
    this.styleType = styleType
  }

  // Orange style
  constructor(
      context: Context,
      rcsDependency: ImsManagerDependency,
      @Suppress("UNUSED_PARAMETER") orangeStub: Boolean
  ) : this(context, rcsDependency, 5)

  /**
   * Returns the icon for a call or swipe control. Here imsUiType 0 is the case that gets swipe
   * drawables in most branches, while 1, 2 and other values get call drawables. Style 2 resolves
   * its slot first, and styles 0 and 3 always use the parent icon.
   */
  override fun getCallIcon(imsUiType: Int, slotId: Int): TintedIcon {
    when (styleType) {
      5 -> {
        // Orange
        Logger2.log("RCS-ImsUiCallOrangeStyle", "getCallIcon : $imsUiType")
        // When isEvrFeatureNotSupported is true for the preferred voice SIM flag, the parent icon
        // is used for every imsUiType, before any slot state is read.
        if (isEvrFeatureNotSupported((imsDependency.simModel as SimModel).isPreferredVoiceEE())) {
          return super.getCallIcon(imsUiType, slotId)
        }
        return if (imsUiType == 0) {
          // With the always-ask preference no single slot is chosen, so the active icon needs both
          // slots VoLTE-available and airplane mode off. For example, slot 0 available and slot 1
          // not gives ic_common_swipe.
          if ((imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk()) {
            if (isBothSlotsVolteRegistered()) {
              TintedIcon(R.drawable.ic_evr_active, -0x1)
            } else {
              TintedIcon(R.drawable.ic_common_swipe, -0x1)
            }
          } else {
            // The order matters here. The Wi-Fi icon check runs before the VoLTE check, so a slot
            // allowed to show the call icon gets ic_vowifi even when VoLTE is also available.
            if (isCallIconAllowed(slotId)) {
              TintedIcon(R.drawable.ic_vowifi, -0x1)
            } else if (imsDependency.imsManager.isVoLteAvailable(slotId) &&
                !(imsDependency.settingModel as SettingModel).isAirplaneModeOn()) {
              TintedIcon(R.drawable.ic_evr_active, -0x1)
            } else {
              TintedIcon(R.drawable.ic_common_swipe, -0x1)
            }
          }
        } else {
          super.getCallIcon(imsUiType, slotId)
        }
      }
      1 -> {
        // Chn
        Logger2.log("RCS-ImsUiCallChnStyle", "getCallIcon : $imsUiType")
        // If VoWiFi is on for the slot, the parent chooses the icon. Otherwise 0 gets the plain
        // swipe icon and every other type gets the accent-tinted call icon.
        return if (imsDependency.imsManager.isVowifiEnabled(slotId)) {
          super.getCallIcon(imsUiType, slotId)
        } else {
          when (imsUiType) {
            0 -> TintedIcon(R.drawable.ic_common_swipe, -0x1)
            1 -> TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
            2 -> TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
            else -> TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
          }
        }
      }
      4 -> {
        // Opt
        Logger2.log("RCS-ImsUiCallOpt", "getCallIcon imsUiType : $imsUiType")
        // Depends only on imsUiType and reads no IMS state: 0 maps to the swipe icon and any other
        // value to the accent call icon.
        return when (imsUiType) {
          1 -> TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
          2 -> TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
          0 -> TintedIcon(R.drawable.ic_common_swipe, -0x1)
          else -> TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
        }
      }
      9 -> {
        // Vzw
        Logger2.log("RCS-ImsUiCallVzw", "getCallIcon : $imsUiType, slotId : $slotId")
        // The Wi-Fi HD variants need three things together: a preference that is not always-ask,
        // VoWiFi enabled for the slot, and isContinuityEnabled false. Types 1 and 2 share the same
        // result, and values above 2 never check state.
        return when (imsUiType) {
          1 -> {
            if (!(imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
                imsDependency.imsManager.isVowifiEnabled(slotId) && !isContinuityEnabled) {
              TintedIcon(R.drawable.ic_vzw_wf_hd, R.color.tint_accent)
            } else {
              TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
            }
          }
          2 -> {
            if (!(imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
                imsDependency.imsManager.isVowifiEnabled(slotId) && !isContinuityEnabled) {
              TintedIcon(R.drawable.ic_vzw_wf_hd, R.color.tint_accent)
            } else {
              TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
            }
          }
          0 -> {
            if (!(imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
                imsDependency.imsManager.isVowifiEnabled(slotId) && !isContinuityEnabled) {
              TintedIcon(R.drawable.ic_vzw_wifi_swipe, -0x1)
            } else {
              TintedIcon(R.drawable.ic_common_swipe, -0x1)
            }
          }
          else -> TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
        }
      }
      8 -> {
        // Tmb
        Logger2.log("RCS-ImsUiCallTmb", "getCallIcon imsUiType : $imsUiType, slotId : $slotId")
        // Every case switches only on isCallIconAllowed. Because that method is open and
        // overridden below, style 3 or a subclass override changes these icons too.
        return when (imsUiType) {
          1 -> {
            if (isCallIconAllowed(slotId)) {
              TintedIcon(R.drawable.ic_tmo_wfc_active, R.color.tint_accent)
            } else {
              TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
            }
          }
          2 -> {
            if (isCallIconAllowed(slotId)) {
              TintedIcon(R.drawable.ic_tmo_wfc_active, R.color.tint_accent)
            } else {
              TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
            }
          }
          0 -> {
            if (isCallIconAllowed(slotId)) {
              TintedIcon(R.drawable.ic_vowifi, -0x1)
            } else {
              TintedIcon(R.drawable.ic_common_swipe, -0x1)
            }
          }
          else -> TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
        }
      }
      6 -> {
        // Spr
        Logger2.log("RCS-ImsUiCallSpr", "getCallIcon imsUiType : $imsUiType, slotId : $slotId")
        // Same decision as style 8 with different drawables. The Wi-Fi swipe icon uses
        // spr_swipe_tint, while the plain swipe keeps -0x1.
        return when (imsUiType) {
          1 -> {
            if (isCallIconAllowed(slotId)) {
              TintedIcon(R.drawable.ic_spr_vowifi_active, R.color.tint_accent)
            } else {
              TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
            }
          }
          2 -> {
            if (isCallIconAllowed(slotId)) {
              TintedIcon(R.drawable.ic_spr_vowifi_active, R.color.tint_accent)
            } else {
              TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
            }
          }
          0 -> {
            if (isCallIconAllowed(slotId)) {
              TintedIcon(R.drawable.ic_spr_wifi_swipe, R.color.spr_swipe_tint)
            } else {
              TintedIcon(R.drawable.ic_common_swipe, -0x1)
            }
          }
          else -> TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
        }
      }
      7 -> {
        // SprSvd
        Logger2.log("RCS-ImsUiCallSprSvd", "getCallIcon imsUiType : $imsUiType, slotId : $slotId")
        // Only the swipe type 0 depends on state. Every other type, including unknown values, gets
        // the accent call icon.
        return if (imsUiType == 0) {
          if (isCallIconAllowed(slotId)) {
            TintedIcon(R.drawable.ic_spr_vowifi_swipe, -0x1)
          } else {
            TintedIcon(R.drawable.ic_common_swipe, -0x1)
          }
        } else {
          TintedIcon(R.drawable.ic_common_call, R.color.tint_accent)
        }
      }
      2 -> {
        // Kor
        Logger2.log("RCS-ImsUiCallKorStyle", "getCallIcon slotId : $slotId imsUiType : $imsUiType")
        // When multiple SIMs are not inserted, a non-negative slot is replaced by the telephony
        // model's subscriptionId before any IMS query. A negative slot such as -1 is kept. The
        // resolved value is also what the parent receives when VoWiFi is enabled.
        var simSlot = slotId
        if (!(imsDependency.simModel as SimModel).isMultiSimInserted() && simSlot > -1) {
          simSlot = (imsDependency.telephonyModel as TelephonyModel).subscriptionId
        }
        return if (imsDependency.imsManager.isVowifiEnabled(simSlot)) {
          super.getCallIcon(imsUiType, simSlot)
        } else {
          // With VoWiFi off, isKorVolteActive decides between the companion carrier icons and the
          // common ones. Unlike the other branches, the swipe icon here also gets the accent tint.
          val callIcon = when (imsUiType) {
            1 -> if (isKorVolteActive(simSlot)) getCarrierCallIcon() else R.drawable.ic_common_call
            2 -> if (isKorVolteActive(simSlot)) getCarrierCallIcon() else R.drawable.ic_common_call
            0 -> if (isKorVolteActive(simSlot)) getCarrierSwipeIcon() else R.drawable.ic_common_swipe
            else -> R.drawable.ic_common_call
          }
          TintedIcon(callIcon, R.color.tint_accent)
        }
      }
      else -> {
        return super.getCallIcon(imsUiType, slotId)
      }
    }
  }

  /**
   * Only style 1 changes this. In satellite mode it returns the drawable of getCallIcon(0, -1), so
   * the result follows this class's style 1 swipe rules for slot -1. It can be null if the
   * resource lookup gives nothing.
   */
  override fun getCallDrawable(context: Context, slotId: Int): Drawable? {
    return when (styleType) {
      1 -> {
        // Chn
        if (imsDependency.nonTerrestrialModel.isChnSatelliteMode) {
          context.getDrawable(getCallIcon(0, -1).icon)
        } else {
          super.getCallDrawable(context, slotId)
        }
      }
      else -> super.getCallDrawable(context, slotId)
    }
  }

  /**
   * IMS registration is judged by device mode. A multi-SIM model under always-ask needs slots 0
   * and 1 both registered. A multi-SIM model with a preference checks defaultSimSlot. Otherwise
   * only slot 0 is checked.
   */
  override fun getCallSwipeText(context: Context): String {
    if (styleType == 2) {
      // Kor
      Logger2.log("RCS-ImsUiCallKorStyle", "getCallSwipeText")
      val isRegistered =
          if ((imsDependency.imsManager.mSimModel as SimModel).isMultiSimModel()) {
            if ((imsDependency.imsManager.mSimModel as SimModel).isPreferredSimAlwaysAsk()) {
              imsDependency.imsManager.mImsModel.isImsRegistered(0) &&
                  imsDependency.imsManager.mImsModel.isImsRegistered(1)
            } else {
              imsDependency.imsManager.mImsModel.isImsRegistered(
                  imsDependency.imsManager.defaultSimSlot)
            }
          } else {
            imsDependency.imsManager.mImsModel.isImsRegistered(0)
          }
      // Not registered, VoLTE unavailable, or airplane mode on each falls back to
      // menu_callNumberForVolte. Only a registered, VoLTE-available state lets the op style
      // variation choose a carrier string, and that comparison ignores case.
      val msgResId =
          if (!isRegistered ||
              !imsDependency.imsManager.isVoLteAvailable() ||
              (imsDependency.settingModel as SettingModel).isAirplaneModeOn()) {
            R.string.menu_callNumberForVolte
          } else {
            val carrierStyle = CscFeatureUtil.getOpStyleVariation()
            when {
              "LGT".equals(carrierStyle, ignoreCase = true) ->
                  R.string.menu_callUsingVoLte
              "KTT".equals(carrierStyle, ignoreCase = true) ->
                  R.string.menu_callUsingVoLteForKT
              else -> R.string.menu_callNumberForVolte
            }
          }
      return context.getText(msgResId).toString()
    }
    return super.getCallSwipeText(context)
  }

  /**
   * Builds the swipe label for a dialed number and slot. Styles without a branch return the
   * parent's text, and only style 9 reads the number itself.
   */
  override fun getSwipeTextWithSim(context: Context, number: String, slotId: Int): String {
    when (styleType) {
      // The Wi-Fi string needs both a preference that is not always-ask and VoWiFi enabled for the
      // slot. Either one failing gives menu_callNumberForVolte. No SIM suffix is added.
      0 -> {
        // Aut
        Logger2.log("ImsUiCallAut", "getCallSwipeText")
        return if (!(imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
            imsDependency.imsManager.isVowifiEnabled(slotId)) {
          context.getText(R.string.menu_callUsingWifi).toString()
        } else {
          context.getText(R.string.menu_callNumberForVolte).toString()
        }
      }
      1 -> {
        // Chn
        Logger2.log("RCS-ImsUiCallChnStyle", "getCallSwipeText")
        val chnSb = StringBuilder()
        // menu_callUsingWifi is chosen when VoLTE is available, meaning both slots under
        // always-ask or otherwise the given slot. menu_callNumberForVolte is chosen in every other
        // case.
        val chnStringResId =
            if ((imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk()) {
              if (imsDependency.imsManager.isVoLteAvailable(0) &&
                  imsDependency.imsManager.isVoLteAvailable(1)) {
                R.string.menu_callUsingWifi
              } else {
                R.string.menu_callNumberForVolte
              }
            } else if (imsDependency.imsManager.isVoLteAvailable(slotId)) {
              R.string.menu_callUsingWifi
            } else {
              R.string.menu_callNumberForVolte
            }
        chnSb.append(context.getText(chnStringResId).toString())
        // The getSimSuffix text is appended only outside satellite mode, so satellite mode shows
        // the bare label.
        if (!imsDependency.nonTerrestrialModel.isChnSatelliteMode) {
          chnSb.append(getSimSuffix(slotId))
        }
        return chnSb.toString()
      }
      5 -> {
        // Orange
        Logger2.log("RCS-ImsUiCallOrangeStyle", "getCallSwipeText slotId : $slotId")
        // Three checks run in order. First the VoNR-based isOrangeVolteActive, then the
        // unsupported-operator case that delegates to the parent, then the VoWiFi/VoLTE choice.
        // The preferred voice SIM flag goes in as the second argument, so a false flag skips the
        // first label.
        val isPreferredVoiceEE = (imsDependency.simModel as SimModel).isPreferredVoiceEE()
        return if (isOrangeVolteActive(slotId, isPreferredVoiceEE)) {
          context.getText(R.string.callNumberForOrangeVolte).toString() +
              getSimSuffix(slotId)
        } else if (isEvrFeatureNotSupported(isPreferredVoiceEE)) {
          super.getSwipeTextWithSim(context, number, slotId)
        } else {
          // Worked example with a fixed preference: call icon not allowed, VoLTE available and
          // airplane mode off gives menu_callUsingVoLte plus the SIM suffix. Turning airplane mode
          // on gives menu_callNumberForVolte plus the suffix.
          val msgResId: Int =
              if ((imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk()) {
                if (isBothSlotsVolteRegistered())
                    R.string.menu_callUsingVoLte
                else
                    R.string.menu_callNumberForVolte
              } else {
                if (isCallIconAllowed(slotId))
                    R.string.callNumberForOrangeWifi
                else
                    (if (!imsDependency.imsManager.isVoLteAvailable(slotId) ||
                            (imsDependency.settingModel as SettingModel).isAirplaneModeOn())
                        R.string.menu_callNumberForVolte
                    else R.string.menu_callUsingVoLte)
              }
          context.getText(msgResId).toString() + getSimSuffix(slotId)
        }
      }
      2 -> {
        // Kor
        Logger2.log("RCS-ImsUiCallKorStyle", "getCallSwipeText slotId : $slotId")
        // The slot is resolved as in getCallIcon. The SIM suffix is then built for the resolved
        // slot, not for the slotId passed in.
        var simSlot = slotId
        if (!(imsDependency.simModel as SimModel).isMultiSimInserted() && simSlot > -1) {
          simSlot = (imsDependency.telephonyModel as TelephonyModel).subscriptionId
        }
        // When VoLTE is active, the carrier string is chosen by a case-insensitive op style
        // comparison. Unmatched variations, like an inactive VoLTE, give menu_callNumberForVolte.
        val msgResId =
            if (isKorVolteActive(simSlot)) {
              val carrierStyle = CscFeatureUtil.getOpStyleVariation()
              when {
                "LGT".equals(carrierStyle, ignoreCase = true) ->
                    R.string.menu_callUsingVoLte
                "KTT".equals(carrierStyle, ignoreCase = true) ->
                    R.string.menu_callUsingVoLteForKT
                else -> R.string.menu_callNumberForVolte
              }
            } else {
              R.string.menu_callNumberForVolte
            }
        return context.getText(msgResId).toString() + getSimSuffix(simSlot)
      }
      9 -> {
        // Vzw
        val sb = StringBuilder()
        Logger2.log("RCS-ImsUiCallVzw", "getCallSwipeText")
        // The voicemail label needs the upper-cased sales code to equal "VZW" and the package
        // checked by isAppInstalled to be present. The dialed number is then compared with the
        // device's own number twice: once after national formatting with the geo model's country
        // ISO, and once with separators stripped. Either match selects callNumberForVvm.
        val vzwSalesCode = imsDependency.deviceCapabilityModel.salesCode.uppercase(Locale.ROOT)
        val localStringResId =
            if ("VZW" == vzwSalesCode && PackageManagerUtil.isAppInstalled("com.samsung.vvm")) {
              val number2 =
                  PhoneNumberHelper.formatNationalNumber(
                      number, (imsDependency.geoModel as app.geomodel.CountryCodeResolver).getCountryIso())
              // Slot -1 falls back to getSlotSubscriptionId(). A -1 from that call becomes 0, so
              // getPhoneNumber2 never receives -1.
              val sub =
                  if (slotId == -1) (imsDependency.telephonyModel as TelephonyModel).getSlotSubscriptionId() else slotId
              val sub2 = if (sub == -1) 0 else sub
              val myNumber = (imsDependency.telephonyModel as TelephonyModel).getPhoneNumber2(sub2)
              if (PhoneNumberHelper.matchesNetworkPortion(myNumber, number2)) {
                R.string.callNumberForVvm
              } else if (PhoneNumberHelper.matchesNetworkPortion(
                  myNumber, PhoneNumberUtils.stripSeparators(number))) {
                R.string.callNumberForVvm
              } else {
                R.string.menu_callNumberForVolte
              }
            } else {
              R.string.menu_callNumberForVolte
            }
        sb.append(context.getText(localStringResId).toString())

        // The SIM name in parentheses is added only when a slot is given and the chosen label is
        // not the voicemail text. The test compares rendered strings, not resource ids.
        if (slotId != -1 && !TextUtils.equals(
            context.getText(localStringResId).toString(),
            context.getText(R.string.callNumberForVvm).toString())) {
          sb.append("(")
              .append((imsDependency.simModel as SimModel).getSimName(slotId))
              .append(")")
        }
        return sb.toString()
      }
    }
    return super.getSwipeTextWithSim(context, number, slotId)
  }

  /**
   * Returns the dialer's voice call button icon. Styles 9, 8, 6, 7 and 2 first ask
   * isVoWifiCallAllowed with the same slot and type, while style 4 always uses the VoLTE-named
   * icon with the default tint.
   */
  override fun getVoiceCallIcon(slotId: Int, type: Int): TintedIcon {
    return when (styleType) {
      9 -> {
        // Vzw
        Logger2.log("RCS-ImsUiCallVzw", "getDialerVoiceCallIcon forceSetVoWifi : false, slotId : $slotId")
        if (isVoWifiCallAllowed(slotId, type))
            // Style 9 is the only branch that uses vzw_wifi_tint instead of default_tint for its
            // Wi-Fi icon.
            TintedIcon(R.drawable.ic_vzw_wf, R.color.vzw_wifi_tint)
        else
            TintedIcon(R.drawable.ic_spr_volteicon, R.color.default_tint)
      }
      4 -> {
        // Opt
        Logger2.log("RCS-ImsUiCallOpt", "getDialerVoiceCallIcon")
        TintedIcon(R.drawable.ic_spr_volteicon, R.color.default_tint)
      }
      8 -> {
        // Tmb
        Logger2.log("RCS-ImsUiCallTmb", "getDialerVoiceCallIcon forceSetVoWifi : false, slotId : $slotId")
        if (isVoWifiCallAllowed(slotId, type)) {
          Logger2.log("RCS-ImsUiCallTmb", "getDialerVoiceCallIcon : VoWifi")
          TintedIcon(R.drawable.ic_vowifi_button_tmo, R.color.default_tint)
        } else {
          TintedIcon(R.drawable.ic_spr_volteicon, R.color.default_tint)
        }
      }
      6 -> {
        // Spr
        Logger2.log("RCS-ImsUiCallSpr", "getDialerVoiceCallIcon forceSetVoWifi : false, slotId : $slotId")
        if (isVoWifiCallAllowed(slotId, type)) {
          Logger2.log("RCS-ImsUiCallSpr", "getDialerVoiceCallIcon : isVoWIFIEnabled")
          TintedIcon(R.drawable.ic_vowifi_callbutton_spr, R.color.default_tint)
        } else {
          // When Wi-Fi is not allowed, styles 6 and 7 use the parent icon, while styles 9 and 8
          // use ic_spr_volteicon instead.
          super.getVoiceCallIcon(slotId, type)
        }
      }
      7 -> {
        // SprSvd
        Logger2.log("RCS-ImsUiCallSprSvd", "getDialerVoiceCallIcon forceSetVoWifi : false, slotId : $slotId")
        if (isVoWifiCallAllowed(slotId, type)) {
          Logger2.log("RCS-ImsUiCallSprSvd", "getDialerVoiceCallIcon : isVoWIFIEnabled")
          TintedIcon(R.drawable.ic_vowifi_callbutton, R.color.default_tint)
        } else {
          super.getVoiceCallIcon(slotId, type)
        }
      }
      2 -> {
        // Kor
        Logger2.log("RCS-ImsUiCallKorStyle", "getDialerVoiceCallIcon forceSetVoWifi : false  slotId : $slotId")
        // The priority is VoWiFi first (parent icon), then VoLTE through isKorVolteActive with a
        // carrier button, and otherwise the plain icon. The carrier comparisons here are exact and
        // case-sensitive, unlike those in the swipe texts.
        if (isVoWifiCallAllowed(slotId, type)) {
          super.getVoiceCallIcon(slotId, type)
        } else if (isKorVolteActive(slotId)) {
          Logger2.log("RCS-ImsUiCallKorStyle", "getDialerVoiceCallIcon volte registered")
          if ("KTT" == CscFeatureUtil.getOpStyleVariation()) {
            TintedIcon(R.drawable.ic_kt_volte_button, R.color.default_tint)
          } else if ("LGT" == CscFeatureUtil.getOpStyleVariation()) {
            TintedIcon(R.drawable.ic_lg_volte_button, R.color.default_tint)
          } else {
            TintedIcon(R.drawable.ic_sk_volte_button, R.color.default_tint)
          }
        } else {
          Logger2.log("RCS-ImsUiCallKorStyle", "getDialerVoiceCallIcon normal")
          TintedIcon(R.drawable.ic_spr_volteicon, R.color.default_tint)
        }
      }
      else -> return super.getVoiceCallIcon(slotId, type)
    }
  }

  /**
   * Styles 2 and 4 build icons that carry a SIM icon resolved from provisionSimId. Every other
   * style returns the parent result.
   */
  override fun getMultiSimCallIcon(provisionSimId: Int, imsUiType: Int): TintedIcon {
    when (styleType) {
      2 -> {
        // Kor
        Logger2.log("RCS-ImsUiCallKorStyle", "getMultiSimCallIcon slotId : $provisionSimId imsUiType : $imsUiType")
        val simIconResId = (imsDependency.simModel as SimModel).getSimIconResId(provisionSimId)

        // Types other than 0 start from the common call icon. Only types 1 and 2 with active VoLTE
        // switch to the carrier icon, so an unknown type such as 3 keeps the common icon.
        if (imsUiType != 0) {
          // case call
          var callIconResId = R.drawable.ic_common_call
          if ((imsUiType == 1 || imsUiType == 2) && isKorVolteActive(provisionSimId)) {
            callIconResId = getCarrierCallIcon()
          }
          Logger2.log("RCS-ImsUiCallKorStyle", "callIcon : $callIconResId, simIcon :  $simIconResId")
          return TintedIcon(callIconResId, simIconResId, R.color.tint_accent)
        } else {
          // case swipe, drawn without the SIM icon
          val swipeIconResId = if (isKorVolteActive(provisionSimId)) {
            getCarrierSwipeIcon()
          } else {
            R.drawable.ic_common_swipe
          }
          Logger2.log("RCS-ImsUiCallKorStyle", "swipe : $swipeIconResId, simIcon :  $simIconResId")
          return TintedIcon(swipeIconResId, R.color.tint_accent)
        }
      }
      4 -> {
        // Opt
        Logger2.log("RCS-ImsUiCallOpt", "getMultiSimCallIcon, simId : $provisionSimId, imsUiType : $imsUiType")
        val simIconResId = (imsDependency.simModel as SimModel).getSimIconResId(provisionSimId)
        // Types 1 and 2 get the accent call icon. All others, including 0, get the VoLTE-named
        // icon with the default tint. The SIM icon is attached in both cases.
        val isCallType = (imsUiType == 1 || imsUiType == 2)

        val callIconResId = if (isCallType) R.drawable.ic_common_call else R.drawable.ic_spr_volteicon
        val tintResId = if (isCallType) R.color.tint_accent else R.color.default_tint

        Logger2.log("RCS-ImsUiCallOpt", "callIcon : $callIconResId, simIcon :  $simIconResId")
        return TintedIcon(callIconResId, simIconResId, tintResId)
      }
    }
    return super.getMultiSimCallIcon(provisionSimId, imsUiType)
  }

  /**
   * Styles 6 and 8 count only VoWiFi, and style 7 accepts either VoWiFi or VoLTE for the slot.
   */
  override fun isImsEnabled(slotId: Int): Boolean {
    return when (styleType) {
      6 -> imsDependency.imsManager.isVowifiEnabled(slotId)
      7 -> {
        imsDependency.imsManager.isVowifiEnabled(slotId) ||
            imsDependency.imsManager.isVoLteAvailable(slotId)
      }
      8 -> imsDependency.imsManager.isVowifiEnabled(slotId)
      else -> super.isImsEnabled(slotId)
    }
  }

  /**
   * For style 3 the answer is false whatever the slot, order argument or device state. getCallIcon
   * and getVoiceCallIcon see that false through these overrides.
   */
  override fun isVoWifiCallAllowed(slotId: Int, correctOrder: Int): Boolean {
    return when (styleType) {
      3 -> false
      else -> super.isVoWifiCallAllowed(slotId, correctOrder)
    }
  }

  /**
   * Style 3 reports no active Wi-Fi call for any slot. Every other style delegates.
   */
  override fun isWifiCallActive(slotId: Int): Boolean {
    return when (styleType) {
      3 -> false
      else -> super.isWifiCallActive(slotId)
    }
  }

  /**
   * Style 3 denies the call icon for every slot. This also reaches the Orange swipe text, which
   * asks this method.
   */
  override fun isCallIconAllowed(slotId: Int): Boolean {
    return when (styleType) {
      3 -> false
      else -> super.isCallIconAllowed(slotId)
    }
  }

  /**
   * Style 3 reports false. Style 7 uses the same VoWiFi-or-VoLTE rule as isImsEnabled, and other
   * styles use the parent.
   */
  override fun isImsEnabledForSlot(slotId: Int): Boolean {
    return when (styleType) {
      3 -> false
      7 -> {
        imsDependency.imsManager.isVowifiEnabled(slotId) ||
            imsDependency.imsManager.isVoLteAvailable(slotId)
      }
      else -> super.isImsEnabledForSlot(slotId)
    }
  }

  // For EUX/EUY sales codes the carrier feature decides the IMS operator style
  open fun getImsOpStyle2(): String {
    // The sales code comparison is exact and case-sensitive. A null from either source becomes an
    // empty string, so callers always get a non-null value to compare.
    var opStyle = CscFeatureUtil.getImsOpStyle()
    val deviceCapabilityModel = imsDependency.deviceCapabilityModel
    val salesCode = deviceCapabilityModel.salesCode
    Logger2.log("RCS-ImsUiCallOrangeStyle", "getImsOpStyle() : $opStyle, $salesCode")
    if ("EUX" == salesCode || "EUY" == salesCode) {
      opStyle = imsDependency.carrierFeatureModel.carrierName
      Logger2.log("RCS-ImsUiCallOrangeStyle", "getImsOpStyle() CarrierFeature imsOpStyle : $opStyle")
    }
    return opStyle ?: ""
  }

  /**
   * Returns true only when the operator style is exactly "BTU" or "XEU" and the passed flag is
   * false. For example, "BTU" with the flag true gives false.
   */
  open fun isEvrFeatureNotSupported(isPreferredSimEE: Boolean): Boolean {
    val carrier = getImsOpStyle2()
    Logger2.log("RCS-ImsUiCallOrangeStyle", "isEvrFeatureNotSupported carrier : $carrier")
    return ("BTU" == carrier || "XEU" == carrier) && !isPreferredSimEE
  }

  /**
   * Every path needs VoLTE available for the slot and airplane mode off. The only difference is
   * that a multi-SIM device under always-ask returns false for slot -1 without querying.
   * Single-SIM or fixed-preference devices pass -1 to isVoLteAvailable as is.
   */
  open fun isKorVolteActive(simSlot: Int): Boolean {
    return if ((imsDependency.simModel as SimModel).isMultiSimInserted()) {
      if ((imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk()) {
        if (simSlot != -1) {
          imsDependency.imsManager.isVoLteAvailable(simSlot) &&
              !(imsDependency.settingModel as SettingModel).isAirplaneModeOn()
        } else {
          false
        }
      } else {
        imsDependency.imsManager.isVoLteAvailable(simSlot) &&
            !(imsDependency.settingModel as SettingModel).isAirplaneModeOn()
      }
    } else {
      imsDependency.imsManager.isVoLteAvailable(simSlot) &&
          !(imsDependency.settingModel as SettingModel).isAirplaneModeOn()
    }
  }

  /**
   * Always checks slots 0 and 1, whatever number of SIMs is inserted, and returns false in
   * airplane mode.
   */
  open fun isBothSlotsVolteRegistered(): Boolean {
    return imsDependency.imsManager.isVoLteAvailable(0) &&
        imsDependency.imsManager.isVoLteAvailable(1) &&
        !(imsDependency.settingModel as SettingModel).isAirplaneModeOn()
  }

  /**
   * A false flag returns false at once. With true, the result is true if, with airplane mode off,
   * either both slots have VoNR under always-ask or the given slot has VoNR. The second case alone
   * is enough even without always-ask.
   */
  open fun isOrangeVolteActive(slot: Int, isMultiSims: Boolean): Boolean {
    return if (isMultiSims) {
      ((imsDependency.simModel as SimModel).isPreferredSimAlwaysAsk() &&
          imsDependency.imsManager.isVoNrAvailable(0) &&
          imsDependency.imsManager.isVoNrAvailable(1) &&
          !(imsDependency.settingModel as SettingModel).isAirplaneModeOn()) ||
          (imsDependency.imsManager.isVoNrAvailable(slot) &&
              !(imsDependency.settingModel as SettingModel).isAirplaneModeOn())
    } else {
      false
    }
  }

  companion object {
    @JvmStatic
    fun getCarrierCallIcon(): Int {
      return when {
        "KTT" == CscFeatureUtil.getOpStyleVariation() -> R.drawable.ic_kt_volte
        "LGT" == CscFeatureUtil.getOpStyleVariation() -> R.drawable.ic_lg_volte
        else -> R.drawable.ic_sk_volte
      }
    }

    @JvmStatic
    fun getCarrierSwipeIcon(): Int {
      return when {
        "KTT" == CscFeatureUtil.getOpStyleVariation() -> R.drawable.ic_kt_volte_swipe
        "LGT" == CscFeatureUtil.getOpStyleVariation() -> R.drawable.ic_lg_volte_swipe
        "SKT" == CscFeatureUtil.getOpStyleVariation() -> R.drawable.ic_sk_volte_swipe
        else -> R.drawable.ic_common_swipe
      }
    }
  }
}
