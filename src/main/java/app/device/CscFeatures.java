/*
 * Reads the device's feature values from SemCscFeature once, in the constructor, and keeps them in
 * public fields that nothing here writes again. Most fields copy one key as it is. Others are
 * derived by an exact string match, by a substring test on a raw or upper-cased value, or by
 * looking up opStyleVariation in a table of group codes. The getters only read what the
 * constructor stored, and isOpStyleCan and isOpStyleUsa compare the stored group code with a fixed
 * number. When no feature instance is available, every field keeps its declared initial value.
 */
package app.device;

import com.samsung.android.feature.SemCscFeature;

import java.util.HashMap;
import java.util.Locale;

public final class CscFeatures implements CscFeatureDataSource {
    /**
     * Typed as Logger, but the getters cast it to PrefixedLogger. The cast holds because the
     * constructor only accepts a PrefixedLogger.
     */
    public final Logger logger;
    public boolean disablePhoneNumberFormatting;
    public boolean fixedEngModeInListBrowsing;
    public boolean preloadedContactReadOnly;
    public boolean replaceGsmCharToAndroidFormat;
    public boolean dynCallerIdMatchingWithAutoSim;
    /**
     * Keeps "" only when no feature instance exists; otherwise the constructor replaces it with
     * whatever getString returns.
     */
    public String recordingConfig = "";
    public boolean disableMenuSimExport;
    public boolean disableSimContacts;
    public boolean disableMenuSimExportImport;
    public boolean telNumTypeRadio;
    public String opStyleVariation = "";
    /**
     * Group number looked up from opStyleVariation. It stays 0 when the variation is null or not
     * in the table, and then neither isOpStyleCan nor isOpStyleUsa is true.
     */
    public int opStyleCode;
    public boolean useChameleon;
    public boolean supportDualLteSingleIms;
    public boolean cnapLogEnabled;
    public boolean enableAssistDialing;
    public boolean disableCallForEmergencyLogs;
    public boolean enableEcid;
    public boolean supportCallProtect;
    public boolean showLocalInfoDuringDial;
    public String chameleonDialAction = "";
    public String imsOpStyle = "";
    public String additionalGroup = "";
    public String extraConfig = "";
    /**
     * Stays 0 without a feature instance, but becomes 1000 when the instance exists and lacks the
     * key.
     */
    public int limitNameLength;
    public boolean replaceLabelDualModeSim;
    public String preloadedSpeedDialConfig = "";
    public int anrConfig;
    public boolean enableSprintExtension;
    public boolean doNotSaveEcc;
    public boolean promptToExitAndSaveInEditing;
    public boolean exceptionHandling4Corea;
    public String localHolidayDisplay;
    /**
     * Matches the default the constructor passes for a missing key, so the value is "default" both
     * with and without a feature instance.
     */
    public String replaceLabelSet = "default";
    public boolean enableKsc5601Encoding;
    /**
     * True exactly when a feature instance was found. It is set partway through the constructor,
     * after the reads above it.
     */
    public boolean cscLoaded;
    public boolean supportTwoPhoneService;
    /**
     * isMvno, isSvd and isVilte are derived from imsOpStyle by a substring test, not read from
     * keys of their own.
     */
    public boolean isMvno;
    public boolean isSvd;
    public boolean isVilte;
    public boolean enableLiveDemo;
    public int publicDemoContents;
    public String unknownNumberSvcProvider;
    public boolean autoAnsweringMemo;
    public boolean disableMessageLogs;
    public String multiSimCarrierConfig = "";
    public boolean powerPlanning;
    public boolean downloadablePowerPlanning;
    public boolean duoNoPopup;
    public boolean duoShowMsg;
    public boolean duoOnly;
    public boolean duoDynamic;
    public boolean duoAllowGroupCall;
    public boolean supportDuoVideoCall;
    public int maxRecipientLength;
    public int minRecipientLength;
    public boolean disableWelnetix;
    public boolean enableAlias;
    public String detailErrorPopupConfig;
    public boolean disablePlusInputInAddressField;
    public boolean enableMms;
    public String welnetixTextCallOpStyle;
    public String specialEdition;
    public boolean enabledContactsRAD;

    public CscFeatures(PrefixedLogger logger) {
        this.logger = logger;
        logger.logDebugIfEnabled("CscFeatureUtil", "init csc feature");
        SemCscFeature mOperatorFeatures = SemCscFeature.getInstance();
        // Without an instance every field keeps its initializer: booleans false, ints 0, and
        // strings "", "default" or null as declared.
        if (mOperatorFeatures != null) {
            this.disablePhoneNumberFormatting = mOperatorFeatures.getBoolean("CscFeature_Common_DisablePhoneNumberFormatting");
            this.fixedEngModeInListBrowsing = mOperatorFeatures.getBoolean("CscFeature_Contact_FixedEngModeInListBrowsing");
            // Exact, case-sensitive match. Any other value gives false, null included, because the
            // literal is the receiver of equals.
            this.preloadedContactReadOnly = "ReadOnly".equals(mOperatorFeatures.getString("CscFeature_Contact_SetPropertyForPreloadedContact"));
            this.replaceGsmCharToAndroidFormat = mOperatorFeatures.getBoolean("CscFeature_VoiceCall_ReplaceGsmCharToAndroidFormat");
            this.dynCallerIdMatchingWithAutoSim = mOperatorFeatures.getBoolean("CscFeature_Contact_EnableDynCallerIdMatchingDigitWithAutoSim");
            this.recordingConfig = mOperatorFeatures.getString("CscFeature_VoiceCall_ConfigRecording");
            this.disableMenuSimExport = mOperatorFeatures.getBoolean("CscFeature_Contact_DisableMenuSimExport");
            this.disableSimContacts = mOperatorFeatures.getBoolean("CscFeature_Contact_DisableSIMContacts");
            this.disableMenuSimExportImport = mOperatorFeatures.getBoolean("CscFeature_Contact_DisableMenuSimExportImport");
            // Same exact-match rule: only the string RadioType makes this true.
            this.telNumTypeRadio = "RadioType".equals(mOperatorFeatures.getString("CscFeature_Contact_ConfigTelNumType"));
            // The default "" is passed here, so a missing key gives false. Any value that contains
            // CnapLog anywhere gives true.
            this.cnapLogEnabled = mOperatorFeatures.getString("CscFeature_VoiceCall_ConfigOpStyleForLogs", "").contains("CnapLog");
            this.opStyleVariation = mOperatorFeatures.getString("CscFeature_Contact_ConfigOpStyleVariation");
            // A null variation skips the table, so opStyleCode stays 0.
            if (this.opStyleVariation == null) {
                logger.logDebug("CscFeatureUtil", "OpStyle is null");
            } else {
                // The table maps each exact, case-sensitive variation string to a group number. It
                // is rebuilt for each instance and dropped after the lookup. Several keys share a
                // number: every key put with 4 makes isOpStyleUsa true, and every key put with 11
                // makes isOpStyleCan true.
                HashMap<String, Integer> opStyleValueMap = new HashMap<>();
                opStyleValueMap.put("SKT", 1);
                opStyleValueMap.put("KTT", 1);
                opStyleValueMap.put("LGT", 1);
                opStyleValueMap.put("KOO", 1);
                opStyleValueMap.put("CHM", 2);
                opStyleValueMap.put("CHC", 2);
                opStyleValueMap.put("CHU", 2);
                opStyleValueMap.put("DCM", 3);
                opStyleValueMap.put("SBM", 3);
                opStyleValueMap.put("KDDI", 3);
                opStyleValueMap.put("RKT", 3);
                opStyleValueMap.put("SJP", 3);
                opStyleValueMap.put("UQM", 3);
                opStyleValueMap.put("VZW", 4);
                opStyleValueMap.put("ATT", 4);
                opStyleValueMap.put("AIO", 4);
                opStyleValueMap.put("SPR", 4);
                opStyleValueMap.put("BST", 4);
                opStyleValueMap.put("VMU", 4);
                opStyleValueMap.put("XAS", 4);
                opStyleValueMap.put("TMB", 4);
                opStyleValueMap.put("USC", 4);
                opStyleValueMap.put("TFN", 4);
                opStyleValueMap.put("ACG", 4);
                opStyleValueMap.put("TMK", 4);
                opStyleValueMap.put("LRA", 4);
                opStyleValueMap.put("XAA", 4);
                opStyleValueMap.put("CCT", 4);
                opStyleValueMap.put("ATC", 4);
                opStyleValueMap.put("DSG", 4);
                opStyleValueMap.put("DSA", 4);
                opStyleValueMap.put("CTI", 5);
                opStyleValueMap.put("CTU", 5);
                opStyleValueMap.put("COM", 5);
                opStyleValueMap.put("CHL", 5);
                opStyleValueMap.put("PET", 5);
                opStyleValueMap.put("CTP", 5);
                opStyleValueMap.put("TCE", 5);
                opStyleValueMap.put("PGU", 5);
                opStyleValueMap.put("NEN", 5);
                opStyleValueMap.put("PCT", 5);
                opStyleValueMap.put("CDR", 5);
                opStyleValueMap.put("CRC", 5);
                opStyleValueMap.put("ECO", 5);
                opStyleValueMap.put("CHT", 6);
                opStyleValueMap.put("XSA", 7);
                opStyleValueMap.put("VAU", 7);
                opStyleValueMap.put("VAP", 7);
                opStyleValueMap.put("TLP", 7);
                opStyleValueMap.put("TEL", 7);
                opStyleValueMap.put("OPS", 7);
                opStyleValueMap.put("OPP", 7);
                opStyleValueMap.put("BSTAUS", 7);
                opStyleValueMap.put("MGF", 8);
                opStyleValueMap.put("MTS", 8);
                opStyleValueMap.put("SCA", 8);
                opStyleValueMap.put("SER", 8);
                opStyleValueMap.put("SVZ", 8);
                opStyleValueMap.put("FTM", 9);
                opStyleValueMap.put("ORO", 9);
                opStyleValueMap.put("AMO", 9);
                opStyleValueMap.put("IDE", 9);
                opStyleValueMap.put("ORS", 9);
                opStyleValueMap.put("ROM", 9);
                opStyleValueMap.put("BRI", 10);
                opStyleValueMap.put("TGY", 10);
                opStyleValueMap.put("CAN", 11);
                opStyleValueMap.put("FMC", 11);
                opStyleValueMap.put("RWA", 11);
                opStyleValueMap.put("RWC", 11);
                opStyleValueMap.put("BMA", 11);
                opStyleValueMap.put("BMC", 11);
                opStyleValueMap.put("SOL", 11);
                opStyleValueMap.put("PCM", 11);
                opStyleValueMap.put("VMC", 11);
                opStyleValueMap.put("BMR", 11);
                opStyleValueMap.put("XAC", 11);
                opStyleValueMap.put("VTR", 11);
                opStyleValueMap.put("FIZ", 11);
                opStyleValueMap.put("ZTM", 12);
                opStyleValueMap.put("ZTO", 12);
                opStyleValueMap.put("ZVV", 12);
                opStyleValueMap.put("ZTA", 13);
                // A variation with different case, or one that is not listed, returns null here
                // and leaves opStyleCode at 0. Unboxing only runs for a value that was found.
                Integer code = opStyleValueMap.get(this.opStyleVariation);
                if (code != null) {
                    this.opStyleCode = code;
                }
            }
            this.useChameleon = mOperatorFeatures.getBoolean("CscFeature_Common_UseChameleon");
            this.supportDualLteSingleIms = mOperatorFeatures.getBoolean("CscFeature_IMS_SupportDualLteSingleIms");
            this.enableAssistDialing = mOperatorFeatures.getBoolean("CscFeature_Contact_EnableAssistDialing");
            this.disableCallForEmergencyLogs = mOperatorFeatures.getBoolean("CscFeature_Contact_DisableCallForEmergencyLogs");
            // Ignores case and short-circuits. For that variation the key is never read and the
            // result is true. equalsIgnoreCase on a null variation gives false, so then the key
            // decides.
            this.enableEcid = "VZW".equalsIgnoreCase(this.opStyleVariation) || mOperatorFeatures.getBoolean("CscFeature_Contact_EnableEcid");
            this.supportCallProtect = mOperatorFeatures.getBoolean("CscFeature_VoiceCall_SupportCallProtect");
            this.showLocalInfoDuringDial = mOperatorFeatures.getBoolean("CscFeature_Contact_ShowLocalInfoDuringDial");
            this.chameleonDialAction = mOperatorFeatures.getString("CscFeature_Contact_ConfigDialActionChameleonOff");
            this.imsOpStyle = mOperatorFeatures.getString("CscFeature_Contact_ConfigImsOpStyle");
            this.additionalGroup = mOperatorFeatures.getString("CscFeature_Contact_ConfigAdditionalGroup");
            this.limitNameLength = mOperatorFeatures.getInt("CscFeature_Contact_LimitNameLength", 1000);
            this.replaceLabelDualModeSim = mOperatorFeatures.getBoolean("CscFeature_Contact_ReplaceLabelDualModeSim");
            this.preloadedSpeedDialConfig = mOperatorFeatures.getString("CscFeature_Contact_AddPreloadedSpeedDialAs");
            this.anrConfig = mOperatorFeatures.getInt("CscFeature_Contact_ANRConfig");
            this.enableSprintExtension = mOperatorFeatures.getBoolean("CscFeature_Common_EnableSprintExtension");
            this.doNotSaveEcc = mOperatorFeatures.getBoolean("CscFeature_Contact_DoNotSaveEcc");
            this.promptToExitAndSaveInEditing = mOperatorFeatures.getBoolean("CscFeature_Contact_EnablePromptToExitAndSaveInEditing");
            this.exceptionHandling4Corea = mOperatorFeatures.getBoolean("CscFeature_Contact_EnableExceptionHandling4Corea");
            this.localHolidayDisplay = mOperatorFeatures.getString("CscFeature_Calendar_EnableLocalHolidayDisplay");
            this.replaceLabelSet = mOperatorFeatures.getString("CscFeature_Contact_ConfigReplaceLabelSet", "default");
            this.enableKsc5601Encoding = mOperatorFeatures.getBoolean("CscFeature_Contact_EnableKsc5601Encoding");
            this.cscLoaded = true;
            this.supportTwoPhoneService = mOperatorFeatures.getBoolean("CscFeature_Common_SupportTwoPhoneService");
            // Upper-casing with Locale.US keeps the match independent of the device language;
            // under a Turkish locale the i of vilte would become a dotted capital and miss VILTE.
            // A value such as ims_vilte becomes IMS_VILTE and sets isVilte. A null imsOpStyle
            // makes all three flags false.
            this.isMvno = this.imsOpStyle != null && this.imsOpStyle.toUpperCase(Locale.US).contains("MVNO");
            this.isSvd = this.imsOpStyle != null && this.imsOpStyle.toUpperCase(Locale.US).contains("SVD");
            this.isVilte = this.imsOpStyle != null && this.imsOpStyle.toUpperCase(Locale.US).contains("VILTE");
            this.enableLiveDemo = mOperatorFeatures.getBoolean("CscFeature_Common_EnableLiveDemo");
            this.publicDemoContents = mOperatorFeatures.getInt("CscFeature_Common_ConfigPublicDemoContents");
            this.unknownNumberSvcProvider = mOperatorFeatures.getString("CscFeature_Common_ConfigSvcProviderForUnknownNumber");
            this.autoAnsweringMemo = "TRUE".equals(mOperatorFeatures.getString("CscFeature_VoiceCall_SupportAutoAnsweringMemo"));
            this.disableMessageLogs = "TRUE".equals(mOperatorFeatures.getString("CscFeature_Message_DisableLogs"));
            this.multiSimCarrierConfig = mOperatorFeatures.getString("CscFeature_Common_ConfigCarrierMatchingForMultiSim");
            String yuva = SemCscFeature.getInstance().getString("CscFeature_Common_ConfigYuva");
            // powerPlanning needs both substrings, while downloadablePowerPlanning needs only its
            // own. A value of just downloadable_spowerplanning contains powerplanning but not
            // reserve, so it sets only downloadablePowerPlanning.
            this.powerPlanning = yuva.contains("powerplanning") && yuva.contains("reserve");
            this.downloadablePowerPlanning = yuva.contains("downloadable_spowerplanning");
            // The same key is read once for each of the five flags, each a substring test, so one
            // value can set several. For example, nopopup,dynamic sets duoNoPopup and duoDynamic
            // and leaves the other three false.
            this.duoNoPopup = mOperatorFeatures.getString("CscFeature_Contact_ConfigDuoVideoCall").contains("nopopup");
            this.duoShowMsg = mOperatorFeatures.getString("CscFeature_Contact_ConfigDuoVideoCall").contains("showmsg");
            this.duoOnly = mOperatorFeatures.getString("CscFeature_Contact_ConfigDuoVideoCall").contains("duoonly");
            this.duoDynamic = mOperatorFeatures.getString("CscFeature_Contact_ConfigDuoVideoCall").contains("dynamic");
            this.duoAllowGroupCall = mOperatorFeatures.getString("CscFeature_Contact_ConfigDuoVideoCall").contains("allowgroupcall");
            // Only the default depends on the variation. For the five listed variations (exact,
            // case-sensitive match) a missing key gives false. For any other variation, null
            // included, it gives true. An explicit value wins either way.
            this.supportDuoVideoCall = ("VZW".equals(this.opStyleVariation) || "VPP".equals(this.opStyleVariation) || "SKT".equals(this.opStyleVariation) || "KTT".equals(this.opStyleVariation) || "LGT".equals(this.opStyleVariation)) ? mOperatorFeatures.getBoolean("CscFeature_Contact_SupportDuoVideoCall", false) : mOperatorFeatures.getBoolean("CscFeature_Contact_SupportDuoVideoCall", true);
            // The defaults of 100 and 3 apply only when the key is absent.
            this.maxRecipientLength = mOperatorFeatures.getInt("CscFeature_Message_MaxRecipientLengthAs", 100);
            this.minRecipientLength = mOperatorFeatures.getInt("CscFeature_Message_MinRecipientLengthAs", 3);
            this.disableWelnetix = mOperatorFeatures.getBoolean("CscFeature_Common_DisableWelnetix", false);
            this.enableAlias = mOperatorFeatures.getBoolean("CscFeature_Message_EnableAlias", false);
            this.detailErrorPopupConfig = mOperatorFeatures.getString("CscFeature_Message_ConfigDetailErrorPopupWhenSending", "");
            this.disablePlusInputInAddressField = mOperatorFeatures.getBoolean("CscFeature_Message_DisablePlusInputInAddressField", false);
            // Stored inverted, so a missing DisableMMS key leaves MMS enabled.
            this.enableMms = !mOperatorFeatures.getBoolean("CscFeature_Message_DisableMMS", false);
            this.welnetixTextCallOpStyle = mOperatorFeatures.getString("CscFeature_VoiceCall_ConfigOpStyleForWelnetixTextCall", "");
            this.specialEdition = mOperatorFeatures.getString("CscFeature_Common_ConfigSpecialEdition", "");
            this.enabledContactsRAD = mOperatorFeatures.getBoolean("CscFeature_Contact_EnableContactsRAD");
        }
    }

    /**
     * Returns the raw stored variation. This is null when the key gave null and "" when no feature
     * instance existed. The log line is written only when the logger is enabled.
     */
    public final String getOpStyleVariation() {
        ((PrefixedLogger) this.logger).logInfoIfEnabled("CscFeatureUtil", "getOpStyleVariation mOpStyleVariation (" + this.opStyleVariation + ")");
        return this.opStyleVariation;
    }

    /**
     * True only for variations the table maps to 11. It logs through logDebug, which is not gated
     * by the enabled flag.
     */
    public final boolean isOpStyleCan() {
        boolean ret = this.opStyleCode == 11;
        ((PrefixedLogger) this.logger).logDebug("CscFeatureUtil", "IsOpStyleCAN : " + ret);
        return ret;
    }

    /**
     * True only for group 4. An unmapped or null variation leaves the code at 0 and returns false.
     */
    public final boolean isOpStyleUsa() {
        boolean ret = this.opStyleCode == 4;
        ((PrefixedLogger) this.logger).logDebug("CscFeatureUtil", "IsOpStyleUSA : " + ret);
        return ret;
    }
}
