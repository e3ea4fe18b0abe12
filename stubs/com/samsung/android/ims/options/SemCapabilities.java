package com.samsung.android.ims.options;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the vendor IMS framework's SemCapabilities: the RCS/IMS capabilities of one
 * contact (or of the device itself), as a bit mask of supported features, the subset that is
 * currently available, and extension feature tags (such as "gsma.callcomposer").
 */
public class SemCapabilities {
    public static final long FEATURE_NONE = 0L;
    public static final long FEATURE_OFFLINE_RCS_USER = 1L;
    public static final long FEATURE_CHAT_CPM = 1L << 1;
    public static final long FEATURE_CHAT_SIMPLE_IM = 1L << 2;
    public static final long FEATURE_FT = 1L << 3;
    public static final long FEATURE_FT_HTTP = 1L << 4;
    public static final long FEATURE_STANDALONE_MSG = 1L << 5;
    public static final long FEATURE_MMTEL = 1L << 6;
    public static final long FEATURE_MMTEL_VIDEO = 1L << 7;
    public static final long FEATURE_MMTEL_CALL_COMPOSER = 1L << 8;
    public static final long FEATURE_ENRICHED_CALL_COMPOSER = 1L << 9;
    public static final long FEATURE_CHATBOT_ROLE = 1L << 10;
    public static final long FEATURE_PRESENCE_DISCOVERY = 1L << 11;
    public static final long FEATURE_NON_RCS_USER = 1L << 62;
    public static final long FEATURE_NOT_UPDATED = 1L << 61;

    private final long mFeature;
    private final long mAvailableFeatures;
    private final boolean mAvailable;
    private final List<String> mExtFeature;

    public SemCapabilities(long feature, long availableFeatures, boolean available, List<String> extFeature) {
        mFeature = feature;
        mAvailableFeatures = availableFeatures;
        mAvailable = available;
        mExtFeature = extFeature == null ? Collections.emptyList() : new ArrayList<>(extFeature);
    }

    /** The features the contact supports. */
    public long getFeature() {
        return mFeature;
    }

    /** The supported features that can be used now. */
    public long getAvailableFeatures() {
        return mAvailableFeatures;
    }

    public boolean hasFeature(long feature) {
        return (mFeature & feature) == feature;
    }

    public boolean isFeatureAvailable(long feature) {
        return (mAvailableFeatures & feature) == feature;
    }

    /** Whether the capabilities were fetched and are current. */
    public boolean isAvailable() {
        return mAvailable;
    }

    public List<String> getExtFeature() {
        return mExtFeature;
    }

    @Override
    public String toString() {
        return "SemCapabilities[feature=" + mFeature + ", available=" + mAvailableFeatures
                + ", isAvailable=" + mAvailable + ", ext=" + mExtFeature + "]";
    }
}
