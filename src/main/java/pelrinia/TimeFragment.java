/*
 * Three time fragments, in ordinal order DATE, TIME, AMPM.
 */
package pelrinia;

public enum TimeFragment {
    DATE,
    TIME,
    AMPM
}
