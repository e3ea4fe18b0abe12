/*
 * Decides whether and how roaming auto-dial applies to a dial intent, and resets the contacts
 * auto-dial settings once a slot reads as domestic. getRoamingStatus picks the slots to check, and
 * getRoamingStatusForSlot maps each one to a state by the CSC roaming dialer name, with 4 meaning
 * not roaming. setExtraContactsRadIntent gates on operator style, airplane mode or network roaming
 * and skips USSD codes. It then uses getRadValue's score from a roaming log provider to add a
 * RADDialOption extra or rewrite the number to E.164. State lives in system settings and
 * preferences, read and written through the injected models.
 */
package app.roaming;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.Logger2;
import app.dialer.data.DialerPreferenceModel;
import app.dialer.data.PreferenceModel;
import device.DeviceModeHelper;
import device.DialpadStatusHolder;
import app.feature.FeatureLifecycle;
import app.settings.SettingModel;
import app.sim2.FeatureProvider;
import app.sim2.SimModel;
import app.telephony.CallStateObserver;
import app.telephony.TelephonyModel;
import app.text.DebugLog;
import app.util.ConstantNames;
import app.util4.ModelNameUtils;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import dialer.FenmeVanConfig;
import dialer.TelephonyDataSource;

import java.util.Locale;
import java.util.Objects;

import app.parcel4.StringFormatter;

import roamingdata.RoamingScoreSource;

/** {@link RoamingAutoDialerApi} implementation — roaming auto-dialer business logic. */
public final class RoamingAutoDialerModel implements RoamingAutoDialerApi {
    /**
     * Holds 4, equal to the literal that the methods below use for the not-roaming state; it is
     * public, mutable and volatile, so a write from one thread is seen by others.
     */
    public static volatile int DEFAULT_ROAMING_STATE = 4;
    /** Forced roaming-auto-dial destination read by CallModel; nothing in this tree sets it, so 0 (none). */
    public static volatile int radDestination = 0;
    /**
     * Each dependency is declared by interface but cast to one concrete class where used:
     * telephony to TelephonyDataSource, settings to SettingModel, preferences to PreferenceModel
     * in setAutoPopupEnabled, context to DeviceModeHelper, roamingChecker to TelephonyModel and
     * multiSimChecker to SimModel. Any other implementation throws ClassCastException on first
     * use.
     */
    public final FenmeVanConfig telephony;
    public final FeatureLifecycle settings;
    public final DialerPreferenceModel preferences;
    public final DialpadStatusHolder context;
    public final RoamingScoreSource roamingScoreSource;
    public final CallStateObserver roamingChecker;
    public final FeatureProvider multiSimChecker;

    public RoamingAutoDialerModel(
            FenmeVanConfig telephony,
            FeatureLifecycle settings,
            DialerPreferenceModel preferences,
            DialpadStatusHolder context,
            RoamingScoreSource roamingScoreSource,
            CallStateObserver roamingChecker,
            FeatureProvider multiSimChecker
    ) {
        this.telephony = telephony;
        this.settings = settings;
        this.preferences = preferences;
        this.context = context;
        this.roamingScoreSource = roamingScoreSource;
        this.roamingChecker = roamingChecker;
        this.multiSimChecker = multiSimChecker;
    }

    /** Builds a sip: Uri for addresses containing '@', else a tel: Uri. */
    public static Uri getCallUri(String number) {
        // A '@' or its percent-encoded form %40 marks a SIP address: user%40host gives a sip: Uri
        // and 0123456 gives a tel: Uri. A null number skips the check and goes to the tel: branch.
        if (number != null && (number.contains("@") || number.contains("%40"))) {
            return Uri.fromParts("sip", number, null);
        }
        return Uri.fromParts("tel", number, null);
    }

    /**
     * Reads contacts_rad_value, 0 when unset. On the KOR op style path, setExtraContactsRadIntent
     * consults getRadValue only while this is 0.
     */
    public int getContactsRadSetting() {
        int val = Settings.System.getInt(((SettingModel) settings).store.contentResolver,
                "contacts_rad_value", 0);
        ModelNameUtils.logInfoWithInt(val, "getContactsRadSetting = ",
                "RoamingAutoDialerModel");
        return val;
    }

    /** Current PLMN for the slot. */
    public String getCurrentPlmn2(int subscription) {
        // Returns the telephony source's PLMN string for the slot. Callers compare it with the
        // literals domestic and unknown, and pass it to TelephonyModel.isRoaming.
        String plmn = ((TelephonyDataSource) telephony).getCurrentPlmn(subscription);
        Logger2.debug("RoamingAutoDialerModel", "getCurrentPlmn() slotId: " + subscription + " currentPlmn: " + plmn);
        return plmn;
    }

    @Override
    public void dispose() {
        // Holds no resources of its own, so disposal only logs.
        Logger2.debug("RoamingAutoDialerModel", "dispose");
    }

    /** True while the roaming auto-dialer applies, i.e. the roaming state is anything but 4 (not roaming). */
    public boolean isRadActive() {
        // Same test as isRoamingNow. Each call runs getRoamingStatus afresh, so it can also clear
        // the contacts RAD value and both popup preferences when the network reads as domestic.
        return getRoamingStatus() != 4;
    }

    /** Current roaming state; on multi-SIM the first slot that is not 4 wins. */
    public int getRoamingStatus() {
        // In always-ask mode both slots 0 and 1 are checked; otherwise only the default voice slot
        // is checked and its state is returned directly.
        if (((SimModel) multiSimChecker).isPreferredSimAlwaysAsk()) {
            int sim1RoamingState = getRoamingStatusForSlot(0);
            int sim2RoamingState = getRoamingStatusForSlot(1);
            Logger2.info("RoamingAutoDialerModel", "Sim_1 Roaming Status: " + DebugLog.stateToString(sim1RoamingState) + ", Sim_2 Roaming Status: " + DebugLog.stateToString(sim2RoamingState));
            // Slot 0 wins unless it is 4: slot 0 at 2 with slot 1 at 1 gives 2, slot 0 at 4 with
            // slot 1 at 1 gives 1, and both at 4 gives 4.
            int defaultRoamingState = (sim1RoamingState == 4) ? sim2RoamingState : sim1RoamingState;

            // Only when neither slot roams are the settings reset, and only if either slot has MCC
            // 450 and a PLMN of domestic; state 4 is still returned afterwards.
            if (defaultRoamingState == 4) {
                String currentPlmn1 = getCurrentPlmn2(0);
                String currentPlmn2 = getCurrentPlmn2(1);
                ModelNameUtils.logWarningConcat("checkReturnDomesticMultiSim, sim1 current Plmn = ", currentPlmn1, " sim2 current Plmn =", currentPlmn2, "RoamingAutoDialerModel");

                TelephonyModel telephonyModel = (TelephonyModel) roamingChecker;
                if ((telephonyModel.getMccForSlot(0).equals("450") && "domestic".equals(currentPlmn1))
                        || (telephonyModel.getMccForSlot(1).equals("450") && "domestic".equals(currentPlmn2))) {
                    setContactsRadValue(0);
                    setAutoPopupEnabled(false);
                    // The preference store can throw IllegalStateException in direct boot mode.
                    // That and any other exception are logged and swallowed, so the roaming state
                    // is still returned.
                    try {
                        preferences.getStore().putBoolean("skt_roaming_popup_pref", false);
                    } catch (IllegalStateException e) {
                        Logger2.error("PreferenceModel", "can't access SharedPreferences in direct boot mode");
                    } catch (Exception e) {
                        Logger2.error("PreferenceModel", e.toString());
                    }
                }
            }
            return defaultRoamingState;
        } else {
            return getRoamingStatusForSlot(((TelephonyDataSource) telephony).getDefaultVoiceSlotId());
        }
    }

    /** Roaming state for one slot. */
    public int getRoamingStatusForSlot(int subscription) {
        // The PLMN is read once here and reused by the isRoaming checks below; isRadRoamingState
        // reads it again on each call.
        String currentPlmn = getCurrentPlmn2(subscription);

        Logger2.debug("RoamingAutoDialerModel", "checkRoamingState()");

        // Four dialer names are checked in order, and the first one that matches while roaming
        // returns. Two rely on isRadRoamingState and two on TelephonyModel.isRoaming.
        String roamingDialerName = CscFeatureUtil.getRoamingDialerName();
        Logger2.debug("RoamingAutoDialerModel", "roamingDialerName : " + roamingDialerName);
        if ("lgtrad".equals(roamingDialerName) && isRadRoamingState(subscription)) {
            Logger2.debug("RoamingAutoDialerModel", "getRoamingStatus : ".concat(DebugLog.stateToString(2)));
            return 2;
        }
        TelephonyModel telephonyModel = (TelephonyModel) roamingChecker;
        if ("sktrad".equals(roamingDialerName) && telephonyModel.isRoaming(subscription, currentPlmn)) {
            SettingModel settingModel = (SettingModel) settings;
            // With roaming_auto_dial unset or 0 the state is 1; any other value goes on to the
            // second read.
            int sktRadState = Settings.System.getInt(settingModel.store.contentResolver, "roaming_auto_dial", 0);
            DebugLog.logInt(sktRadState, "SKTRadState = ", "RoamingAutoDialerModel");
            if (sktRadState == 0) {
                Logger2.debug("RoamingAutoDialerModel", "getRoamingStatus : ".concat(DebugLog.stateToString(1)));
                return 1;
            }
            // The same roaming_auto_dial key is read again, and a value of 2 gives state 3. Other
            // values, such as 1, leave this branch; the later name checks cannot match this dialer
            // name, so the result is 4 after the domestic check.
            int isSktRadToKorea = Settings.System.getInt(settingModel.store.contentResolver, "roaming_auto_dial", 0);
            ModelNameUtils.logInfoWithInt(isSktRadToKorea, "isSKTRADOnlyToKorea = ", "RoamingAutoDialerModel");
            if (isSktRadToKorea == 2) {
                Logger2.debug("RoamingAutoDialerModel", "getRoamingStatus : ".concat(DebugLog.stateToString(3)));
                return 3;
            }
        }
        if ("kttrad".equals(roamingDialerName) && isRadRoamingState(subscription)) {
            Logger2.debug("RoamingAutoDialerModel", "getRoamingStatus : ".concat(DebugLog.stateToString(1)));
            return 1;
        }
        if ("koorad".equals(roamingDialerName) && telephonyModel.isRoaming(subscription, currentPlmn)) {
            Logger2.debug("RoamingAutoDialerModel", "getRoamingStatus : ".concat(DebugLog.stateToString(1)));
            return 1;
        }
        // Outside always-ask mode, a domestic PLMN on this slot clears contacts_rad_value to 0 and
        // turns off both popup preferences. Always-ask mode does its own reset in getRoamingStatus
        // instead.
        if (!((SimModel) multiSimChecker).isPreferredSimAlwaysAsk()) {
            String plmnForCheck = getCurrentPlmn2(subscription);
            Logger2.debug("RoamingAutoDialerModel", "checkReturnDomestic current Plmn = " + plmnForCheck);

            if ("domestic".equals(plmnForCheck)) {
                setContactsRadValue(0);
                setAutoPopupEnabled(false);
                try {
                    preferences.getStore().putBoolean("skt_roaming_popup_pref", false);
                } catch (IllegalStateException e) {
                    Logger2.error("PreferenceModel", "can't access SharedPreferences in direct boot mode");
                } catch (Exception e) {
                    Logger2.error("PreferenceModel", e.toString());
                }
            }
        }
        Logger2.debug("RoamingAutoDialerModel", StringFormatter.newBuilder(subscription, "SimSlot: ", ", getRoamingStatus : ").append(DebugLog.stateToString(4)).toString());
        // Reached whenever no dialer rule matched, including after the domestic reset above.
        return 4;
    }

    /** Auto-roaming dial value for the intent: 2 when the intent has no data, 1 for a '+' number or a
     * roaming score of -90 or less, 0 for a score of 90 or more, else 2. */
    public int getRadValue(Intent intent) {
        // The intent must carry data; requireNonNull throws NullPointerException otherwise, before
        // the empty check runs.
        Uri data = intent.getData();
        Objects.requireNonNull(data);
        String dataString = data.toString();
        boolean isEmpty = ConstantNames.logAndCheckEmpty("data : ", dataString, "RoamingAutoDialerModel", dataString);

        // An empty data string gives 2 without querying the score provider.
        if (isEmpty) {
            return 2;
        }

        // The number is taken from the intent and normalized, which strips separators, so the '+'
        // test and the provider path both use the bare number.
        String number = PhoneNumberUtils.normalizeNumber(
                PhoneNumberUtils.getNumberFromIntent(intent, Logger2.getContext())
        );

        boolean isInternational = !ConstantNames.logAndCheckEmpty("number :", number, "RoamingAutoDialerModel", number)
                && number.startsWith("+");

        Logger2.debug("RoamingAutoVeldeNorSource", "getRoamingScore " + number);
        Uri uri = Uri.withAppendedPath(Uri.parse("content://logs/roaming"), number);
        // The score stays 0 when the query returns no cursor or no row, or throws. 0 lands in the
        // middle band and gives 2 unless the number starts with '+'.
        int roamingScore = 0;
        try (Cursor cursor = roamingScoreSource.contentResolver.query(uri, new String[]{"score"}, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                roamingScore = cursor.getInt(0);
                Logger2.debug("RoamingAutoVeldeNorSource", "score : " + roamingScore);
            }
        } catch (Exception e) {
            Logger2.debug("RoamingAutoVeldeNorSource", e.toString());
        }
        DebugLog.logInt(roamingScore, "getRoamingScore score ", "RoamingAutoVeldeNorSource");

        // Worked values: a '+' number gives 1 whatever its score; otherwise a score of -90 gives
        // 1, 90 gives 0, and 89 or -89 gives 2.
        int radValue = (isInternational || roamingScore <= -90) ?
                1 : (roamingScore >= 90) ? 0 : 2;

        ModelNameUtils.logInfoWithInt(radValue, "radValue : ", "RoamingAutoDialerModel");
        return radValue;
    }

    /** Returns false for state 4, true for the others. */
    public boolean isRoamingNow() {
        return getRoamingStatus() != 4;
    }

    /** Whether the slot is roaming for contacts RAD, by the operator style variation. */
    public boolean isRadRoamingState(int subscription) {
        String currentPlmn = getCurrentPlmn2(subscription);
        boolean enabledContactsRAD = CscFeatureUtil.getEnabledContactsRAD();
        boolean isRadRoaming = false;
        // Roaming is reported only when contacts RAD is enabled and the op style is KOR; otherwise
        // the result is false without any telephony check.
        if (enabledContactsRAD && CscFeatureUtil.isOpStyleKOR()) {
            String opStyleVariation = CscFeatureUtil.getOpStyleVariation();
            TelephonyModel telephonyModel = (TelephonyModel) roamingChecker;
            if ("SKT".equals(opStyleVariation)) {
                isRadRoaming = telephonyModel.isRoaming(subscription, currentPlmn);
            } else if ("LGT".equals(opStyleVariation)) {
                // This variation needs a non-empty PLMN and SIM state 5, plus either the test
                // network or a PLMN known to TelephonyModel whose slot MCC is 450. An empty PLMN
                // gives false.
                if (!TextUtils.isEmpty(currentPlmn)) {
                    int simState = ((TelephonyDataSource) telephonyModel.getDataSource()).getSimState2(subscription);
                    boolean isRoamingState = TelephonyModel.Companion.isKnownPlmn(currentPlmn);
                    Logger2.trace("TelephonyModel", "isRoamingLGT slotId : " + subscription + ", isRoamingState :" + isRoamingState);
                    boolean isKoreanMcc = false;
                    if (isRoamingState) {
                        String mcc = telephonyModel.getMccForSlot(subscription);
                        Logger2.debug("TelephonyModel", "mcc : ".concat(mcc));
                        isKoreanMcc = TextUtils.equals("450", mcc);
                    }
                    if ((isKoreanMcc || telephonyModel.isTestNetwork()) && simState == 5) {
                        isRadRoaming = true;
                    }
                }
            } else {
                // Any other variation falls back to the same isRoaming check as the first one.
                isRadRoaming = telephonyModel.isRoaming(subscription, currentPlmn);
            }
            Logger2.info("RoamingAutoDialerModel", "isRadRoamingState : " + isRadRoaming + "Sim slot : " + subscription);
            return isRadRoaming;
        }
        return false;
    }

    /** Whether the SIM is ready while the PLMN is outside Korea. */
    public boolean isPlmnOversea() {
        // The SIM state comes from the default TelephonyManager, while the PLMN is read for the
        // default voice slot.
        TelephonyDataSource telephonyDataSource = (TelephonyDataSource) telephony;
        int simState = telephonyDataSource.telephonyManager.getSimState();
        String currentPlmn = getCurrentPlmn2(telephonyDataSource.getDefaultVoiceSlotId());
        Logger2.debug("RoamingAutoDialerModel", "checkReturnDomestic current Plmn = " + currentPlmn);
        Logger2.debug("RoamingAutoDialerModel", "isPlmnOversea : isSimCardReady = " + simState);
        Logger2.debug("RoamingAutoDialerModel", "isPlmnOversea : currentPlmn = " + currentPlmn);
        // An empty, domestic or unknown PLMN off the test network defers to the device
        // configuration MCC, and 450 gives false. Any other MCC, or any other PLMN, gives true
        // only for SIM state 5.
        if ((TextUtils.isEmpty(currentPlmn) || "domestic".equals(currentPlmn) || "unknown".equals(currentPlmn))
                && !((TelephonyModel) roamingChecker).isTestNetwork()) {
            int mcc = ((DeviceModeHelper) context).resources.getConfiguration().mcc;
            DebugLog.logInt(mcc, "mcc : ", "RoamingAutoDialerModel");
            if (mcc == 450) {
                return false;
            }
        }
        return simState == 5;
    }

    /** Stores the auto-roaming popup pref. */
    public void setAutoPopupEnabled(boolean enabled) {
        ((PreferenceModel) preferences).putBoolean("auto_popup_settings_pref", enabled);
        Logger2.info("RoamingAutoDialerModel", "setAutoPopupValue : " + enabled);
    }

    /** Stores contacts_rad_value; only 0 and 1 are stored as given, 2 resets it to 0, other
     * values are only logged. */
    public void setContactsRadValue(int radDialerState) {
        SettingModel settingModel = (SettingModel) settings;
        if (radDialerState == 0 || radDialerState == 1) {
            DebugLog.logInt(radDialerState, "setContactsRadValue = ", "RoamingAutoDialerModel");
            settingModel.store.writeInt(radDialerState, "contacts_rad_value");
        } else {
            Logger2.warning("RoamingAutoDialerModel", "value ERROR = " + radDialerState);
            if (radDialerState == 2)
                settingModel.store.writeInt(0, "contacts_rad_value");
        }
    }

    /** Adds the RADDialOption extra or a localized number to a dial intent while roaming. */
    public Intent setExtraContactsRadIntent(Intent intent, int simSlotId) {
        // A null intent is returned as null; otherwise the same Intent object is changed in place
        // and returned.
        if (intent == null) {
            return null;
        }
        boolean isJpnOpen;
        // isJpnOpen is true only for the three listed op style variations, which exempts them from
        // the JPN early return below.
        if (!"SJP".equals(CscFeatureUtil.getOpStyleVariation()) && !"KDDI".equals(CscFeatureUtil.getOpStyleVariation())
                && !"UQM".equals(CscFeatureUtil.getOpStyleVariation())) {
            isJpnOpen = false;
        } else {
            isJpnOpen = true;
        }
        Logger2.info("RoamingAutoDialerModel", "isJpnOpen : " + isJpnOpen + " opStyleJpn : " + CscFeatureUtil.isOpStyleJPN());
        SettingModel settingModel = (SettingModel) settings;
        TelephonyModel telephonyModel = (TelephonyModel) roamingChecker;
        // On the KOR op style the roaming check runs only with airplane mode off. With airplane
        // mode on it is skipped, and the intent goes on to the extra logic.
        if (CscFeatureUtil.isOpStyleKOR()) {
            if (!settingModel.isAirplaneModeOn()) {
                boolean isMultiSim = ((SimModel) multiSimChecker).isPreferredSimAlwaysAsk();
                // In always-ask mode either slot roaming is enough; otherwise only the default
                // voice slot counts.
                boolean isRadRoaming = isMultiSim
                        ? isRadRoamingState(0) || isRadRoamingState(1)
                        : isRadRoamingState(((TelephonyDataSource) telephony).getDefaultVoiceSlotId());
                DebugLog.logBoolean("isMultiSim State : ", "RoamingAutoDialerModel", isMultiSim);
                if (!isRadRoaming) {
                    return intent;
                }
            }
        } else {
            // Parsed as (!isJpnOpen && isOpStyleJPN) || isOpStyleUSA: a JPN style outside the
            // three variations, or any USA style, returns the intent unchanged.
            if (!isJpnOpen && CscFeatureUtil.isOpStyleJPN() || CscFeatureUtil.isOpStyleUSA()) {
                return intent;
            }
            boolean isNetworkRoaming = telephonyModel.isNetworkRoaming();
            Logger2.info("RoamingAutoDialerModel", "isNetworkRoaming = " + isNetworkRoaming + ", simSlotId : " + simSlotId);
            // International roaming also needs network roaming. A negative simSlotId such as -1
            // passes 3 to isInternationalRoaming instead of a slot index.
            boolean isInternationalRoaming = isNetworkRoaming
                    && (simSlotId > -1 ? telephonyModel.isInternationalRoaming(simSlotId) : telephonyModel.isInternationalRoaming(3));
            if (!isInternationalRoaming) {
                Logger2.info("RoamingAutoDialerModel", "isInternationalRoaming is false ");
                return intent;
            }
        }
        // Any RADDialOption left from an earlier call is removed first, so every path that adds
        // nothing leaves the intent without the extra.
        intent.removeExtra("RADDialOption");
        Uri data = intent.getData();
        Objects.requireNonNull(data);
        boolean isUssd;
        if (!TextUtils.isEmpty(data.toString())) {
            String numberFromIntent = PhoneNumberUtils.getNumberFromIntent(intent, Logger2.getContext());
            // Codes that begin with * or # and end with #, such as *123# or #31#, are dialed as
            // given.
            isUssd = numberFromIntent != null
                    && (numberFromIntent.startsWith("*") || numberFromIntent.startsWith("#")) && numberFromIntent.endsWith("#");
        } else {
            isUssd = false;
        }
        if (isUssd) {
            Logger2.debug("RoamingAutoDialerModel", "skip ussd number");
            return intent;
        }
        if (CscFeatureUtil.isOpStyleKOR()) {
            // The extra is added only while contacts_rad_value is 0: score result 0 tags korea, 1
            // tags abroad, and 2 adds nothing.
            if (getContactsRadSetting() == 0) {
                int radValue = getRadValue(intent);
                if (radValue == 0) {
                    intent.putExtra("RADDialOption", "korea");
                } else if (radValue == 1) {
                    intent.putExtra("RADDialOption", "abroad");
                }
            }
        } else if (Settings.System.getInt(settingModel.store.contentResolver, "roaming_assistance_setting_on_off", 1) == 1
                && PhoneNumberUtils.normalizeNumber(PhoneNumberUtils.getNumberFromIntent(intent, Logger2.getContext()))
                        .replaceAll("[^0-9]", "").length() > 6) {
            // Reached off the KOR style when roaming assistance is on (1 when unset) and the
            // number has more than 6 digits after dropping non-digits; for example, 12-345-67 has
            // 7. Setting 0 scores the number, 1 localizes it outside the US, 2 always asks by
            // popup, and any other value changes nothing.
            int assistanceSetting = Settings.System.getInt(settingModel.store.contentResolver, "roaming_assistance_setting", 0);
            ModelNameUtils.logInfoWithInt(assistanceSetting, "roaming_assistance_setting rev : ", "RoamingAutoDialerModel");
            if (assistanceSetting == 0) {
                int radValue = getRadValue(intent);
                // Score result 0 rewrites a number that does not start with '+' into E.164, using
                // the upper-cased network country ISO. Result 1 leaves the intent as it is, and 2
                // asks by popup.
                if (radValue == 0) {
                    Logger2.debug("RoamingAutoDialerModel", "getAutoRoamingNumber()");
                    Uri autoData = intent.getData();
                    String numberFromIntent = PhoneNumberUtils.getNumberFromIntent(intent, Logger2.getContext());
                    if (TextUtils.isEmpty(numberFromIntent) || !numberFromIntent.startsWith("+")) {
                        String countryIso = ((TelephonyDataSource) telephonyModel.getDataSource()).getNetworkCountryIso(3);
                        Logger2.info("RoamingAutoDialerModel", "countryIso : " + countryIso);
                        if (!TextUtils.isEmpty(countryIso)) {
                            String autoRoamingNumber = PhoneNumberUtils.formatNumberToE164(numberFromIntent,
                                    countryIso.toUpperCase(Locale.US));
                            // If formatting gives an empty result, the original data Uri is kept.
                            if (!ConstantNames.logAndCheckEmpty("autoRoamingNumber : ", autoRoamingNumber, "RoamingAutoDialerModel", autoRoamingNumber)) {
                                autoData = getCallUri(autoRoamingNumber);
                                Logger2.debug("RoamingAutoDialerModel", "data : " + autoData);
                            }
                        }
                    }
                    if (autoData != null) {
                        intent.setData(autoData);
                    }
                } else if (radValue != 1) {
                    intent.putExtra("RADDialOption", "popup");
                }
            } else if (assistanceSetting == 1) {
                TelephonyDataSource telephonyDataSource = (TelephonyDataSource) telephony;
                String networkCountryIso = telephonyDataSource.getNetworkCountryIso(3);
                // Localizing is skipped when the network country, compared after upper-casing, is
                // US.
                if (!TextUtils.equals(networkCountryIso.toUpperCase(Locale.US), "US")) {
                    Logger2.debug("RoamingAutoDialerModel", "getRoamingLocalNumber()");
                    Uri localData = intent.getData();
                    String numberFromIntent = PhoneNumberUtils.getNumberFromIntent(intent, Logger2.getContext());
                    // Same E.164 rewrite as the score path, but without the score lookup; a number
                    // that already starts with '+' keeps its data.
                    if (TextUtils.isEmpty(numberFromIntent) || !numberFromIntent.startsWith("+")) {
                        String countryIso = telephonyDataSource.getNetworkCountryIso(3);
                        Logger2.info("RoamingAutoDialerModel", "network countryIso : " + countryIso);
                        if (!TextUtils.isEmpty(countryIso)) {
                            String localNumber = PhoneNumberUtils.formatNumberToE164(numberFromIntent,
                                    countryIso.toUpperCase(Locale.US));
                            if (!ConstantNames.logAndCheckEmpty("RoamingLocalNumber : ", localNumber, "RoamingAutoDialerModel", localNumber)) {
                                localData = getCallUri(localNumber);
                                Logger2.debug("RoamingAutoDialerModel", "local data : " + localData);
                            }
                        }
                    }
                    if (localData != null) {
                        intent.setData(localData);
                    }
                }
            } else if (assistanceSetting == 2) {
                intent.putExtra("RADDialOption", "popup");
            }
        }
        // Logs the final extra, which is null when none was set.
        Logger2.debug("RoamingAutoDialerModel",
                "setExtraContactsRadIntent - extra value = " + intent.getStringExtra("RADDialOption"));
        return intent;
    }
}
