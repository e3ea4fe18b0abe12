/*
 * Reads device feature values from one floating feature source, created during class
 * initialization and also read by DeviceSpecHolder. Each method downcasts that source to its
 * concrete type, logs the value through the source's logger and returns it, sometimes combined
 * with a threshold or a device policy check. The values are read on every call, so whatever the
 * source holds at that moment is returned.
 */
package app;

import android.app.admin.DevicePolicyManager;

import app.datasource2.AppLogDataSource;
import app.datasource2.AppLogger;
import app.datasource2.FloatingFeatureDataSource;
import app.datasource2.FloatingFeatureSource;
import decorator.Decorator;
import tv.ProviderFactory;

public abstract class FloatingFeatureUtil {

    public static final FloatingFeatureSource floatingSource;

    static {
        floatingSource = (FloatingFeatureSource) Decorator.create(new ProviderFactory(18));
    }

    /**
     * The package name is returned as the source holds it, with no fallback here.
     */
    public static String getInCallUiPackageName() {
        FloatingFeatureDataSource source = (FloatingFeatureDataSource) (FloatingFeatureUtil.floatingSource);

        AppLogger logger = source.logger;
        StringBuilder sb = new StringBuilder("getInCallUiPackageName : ");
        sb.append(source.incallPackageName);
        ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", sb.toString());
        return source.incallPackageName;
    }

    public static String getMessagePackageName() {
        FloatingFeatureDataSource source = (FloatingFeatureDataSource) (FloatingFeatureUtil.floatingSource);

        AppLogger logger = source.logger;
        StringBuilder sb = new StringBuilder("getMessagePackageName : ");
        sb.append(source.messagePackageName);
        ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", sb.toString());

        return source.messagePackageName;
    }

    public static String getSubDisplayPolicy() {

        FloatingFeatureDataSource source = (FloatingFeatureDataSource) (FloatingFeatureUtil.floatingSource);
        AppLogger logger = source.logger;
        String message = "getSubDisplayPolicy= " + source.subdisplayPolicy;
        ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", message);

        // Returns the stored policy string unchanged and leaves its meaning to callers.
        return source.subdisplayPolicy;
    }

    public static boolean isDisableCommonSupportForK05() {
        FloatingFeatureDataSource source = (FloatingFeatureDataSource) (FloatingFeatureUtil.floatingSource);
        AppLogger logger = source.logger;
        StringBuilder sb = new StringBuilder("isDisableCommonSupportForK05 = ");
        sb.append(source.disabledMenuK05);
        ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", sb.toString());

        // The flag alone is not enough: an organization-owned device with a managed profile
        // returns false even when the flag is set. The DevicePolicyManager is looked up on each
        // call.
        return source.disabledMenuK05 &&
                !Logger2.getContext().getSystemService(DevicePolicyManager.class).isOrganizationOwnedDeviceWithManagedProfile();

    }

    public static boolean isRecycleBinSupported() {
        FloatingFeatureDataSource source = (FloatingFeatureDataSource) (FloatingFeatureUtil.floatingSource);
        AppLogger logger = source.logger;
        String msg = "isRecycleBinSupported" + source.recycleBinEnabled;
        ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", msg);
        return source.recycleBinEnabled;
    }

    public static boolean isSupportWelnetix() {
        FloatingFeatureDataSource source = (FloatingFeatureDataSource) (FloatingFeatureUtil.floatingSource);

        AppLogger logger = source.logger;
        StringBuilder sb = new StringBuilder("isSupportWelnetix : ");
        sb.append(source.welneTixEnabled);
        ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", sb.toString());
        return source.welneTixEnabled;
    }

    public static boolean isDeviceSupportIntelligentFeatures() {
        FloatingFeatureDataSource source = (FloatingFeatureDataSource) (FloatingFeatureUtil.floatingSource);

        AppLogger logger = source.logger;
        StringBuilder sb = new StringBuilder("isDisableNativeAI");
        sb.append(source.nativeAiDisabled);
        ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", sb.toString());
        // There are two separate routes to true. If native AI is not disabled and aiVersion is at
        // least 20251, the method returns at once. Otherwise, including when native AI is
        // disabled, awesomeIntelligence must be at least 202601. Example: disabled flag false,
        // aiVersion 20250 and awesomeIntelligence 202601 gives true through the second route.
        if (!source.nativeAiDisabled) {
            AppLogger logger1 = source.logger;
            StringBuilder sb2 = new StringBuilder("mAiVersion");
            sb2.append(source.aiVersion);
            ((AppLogDataSource) logger1).debugSec("FloatingFeatureDataSource", sb2.toString());
            if (source.aiVersion >= 20251) {
                return true;
            }
        }

        AppLogger loggerAw = source.logger;
        StringBuilder sb3 = new StringBuilder("isDeviceSupportIntelligentFeatures");
        sb3.append(source.awesomeIntelligence);
        ((AppLogDataSource) loggerAw).debugSec("FloatingFeatureDataSource", sb3.toString());
        return source.awesomeIntelligence >= 202601;
    }

    /**
     * Large cover screen, multi fold and S Pen support are each a plain flag from the source, with
     * no further check.
     */
    public static boolean isSupportLargeCoverScreen() {
        FloatingFeatureDataSource source = (FloatingFeatureDataSource) (FloatingFeatureUtil.floatingSource);

        AppLogger logger = source.logger;
        StringBuilder sb = new StringBuilder("mIsSupportLargeCoverScreen : ");
        sb.append(source.largeCoverScreen);
        ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", sb.toString());
        return source.largeCoverScreen;

    }

    public static boolean isSupportMultiFold() {
        FloatingFeatureDataSource source = (FloatingFeatureDataSource) (FloatingFeatureUtil.floatingSource);

        AppLogger logger = source.logger;
        StringBuilder sb = new StringBuilder("mIsSupportMultiFold : ");
        sb.append(source.multiFoldSupported);
        ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", sb.toString());
        return source.multiFoldSupported;
    }

    public static boolean isSupportSpen() {
        FloatingFeatureDataSource source = (FloatingFeatureDataSource) (FloatingFeatureUtil.floatingSource);

        AppLogger logger = source.logger;
        StringBuilder sb = new StringBuilder("isSupportSpen : ");
        sb.append(source.spenSupported);
        ((AppLogDataSource) logger).debugSec("FloatingFeatureDataSource", sb.toString());
        return source.spenSupported;
    }

}
