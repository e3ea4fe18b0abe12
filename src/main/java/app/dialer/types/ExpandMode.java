/*
 * Expansion states: none, call log expanded, or search expanded.
 */
package app.dialer.types;

public enum ExpandMode {
    NONE,
    CALL_LOG_EXPAND,
    SEARCH_EXPAND
}
