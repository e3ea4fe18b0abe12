package com.samsung.android.feature;

/**
 * Stands in for the vendor framework's com.samsung.android.feature.SemFloatingFeature: reads the
 * device's floating feature file (/system/etc/floating_feature.xml). A device without that file
 * has none of the features: strings are "", booleans false, numbers their default.
 */
public final class SemFloatingFeature {
    private static final String FEATURE_FILE = "/system/etc/floating_feature.xml";
    private static SemFloatingFeature sInstance;

    private final FeatureFile mFeatures;

    private SemFloatingFeature() {
        mFeatures = new FeatureFile(FEATURE_FILE);
    }

    public static synchronized SemFloatingFeature getInstance() {
        if (sInstance == null) {
            sInstance = new SemFloatingFeature();
        }
        return sInstance;
    }

    public String getString(String tag) {
        return mFeatures.getString(tag, "");
    }

    public String getString(String tag, String defaultValue) {
        return mFeatures.getString(tag, defaultValue);
    }

    public boolean getBoolean(String tag) {
        return mFeatures.getBoolean(tag, false);
    }

    public boolean getBoolean(String tag, boolean defaultValue) {
        return mFeatures.getBoolean(tag, defaultValue);
    }

    public int getInt(String tag) {
        return mFeatures.getInt(tag, -1);
    }

    public int getInt(String tag, int defaultValue) {
        return mFeatures.getInt(tag, defaultValue);
    }
}
