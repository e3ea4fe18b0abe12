/*
 * Six search modes; DEFAULT is listed second, so its ordinal is 1.
 */
package app.data.constants;

public enum SearchMode {
    HOMOPHONE_SEARCH,
    DEFAULT,
    USE_WELNETIX_SEARCH,
    PHONETIC_MATCH,
    INITIAL_SEARCH,
    FALLBACK_MATCH
}
