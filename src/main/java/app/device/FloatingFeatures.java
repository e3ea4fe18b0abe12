/*
 * Reads device-wide feature values from SemFloatingFeature once, in the constructor, and stores
 * them in public fields. Some values are copied as they are, some are inverted or turned into
 * booleans by comparison, and two package names get fallbacks when the key gives null. Without a
 * feature instance only a warning is logged, and every field keeps its Java default.
 */
package app.device;

import com.samsung.android.feature.SemFloatingFeature;

public final class FloatingFeatures implements FloatingFeatureSource {
    /**
     * The constructor logs through it only when no feature instance exists.
     */
    public final Logger logger;
    /**
     * messagePackageName and incallPackageName are never null once a feature instance exists,
     * because of the fallbacks below.
     */
    public String messagePackageName;
    public String incallPackageName;
    public String sepCategory;
    public boolean supportWelnetix;
    public boolean supportUnpack;
    public boolean recycleBinEnabled;
    public boolean disabledMenuK05;
    public boolean spenSupported;
    public boolean dcMotorHaptic;
    public boolean qrCodeSupported;
    public boolean foldableFlip;
    public boolean foldableFold;
    public boolean largeCoverScreen;
    public boolean nativeAiDisabled;
    public int aiVersion;
    public int awesomeIntelligence;
    public boolean multiFoldSupported;
    public String subdisplayPolicy;
    /** Whether the device supports the Stella (game companion) service. */
    public boolean stellaSupported;

    public FloatingFeatures(PrefixedLogger logger) {
        this.logger = logger;
        SemFloatingFeature floatingFeature = SemFloatingFeature.getInstance();
        // In this branch strings stay null, booleans false and ints 0, including the two package
        // names.
        if (floatingFeature == null) {
            logger.logWarnIfEnabled("FloatingFeatureDataSource", "no semFloatingFeature");
        } else {
            String packageName = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME");
            // A null value falls back to the package name given here; an empty string does not.
            this.messagePackageName = packageName == null ? "com.android.mms" : packageName;
            String incallPackageName2 = floatingFeature.getString("SEC_FLOATING_FEATURE_VOICECALL_CONFIG_INCALLUI_PACKAGE_NAME");
            this.incallPackageName = incallPackageName2 == null ? "com.android.incallui" : incallPackageName2;
            this.sepCategory = floatingFeature.getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_SEP_CATEGORY");
            floatingFeature.getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE");
            this.supportWelnetix = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_WELNETIX");
            floatingFeature.getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_EMBEDDED_SIM_SLOTSWITCH");
            this.supportUnpack = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_UNPACK");
            // Inverted, so a missing or false disable flag leaves the recycle bin enabled.
            this.recycleBinEnabled = !floatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_DISABLE_RECYCLE_BIN");
            floatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP");
            "ff272d30".equals(floatingFeature.getString("SEC_FLOATING_FEATURE_SYSTEMUI_CONFIG_NOTIFICATION_BG_COLOR"));
            this.disabledMenuK05 = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLED_MENU_K05");
            // The default is 0 for a missing key, so only a positive version sets spenSupported.
            this.spenSupported = floatingFeature.getInt("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SPEN_VERSION", 0) > 0;
            this.dcMotorHaptic = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DC_MOTOR_HAPTIC_FEEDBACK");
            floatingFeature.getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_B2BCODE");
            this.qrCodeSupported = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_CAMERA_SUPPORT_QRCODE");
            this.foldableFlip = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP");
            this.foldableFold = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
            this.largeCoverScreen = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_LARGE_COVER_SCREEN");
            this.nativeAiDisabled = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_DISABLE_NATIVE_AI");
            // aiVersion and awesomeIntelligence are read as raw ints, without the explicit default
            // used for the pen version above.
            this.aiVersion = floatingFeature.getInt("SEC_FLOATING_FEATURE_COMMON_CONFIG_AI_VERSION");
            this.awesomeIntelligence = floatingFeature.getInt("SEC_FLOATING_FEATURE_COMMON_CONFIG_AWESOME_INTELLIGENCE");
            this.multiFoldSupported = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_MULTI_FOLD");
            this.subdisplayPolicy = floatingFeature.getString("SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY");
            this.stellaSupported = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_STELLA");
        }
    }
}
