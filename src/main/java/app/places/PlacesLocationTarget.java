package app.places;

import app.place.model.LocationMode;

/**
 * Passed to removeLocationUpdates once a fix arrives; pairs the source with its location mode.
 */
public final class PlacesLocationTarget {
    public final GpsLocationDataSource source;
    public final LocationMode type;

    public PlacesLocationTarget(GpsLocationDataSource gpsLocationDataSource, LocationMode placesLocationType) {
        this.source = gpsLocationDataSource;
        this.type = placesLocationType;
    }

}
