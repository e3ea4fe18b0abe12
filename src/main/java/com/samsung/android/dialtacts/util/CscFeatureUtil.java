/*
 * Answers questions about carrier and region configuration for contact and call features by
 * reading three static sources: a CSC feature source, a floating feature source and a system
 * property source. Most getters cast the CSC source to CscFeatures and return one of its fields or
 * compare its opStyleCode. Others compare the country ISO, or the upper-cased sales code from the
 * system property source, against fixed codes. The static initializer installs default sources and
 * either loadInstance overload replaces them. Several getters forward to instance methods on one
 * shared instance; these keep no state and read the same static sources. The alias methods at the
 * end forward to the getters.
 */
package com.samsung.android.dialtacts.util;

import lookup.ContactLookup;

import app.common.Loggers;
import app.Logger2;

import app.device.CscFeatures;
import app.device.CscFeatureDataSource;
import app.device.FloatingFeatures;
import app.device.FloatingFeatureSource;
import app.device.SystemPropertyUtil;
import app.device.SystemPropertyUtilDataSource;
import app.device.PrefixedLogger;

import decorator.Decorator;

import app.text.DebugLog;

import app.common.util.HashUtils;

import app.util4.ModelNameUtils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class CscFeatureUtil {
    private static final String TAG = "CscFeatureUtil";
    /**
     * The one instance the static wrappers forward to for the *Impl methods; it has no fields of
     * its own, so every call still reads the static sources.
     */
    private static final CscFeatureUtil sInstance = new CscFeatureUtil();
    private static final HashMap<String, String> euxSvcNumberSpecs = new HashMap<>();
    /**
     * Filled by initCNTWHKCountryIsoSet with "CN", "HK" and "TW"; three getters test the current
     * country ISO against it.
     */
    private static final HashSet<String> CountryIsoChinaTaiwanHongkong = new HashSet<>();
    /**
     * These fields are declared as the source interfaces, but the getters cast them to
     * CscFeatures, FloatingFeatures and SystemPropertyUtil. Any other implementation installed
     * through loadInstance makes those getters throw ClassCastException.
     */
    private static CscFeatureDataSource sCscFeatureDataSource;
    private static FloatingFeatureSource sFloatingFeatureDataSource;
    private static SystemPropertyUtilDataSource sSystemPropertyUtilDataSource;
    private static Boolean sSupportDuoVideoCall;

    static {
        // Default sources, built when the class is first used; a later loadInstance call replaces
        // them for all getters.
        sCscFeatureDataSource = (CscFeatureDataSource) Decorator.decorate(new ContactLookup(10));
        sFloatingFeatureDataSource = (FloatingFeatureSource) Decorator.decorate(new ContactLookup(11));
        sSystemPropertyUtilDataSource = (SystemPropertyUtilDataSource) Decorator.decorate(new ContactLookup(12));
    }

    /**
     * This overload replaces only the CSC and floating sources and leaves the system property
     * source as it was.
     */
    public static void loadInstance(CscFeatureDataSource dataSource, FloatingFeatureSource floatingFeatureDataSource) {
        sCscFeatureDataSource = dataSource;
        sFloatingFeatureDataSource = floatingFeatureDataSource;
    }

    /**
     * Replaces all three sources; getters read the fields on every call, so the change takes
     * effect at once.
     */
    public static void loadInstance(CscFeatureDataSource dataSource, FloatingFeatureSource floatingFeatureDataSource, SystemPropertyUtilDataSource systemPropertyUtilDataSource) {
        sCscFeatureDataSource = dataSource;
        sFloatingFeatureDataSource = floatingFeatureDataSource;
        sSystemPropertyUtilDataSource = systemPropertyUtilDataSource;
    }

    /**
     * Builds a new CscFeatures with the shared logger on each call; the returned object is not
     * installed as the source, so the getters below do not read it.
     */
    public static CscFeatures getCscFeatureData() {
        return createCscFeatures();
    }

    /**
     * Like getCscFeatureData, returns a fresh FloatingFeatures that the getters do not read.
     */
    public static FloatingFeatures getFloatingFeatureData() {
        return createFloatingFeatures();
    }

    public static String getAddPreLoadedSpeedDialas() {
        return ((CscFeatures) sCscFeatureDataSource).preloadedSpeedDialConfig;
    }

    public static boolean getAliasEnabled() {
        return ((CscFeatures) sCscFeatureDataSource).enableAlias;
    }

    public static int getAnrConfigValue() {
        return ((CscFeatures) sCscFeatureDataSource).anrConfig;
    }

    /**
     * The Welnetix text-call config is comma-separated by position. Index 1 is read here; indexes 2,
     * 3 and 4 are read by getScreenCallDefaultValue, isScreenCallGreetingSupported and
     * isAutoAnswerWithAiSupported. A missing index 1, or one without "-", gives "en-US". For
     * example, "x,ko-KR" gives "ko-KR" and "x,ko" gives "en-US".
     */
    public static String getWelnetixTextCallLanguage() {
        String[] welnetixTextCallOpStyle = ((CscFeatures) sCscFeatureDataSource).welnetixTextCallOpStyle.split(",");
        // String.split drops trailing empty strings, so "x,,," splits to one element and also
        // gives "en-US".
        return (welnetixTextCallOpStyle.length <= 1 || !welnetixTextCallOpStyle[1].contains("-")) ? "en-US" : welnetixTextCallOpStyle[1];
    }

    public static String getChameleonOffNumber() {
        return ((CscFeatures) sCscFeatureDataSource).chameleonDialAction;
    }

    public static boolean getCheckSimAlphaLength4UnicodeName() {
        // Fills the set on first use before the lookup; a null country ISO gives false because the
        // set holds no null.
        initCNTWHKCountryIsoSet();
        return CountryIsoChinaTaiwanHongkong.contains(((SystemPropertyUtil) sSystemPropertyUtilDataSource).getCountryIso());
    }

    public static boolean getChineseLunarCalendar() {
        initCNTWHKCountryIsoSet();
        return CountryIsoChinaTaiwanHongkong.contains(((SystemPropertyUtil) sSystemPropertyUtilDataSource).getCountryIso());
    }

    public static String getConfigAdditionalGroup() {
        return ((CscFeatures) sCscFeatureDataSource).additionalGroup;
    }

    public static String getConfigAddressField() {
        // Only the "KR" country ISO gets "formatted"; every other country, and a null ISO, gets
        // the empty string.
        return "KR".equals(((SystemPropertyUtil) sSystemPropertyUtilDataSource).getCountryIso()) ? "formatted" : "";
    }

    public static String getConfigSvcProviderForUnknownNumber() {
        return ((CscFeatures) sCscFeatureDataSource).unknownNumberSvcProvider;
    }

    public static Boolean getConfigZipCodeInputType() {
        // Tests the same opStyleCode value, 2, that isOpStyleCHNImpl tests, so this is true
        // exactly when isOpStyleCHN is.
        return Boolean.valueOf(((CscFeatures) sCscFeatureDataSource).opStyleCode == 2);
    }

    public static String getContactVolteCallIncludeMessage() {
        return sInstance.getContactVolteCallIncludeMessageImpl();
    }

    public static CscFeatureDataSource getDataSource() {
        return sCscFeatureDataSource;
    }

    public static boolean getDisableWelnetixSupport() {
        return ((CscFeatures) sCscFeatureDataSource).disableWelnetix;
    }

    public static boolean getDisableEmergencyCall() {
        return ((CscFeatures) sCscFeatureDataSource).disableCallForEmergencyLogs;
    }

    public static boolean getDisableMenuNameOrder() {
        initCNTWHKCountryIsoSet();
        return CountryIsoChinaTaiwanHongkong.contains(((SystemPropertyUtil) sSystemPropertyUtilDataSource).getCountryIso());
    }

    public static boolean getDisableMenuSimExport() {
        return ((CscFeatures) sCscFeatureDataSource).disableMenuSimExport;
    }

    public static boolean getDisableMenuSimExportImport() {
        return ((CscFeatures) sCscFeatureDataSource).disableMenuSimExportImport;
    }

    public static boolean getDisableMessageLog() {
        return sInstance.getDisableMessageLogImpl();
    }

    public static boolean getDisablePhoneNumberFormatting() {
        return ((CscFeatures) sCscFeatureDataSource).disablePhoneNumberFormatting;
    }

    public static boolean getDisableSimContact() {
        return ((CscFeatures) sCscFeatureDataSource).disableSimContacts;
    }

    public static boolean getDoNotSaveEcc() {
        return ((CscFeatures) sCscFeatureDataSource).doNotSaveEcc;
    }

    public static boolean getEnableAssistDialing() {
        return ((CscFeatures) sCscFeatureDataSource).enableAssistDialing;
    }

    public static boolean getEnableCallProtect() {
        return ((CscFeatures) sCscFeatureDataSource).supportCallProtect;
    }

    public static boolean getEnableCallerIDSearch4Korea() {
        return "KR".equals(((SystemPropertyUtil) sSystemPropertyUtilDataSource).getCountryIso());
    }

    public static boolean getEnableDualLteSingleIms() {
        return ((CscFeatures) sCscFeatureDataSource).supportDualLteSingleIms;
    }

    /** Whether the carrier shows the network's asserted identity (P-Asserted-Identity) name; no CSC key in this tree sets it. */
    public static boolean isAssertedIdentitySupported() {
        return false;
    }

    public static boolean getEnableEcid() {
        return sInstance.getEnableEcidImpl();
    }

    public static boolean getEnableExceptionHandling4Corea() {
        return ((CscFeatures) sCscFeatureDataSource).exceptionHandling4Corea;
    }

    public static boolean getEnableExtendSpeedDialTo100() {
        // getClass throws NullPointerException if the CSC source is null; otherwise the result is
        // false whatever the source holds.
        sCscFeatureDataSource.getClass();
        return false;
    }

    public static boolean getEnableFixedInputMode() {
        return ((CscFeatures) sCscFeatureDataSource).fixedEngModeInListBrowsing;
    }

    public static boolean getEnableLTNCallerIDMatch() {
        return ((CscFeatures) sCscFeatureDataSource).dynCallerIdMatchingWithAutoSim;
    }

    public static boolean getEnableLifeTimer() {
        // getSalesCode upper-cases the code, so a stored "tmk" also matches "TMK" here.
        String salesCode = getSalesCode();
        return "TMK".equals(salesCode) || "ASR".equals(salesCode);
    }

    public static boolean getEnablePhoneReadOnlyAccountType() {
        return ((CscFeatures) sCscFeatureDataSource).preloadedContactReadOnly;
    }

    public static boolean getEnablePromptToExitAndSaveInEditing() {
        return ((CscFeatures) sCscFeatureDataSource).promptToExitAndSaveInEditing;
    }

    public static boolean getEnableRadioType() {
        return ((CscFeatures) sCscFeatureDataSource).telNumTypeRadio;
    }

    public static boolean getEnableReplaceLabelDualModeSim() {
        return ((CscFeatures) sCscFeatureDataSource).replaceLabelDualModeSim;
    }

    public static String getEnableRtsReject() {
        return ((CscFeatures) sCscFeatureDataSource).detailErrorPopupConfig;
    }

    public static boolean getEnableSIM_KSC5601() {
        return ((CscFeatures) sCscFeatureDataSource).enableKsc5601Encoding;
    }

    public static boolean getEnableSprExtension() {
        return ((CscFeatures) sCscFeatureDataSource).enableSprintExtension;
    }

    public static boolean getEnableSprSvdSupported() {
        return ((CscFeatures) sCscFeatureDataSource).isSvd;
    }

    public static boolean getEnableStrokeSortList() {
        String salesCode = getSalesCode();
        return "TGY".equals(salesCode) || "BRI".equals(salesCode);
    }

    public static boolean getEnableTwoPhoneService() {
        return sInstance.getEnableTwoPhoneServiceImpl();
    }

    public static boolean getEnableVZWCloud() {
        String salesCode = getSalesCode();
        // A null model name counts as not a tablet. The contains check is case-sensitive, so
        // "Tablet" does not exclude the device.
        String modelName = (String) ((SystemPropertyUtil) sSystemPropertyUtilDataSource).modelName.getValue();
        // Needs both conditions: sales code "VZW" or "VPP", and a model name without "tablet".
        return ("VZW".equals(salesCode) || "VPP".equals(salesCode)) && !(modelName != null && modelName.contains("tablet"));
    }

    /** Whether the voicemail notification takes the carrier's own title (notification_voicemail_title_for_vzw). */
    public static boolean isCarrierVoicemailTitle() {
        return "VZW".equals(getSalesCode());
    }

    /** The carrier hides the dialpad buttons' tooltips; no CSC feature in this tree asks for it. */
    public static boolean shouldHideTooltip() {
        return false;
    }

    /** The carrier's birthday rows in the contact list; no CSC feature in this tree turns them on. */
    public static boolean isBirthdayFeatureEnabled() {
        return false;
    }

    public static boolean getEnableWhitepages() {
        String salesCode = getSalesCode();
        // Exact match against four codes after upper-casing; any other code, including the empty
        // string, gives false.
        return "TMB".equals(salesCode) || "TMK".equals(salesCode) || "XAU".equals(salesCode) || "ASR".equals(salesCode);
    }

    public static boolean getEnabledContactsRAD() {
        return ((CscFeatures) sCscFeatureDataSource).enabledContactsRAD;
    }

    public static boolean getExportAllNumberToSIM() {
        return "CN".equals(((SystemPropertyUtil) sSystemPropertyUtilDataSource).getCountryIso());
    }

    public static String getImsOpStyle() {
        // The checks run in a fixed order and the first match wins. "SPR_VZW" gives "VZW" and
        // "TMK_TIM" gives "TIM". A value with none of the five codes is returned unchanged, and a
        // null value gives null.
        String imsOpStyle = ((CscFeatures) sCscFeatureDataSource).imsOpStyle;
        if (imsOpStyle != null) {
            if (imsOpStyle.contains("VZW")) {
                return "VZW";
            }
            if (imsOpStyle.contains("TIM")) {
                return "TIM";
            }
            if (imsOpStyle.contains("TMB")) {
                return "TMB";
            }
            if (imsOpStyle.contains("TMK")) {
                return "TMK";
            }
            if (imsOpStyle.contains("SPR")) {
                return "SPR";
            }
            return imsOpStyle;
        }
        return null;
    }

    public static int getLimitNameLength() {
        return ((CscFeatures) sCscFeatureDataSource).limitNameLength;
    }

    public static int getMaxRecipientLengthAs() {
        return ((CscFeatures) sCscFeatureDataSource).maxRecipientLength;
    }

    public static int getMinRecipientLengthAs() {
        return ((CscFeatures) sCscFeatureDataSource).minRecipientLength;
    }

    public static boolean getMvnoOperatorEnabled() {
        // Logs the flag through DebugLog before returning it, so each call leaves a log entry.
        boolean isMvno = ((CscFeatures) sCscFeatureDataSource).isMvno;
        DebugLog.logBooleanValue("getMvnoOperatorEnabled : ", TAG, isMvno);
        return isMvno;
    }

    public static String getOpStyleVariation() {
        return sInstance.getOpStyleVariationImpl();
    }

    public static String getProductForString() {
        return ((CscFeatures) sCscFeatureDataSource).replaceLabelSet;
    }

    public static boolean getReplaceGsmCharToAndroidFormat() {
        return sInstance.getReplaceGsmCharToAndroidFormatImpl();
    }

    public static String getRoamingDialerName() {
        String str;
        String salesCode = getSalesCode();
        // A switch on a String throws on null. getSalesCode returns the result of toUpperCase, so
        // the value here is never null.
        switch (salesCode) {
            case "K01":
            case "K06":
            case "KOO":
                str = "koorad";
                break;
            case "KTC":
                str = "kttrad";
                break;
            case "LUC":
                str = "lgtrad";
                break;
            case "SKC":
                str = "sktrad";
                break;
            default:
                // Any unlisted sales code, including the empty string, gives the empty string
                // rather than null.
                str = "";
                break;
        }
        return str;
    }

    public static String getSalesCode() {
        // The stored code is upper-cased with the default locale, so callers compare against
        // upper-case constants only.
        return DebugLog.concatText(new StringBuilder(), (String) ((SystemPropertyUtil) sSystemPropertyUtilDataSource).salesCode.getValue(), "").toUpperCase(Locale.getDefault());
    }

    public static int getScreenCallDefaultValue() {
        String[] welnetixTextCallOpStyle = ((CscFeatures) sCscFeatureDataSource).welnetixTextCallOpStyle.split(",");
        // Index 2 exists only when the config has at least three parts. "x,ko-KR,default_on" gives
        // 1 and "x,ko-KR,off" gives 0. A two-part config such as "x,ko-KR" falls through to the
        // op-style check below.
        if (welnetixTextCallOpStyle.length > 2) {
            return "default_on".equals(welnetixTextCallOpStyle[2]) ? 1 : 0;
        }
        // A config without index 2 defaults to on (1) for op style KOR or NA, and to off (0)
        // otherwise.
        return (isOpStyleKOR() || isOpStyleNA()) ? 1 : 0;
    }

    public static boolean getShowLocalInfoDuringDial() {
        return ((CscFeatures) sCscFeatureDataSource).showLocalInfoDuringDial;
    }

    public static String getRallaTorCP(int simId) {
        return sInstance.getRallaTorCPImpl(simId);
    }

    public static boolean getSupportCarrierMatching() {
        return sInstance.getSupportCarrierMatchingImpl();
    }

    public static boolean getUseChameleon() {
        return ((CscFeatures) sCscFeatureDataSource).useChameleon;
    }

    /**
     * The method is static synchronized, so it already holds the class monitor, and the inner
     * block re-enters that same monitor. The set is filled only while it is empty, so repeated
     * calls add nothing.
     */
    private static synchronized void initCNTWHKCountryIsoSet() {
        if (CountryIsoChinaTaiwanHongkong.isEmpty()) {
            synchronized (CscFeatureUtil.class) {
                if (CountryIsoChinaTaiwanHongkong.isEmpty()) {
                    CountryIsoChinaTaiwanHongkong.add("CN");
                    CountryIsoChinaTaiwanHongkong.add("HK");
                    CountryIsoChinaTaiwanHongkong.add("TW");
                }
            }
        }
    }

    public static boolean isAutoAnswerWithAiSupported() {
        String[] welnetixTextCallOpStyle = ((CscFeatures) sCscFeatureDataSource).welnetixTextCallOpStyle.split(",");
        // Index 4 needs at least five parts. Trailing empty parts are dropped by split, so
        // "a,b,c,d," has four parts and gives false.
        return welnetixTextCallOpStyle.length > 4 && "cs_cn".equals(welnetixTextCallOpStyle[4]);
    }

    public static boolean isDisableAddressPlusEdit() {
        return ((CscFeatures) sCscFeatureDataSource).disablePlusInputInAddressField;
    }

    public static boolean isDisableDialpadPlusKey() {
        return "LUC".equals(getSalesCode());
    }

    public static boolean isDuoGroupCallAllowed() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        ((PrefixedLogger) cscFeatures.logger).logDebugIfEnabled(TAG, "mIsDuoGroupCallAllowed : " + cscFeatures.duoAllowGroupCall);
        return cscFeatures.duoAllowGroupCall;
    }

    public static boolean isDuoVideoCallLongTouchPopupDisabled() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        ((PrefixedLogger) cscFeatures.logger).logDebugIfEnabled(TAG, "mIsDuoVideoCallLongTouchPopupDisabled : " + cscFeatures.duoNoPopup);
        return cscFeatures.duoNoPopup;
    }

    public static boolean isDuoVideoCallOnly() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        ((PrefixedLogger) cscFeatures.logger).logDebugIfEnabled(TAG, "mIsDuoOnly : " + cscFeatures.duoOnly);
        return cscFeatures.duoOnly;
    }

    public static boolean isDuoVideoCallSupported() {
        return ((CscFeatures) sCscFeatureDataSource).supportDuoVideoCall;
    }

    public static boolean isBeldeNia() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        ((PrefixedLogger) cscFeatures.logger).logDebugIfEnabled(TAG, "mIsBeldeNia : " + cscFeatures.duoDynamic);
        return cscFeatures.duoDynamic;
    }

    public static boolean isEnableAutoGenerationPhoneticName() {
        return "JP".equals(((SystemPropertyUtil) sSystemPropertyUtilDataSource).getCountryIso());
    }

    public static boolean isEnableLunarCalendar() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        // Only these six exact localHolidayDisplay values turn the lunar calendar on. The info log
        // is written only when one matches; any other value, including null, returns false without
        // logging.
        if ("KOREA".equals(cscFeatures.localHolidayDisplay) || "CHINA".equals(cscFeatures.localHolidayDisplay) || "HKTW".equals(cscFeatures.localHolidayDisplay) || "HONGKONG".equals(cscFeatures.localHolidayDisplay) || "TAIWAN".equals(cscFeatures.localHolidayDisplay) || "VI".equals(cscFeatures.localHolidayDisplay)) {
            ((PrefixedLogger) cscFeatures.logger).logInfoIfEnabled(TAG, "isEnableLunarCalendar().mEnableLunar : " + cscFeatures.localHolidayDisplay);
            return true;
        }
        return false;
    }

    public static boolean isEnableVoiceCallRecording() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        // True when the config contains "RecordingAllowed" anywhere, which includes values
        // containing "RecordingAllowedByMenu".
        return cscFeatures.recordingConfig.contains("RecordingAllowed") || cscFeatures.recordingConfig.contains("RecordingAllowedByMenu");
    }

    public static boolean isFuzzySearchEnabled() {
        return "CN".equals(((SystemPropertyUtil) sSystemPropertyUtilDataSource).getCountryIso());
    }

    public static boolean isLiveDemo() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        // Either live-demo flag from the CSC source returns true at once, before the floating
        // source is read or logged. Only when both are off does the floating source's
        // supportUnpack decide the result.
        if (cscFeatures.enableLiveDemo || cscFeatures.publicDemoContents == 1) {
            return true;
        }
        FloatingFeatures floatingFeatures = (FloatingFeatures) sFloatingFeatureDataSource;
        ((PrefixedLogger) floatingFeatures.logger).logDebugIfEnabled("FloatingFeatureDataSource", "isSupportUnpack : " + floatingFeatures.supportUnpack);
        return floatingFeatures.supportUnpack;
    }

    public static boolean isMessageOnlyForDialer() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        ((PrefixedLogger) cscFeatures.logger).logDebugIfEnabled(TAG, "mShowMessageOnlyForDialer : " + cscFeatures.duoShowMsg);
        return cscFeatures.duoShowMsg;
    }

    public static boolean isMmsEnabled() {
        return ((CscFeatures) sCscFeatureDataSource).enableMms;
    }

    public static boolean isOpStyleAMX() {
        return ((CscFeatures) sCscFeatureDataSource).opStyleCode == 5;
    }

    public static boolean isOpStyleAUSTRALIA() {
        return ((CscFeatures) sCscFeatureDataSource).opStyleCode == 7;
    }

    public static boolean isOpStyleBrazil() {
        return sInstance.isOpStyleBrazilImpl();
    }

    public static boolean isOpStyleCAN() {
        return sInstance.isOpStyleCANImpl();
    }

    public static boolean isOpStyleCHN() {
        return sInstance.isOpStyleCHNImpl();
    }

    public static boolean isOpStyleCM() {
        return ((CscFeatures) sCscFeatureDataSource).opStyleCode == 6;
    }

    public static boolean isOpStyleHKTW() {
        return ((CscFeatures) sCscFeatureDataSource).opStyleCode == 10;
    }

    public static boolean isOpStyleJPN() {
        return sInstance.isOpStyleJPNImpl();
    }

    public static boolean isOpStyleKOR() {
        return sInstance.isOpStyleKORImpl();
    }

    public static boolean isOpStyleNA() {
        return sInstance.isOpStyleNAImpl();
    }

    public static boolean isOpStyleORANGE() {
        return ((CscFeatures) sCscFeatureDataSource).opStyleCode == 9;
    }

    public static boolean isOpStyleRUSSIA() {
        return ((CscFeatures) sCscFeatureDataSource).opStyleCode == 8;
    }

    public static boolean isOpStyleUSA() {
        return sInstance.isOpStyleUSAImpl();
    }

    public static boolean isOpStyleZTA() {
        return sInstance.isOpStyleZTAImpl();
    }

    public static boolean isSPowerPlannerDownloadable() {
        return ((CscFeatures) sCscFeatureDataSource).downloadablePowerPlanning;
    }

    public static boolean isSPowerPlannerSupported() {
        return ((CscFeatures) sCscFeatureDataSource).powerPlanning;
    }

    public static boolean isScreenCallGreetingSupported() {
        String[] welnetixTextCallOpStyle = ((CscFeatures) sCscFeatureDataSource).welnetixTextCallOpStyle.split(",");
        // Index 3 needs at least four parts, and the match is exact and case-sensitive:
        // "a,b,c,consent_non" gives true.
        return welnetixTextCallOpStyle.length > 3 && "consent_non".equals(welnetixTextCallOpStyle[3]);
    }

    public static boolean isSupportAutoAnsweringMemo() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        ((PrefixedLogger) cscFeatures.logger).logDebugIfEnabled(TAG, "isSupportAutoAnsweringMemo : " + cscFeatures.autoAnsweringMemo);
        return cscFeatures.autoAnsweringMemo;
    }

    public static boolean isSupportELSSwitch() {
        String countryIso = ((SystemPropertyUtil) sSystemPropertyUtilDataSource).getCountryIso();
        // True only for the "US" and "CA" country ISOs; a null ISO gives false.
        return "US".equals(countryIso) || "CA".equals(countryIso);
    }

    public static boolean isSupportRallaTor(int simId) {
        return sInstance.isSupportRallaTorImpl(simId);
    }

    public static boolean isThomBrowneModel() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        DebugLog.logBuilderValue(new StringBuilder("mSpecialEdition : "), cscFeatures.specialEdition, TAG);
        // The match is case-sensitive and can be anywhere in the string; the value is logged
        // before the test.
        return cscFeatures.specialEdition.contains("ThomBrowne");
    }

    public static boolean isUseUniNameField() {
        return "CN".equals(((SystemPropertyUtil) sSystemPropertyUtilDataSource).getCountryIso());
    }

    public static boolean isVietnameseLunarCalendar() {
        return "VI".equals(((CscFeatures) sCscFeatureDataSource).localHolidayDisplay);
    }

    public static boolean isVilte() {
        return ((CscFeatures) sCscFeatureDataSource).isVilte;
    }

    public static Boolean isWhoWhoRallaTorCp(int simId) {
        // Returns a boxed Boolean that is true only when the SIM's provider from getRallaTorCPImpl
        // is exactly "whowho"; the "none" fallback gives false.
        return "whowho".equals(sInstance.getRallaTorCPImpl(simId));
    }

    private static CscFeatures createCscFeatures() {
        Logger2.getContext();
        PrefixedLogger logger = Loggers.logger;
        return new CscFeatures(logger);
    }

    private static FloatingFeatures createFloatingFeatures() {
        return new FloatingFeatures(Loggers.logger);
    }

    /**
     * Has a side effect on the shared CSC source. For the "SKT" or "KTT" variation (any case), it
     * writes extraConfig on that object, so later readers of the field see the new value. For any
     * other variation, it returns whatever extraConfig already holds.
     */
    public String getContactVolteCallIncludeMessageImpl() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        Logger2.logInfo(TAG, "getContactVolteCallIncludeMessage " + cscFeatures.opStyleVariation);
        if (cscFeatures.opStyleVariation.equalsIgnoreCase("SKT")) {
            Logger2.logInfo(TAG, "INSTANT_LETTERRING");
            cscFeatures.extraConfig = "instant_letterring";
        } else if (cscFeatures.opStyleVariation.equalsIgnoreCase("KTT")) {
            Logger2.logInfo(TAG, "SHOW_ME");
            cscFeatures.extraConfig = "show_me";
        }
        return cscFeatures.extraConfig;
    }

    public boolean getDisableMessageLogImpl() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        // The two variation checks are exact and case-sensitive. Either one, or the
        // disableMessageLogs flag, hides the message log.
        return "KDDI".equals(cscFeatures.opStyleVariation) || "DCM".equals(cscFeatures.opStyleVariation) || cscFeatures.disableMessageLogs;
    }

    public boolean getEnableEcidImpl() {
        return ((CscFeatures) sCscFeatureDataSource).enableEcid;
    }

    public boolean getEnableTwoPhoneServiceImpl() {
        return ((CscFeatures) sCscFeatureDataSource).supportTwoPhoneService;
    }

    public String getOpStyleVariationImpl() {
        return ((CscFeatures) sCscFeatureDataSource).getOpStyleVariation();
    }

    public boolean getReplaceGsmCharToAndroidFormatImpl() {
        return ((CscFeatures) sCscFeatureDataSource).replaceGsmCharToAndroidFormat;
    }

    /**
     * Reads only the part before the first "/", which must hold exactly three comma-separated
     * providers for SIM 1, 2 and 3. For example, "a,b,c/450" with simId 2 gives "b". The MCC list
     * after "/" is ignored here. An empty config, two or four providers, or a simId outside 1 to 3
     * gives "none".
     */
    public String getRallaTorCPImpl(int simId) {
        String unknownNumberSvcProvider = ((CscFeatures) sCscFeatureDataSource).unknownNumberSvcProvider;
        if (TextUtils.isEmpty(unknownNumberSvcProvider)) {
            return "none";
        }
        String[] entries = unknownNumberSvcProvider.split("/");
        // "/".split("/") yields an empty array, and "/450" yields an empty first entry; both give
        // "none".
        if (entries.length == 0 || TextUtils.isEmpty(entries[0])) {
            return "none";
        }
        String[] providers = entries[0].split(",");
        if (simId == 1) {
            if (providers.length == 3) {
                return providers[0];
            }
            return "none";
        } else if (simId == 2) {
            if (providers.length == 3) {
                return providers[1];
            }
            return "none";
        } else if (simId != 3 || providers.length != 3) {
            return "none";
        } else {
            return providers[2];
        }
    }

    public boolean getSupportCarrierMatchingImpl() {
        // Exact, case-sensitive match of the multi-SIM carrier config against "CarrierMatching".
        return "CarrierMatching".equals(((CscFeatures) sCscFeatureDataSource).multiSimCarrierConfig);
    }

    public boolean isOpStyleBrazilImpl() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        boolean isBrazil = cscFeatures.opStyleCode == 12;
        ((PrefixedLogger) cscFeatures.logger).logDebug(TAG, "IsOpStyleBrazil : " + isBrazil);
        // Also true when the op-style variation is "ZTA", even if opStyleCode is not 12; the debug
        // log shows only the code check.
        return isBrazil || cscFeatures.getOpStyleVariation().equals("ZTA");
    }

    public boolean isOpStyleCANImpl() {
        return ((CscFeatures) sCscFeatureDataSource).isOpStyleCan();
    }

    public boolean isOpStyleCHNImpl() {
        return ((CscFeatures) sCscFeatureDataSource).opStyleCode == 2;
    }

    public boolean isOpStyleJPNImpl() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        boolean isOpStyleJpn = cscFeatures.opStyleCode == 3;
        ((PrefixedLogger) cscFeatures.logger).logDebug(TAG, "isOpStyleJPN : " + isOpStyleJpn);
        return isOpStyleJpn;
    }

    public boolean isOpStyleKORImpl() {
        return ((CscFeatures) sCscFeatureDataSource).opStyleCode == 1;
    }

    public boolean isOpStyleNAImpl() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        // North America here means the Canada or USA check from CscFeatures; either one is enough.
        return cscFeatures.isOpStyleCan() || cscFeatures.isOpStyleUsa();
    }

    public boolean isOpStyleUSAImpl() {
        return ((CscFeatures) sCscFeatureDataSource).isOpStyleUsa();
    }

    public boolean isOpStyleZTAImpl() {
        CscFeatures cscFeatures = (CscFeatures) sCscFeatureDataSource;
        boolean isOpStyleZta = cscFeatures.opStyleCode == 13;
        ((PrefixedLogger) cscFeatures.logger).logDebug(TAG, "IsOpStyleZTA : " + isOpStyleZta);
        return isOpStyleZta;
    }

    /**
     * Returns the "/"-separated entries of the unknown-number config. A null value, or one made
     * only of slashes such as "//", gives an empty array, because split drops trailing empty
     * strings.
     */
    private String[] getSvcSeparatedArray() {
        String unknownNumberSvcProvider = ((CscFeatures) sCscFeatureDataSource).unknownNumberSvcProvider;
        DebugLog.logStringValue("svcProviderForUnknownNumber : ", unknownNumberSvcProvider, TAG);
        if (unknownNumberSvcProvider == null) {
            return new String[0];
        }
        String[] entries = unknownNumberSvcProvider.split("/");
        return entries.length == 0 ? new String[0] : entries;
    }

    // Entry 0 holds three comma-separated values selected by simId; an optional entry 1 lists the MCCs where support applies.
    public boolean isSupportRallaTorImpl(int simId) {
        // An empty first entry, as in "/450", means no per-SIM config, so support is off before
        // the MCC list is read.
        String[] separatedArray = getSvcSeparatedArray();
        if (separatedArray.length == 0 || TextUtils.isEmpty(separatedArray[0])) {
            Logger2.logWarn(TAG, "isSupportRallaTor - csc is empty");
            return false;
        }
        boolean mccMatched = true;
        boolean supported = false;
        // With one entry there is no MCC restriction, and mccMatched stays true. "a,b,c/" also
        // counts as one entry, because split drops the empty trailing part. Three or more entries
        // leave mccMatched false.
        if (separatedArray.length != 1) {
            mccMatched = false;
            if (separatedArray.length == 2 && !TextUtils.isEmpty(separatedArray[1])) {
                String[] mccList = separatedArray[1].split(",");
                // Configuration.mcc is an int, so String.valueOf never gives an empty string; an
                // unset mcc becomes "0", which matches only a listed "0".
                String mccString = String.valueOf(Logger2.getContext().getResources().getConfiguration().mcc);
                Logger2.logWarn(TAG, HashUtils.concatAll("isSupportRallaTor mccString = ", mccString, " csc ").append(separatedArray[1]).toString());
                if (!TextUtils.isEmpty(mccString)) {
                    for (String mcc : mccList) {
                        // Matching is exact string equality against each comma-separated MCC, with
                        // no trimming; " 450" does not match "450".
                        if (mccString.equals(mcc)) {
                            mccMatched = true;
                            break;
                        }
                    }
                }
            }
        }
        String[] features = separatedArray[0].split(",");
        // The per-SIM entry must have exactly three values, as in getRallaTorCPImpl, or support is
        // off whatever the MCC.
        if (features.length != 3) {
            Logger2.logWarn(TAG, "isSupportRallaTor - feature array is abnormal");
            return false;
        }
        String feature = null;
        // A simId outside 1 to 3 leaves feature null. "off".equalsIgnoreCase(null) is false, so
        // such a simId is supported whenever the MCC matched.
        if (simId != 1) {
            if (simId != 2) {
                if (simId == 3) {
                    feature = features[2];
                }
            } else {
                feature = features[1];
            }
        } else {
            feature = features[0];
        }
        // Support needs a matched MCC and a value other than "off" in any case. For example,
        // "on,off,on" with no MCC list gives true for SIM 1 and false for SIM 2.
        if (mccMatched && !"off".equalsIgnoreCase(feature)) {
            supported = true;
        }
        Logger2.logWarn(TAG, ModelNameUtils.buildStringWithIntBool("isSupportRallaTor - ", simId, " : ", supported, " < ").append(mccMatched).append(" / ").append(feature).append(" >").toString());
        // The fallback below applies only to SIM 3 with an MCC list, when the MCC check made the
        // result false.
        if (simId != 3 || separatedArray.length != 2 || supported) {
            return supported;
        }
        // For SIM 3 the MCC result is ignored, so only the "off" value decides. For example,
        // "on,on,on/310" with device mcc 450 gives false above but true here.
        boolean fallbackSupported = !"off".equalsIgnoreCase(feature);
        DebugLog.logBooleanDetail("isSupportRallaTor a7 error - ", TAG, fallbackSupported);
        return fallbackSupported;
    }

    // The members below are the names the app package's copy of this class (app/CscFeatureUtil.java)
    // gave the same readings; its callers use them.

    public static String getCscCode() {
        // Returns the variation the CSC source computes through getOpStyleVariation, not the raw
        // opStyleVariation field the Impl methods compare.
        return getOpStyleVariation();
    }

    /**
     * The numbered aliases match the opStyleCode value each tested method compares: 1 for KOR, 2
     * for CHN, 5 for AMX and 10 for HKTW.
     */
    public static boolean isOpStyle1() {
        return isOpStyleKOR();
    }

    public static boolean isOpStyle2() {
        return isOpStyleCHN();
    }

    public static boolean isOpStyle5() {
        return isOpStyleAMX();
    }

    public static boolean isOpStyle10() {
        return isOpStyleHKTW();
    }

    public static boolean isOpStyleJpn() {
        return isOpStyleJPN();
    }

    public static boolean isOpStyleZta() {
        return isOpStyleZTA();
    }

    /**
     * Despite its name, returns the USA op-style check from CscFeatures.
     */
    public static boolean isOpCallEnabled() {
        return isOpStyleUSA();
    }

    public static String getOperatorCode() {
        // Returns the first matching code from getImsOpStyle, the raw IMS op style when none
        // matches, or null.
        return getImsOpStyle();
    }

    public static String getUpperOperatorCode() {
        // Reads the sales code from system properties, already upper-cased, rather than any CSC
        // field.
        return getSalesCode();
    }

    /**
     * The SIM 1 provider of the unknown-number config, or "none".
     */
    public static String getFirstCscFeature() {
        return getRallaTorCP(1);
    }

    /**
     * The SIM 1 check of isSupportRallaTor(int).
     */
    public static boolean isSupportRallaTor() {
        return isSupportRallaTor(1);
    }

    public static String getVolteContactMessageType() {
        return getContactVolteCallIncludeMessage();
    }

    public static boolean isSupportUnpack() {
        // Goes through isLiveDemo, so either CSC live-demo flag returns true before the floating
        // source's unpack flag is read.
        return isLiveDemo();
    }

    public static boolean isSupportedByCsc() {
        return getEnableEcid();
    }

    public static boolean isFeatureUEnabled() {
        return getEnableTwoPhoneService();
    }

    public static boolean isFeatureCEnabled() {
        return getEnablePhoneReadOnlyAccountType();
    }

    public static boolean isCallRecordingEnabled() {
        // Reads the CSC supportCallProtect flag through getEnableCallProtect; the recording config
        // is not consulted.
        return getEnableCallProtect();
    }

    public static boolean isMultiCarrierOperator() {
        // True for the same four sales codes that getEnableWhitepages checks.
        return getEnableWhitepages();
    }

    public static boolean isTmkOrAsrCarrier() {
        // True only for the sales codes "TMK" and "ASR".
        return getEnableLifeTimer();
    }

    public static String getTradCarrierName() {
        return getRoamingDialerName();
    }

    public static boolean isMvnoOperatorEnabled() {
        return getMvnoOperatorEnabled();
    }

    public static boolean isLunarCalendarEnabled() {
        return isEnableLunarCalendar();
    }

    public static boolean isShowMessageOnlyForDialer() {
        return isMessageOnlyForDialer();
    }

    public static boolean isKoreaCarrier() {
        // Decided by the "KR" country ISO, not by the sales code or op style.
        return getEnableCallerIDSearch4Korea();
    }

    public static boolean isVzwNonTablet() {
        // Requires a "VZW" or "VPP" sales code and a model name without "tablet", as
        // getEnableVZWCloud does.
        return getEnableVZWCloud();
    }
}
