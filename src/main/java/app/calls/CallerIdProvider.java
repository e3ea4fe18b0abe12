/*
 * Caller ID sources, with NONE for no provider.
 */
package app.calls;

public enum CallerIdProvider {
    NONE,
    HIYA,
    WHOWHO
}
