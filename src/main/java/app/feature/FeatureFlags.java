package app.feature;

import com.samsung.android.feature.SemFloatingFeature;

import app.Logger2;

/**
 * The feature set that the speed dial and contact info models are handed, with the contacts
 * provider's flags (config and settings, the flags that features.FeatureFlags reads from the
 * provider) and the device's floating features.
 */
public final class FeatureFlags {
    private static final FeatureFlags INSTANCE = new FeatureFlags();

    /** Debug output is wanted (every build but user builds). */
    public static final boolean enabled = Logger2.isDebugEnabled();

    /** The contacts provider's flags; set by load(), ensureLoaded() and refresh(). */
    public static features.FeatureFlags config;

    /** The same flags as config. */
    public static features.FeatureFlags settings;

    private FeatureFlags() {
    }

    /** The app's one feature set. */
    public static FeatureFlags get() {
        return INSTANCE;
    }

    /** Reads the provider's flags unless they were read already. */
    public static void load() {
        config = features.FeatureFlags.getInstance();
        settings = config;
    }

    public static void ensureLoaded() {
        load();
    }

    /** Reads the provider's flags again. */
    public static void refresh() {
        features.FeatureFlags.refresh();
        load();
    }

    /** The floating feature of that name, or null when the device doesn't declare it. */
    public static String getString(String name) {
        return SemFloatingFeature.getInstance().getString(name, null);
    }
}
