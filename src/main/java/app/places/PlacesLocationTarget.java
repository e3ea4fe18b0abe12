package app.places;

import app.place.model.LocationMode;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

/**
 * Passed to removeLocationUpdates once a fix arrives; pairs the source with its location mode.
 */
public final class PlacesLocationTarget implements LocationListener {
    public final GpsLocationDataSource source;
    public final LocationMode type;

    public PlacesLocationTarget(GpsLocationDataSource gpsLocationDataSource, LocationMode placesLocationType) {
        this.source = gpsLocationDataSource;
        this.type = placesLocationType;
    }

    /**
     * A fused location fix: handled as the provider fixes are (GpsLocationListener), which removes
     * these updates again and publishes the location.
     */
    @Override
    public void onLocationChanged(Location location) {
        new GpsLocationListener(source, type).accept(location);
    }

}
