/*
 * Gives static, read-only access to one shared floating-feature source. Each getter casts the
 * source to FloatingFeatures, logs the field at debug level through the source's PrefixedLogger,
 * and returns the field unchanged. isAiSupported and isDeviceSupportIntelligentFeatures combine
 * several fields with version thresholds. isAiSupported also reads the eSIM flag from
 * DeviceSpecHolder.spec, so it can trigger that class's initializer on first use.
 */
package app.common;

import lookup.ContactLookup;
import decorator.Decorator;
import app.device.FloatingFeatureSource;
import app.device.FloatingFeatures;
import app.device.PrefixedLogger;

public abstract class FloatingFeatureUtil {

    /**
     * Created once when the class loads. Every accessor casts it to FloatingFeatures, so it must
     * be that type or each call throws ClassCastException.
     */
    public static final FloatingFeatureSource floatingFeatures = (FloatingFeatureSource) Decorator.create(new ContactLookup(16));

    /**
     * Returns the raw AI version, the same number isAiSupported and
     * isDeviceSupportIntelligentFeatures compare against 20251.
     */
    public static int getAiVersion() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "mAiVersion" + features.aiVersion;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        return features.aiVersion;
    }

    public static String getInCallUiPackageName() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "getInCallUiPackageName : " + features.incallPackageName;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        return features.incallPackageName;
    }

    public static String getMessagePackageName() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "getMessagePackageName : " + features.messagePackageName;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        return features.messagePackageName;
    }

    public static boolean isDisableCommonSupportForK05() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "isDisableCommonSupportForK05 = " + features.disabledMenuK05;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        return features.disabledMenuK05;
    }

    public static boolean isDisableNativeAi() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "isDisableNativeAI" + features.nativeAiDisabled;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        return features.nativeAiDisabled;
    }

    public static boolean isRecycleBinSupported() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "isRecycleBinSupported" + features.recycleBinEnabled;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        return features.recycleBinEnabled;
    }

    public static boolean isSupportWelnetix() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "isSupportWelnetix : " + features.supportWelnetix;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        return features.supportWelnetix;
    }

    /**
     * Differs from isDeviceSupportIntelligentFeatures: version 20242 qualifies here on eSIM
     * models, and awesomeIntelligence is never consulted.
     */
    public static boolean isAiSupported() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "mAiVersion" + features.aiVersion;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        final int version = features.aiVersion;
        // Requires native AI to be enabled, plus a version of at least 20251, or exactly 20242 on
        // an eSIM model. For example, 20242 on a non-eSIM model gives false, and 20300 gives true.
        // isDisableNativeAi logs a second time, and the eSIM flag is read only when the version is
        // 20242.
        return !isDisableNativeAi() && (version >= 20251 || (version == 20242 && DeviceSpecHolder.spec.isEsimModel));
    }

    public static boolean isSupportLargeCoverScreen() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "mIsSupportLargeCoverScreen : " + features.largeCoverScreen;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        return features.largeCoverScreen;
    }

    public static boolean isSupportSpen() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "isSupportSpen : " + features.spenSupported;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        return features.spenSupported;
    }

    // The members below come from the app package's copy of this class (app/FloatingFeatureUtil.java).

    /**
     * Returns the raw policy string exactly as the floating features hold it.
     */
    public static String getSubDisplayPolicy() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "getSubDisplayPolicy= " + features.subdisplayPolicy;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        return features.subdisplayPolicy;
    }

    public static boolean isDeviceSupportIntelligentFeatures() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", "isDisableNativeAI" + features.nativeAiDisabled);
        // There are two routes to true: native AI enabled with version at least 20251, or
        // awesomeIntelligence at least 202601 whatever the AI flag says. For example,
        // nativeAiDisabled true with awesomeIntelligence 202601 still gives true.
        if (!features.nativeAiDisabled) {
            ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", "mAiVersion" + features.aiVersion);
            if (features.aiVersion >= 20251) {
                return true;
            }
        }
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", "isDeviceSupportIntelligentFeatures" + features.awesomeIntelligence);
        // Reached when native AI is disabled or its version is below 20251; for example,
        // awesomeIntelligence 202512 then gives false.
        return features.awesomeIntelligence >= 202601;
    }

    public static boolean isSupportMultiFold() {
        final FloatingFeatures features = (FloatingFeatures) floatingFeatures;
        final String message = "mIsSupportMultiFold : " + features.multiFoldSupported;
        ((PrefixedLogger) features.logger).logDebugIfEnabled("FloatingFeatureDataSource", message);
        return features.multiFoldSupported;
    }
}
