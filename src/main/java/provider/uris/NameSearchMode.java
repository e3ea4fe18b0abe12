/*
 * Names the modes a contact name search can be run in.
 */
package provider.uris;

public enum NameSearchMode {
    HOMOPHONE_SEARCH,
    DEFAULT,
    USE_WELNETIX_SEARCH,
    PHONETIC_MATCH,
    INITIAL_SEARCH,
    FALLBACK_MATCH
}
