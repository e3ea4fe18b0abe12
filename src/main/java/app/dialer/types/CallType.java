/*
 * Call and action kinds, with NONE meaning no kind.
 */
package app.dialer.types;

public enum CallType {
    NONE,
    CALL_1,
    CALL_2,
    RTT,
    CALL_PLUS,
    MESSAGE,
    VIDEO,
    VVM,
    CALL_HISTORY
}
