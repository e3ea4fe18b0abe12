/*
 * Tells whether something is or is not a dialpad.
 */
package app.dialpad2;

public enum DialpadType {
    DIALPAD, NON_DIALPAD
}
