/*
 * Six location states, covering where a location came from or its absence.
 */
package app.place.model;

public enum LocationStatus {
    NONE,
    LOCATION_SERVICE_NOT_AVAILABLE,
    FROM_LOCAL_STORAGE,
    SET_COORDINATES_BY_GPS,
    SET_BY_GPS,
    CUSTOM;

    LocationStatus() {}
}
