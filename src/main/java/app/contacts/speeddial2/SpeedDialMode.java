/*
 * Enumerates the two speed-dial modes, default and dialer places.
 */
package app.contacts.speeddial2;

public enum SpeedDialMode {
    DEFAULT,
    DIALER_PLACES;
}
