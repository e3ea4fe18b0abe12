package com.samsung.android.feature;

/**
 * Stands in for the vendor framework's com.samsung.android.feature.SemCscFeature: reads the
 * carrier (CSC) feature file (/system/csc/feature.xml). A device without a CSC partition has no
 * carrier features: strings are "", booleans false, numbers their default.
 */
public final class SemCscFeature {
    static final String FEATURE_FILE = "/system/csc/feature.xml";
    private static SemCscFeature sInstance;

    private final FeatureFile mFeatures;

    private SemCscFeature() {
        mFeatures = new FeatureFile(FEATURE_FILE);
    }

    public static synchronized SemCscFeature getInstance() {
        if (sInstance == null) {
            sInstance = new SemCscFeature();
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
