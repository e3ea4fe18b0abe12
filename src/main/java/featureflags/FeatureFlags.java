package featureflags;

/**
 * Makes sure the contacts provider's flags (features.FeatureFlags) are read before the usage
 * report jobs are scheduled.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** Reads the provider's flags unless they were read already. */
    public static void ensureInitialized() {
        features.FeatureFlags.load();
    }
}
