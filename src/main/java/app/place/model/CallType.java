/*
 * Enumerates five call actions: plain, per-SIM and video calls, and sending a message.
 */
package app.place.model;

public enum CallType {
    MAKE_CALL,
    MAKE_SIM1_CALL,
    MAKE_SIM2_CALL,
    SEND_MESSAGE,
    MAKE_VIDEO_CALL;

    CallType() {}
}
