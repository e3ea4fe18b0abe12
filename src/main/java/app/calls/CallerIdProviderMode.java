/*
 * Caller ID provider modes, with NONE for no mode.
 */
package app.calls;

public enum CallerIdProviderMode {
    NONE,
    SMART_CALL,
    WHOWHO,
    KT_OPTIONAL_HIYA,
    KT_OPTIONAL_WHOWHO
}
