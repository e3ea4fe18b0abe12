/*
 * A two-valued marker: stable or unstable.
 */
package app.model;

public enum StabilityLevel {
    STABLE,
    UNSTABLE;

    StabilityLevel() {
    }
}
