/*
 * Five event categories: activation, message, call, device info and line info.
 */
package app.data.constants;

public enum EventCategory {
    ACTIVATION,
    MESSAGE,
    CALL,
    DEVICE_INFO,
    LINE_INFO
}
