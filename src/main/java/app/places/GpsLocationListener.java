/*
 * Handles a location fix for a GpsLocationDataSource through state shared in that source's fields:
 * updatesRunning, locationCallback, fusedClient, subscription and subject. A non-null fix stops
 * the fused updates and disposes any earlier lookup. In COORDINATES mode it publishes the
 * coordinates straight to the subject. In any other mode it starts a coordinate lookup, whose
 * observer goes back onto the source.
 */
package app.places;

import android.location.Location;

import app.Logger2;
import app.dialpad.CallbackAdapter;
import app.place.model.LocationMode;
import app.place.model.LocationStatus;
import app.place.model.PlacesLocation;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.disposables.Disposable;
import rxsource.DeferredSource;


import app.rx.RxHelper;

import app.dispatch.Schedulers;

import java.util.function.Consumer;

public final class GpsLocationListener implements Consumer {
    public final GpsLocationDataSource source;
    public final LocationMode type;

    public GpsLocationListener(GpsLocationDataSource gpsLocationDataSource, LocationMode placesLocationType) {
        this.source = gpsLocationDataSource;
        this.type = placesLocationType;
    }

    @Override
    public final void accept(Object obj) {
        Location location = (Location) obj;
        Logger2.logInfo("PlacesLocationGpsDataSource", "onLocationChanged");
        Logger2.logSensitive("PlacesLocationGpsDataSource", "location: " + location);
        // Cleared even when the fix is null.
        this.source.updatesRunning = false;
        // A null fix does nothing more: no updates are removed and nothing is published.
        if (location != null) {
            PlacesLocationTarget locationTarget = this.source.locationCallback;
            if (locationTarget != null) {
                // One fix is enough, so the callback is removed and no further fused updates
                // arrive.
                this.source.fusedClient.removeLocationUpdates(locationTarget);
            }
            // Disposes the lookup stored by a previous fix, so its result cannot arrive after this
            // newer one.
            Disposable subscription = this.source.subscription;
            if (subscription != null) {
                subscription.dispose();
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            if (this.type == LocationMode.COORDINATES) {
                Logger2.logSensitive("PlacesLocationGpsDataSource", "placesLocationCoordinates - latitude : " + latitude + ", longitude : " + longitude);
                // The two string fields are empty here; only the status and the coordinates are
                // filled.
                this.source.subject.onNext(new PlacesLocation(LocationStatus.SET_COORDINATES_BY_GPS, "", "", latitude, longitude));
                return;
            }
            Logger2.logSensitive("PlacesLocationGpsDataSource", "createPlacesLocationFullName - latitude : " + latitude + ", longitude : " + longitude);
            // The lookup runs through the shared Schedulers instance. Success goes to PlacesActionHandler,
            // and failure goes to CoordinateErrorHandler, which gets the same coordinates.
            Single single = RxHelper.runOn(Schedulers.getInstance(), new DeferredSource(new CoordinateLookupCallable(source, latitude, longitude, 0), 2));
            PlacesActionHandler handler = new PlacesActionHandler(0, source);
            CallbackAdapter callbackAdapter = new CallbackAdapter(4, handler);
            CoordinateErrorHandler errorHandler = new CoordinateErrorHandler(latitude, longitude, source);
            ConsumerSingleObserver observer = new ConsumerSingleObserver(callbackAdapter, new CallbackAdapter(5, errorHandler));
            // Stored before subscribing, so a later fix can dispose this lookup even while it is
            // still running.
            this.source.subscription = observer;
            single.subscribe(observer);
        }
    }
}
