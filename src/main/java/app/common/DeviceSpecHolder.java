/*
 * Builds the single DeviceSpec instance in a static initializer and publishes it as spec. Its
 * flags come from system properties, floating features and installed packages. The JVM runs the
 * initializer once, on first use of the class, so the first DeviceSpec.getInstance call triggers
 * all of these reads.
 */
package app.common;

import app.Logger2;

import java.util.Arrays;
import java.util.Locale;

import lookup.ContactLookup;
import decorator.Decorator;
import app.device.FloatingFeatures;
import contactlist.presenter.StringMatchPredicate;

public abstract class DeviceSpecHolder {

    public static final DeviceSpec spec;

    static {
        final DeviceSpec deviceSpec = new DeviceSpec();
        // The result is discarded; the call runs only for its side effect. The next line reads
        // DeviceSpec.systemProps, which must be non-null by then.
        Decorator.create(new ContactLookup(13));
        String value;
        value = (String) DeviceSpec.systemProps.sysband.getValue();
        // Tablet means the sysband property contains "tablet"; a null property gives false.
        deviceSpec.isTablet = (value != null && value.contains("tablet"));

        value = (String) DeviceSpec.systemProps.modelCscCode.getValue();
        if (value != null) {
            value = value.toLowerCase(Locale.US);
            // isResUi is set when the lowercased CSC code contains any tablet keyword; for
            // example, a code containing "Winner" lowercases to "winner" and matches.
            for (int i = 0; i < DeviceSpec.tabletKeywords.length; i++) {
                if (value.contains(DeviceSpec.tabletKeywords[i])) {
                    deviceSpec.isResUi = true;
                    break;
                }
            }
        }

        // The product name is checked only when the CSC code gave no match, so either source alone
        // can set isResUi.
        if (!deviceSpec.isResUi) {
            value = (String) DeviceSpec.systemProps.productName.getValue();
            if (value != null) {
                value = value.toLowerCase(Locale.US);
                for (int i = 0; i < DeviceSpec.tabletKeywords.length; i++) {
                    if (value.contains(DeviceSpec.tabletKeywords[i])) {
                        deviceSpec.isResUi = true;
                        break;
                    }
                }
            }
        }

        // Fold and flip are copied from the floating-feature source, which must be a
        // FloatingFeatures instance or the cast throws.
        final FloatingFeatures features = (FloatingFeatures) FloatingFeatureUtil.floatingFeatures;
        deviceSpec.isFold = features.foldableFold;
        deviceSpec.isFlip = features.foldableFlip;

        value = (String) DeviceSpec.systemProps.productName.getValue();
        if (value != null) {
            // isEsimModel is true when StringMatchPredicate accepts any eSIM model code against
            // the product name, and stays false when the name is null.
            deviceSpec.isEsimModel = Arrays.stream(DeviceSpec.esimModelCodes)
                    .anyMatch(new StringMatchPredicate(value, 1));
        }

        value = (String) DeviceSpec.systemProps.salesCode.getValue();
        // All three conditions must hold: tablet, sales code ATT or APP, and the softphone package
        // installed. Because && short-circuits, the package lookup runs only for tablets with
        // those codes.
        deviceSpec.softphoneSupported = deviceSpec.isTablet &&
                ("ATT".equals(value) || "APP".equals(value)) &&
                PackageManagerUtil.isAppInstalled("com.sec.android.softphone");

        Logger2.info("DeviceSpecUtil", "isTablet: " + deviceSpec.isTablet +
                ", isFold: " + deviceSpec.isFold +
                ", isFlip: " + deviceSpec.isFlip +
                ", isResUi: " + deviceSpec.isLargeScreen());
        // spec is assigned last, so readers never see it before every flag is filled.
        spec = deviceSpec;
    }

}
