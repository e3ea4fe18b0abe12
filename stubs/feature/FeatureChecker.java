package feature;

import android.content.Context;
import android.content.pm.ProviderInfo;

/**
 * Stands in for the vendor AI service SDK's feature check (SCS, the on-device text and language
 * service that answers at content://com.samsung.android.scs.ai.text): whether a feature such as
 * FEATURE_TEXT_GET_ENTITY_PHONE_NUMBER or FEATURE_NATURAL_LANGUAGE_QUERY can be used. Here a
 * feature counts as available when the service's provider is installed on the device.
 */
public final class FeatureChecker {
    /** The feature can be used. */
    public static final int AVAILABLE = 0;
    /** The service is not installed, so no feature can be used. */
    public static final int SERVICE_NOT_INSTALLED = 2;

    private static final String SERVICE_AUTHORITY = "com.samsung.android.scs.ai.text";

    private FeatureChecker() {
    }

    /**
     * Returns AVAILABLE (0) when the feature can be used, another status otherwise.
     */
    public static int checkFeature(Context context, String feature) {
        ProviderInfo provider = context.getPackageManager().resolveContentProvider(SERVICE_AUTHORITY, 0);
        return provider != null ? AVAILABLE : SERVICE_NOT_INSTALLED;
    }
}
