package app.feature.flags;

/**
 * The feature set that the contact list model is handed, with the contacts provider's flags
 * (instance, the flags that features.FeatureFlags reads from the provider).
 */
public final class FeatureFlags {

    /** The contacts provider's flags; set by init(). */
    public static features.FeatureFlags instance;

    public FeatureFlags() {
    }

    /** Reads the provider's flags unless they were read already. */
    public static void init() {
        instance = features.FeatureFlags.getInstance();
    }
}
