/*
 * Enumerates five service categories, from activation to line info.
 */
package provider.uris;

public enum ServiceCategory {
    ACTIVATION,
    MESSAGE,
    CALL,
    DEVICE_INFO,
    LINE_INFO
}
