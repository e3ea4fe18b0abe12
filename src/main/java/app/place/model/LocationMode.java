/*
 * Two location modes: full location, or coordinates only.
 */
package app.place.model;

public enum LocationMode {
    FULL_LOCATION,
    COORDINATES;

    LocationMode() {}
}
