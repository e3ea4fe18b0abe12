package checks;

/**
 * The argument checks the entries/ value classes run in their constructors (ScheduledEntry's time
 * format, TypedKey's type range). A failed check throws IllegalArgumentException, so no half-built
 * entry is returned.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /** Throws IllegalArgumentException with the message when the condition does not hold. */
    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Returns the value when it lies in [lower, upper]; otherwise throws IllegalArgumentException naming it. */
    public static int checkInRange(int value, int lower, int upper, String name) {
        if (value < lower || value > upper) {
            throw new IllegalArgumentException(name + " is out of range of [" + lower + ", " + upper + "]: " + value);
        }
        return value;
    }
}
