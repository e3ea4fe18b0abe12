/*
 * Adjusts outgoing call intents while the phone roams and reports a RAD type for each SIM.
 * applyRoamingDialing is the entry point. It confirms roaming (isRadRoaming on style-1 builds,
 * international roaming from TelephonyModel otherwise) and lets USSD codes through unchanged. It
 * then either flags the intent's outgoing-call extras as home, local or popup through
 * putRadDialExtra, or rewrites its number into a tel or sip URI. Those choices come from
 * Settings.System values and from getRoamingRadValue, which reads a per-number score from a
 * roaming log provider. checkRoamingStatus and getRoamingState map the trad carrier name and
 * current PLMN to the RAD_TYPE constants, and when the PLMN reads "domestic" they reset the
 * contacts RAD setting and popup preferences as a side effect.
 */
package roaming;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.PhoneNumbers;
import app.api.ApiListener;
import app.sim2.SimModel;
import app.calllog.history2.ViewUtils;
import app.datasource2.CscFeatureConfig;
import app.factory3.CommonUtils;
import app.mapping.DataSource;
import dialer.TelephonyDataSource;
import app.parcel4.StringFormatter;
import app.resolver2.ResolverHolder;
import app.settings.SettingModel;
import app.settings.SuspendMarker;
import app.telephony.TelephonyListener;
import app.telephony.TelephonyModel;

import features.CarrierFeatures;

import desktop.DeviceModeProvider;
import desktop.DesktopModeHelper;

import device.DeviceCapability;

import logging.LogFormatter;

import app.text.DebugLog;

import app.dialer.data.PreferenceModel;
import app.dialer.data.DialerPreferenceModel;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

public final class RoamingAutoDialerModel implements RoamingAutoDialer {
    /**
     * Typed by interface, but the methods cast most of these to TelephonyDataSource,
     * DesktopModeHelper, TelephonyModel, SettingModel, SimModel and PreferenceModel, so any other
     * implementation passed in fails with ClassCastException on first use.
     */
    public final DataSource simInfo;
    public final DeviceModeProvider contextHolder;
    public final TelephonyListener telephonyModel;
    public final DialerPreferenceModel preferences;
    public final ResolverHolder roamingLogSource;
    public final SuspendMarker settings;
    public final ApiListener simManager;
    public final DeviceCapability carrierRoamingInfo;
    /**
     * Starts at 4, the same value as RAD_TYPE_UNKNOWN.
     */
    public static volatile int defaultRoamingState = 4;

    /**
     * Codes returned by getRoamingState. checkRoamingStatus and isRadActive test the literal 4, so
     * RAD_TYPE_UNKNOWN has to keep that value unless those tests change with it.
     */
    public static final int RAD_TYPE_UNKNOWN = 4;
    public static final int RAD_TYPE_COMMON = 1;
    public static final int RAD_TYPE_LGU_RAD = 2;
    public static final int RAD_TYPE_SKT_RAD_ONLY_TO_KOREA = 3;

    public RoamingAutoDialerModel(DataSource simInfo, SuspendMarker settings,
                                  DialerPreferenceModel preferences, DeviceModeProvider contextHolder,
                                  ResolverHolder roamingLogSource, TelephonyListener telephonyModel,
                                  ApiListener simManager, DeviceCapability carrierRoamingInfo) {
        this.simInfo = simInfo;
        this.settings = settings;
        this.preferences = preferences;
        this.contextHolder = contextHolder;
        this.roamingLogSource = roamingLogSource;
        this.telephonyModel = telephonyModel;
        this.simManager = simManager;
        this.carrierRoamingInfo = carrierRoamingInfo;
    }

    /**
     * Returns the same Intent it was given, changed in place: at most one RAD flag is added to its
     * outgoing-call extras, or its data is replaced by a reformatted number. A null intent gives
     * null. The intent comes back untouched when no roaming is found, the number is a USSD code,
     * or the settings pick no action.
     */
    public final Intent applyRoamingDialing(Intent intent, int simSlotId) {
        if (intent == null) {
            return null;
        }
        boolean isNetworkRoaming = false;
        String cscCode = CscFeatureUtil.getCscCode();
        String carrierCode = CarrierFeatures.getCarrierCode();
        boolean isJpnRadCarrier = false;
        // These CSC and carrier codes allow RAD on JPN op-style builds; the flag is read only in
        // the non-style-1 branch below.
        if ("SJP".equals(cscCode) || "KDDI".equals(cscCode) || "SBM".equals(cscCode) || "RKT".equals(cscCode) || "UQM".equals(cscCode) || "KDR".equals(carrierCode) || "JCO".equals(carrierCode) || "UQM".equals(carrierCode)) {
            isJpnRadCarrier = true;
        }
        Logger2.logInfo("RoamingAutoDialerModel", "isJpnRadSupportedCarrier : " + isJpnRadCarrier + ", isOpStyleJPN : " + CscFeatureUtil.isOpStyleJpn());
        // Style-1 builds test RAD roaming only while airplane mode is off; with airplane mode on,
        // the test is skipped, isNetworkRoaming stays false and processing goes straight on to the
        // extras step.
        if (CscFeatureUtil.isOpStyle1()) {
            SuspendMarker suspendMarker = this.settings;
            if (!((SettingModel) suspendMarker).isAirplaneModeOn()) {
                ApiListener apiListener = this.simManager;
                boolean isMultiSim = ((SimModel) apiListener).isPreferredSimAlwaysAsk();
                // With the preferred SIM set to always ask, roaming on slot 0 or slot 1 is enough;
                // otherwise only the default voice slot is tested.
                if (isMultiSim) {
                    if (isRadRoaming(0) || isRadRoaming(1)) {
                        isNetworkRoaming = true;
                    }
                } else {
                    DataSource dataSource = this.simInfo;
                    isNetworkRoaming = isRadRoaming(((TelephonyDataSource) dataSource).getDefaultVoiceSlotId());
                }
                DebugLog.logFlag("isMultiSim State : ", "RoamingAutoDialerModel", isMultiSim);
                if (!isNetworkRoaming) {
                    return intent;
                }
            }
        } else {
            // && binds tighter than ||, so this returns early whenever op-call is enabled, or when
            // the build is JPN op style but the carrier is not in the list above.
            if (!isJpnRadCarrier && CscFeatureUtil.isOpStyleJpn() || CscFeatureUtil.isOpCallEnabled()) {
                return intent;
            }
            TelephonyListener telephonyListener = this.telephonyModel;
            isNetworkRoaming = ((TelephonyModel) telephonyListener).isNetworkRoaming();
            DebugLog.logSlotFlag(simSlotId, "isNetworkRoaming = ", ", simSlotId : ", "RoamingAutoDialerModel", isNetworkRoaming);
            // General network roaming is narrowed to international roaming, so domestic roaming
            // alone leaves the intent unchanged; a negative simSlotId is replaced by 3 for that
            // query.
            if (isNetworkRoaming) {
                if (simSlotId > -1) {
                    TelephonyListener telephonyListener5 = this.telephonyModel;
                    isNetworkRoaming = ((TelephonyModel) telephonyListener5).isInternationalRoaming(simSlotId);
                } else {
                    TelephonyListener telephonyListener6 = this.telephonyModel;
                    isNetworkRoaming = ((TelephonyModel) telephonyListener6).isInternationalRoaming(3);
                }
            }
            if (!isNetworkRoaming) {
                Logger2.logInfo("RoamingAutoDialerModel", "isInternationalRoaming is false ");
                return intent;
            }
        }
        // Clears the three RAD flags before a new choice is made. putRadDialExtra only ever sets a
        // flag to true, and getRadDialExtra reads the flags in home, local, popup order, so a
        // leftover flag could outrank the new one.
        Bundle extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS");
        if (extras != null) {
            extras.remove("com.samsung.telecom.extra.RAD_DIAL_TO_HOME");
            extras.remove("com.samsung.telecom.extra.RAD_DIAL_TO_LOCAL");
            extras.remove("com.samsung.telecom.extra.RAD_DIAL_TO_POPUP");
        }
        Uri data = intent.getData();
        // From here on a missing data URI throws NullPointerException; the null check at the top
        // covers only the intent itself.
        Objects.requireNonNull(data);
        String data2 = data.toString();
        boolean isUssdNumber = false;
        if (!TextUtils.isEmpty(data2)) {
            Pattern pattern = PhoneNumbers.LETTER_PATTERN;
            Context context = Logger2.getContext();
            String trimmedIncomingIntent = PhoneNumberUtils.getNumberFromIntent(intent, context);
            // A number that starts with '*' or '#' and ends with '#' counts as USSD: '*123#' is
            // skipped, while '*123' and '#123' go on to RAD handling.
            if (TextUtils.isEmpty(trimmedIncomingIntent) || !(trimmedIncomingIntent.startsWith("*") || trimmedIncomingIntent.startsWith("#"))) {
                isUssdNumber = false;
            } else {
                isUssdNumber = trimmedIncomingIntent.endsWith("#");
            }
        }
        if (isUssdNumber) {
            Logger2.logDebug("RoamingAutoDialerModel", "skip ussd number");
            return intent;
        }
        if (CscFeatureUtil.isOpStyle1()) {
            // The automatic choice runs only while contacts_rad_value is 0. The score result 0
            // adds RAD_DIAL_TO_HOME, 1 adds RAD_DIAL_TO_LOCAL, and 2 adds nothing, so the number
            // is dialed as typed.
            if (getContactsRadValue() == 0) {
                int roamingScore = getRoamingRadValue(intent);
                if (roamingScore != 0) {
                    if (roamingScore == 1) {
                        putRadDialExtra(intent, "com.samsung.telecom.extra.RAD_DIAL_TO_LOCAL");
                    }
                } else {
                    putRadDialExtra(intent, "com.samsung.telecom.extra.RAD_DIAL_TO_HOME");
                }
            }
        } else {
            SuspendMarker suspendMarker2 = this.settings;
            SettingModel settingModel = (SettingModel) suspendMarker2;
            // roaming_assistance_setting_on_off defaults to 1, so roaming assistance counts as on
            // when the setting was never written.
            if (Settings.System.getInt(settingModel.store.context, "roaming_assistance_setting_on_off", 1) == 1) {
                Pattern pattern2 = PhoneNumbers.LETTER_PATTERN;
                Context context2 = Logger2.getContext();
                String trimmedIncomingIntent2 = PhoneNumberUtils.getNumberFromIntent(intent, context2);
                // Only digits are kept before the length test: '012-3456' leaves seven digits and
                // passes the more-than-six check, while a five-digit short code is left as dialed.
                String trimmedIncomingIntent3 = PhoneNumberUtils.normalizeNumber(trimmedIncomingIntent2).replaceAll("[^0-9]", "");
                if (trimmedIncomingIntent3.length() > 6) {
                    int mode = Settings.System.getInt(settingModel.store.context, "roaming_assistance_setting", 0);
                    DebugLog.logInfoInt("roaming_assistance_setting rev : ", mode, "RoamingAutoDialerModel");
                    // roaming_assistance_setting picks the action. 0 uses the roaming score, 1
                    // rewrites the number for the visited network, and 2 always flags a popup. Any
                    // other value leaves the intent as is.
                    if (mode != 0) {
                        if (mode != 1) {
                            if (mode == 2) {
                                putRadDialExtra(intent, "com.samsung.telecom.extra.RAD_DIAL_TO_POPUP");
                            }
                        } else {
                            DataSource dataSource2 = this.simInfo;
                            String networkCountryIso = ((TelephonyDataSource) dataSource2).getNetworkCountryIso(3);
                            Locale locale = Locale.US;
                            // Mode 1 acts only when the network country is not US; on a US network
                            // the intent is returned unchanged.
                            if (!TextUtils.equals(networkCountryIso.toUpperCase(locale), "US")) {
                                Logger2.logDebug("RoamingAutoDialerModel", "getRoamingLocalNumber()");
                                Uri localUri = intent.getData();
                                Context context3 = Logger2.getContext();
                                String trimmedIncomingIntent4 = PhoneNumberUtils.getNumberFromIntent(intent, context3);
                                // Numbers that already start with '+' carry a country code and
                                // keep their URI; only the others are reformatted.
                                if (TextUtils.isEmpty(trimmedIncomingIntent4) || !trimmedIncomingIntent4.startsWith("+")) {
                                    DataSource dataSource3 = this.simInfo;
                                    String countryCodeToNetwork = ((TelephonyDataSource) dataSource3).getNetworkCountryIso(3);
                                    Logger2.logInfo("RoamingAutoDialerModel", "network countryIso : " + countryCodeToNetwork);
                                    if (!TextUtils.isEmpty(countryCodeToNetwork)) {
                                        // Upper-casing with Locale.US keeps the default locale's
                                        // case rules from altering the country code.
                                        String simCountryIso = countryCodeToNetwork.toUpperCase(locale);
                                        String localNumber = PhoneNumbers.formatNumberToE164(trimmedIncomingIntent4, simCountryIso);
                                        // When logAndCheckEmpty reports the formatted number
                                        // empty, localUri stays as the original data, so the later
                                        // setData just reapplies it.
                                        boolean isEmpty = CommonUtils.logAndCheckEmpty("RoamingLocalNumber : ", localNumber, "RoamingAutoDialerModel", localNumber);
                                        if (!isEmpty) {
                                            localUri = buildRoamingUri(localNumber);
                                            ViewUtils.logUri(localUri, "local data : ", "RoamingAutoDialerModel");
                                        }
                                    }
                                }
                                if (localUri != null) {
                                    intent.setData(localUri);
                                }
                            }
                        }
                    } else {
                        // Mode 0 follows the roaming score: 0 rewrites the number as below, 1
                        // leaves the intent unchanged, and 2 flags a popup.
                        int roamingScore2 = getRoamingRadValue(intent);
                        if (roamingScore2 != 0) {
                            if (roamingScore2 != 1) {
                                putRadDialExtra(intent, "com.samsung.telecom.extra.RAD_DIAL_TO_POPUP");
                            }
                        } else {
                            Logger2.logDebug("RoamingAutoDialerModel", "getAutoRoamingNumber()");
                            Uri localUri2 = intent.getData();
                            Context context4 = Logger2.getContext();
                            String trimmedIncomingIntent5 = PhoneNumberUtils.getNumberFromIntent(intent, context4);
                            if (TextUtils.isEmpty(trimmedIncomingIntent5) || !trimmedIncomingIntent5.startsWith("+")) {
                                TelephonyListener telephonyListener2 = this.telephonyModel;
                                TelephonyModel telephonyModel2 = (TelephonyModel) telephonyListener2;
                                DataSource dataSource4 = telephonyModel2.dataSource;
                                // Unlike mode 1, which passes the network country ISO to
                                // formatNumberToE164, this branch passes the SIM country ISO.
                                String simCountryIsoOrTestIso = ((TelephonyDataSource) dataSource4).getSimCountryIso(3);
                                Logger2.logInfo("RoamingAutoDialerModel", "countryIso : " + simCountryIsoOrTestIso);
                                if (!TextUtils.isEmpty(simCountryIsoOrTestIso)) {
                                    String simCountryIso2 = simCountryIsoOrTestIso.toUpperCase(Locale.US);
                                    String autoRoamingNumber = PhoneNumbers.formatNumberToE164(trimmedIncomingIntent5, simCountryIso2);
                                    boolean isEmpty2 = CommonUtils.logAndCheckEmpty("autoRoamingNumber : ", autoRoamingNumber, "RoamingAutoDialerModel", autoRoamingNumber);
                                    if (!isEmpty2) {
                                        localUri2 = buildRoamingUri(autoRoamingNumber);
                                        ViewUtils.logUri(localUri2, "data : ", "RoamingAutoDialerModel");
                                    }
                                }
                            }
                            if (localUri2 != null) {
                                intent.setData(localUri2);
                            }
                        }
                    }
                }
            }
        }
        // Logs which RAD flag, if any, is now set; the intent returned is the caller's own object.
        Logger2.logDebug("RoamingAutoDialerModel", "setExtraContactsRadIntent - extra value = " + getRadDialExtra(intent));
        return intent;
    }

    /**
     * Reads contacts_rad_value from Settings.System, 0 when unset. A non-zero value turns off the
     * automatic home/local choice in applyRoamingDialing; setContactsRadValue and the domestic
     * resets write it.
     */
    public final int getContactsRadValue() {
        SuspendMarker suspendMarker = this.settings;
        SettingModel settingModel = (SettingModel) suspendMarker;
        int rev = Settings.System.getInt(settingModel.store.context, "contacts_rad_value", 0);
        DebugLog.logInfoInt("getContactsRadSetting = ", rev, "RoamingAutoDialerModel");
        return rev;
    }

    /**
     * Reads the ril.currentplmn telephony property for one slot, defaulting to an empty string.
     * Callers compare the result with "domestic" and "unknown", and isOverseaSim and isRadRoaming
     * also treat an empty PLMN specially.
     */
    public final String getCurrentPlmn2(int simSlotId) {
        DataSource dataSource = this.simInfo;
        String currentPlmn = ((TelephonyDataSource) dataSource).getTelephonyProperty("ril.currentplmn", simSlotId, "");
        ViewUtils.logFormattedInfo(simSlotId, "getCurrentPlmn() slotId: ", " currentPlmn: ", currentPlmn, "RoamingAutoDialerModel");
        return currentPlmn;
    }

    /**
     * Holds no resources of its own, so disposal only logs.
     */
    @Override // app.lifecycle.Disposable
    public final void dispose() {
        Logger2.logDebug("RoamingAutoDialerModel", "dispose");
    }

    /**
     * Without always-ask, the default voice slot alone decides. With always-ask, getRoamingState
     * skips its own domestic reset, and this method runs a reset of its own that also requires MCC
     * 450.
     */
    public final int checkRoamingStatus() {
        ApiListener apiListener = this.simManager;
        if (!((SimModel) apiListener).isPreferredSimAlwaysAsk()) {
            DataSource dataSource = this.simInfo;
            int simSlotId = ((TelephonyDataSource) dataSource).getDefaultVoiceSlotId();
            return getRoamingState(simSlotId);
        }
        int roamingSim1 = getRoamingState(0);
        int roamingSim2 = getRoamingState(1);
        Logger2.logInfo("RoamingAutoDialerModel", "Sim_1 Roaming Status: " + LogFormatter.formatState(roamingSim1) + ", Sim_2 Roaming Status: " + LogFormatter.formatState(roamingSim2));
        // Slot 0's type wins unless it is 4: slot 0 = 4 with slot 1 = 1 returns 1, and slot 0 = 2
        // returns 2 whatever slot 1 reports.
        if (roamingSim1 == 4) {
            roamingSim1 = roamingSim2;
        }
        if (roamingSim1 == 4) {
            String currentPlmn0 = getCurrentPlmn2(0);
            String currentPlmn1 = getCurrentPlmn2(1);
            Logger2.logDebug("RoamingAutoDialerModel", "checkReturnDomesticMultiSim, sim1 current Plmn = " + currentPlmn0 + " sim2 current Plmn =" + currentPlmn1);
            TelephonyListener telephonyListener = this.telephonyModel;
            TelephonyModel telephonyModel1 = (TelephonyModel) telephonyListener;
            // When neither slot has a RAD type, a slot whose MCC is "450" and whose PLMN reads
            // "domestic" causes several resets. contacts_rad_value goes to 0, the auto popup is
            // turned off, and skt_roaming_popup_pref is cleared.
            if (telephonyModel1.getMccForSlot(0).equals("450") && "domestic".equals(currentPlmn0)
                    || telephonyModel1.getMccForSlot(1).equals("450") && "domestic".equals(currentPlmn1)) {
                setContactsRadValue(0);
                setAutoPopup(false);
                // A failed preference write is only logged, with IllegalStateException reported as
                // a direct-boot access failure. The two settings written just before stay written.
                try {
                    this.preferences.preferenceStore.putBoolean("skt_roaming_popup_pref", false);
                } catch (IllegalStateException e) {
                    Logger2.logError("PreferenceModel", "can't access SharedPreferences in direct boot mode");
                } catch (Exception e) {
                    Logger2.logError("PreferenceModel", e.toString());
                }
            }
        }
        return roamingSim1;
    }

    /**
     * Returns the key of the first RAD flag set to true, checked in home, local, popup order. It
     * returns null when the extras bundle is missing or no flag is set, and the intent must be
     * non-null.
     */
    public static String getRadDialExtra(Intent intent) {
        Bundle extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS");
        if (extras != null) {
            boolean radHomeDial = extras.getBoolean("com.samsung.telecom.extra.RAD_DIAL_TO_HOME");
            if (radHomeDial) {
                return "com.samsung.telecom.extra.RAD_DIAL_TO_HOME";
            }
            boolean radLocalDial = extras.getBoolean("com.samsung.telecom.extra.RAD_DIAL_TO_LOCAL");
            if (radLocalDial) {
                return "com.samsung.telecom.extra.RAD_DIAL_TO_LOCAL";
            }
            boolean radPopupDial = extras.getBoolean("com.samsung.telecom.extra.RAD_DIAL_TO_POPUP");
            if (radPopupDial) {
                return "com.samsung.telecom.extra.RAD_DIAL_TO_POPUP";
            }
            return null;
        }
        return null;
    }

    /**
     * Checks the trad carrier name in a fixed order. lgtrad with RAD roaming gives 2, sktrad with
     * roaming gives 1 or 3 depending on a setting, and kttrad with RAD roaming or koorad with
     * roaming gives 1. Every other case ends with 4.
     */
    public final int getRoamingState(int simSlotId) {
        String currentPlmn2 = getCurrentPlmn2(simSlotId);
        Logger2.logDebug("RoamingAutoDialerModel", "checkRoamingState()");
        String roamingDialerName = CscFeatureUtil.getTradCarrierName();
        Logger2.logDebug("RoamingAutoDialerModel", "roamingDialerName : ".concat(roamingDialerName));
        boolean isLguRad = "lgtrad".equals(roamingDialerName);
        if (isLguRad && isRadRoaming(simSlotId)) {
            Logger2.logDebug("RoamingAutoDialerModel", "getRoamingStatus : " + "LGU_RAD");
            return RAD_TYPE_LGU_RAD;
        }
        boolean isSktRad = "sktrad".equals(roamingDialerName);
        TelephonyListener telephonyListener = this.telephonyModel;
        // For sktrad, roaming_auto_dial = 0 gives COMMON and 2 gives SKT_RAD_ONLY_TO_KOREA. Any
        // other value, such as 1, falls through the remaining name checks to UNKNOWN.
        if (isSktRad && ((TelephonyModel) telephonyListener).isRoaming(simSlotId, currentPlmn2)) {
            SettingModel settingModel = (SettingModel) this.settings;
            int rev = Settings.System.getInt(settingModel.store.context, "roaming_auto_dial", 0);
            DebugLog.logDebugInt("SKTRadState = ", rev, "RoamingAutoDialerModel");
            if (rev == 0) {
                Logger2.logDebug("RoamingAutoDialerModel", "getRoamingStatus : " + "COMMON_RAD");
                return RAD_TYPE_COMMON;
            }
            int radOnlyToKorea = Settings.System.getInt(settingModel.store.context, "roaming_auto_dial", 0);
            DebugLog.logInfoInt("isSKTRADOnlyToKorea = ", radOnlyToKorea, "RoamingAutoDialerModel");
            if (radOnlyToKorea == 2) {
                Logger2.logDebug("RoamingAutoDialerModel", "getRoamingStatus : " + "SKT_RAD_ONLY_TO_KOREA");
                return RAD_TYPE_SKT_RAD_ONLY_TO_KOREA;
            }
        }
        boolean isKttRad = "kttrad".equals(roamingDialerName);
        if (isKttRad && isRadRoaming(simSlotId)) {
            Logger2.logDebug("RoamingAutoDialerModel", "getRoamingStatus : " + "COMMON_RAD");
            return RAD_TYPE_COMMON;
        }
        boolean isKsrad = "koorad".equals(roamingDialerName);
        if (isKsrad && ((TelephonyModel) telephonyListener).isRoaming(simSlotId, currentPlmn2)) {
            Logger2.logDebug("RoamingAutoDialerModel", "getRoamingStatus : " + "COMMON_RAD");
            return RAD_TYPE_COMMON;
        }
        ApiListener apiListener = this.simManager;
        boolean isAlwaysAsk = ((SimModel) apiListener).isPreferredSimAlwaysAsk();
        // Without always-ask, a "domestic" PLMN on this slot resets contacts_rad_value, the auto
        // popup and skt_roaming_popup_pref, whatever the carrier. The method still returns UNKNOWN
        // afterwards.
        if (!isAlwaysAsk) {
            String currentPlmn = getCurrentPlmn2(simSlotId);
            Logger2.logDebug("RoamingAutoDialerModel", "checkReturnDomestic current Plmn = " + currentPlmn);
            boolean isOverseaCard = "domestic".equals(currentPlmn);
            if (isOverseaCard) {
                setContactsRadValue(0);
                setAutoPopup(false);
                try {
                    this.preferences.preferenceStore.putBoolean("skt_roaming_popup_pref", false);
                } catch (IllegalStateException e) {
                    Logger2.logError("PreferenceModel", "can't access SharedPreferences in direct boot mode");
                } catch (Exception e) {
                    Logger2.logError("PreferenceModel", e.toString());
                }
            }
        }
        String text = StringFormatter.format("SimSlot: ", simSlotId, ", getRoamingStatus : ").append(LogFormatter.formatState(RAD_TYPE_UNKNOWN)).toString();
        Logger2.logDebug("RoamingAutoDialerModel", text);
        return RAD_TYPE_UNKNOWN;
    }

    // 0 dials home, 1 dials local, 2 asks with a popup
    public final int getRoamingRadValue(Intent intent) {
        Uri data = intent.getData();
        Objects.requireNonNull(data);
        String data2 = data.toString();
        boolean logAndCheckEmpty = CommonUtils.logAndCheckEmpty("data : ", data2, "RoamingAutoDialerModel", data2);
        // An empty data string gives 2 before any lookup.
        if (logAndCheckEmpty) {
            return 2;
        }
        Pattern pattern = PhoneNumbers.LETTER_PATTERN;
        Context context = Logger2.getContext();
        String trimmedIncomingIntent = PhoneNumberUtils.getNumberFromIntent(intent, context);
        String normalizedNumber = PhoneNumberUtils.normalizeNumber(trimmedIncomingIntent);
        boolean isEmpty = CommonUtils.logAndCheckEmpty("number :", normalizedNumber, "RoamingAutoDialerModel", normalizedNumber);
        boolean hasPlusSign = false;
        // A leading '+' after normalization forces result 1 below, whatever score the provider
        // holds; the query still runs and its score is logged.
        if (!isEmpty && normalizedNumber.startsWith("+")) {
            hasPlusSign = true;
        }
        ResolverHolder resolverHolder = this.roamingLogSource;
        ContentResolver resolver = resolverHolder.resolver;
        int score = 0;
        Logger2.logDebug("RoamingAutoVeldeNorSource", "getRoamingScore " + normalizedNumber);
        Uri uri = Uri.withAppendedPath(Uri.parse("content://logs/roaming"), normalizedNumber);
        try {
            String[] projection = {"score"};
            Cursor cursor = resolver.query(uri, projection, null, null, null);
            try {
                // No cursor or no row means score 0, which maps to 2 for a number without '+'.
                if (cursor != null && cursor.moveToNext()) {
                    score = cursor.getInt(0);
                    Logger2.logDebug("RoamingAutoVeldeNorSource", "score : " + score);
                } else {
                    score = 0;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger2.logDebug("RoamingAutoVeldeNorSource", e.toString());
        }
        DebugLog.logDebugInt("getRoamingScore score ", score, "RoamingAutoVeldeNorSource");
        int i = 2;
        // A '+' number or a score of -90 or less gives 1, a score of 90 or more gives 0, and
        // anything between gives 2. For example, score 95 gives 0, -95 gives 1 and 10 gives 2.
        if (!hasPlusSign && score > -90) {
            if (score >= 90) {
                i = 0;
            }
        } else {
            i = 1;
        }
        DebugLog.logInfoInt("radValue : ", i, "RoamingAutoDialerModel");
        return i;
    }

    /**
     * True when checkRoamingStatus finds any RAD type other than 4. Calling it can reset the
     * contacts RAD setting and popup preferences, because the status checks do so when the PLMN
     * reads "domestic".
     */
    public final boolean isRadActive() {
        int checkRoamingStatus = checkRoamingStatus();
        return checkRoamingStatus != 4;
    }

    /**
     * Always false until the CSC feature config is initialized, and on builds that are not op
     * style 1. SKT, and any CSC code other than LGT, defer to TelephonyModel.isRoaming with the
     * slot's PLMN.
     */
    public final boolean isRadRoaming(int simSlotId) {
        boolean isRoamingNetwork = false;
        String plmn = getCurrentPlmn2(simSlotId);
        boolean isCscFeatureLoaded = ((CscFeatureConfig) CscFeatureUtil.features).initialized;
        if (isCscFeatureLoaded) {
            boolean isStyle1 = CscFeatureUtil.isOpStyle1();
            if (!isStyle1) {
                return false;
            }
            String carrierName = CscFeatureUtil.getCscCode();
            String str = "SKT";
            if (str.equals(carrierName)) {
                TelephonyListener telephonyListener = this.telephonyModel;
                isRoamingNetwork = ((TelephonyModel) telephonyListener).isRoaming(simSlotId, plmn);
            } else {
                String str2 = "LGT";
                boolean isLgt = str2.equals(carrierName);
                // For LGT the result is true only when the PLMN is non-empty, getSimState2 returns
                // 5, and one more condition holds. Either isKnownPlmn accepts the PLMN and the
                // slot's MCC is "450", or isTestNetwork reports true.
                if (isLgt) {
                    TelephonyListener telephonyListener2 = this.telephonyModel;
                    TelephonyModel telephonyModel1 = (TelephonyModel) telephonyListener2;
                    boolean isStpGsm5 = TextUtils.isEmpty(plmn);
                    if (!isStpGsm5) {
                        DataSource dataSource1 = telephonyModel1.dataSource;
                        int simStateGemini = ((TelephonyDataSource) dataSource1).getSimState2(simSlotId);
                        boolean isRoamingState = TelephonyModel.isKnownPlmn(plmn);
                        String text = "isRoamingLGT slotId : " + simSlotId + ", isRoamingState :" + isRoamingState;
                        Logger2.logVerbose("TelephonyModel", text);
                        if (isRoamingState) {
                            String networkMcc = telephonyModel1.getMccForSlot(simSlotId);
                            Logger2.logDebug("TelephonyModel", "mcc : ".concat(networkMcc));
                            isStpGsm5 = TextUtils.equals("450", networkMcc);
                        }
                        if (!isStpGsm5) {
                            isStpGsm5 = telephonyModel1.isTestNetwork();
                        }
                        if (isStpGsm5) {
                            if (simStateGemini == 5) {
                                isRoamingNetwork = true;
                            }
                        }
                    }
                } else {
                    TelephonyListener telephonyListener3 = this.telephonyModel;
                    isRoamingNetwork = ((TelephonyModel) telephonyListener3).isRoaming(simSlotId, plmn);
                }
            }
            DebugLog.logSlotFlag(simSlotId, "isRadRoamingState : ", "Sim slot : ", "RoamingAutoDialerModel", isRoamingNetwork);
            return isRoamingNetwork;
        }
        return false;
    }

    /**
     * Reports whether the SIM state is ready, with one exception that returns false first. That
     * happens when the default voice slot's PLMN is empty, "domestic" or "unknown", there is no
     * test network, and the resource configuration's MCC is 450.
     */
    public final boolean isOverseaSim() {
        DataSource dataSource = this.simInfo;
        TelephonyDataSource telephonyDataSource = (TelephonyDataSource) dataSource;
        int simState = telephonyDataSource.telephonyManager.getSimState();
        int simSlotId = telephonyDataSource.getDefaultVoiceSlotId();
        String currentPlmn2 = getCurrentPlmn2(simSlotId);
        Logger2.logDebug("RoamingAutoDialerModel", "checkReturnDomestic current Plmn = " + currentPlmn2);
        Logger2.logDebug("RoamingAutoDialerModel", "isPlmnOversea : isSimCardReady = " + simState);
        Logger2.logDebug("RoamingAutoDialerModel", "isPlmnOversea : currentPlmn = " + currentPlmn2);
        boolean isOverseaCard = "domestic".equals(currentPlmn2);
        // For example, PLMN "unknown" with no test network and configuration MCC 450 gives false;
        // the same with MCC 0 falls through to the SIM-state test.
        if (TextUtils.isEmpty(currentPlmn2) || isOverseaCard || "unknown".equals(currentPlmn2)) {
            TelephonyListener telephonyListener = this.telephonyModel;
            isOverseaCard = ((TelephonyModel) telephonyListener).isTestNetwork();
            if (!isOverseaCard) {
                DesktopModeHelper desktopModeHelper = (DesktopModeHelper) this.contextHolder;
                Resources resources = desktopModeHelper.resources;
                int mcc = resources.getConfiguration().mcc;
                DebugLog.logDebugInt("mcc : ", mcc, "RoamingAutoDialerModel");
                if (mcc == 450) {
                    return false;
                }
            }
        }
        // 5 is TelephonyManager.SIM_STATE_READY, read here from the data source's
        // TelephonyManager.
        return simState == 5;
    }

    /**
     * Stores auto_popup_settings_pref through the preference model cast to PreferenceModel; the
     * domestic resets call it with false.
     */
    public final void setAutoPopup(boolean state) {
        DialerPreferenceModel compositeTaskRunner = this.preferences;
        ((PreferenceModel) compositeTaskRunner).putBoolean("auto_popup_settings_pref", state);
        Logger2.logInfo("RoamingAutoDialerModel", "setAutoPopupValue : " + state);
    }

    /**
     * Only 0 and 1 are stored as given. 2 is logged and stored as 0, and any other value, such as
     * 5, is logged and leaves the setting unchanged.
     */
    public final void setContactsRadValue(int value) {
        boolean logValue = false;
        if (value == 0 || value == 1) {
            logValue = true;
        }
        if (logValue) {
            DebugLog.logDebugInt("setContactsRadValue = ", value, "RoamingAutoDialerModel");
            SuspendMarker suspendMarker = this.settings;
            ((SettingModel) suspendMarker).store.putInt(value, "contacts_rad_value");
        } else {
            Logger2.logWarn("RoamingAutoDialerModel", "value ERROR = " + value);
            if (value == 2) {
                SuspendMarker suspendMarker2 = this.settings;
                ((SettingModel) suspendMarker2).store.putInt(0, "contacts_rad_value");
            }
        }
    }

    /**
     * Tokens containing '@' or its encoded form '%40' become sip URIs, and everything else becomes
     * a tel URI. Callers here pass only non-empty formatted numbers.
     */
    public static Uri buildRoamingUri(String token) {
        Uri uriFromParts;
        boolean isSip = token != null ? (token.contains("@") || token.contains("%40")) : false;
        if (isSip) {
            uriFromParts = Uri.fromParts("sip", token, null);
        } else {
            uriFromParts = Uri.fromParts("tel", token, null);
        }
        return uriFromParts;
    }

    /**
     * Reuses the existing outgoing-call extras bundle or starts a new one, sets the given flag to
     * true, and stores the bundle back on the intent. It never clears other flags, so
     * applyRoamingDialing removes them first.
     */
    public static void putRadDialExtra(Intent intent, String extraKey) {
        Bundle extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS");
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean(extraKey, true);
        intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras);
    }
}
