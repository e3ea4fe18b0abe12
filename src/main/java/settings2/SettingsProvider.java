/*
 * A disposable source that stores a PlacesLocation, reports whether it is enabled, and fetches
 * asynchronously for a location mode.
 */
package settings2;

import app.place.model.LocationMode;
import app.place.model.PlacesLocation;

import core.lifecycle.Disposable;
import io.reactivex.rxjava3.core.Single;

public interface SettingsProvider extends Disposable {
    void setConfig(PlacesLocation placesLocation);

    PlacesLocation getConfig();

    boolean isEnabled();

    Single fetch(LocationMode locationMode);
}
