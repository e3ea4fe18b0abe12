package client;

/**
 * Argument checks: each returns the checked value, or throws when it is missing or out of range.
 */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static <T> T notNull(T reference, Object message) {
        return checkNotNull(reference, message);
    }

    public static <T> T requireNonNull(T reference) {
        return checkNotNull(reference);
    }

    /** A value handed out by a provider method must not be null. */
    public static <T> T checkProvided(T reference) {
        if (reference == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return reference;
    }

    /** A pool holds at least one element. */
    public static int checkPoolSize(int poolSize) {
        if (poolSize < 1) {
            throw new IllegalArgumentException("poolSize must be positive: " + poolSize);
        }
        return poolSize;
    }
}
