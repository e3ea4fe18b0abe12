/*
 * Builds the single DeviceSpec during class initialization and publishes it only after every flag
 * is set; class initialization makes the finished object visible to all threads. The tablet flag
 * comes from the sales code, foldModel from keyword matches in two device strings, and fold and
 * flip from the floating feature source. Reading FloatingFeatureUtil.floatingSource here first
 * triggers that class's initialization.
 */
package app;

import java.util.Locale;

import app.factory3.CommonUtils;
import app.datasource2.FloatingFeatureDataSource;
import decorator.Decorator;
import tv.ProviderFactory;

public abstract class DeviceSpecHolder {
    public static final DeviceSpec deviceSpec;

    static {
        DeviceSpec spec = new DeviceSpec();
        // The returned object is discarded, and carrierSource is read right after this call.
        Decorator.create(new ProviderFactory(17));

        String salesCode = (String) DeviceSpec.carrierSource.salesCode.getValue();
        // Any sales code containing "tablet" or "desktop" marks a tablet, and null means not a
        // tablet. Example: "desktop" gives true.
        spec.tablet = (salesCode != null && (salesCode.contains("tablet") || salesCode.contains("desktop")));

        String characteristics = (String) DeviceSpec.carrierSource.buildCharacteristics.getValue();
        int keywordCount = DeviceSpec.foldModelKeywords.length;
        int index;
        String lowerCase;
        if (characteristics != null) {
            // Locale.US keeps the lowercase mapping independent of the user's language, so keyword
            // matching behaves the same under every device locale.
            lowerCase = characteristics.toLowerCase(Locale.US);

            for (index = 0; index < keywordCount; ++index) {
                if (lowerCase.contains(DeviceSpec.foldModelKeywords[index])) {
                    spec.foldModel = true;
                    break;
                }
            }
        }

        // The vendor device string is a fallback, checked only when the build characteristics
        // matched no keyword.
        if (!spec.foldModel) {
            String vendorDevice = (String) DeviceSpec.carrierSource.vendorDevice.getValue();
            if (vendorDevice != null) {
                lowerCase = vendorDevice.toLowerCase(Locale.US);

                for (index = 0; index < keywordCount; ++index) {
                    if (lowerCase.contains(DeviceSpec.foldModelKeywords[index])) {
                        spec.foldModel = true;
                        break;
                    }
                }
            }
        }

        FloatingFeatureDataSource floatingSource = (FloatingFeatureDataSource) FloatingFeatureUtil.floatingSource;

        // Both flags are copied as they are, so fold and flip follow the floating feature source,
        // not the keyword match that sets foldModel.
        spec.fold = floatingSource.foldFoldable;
        spec.flip = floatingSource.flipFoldable;

        String modelCharacteristics = (String) DeviceSpec.carrierSource.buildCharacteristics.getValue();
        if (modelCharacteristics == null || !modelCharacteristics.toLowerCase(Locale.US).contains("q7mq")) {
            String modelDevice = (String) DeviceSpec.carrierSource.vendorDevice.getValue();
            if (modelDevice != null) {
                modelDevice.toLowerCase(Locale.US).contains("q7mq");
            }
        }

        StringBuilder message = new StringBuilder("isTablet: ");
        message.append(spec.tablet);
        message.append(", isFold: ");
        message.append(spec.fold);
        message.append(", isFlip: ");
        CommonUtils.logWithFlag(message, spec.flip, "DeviceSpecUtil");
        deviceSpec = spec;
    }
}
