/*
 * Reads SemCscFeature values once, in the constructor, into public fields that other code reads
 * directly; nothing refreshes them later. String features become booleans through equality,
 * substring or case-insensitive checks. The op style variation string is mapped through a fixed
 * table to a numeric opStyleCode, which the isOpStyle methods then test and log. If
 * SemCscFeature.getInstance() returns null, the constructor stops after its first log line. Every
 * field then keeps its Java default or its empty-string initializer, and initialized stays false.
 */
package app.datasource2;

import com.samsung.android.feature.SemCscFeature;

import app.calllog.history2.ViewUtils;

import java.util.HashMap;
import java.util.Locale;

public final class CscFeatureDataSource implements CscFeatureSource {
    public final AppLogger logger;
    public boolean fixedEngModeInListBrowsing;
    public boolean readOnlyPreloadedContact;
    public boolean dynCallerIdMatchingDigitWithAutoSim;
    public boolean disableSimContacts;
    public boolean disableMenuSimExportImport;
    /**
     * Overwritten by the feature read, so it can end up null despite the "" initializer. The
     * comparisons that use it put the literal first, which keeps them null-safe.
     */
    public String opStyleVariation = "";
    /**
     * Stays 0 unless the variation is in the table, so an unknown or null variation makes every
     * isOpStyle method return false.
     */
    public int opStyleCode;
    public boolean supportDualLteSingleIms;
    public boolean ecidEnabled;
    public boolean supportCallProtect;
    public boolean showLocalInfoDuringDial;
    public String imsOpStyle = "";
    public String additionalGroup = "";
    public boolean replaceLabelDualModeSim;
    public String preloadedSpeedDialAs = "";
    public boolean sprintExtension;
    public String localHolidayDisplay;
    public boolean mvno;
    public boolean svd;
    public boolean vilte;
    public boolean liveDemo;
    public int publicDemoContents;
    public String unknownNumberSvcProvider;
    public boolean autoAnsweringMemo;
    public boolean disableLogs;
    public boolean downloadablePowerPlanning;
    public boolean powerPlanning;
    public boolean supportDuoVideoCall;
    public boolean duoDynamic;
    public boolean duoOnly;
    public boolean duoShowMsg;
    public boolean duoAllowGroupCall;
    public boolean duoNopopup;
    public int maxRecipientLength;
    public int minRecipientLength;
    public boolean disableWelnetix;
    public boolean aliasEnabled;
    public String detailErrorPopupWhenSending;
    public boolean disablePlusInputInAddressField;
    public boolean mmsEnabled;
    public String specialEdition;
    public String optionalConfig = "";
    public boolean cnapLogEnabled;
    public boolean twoPhoneService;
    /**
     * Set partway through the constructor. It stays false when SemCscFeature.getInstance() returns
     * null.
     */
    public boolean initialized;

    public CscFeatureDataSource(AppLogger appLogger) {
        this.logger = appLogger;
        ((AppLogDataSource) appLogger).debugSec("CscFeatureUtil", "init csc feature");
        SemCscFeature feature = SemCscFeature.getInstance();
        if (feature == null) {
            return;
        }
        this.fixedEngModeInListBrowsing = feature.getBoolean("CscFeature_Contact_FixedEngModeInListBrowsing");
        // True only for the exact, case-sensitive value "ReadOnly".
        this.readOnlyPreloadedContact = "ReadOnly".equals(feature.getString("CscFeature_Contact_SetPropertyForPreloadedContact"));
        this.dynCallerIdMatchingDigitWithAutoSim = feature.getBoolean("CscFeature_Contact_EnableDynCallerIdMatchingDigitWithAutoSim");
        feature.getString("CscFeature_VoiceCall_ConfigRecording");
        feature.getString("CscFeature_VoiceCall_ConfigScamDetectionSolution", "").split(",")[0].trim().contains("google");
        feature.getBoolean("CscFeature_Contact_DisableMenuSimExport");
        this.disableSimContacts = feature.getBoolean("CscFeature_Contact_DisableSIMContacts");
        this.disableMenuSimExportImport = feature.getBoolean("CscFeature_Contact_DisableMenuSimExportImport");
        // Boxed code values shared by the table entries below.
        Integer opStyle5 = 5;
        Integer opStyle8 = 8;
        Integer opStyle2 = 2;
        Integer opStyle13 = 13;
        Integer opStyle12 = 12;
        Integer opStyle10 = 10;
        Integer opStyle9 = 9;
        Integer opStyle4 = 4;
        Integer opStyle1 = 1;
        Integer opStyle3 = 3;
        Integer opStyle11 = 11;
        Integer opStyle7 = 7;
        Integer opStyle15 = 15;
        Integer opStyle6 = 6;
        this.opStyleVariation = feature.getString("CscFeature_Contact_ConfigOpStyleVariation");
        Integer styleCode = null;
        // A null variation skips the table and only logs, which leaves styleCode null.
        if (this.opStyleVariation != null) {
            // Groups each operator style variation into its op style code
            HashMap<String, Integer> map = new HashMap<>();
            map.put("SKT", opStyle1);
            map.put("KTT", opStyle1);
            map.put("LGT", opStyle1);
            map.put("KOO", opStyle1);
            map.put("CHM", opStyle2);
            map.put("CHC", opStyle2);
            map.put("CHU", opStyle2);
            map.put("DCM", opStyle3);
            map.put("SBM", opStyle3);
            map.put("KDDI", opStyle3);
            map.put("RKT", opStyle3);
            map.put("SJP", opStyle3);
            map.put("UQM", opStyle3);
            map.put("VZW", opStyle4);
            map.put("ATT", opStyle4);
            map.put("AIO", opStyle4);
            map.put("SPR", opStyle4);
            map.put("BST", opStyle4);
            map.put("VMU", opStyle4);
            map.put("XAS", opStyle4);
            map.put("TMB", opStyle4);
            map.put("USC", opStyle4);
            map.put("TFN", opStyle4);
            map.put("ACG", opStyle4);
            map.put("TMK", opStyle4);
            map.put("LRA", opStyle4);
            map.put("XAA", opStyle4);
            map.put("CCT", opStyle4);
            map.put("ATC", opStyle4);
            map.put("DSG", opStyle4);
            map.put("DSA", opStyle4);
            map.put("XAR", opStyle4);
            map.put("CTI", opStyle5);
            map.put("CTU", opStyle5);
            map.put("COM", opStyle5);
            map.put("CHL", opStyle5);
            map.put("PET", opStyle5);
            map.put("CTP", opStyle5);
            map.put("TCE", opStyle5);
            map.put("PGU", opStyle5);
            map.put("NEN", opStyle5);
            map.put("PCT", opStyle5);
            map.put("CDR", opStyle5);
            map.put("CRC", opStyle5);
            map.put("ECO", opStyle5);
            map.put("CHT", opStyle6);
            map.put("XSA", opStyle7);
            map.put("VAU", opStyle7);
            map.put("VAP", opStyle7);
            map.put("TLP", opStyle7);
            map.put("TEL", opStyle7);
            map.put("OPS", opStyle7);
            map.put("OPP", opStyle7);
            map.put("BSTAUS", opStyle7);
            map.put("MGF", opStyle8);
            map.put("MTS", opStyle8);
            map.put("SCA", opStyle8);
            map.put("SER", opStyle8);
            map.put("SVZ", opStyle8);
            map.put("FTM", opStyle9);
            map.put("ORO", opStyle9);
            map.put("AMO", opStyle9);
            map.put("IDE", opStyle9);
            map.put("ORS", opStyle9);
            map.put("ROM", opStyle9);
            map.put("SIN", opStyle15);
            map.put("STH", opStyle15);
            map.put("MM1", opStyle15);
            map.put("XSP", opStyle15);
            map.put("BRI", opStyle10);
            map.put("TGY", opStyle10);
            map.put("CAN", opStyle11);
            map.put("FMC", opStyle11);
            map.put("RWA", opStyle11);
            map.put("RWC", opStyle11);
            map.put("BMA", opStyle11);
            map.put("BMC", opStyle11);
            map.put("SOL", opStyle11);
            map.put("PCM", opStyle11);
            map.put("VMC", opStyle11);
            map.put("BMR", opStyle11);
            map.put("XAC", opStyle11);
            map.put("VTR", opStyle11);
            map.put("FIZ", opStyle11);
            map.put("CHR", opStyle11);
            map.put("TBT", opStyle11);
            map.put("TLS", opStyle11);
            map.put("PMB", opStyle11);
            map.put("KDO", opStyle11);
            map.put("ZTM", opStyle12);
            map.put("ZTO", opStyle12);
            map.put("ZVV", opStyle12);
            map.put("ZTA", opStyle13);
            // A variation missing from the table gives null here, so opStyleCode stays 0. A
            // variation in the opStyle4 group gives 4, and isOpStyleUsa then returns true.
            styleCode = (Integer) map.get(this.opStyleVariation);
        } else {
            ((AppLogDataSource) this.logger).debug("CscFeatureUtil", "OpStyle is null");
        }
        // Guards the unboxing into the int field, which would throw NullPointerException on null.
        if (styleCode != null) {
            this.opStyleCode = styleCode;
        }
        boolean duoVideoCallDefault = false;
        this.supportDualLteSingleIms = feature.getBoolean("CscFeature_IMS_SupportDualLteSingleIms");
        // With the literal first, equalsIgnoreCase is false for a null variation. In that case
        // only the feature flag can turn this on.
        this.ecidEnabled = "VZW".equalsIgnoreCase(this.opStyleVariation) || feature.getBoolean("CscFeature_Contact_EnableEcid");
        this.supportCallProtect = feature.getBoolean("CscFeature_VoiceCall_SupportCallProtect");
        this.showLocalInfoDuringDial = feature.getBoolean("CscFeature_Contact_ShowLocalInfoDuringDial");
        this.imsOpStyle = feature.getString("CscFeature_Contact_ConfigImsOpStyle");
        this.additionalGroup = feature.getString("CscFeature_Contact_ConfigAdditionalGroup");
        this.replaceLabelDualModeSim = feature.getBoolean("CscFeature_Contact_ReplaceLabelDualModeSim");
        this.preloadedSpeedDialAs = feature.getString("CscFeature_Contact_AddPreloadedSpeedDialAs");
        this.sprintExtension = feature.getBoolean("CscFeature_Common_EnableSprintExtension");
        this.localHolidayDisplay = feature.getString("CscFeature_Calendar_EnableLocalHolidayDisplay");
        this.initialized = true;
        this.twoPhoneService = feature.getBoolean("CscFeature_Common_SupportTwoPhoneService");
        // Locale.US keeps the upper-casing independent of the device locale, so lower-case values
        // still match. For example, "mvno_vilte" sets mvno and vilte but not svd, and a null
        // imsOpStyle leaves all three false.
        this.mvno = this.imsOpStyle != null && this.imsOpStyle.toUpperCase(Locale.US).contains("MVNO");
        this.svd = this.imsOpStyle != null && this.imsOpStyle.toUpperCase(Locale.US).contains("SVD");
        this.vilte = this.imsOpStyle != null && this.imsOpStyle.toUpperCase(Locale.US).contains("VILTE");
        this.liveDemo = feature.getBoolean("CscFeature_Common_EnableLiveDemo");
        this.publicDemoContents = feature.getInt("CscFeature_Common_ConfigPublicDemoContents");
        this.unknownNumberSvcProvider = feature.getString("CscFeature_Common_ConfigSvcProviderForUnknownNumber");
        // Only the exact string "TRUE" turns these on; "true" or any other value leaves them
        // false.
        this.autoAnsweringMemo = "TRUE".equals(feature.getString("CscFeature_VoiceCall_SupportAutoAnsweringMemo"));
        this.disableLogs = "TRUE".equals(feature.getString("CscFeature_Message_DisableLogs"));
        String yuvaPowerPlanning = SemCscFeature.getInstance().getString("CscFeature_Common_ConfigYuva");
        // Both substrings must appear. A value of just "downloadable_spowerplanning" contains
        // "powerplanning" but not "reserve", so it sets downloadablePowerPlanning but not
        // powerPlanning.
        this.powerPlanning = yuvaPowerPlanning.contains("powerplanning") && yuvaPowerPlanning.contains("reserve");
        this.downloadablePowerPlanning = yuvaPowerPlanning.contains("downloadable_spowerplanning");
        // Each flag re-reads the same config string and tests one keyword. "nopopup,dynamic" sets
        // duoNopopup and duoDynamic and leaves the other three false.
        this.duoNopopup = feature.getString("CscFeature_Contact_ConfigDuoVideoCall").contains("nopopup");
        this.duoShowMsg = feature.getString("CscFeature_Contact_ConfigDuoVideoCall").contains("showmsg");
        this.duoOnly = feature.getString("CscFeature_Contact_ConfigDuoVideoCall").contains("duoonly");
        this.duoDynamic = feature.getString("CscFeature_Contact_ConfigDuoVideoCall").contains("dynamic");
        this.duoAllowGroupCall = feature.getString("CscFeature_Contact_ConfigDuoVideoCall").contains("allowgroupcall");
        // Duo video call defaults to off only for the listed operators
        if (!"VZW".equals(this.opStyleVariation) && !"VPP".equals(this.opStyleVariation) && !"SKT".equals(this.opStyleVariation) && !"KTT".equals(this.opStyleVariation) && !"LGT".equals(this.opStyleVariation)) {
            // Any other variation, including a null one, gets true as the fallback.
            duoVideoCallDefault = true;
        }
        // duoVideoCallDefault is the fallback passed with the key, so an explicit feature value
        // overrides it.
        this.supportDuoVideoCall = feature.getBoolean("CscFeature_Contact_SupportDuoVideoCall", duoVideoCallDefault);
        // 100 here and 3 below are the fallback lengths passed with their keys.
        this.maxRecipientLength = feature.getInt("CscFeature_Message_MaxRecipientLengthAs", 100);
        this.minRecipientLength = feature.getInt("CscFeature_Message_MinRecipientLengthAs", 3);
        this.disableWelnetix = feature.getBoolean("CscFeature_Common_DisableWelnetix", false);
        feature.getString("CscFeature_VoiceCall_ConfigOpStyleForWelnetixTextCall").contains("true");
        this.aliasEnabled = feature.getBoolean("CscFeature_Message_EnableAlias", false);
        this.detailErrorPopupWhenSending = feature.getString("CscFeature_Message_ConfigDetailErrorPopupWhenSending", "");
        this.disablePlusInputInAddressField = feature.getBoolean("CscFeature_Message_DisablePlusInputInAddressField", false);
        // Inverted, because the feature is a disable switch: false there means MMS is on.
        this.mmsEnabled = !feature.getBoolean("CscFeature_Message_DisableMMS", false);
        this.specialEdition = feature.getString("CscFeature_Common_ConfigSpecialEdition", "");
        // A case-sensitive substring match on the logs op style string.
        this.cnapLogEnabled = feature.getString("CscFeature_VoiceCall_ConfigOpStyleForLogs", "").contains("CnapLog");
    }

    /**
     * Logs the current value at info level on every call, so isOpStyleBrazil also writes that
     * entry whenever it reaches this call.
     */
    public final String getOpStyleVariation() {
        ((AppLogDataSource) this.logger).info("CscFeatureUtil", ViewUtils.appendStrings(new StringBuilder("getOpStyleVariation mOpStyleVariation ("), this.opStyleVariation, ")"));
        return this.opStyleVariation;
    }

    /**
     * The logged value covers only code 12. The result is also true when the variation is the
     * single table entry mapped to 13, whose code alone fails the first test.
     */
    public final boolean isOpStyleBrazil() {
        ((AppLogDataSource) this.logger).debug("CscFeatureUtil", "IsOpStyleBrazil : " + (this.opStyleCode == 12));
        if (this.opStyleCode == 12 || "ZTA".equals(getOpStyleVariation())) {
            return true;
        }
        return false;
    }

    /**
     * Code 11 covers every variation stored with opStyle11 in the table.
     */
    public final boolean isOpStyleCan() {
        ((AppLogDataSource) this.logger).debug("CscFeatureUtil", "IsOpStyleCAN : " + (this.opStyleCode == 11));
        if (this.opStyleCode == 11) {
            return true;
        }
        return false;
    }

    /**
     * Any variation in the opStyle4 group gives code 4 and therefore true here.
     */
    public final boolean isOpStyleUsa() {
        ((AppLogDataSource) this.logger).debug("CscFeatureUtil", "IsOpStyleUSA : " + (this.opStyleCode == 4));
        if (this.opStyleCode == 4) {
            return true;
        }
        return false;
    }
}
