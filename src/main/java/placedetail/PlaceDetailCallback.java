package placedetail;

import app.Logger2;
import app.dialer.ActionHelper;
import app.place.model.PlacesLocation;
import app.places2.PlacesLocationModel;

import com.samsung.android.dialer.places.view.PlacesCategoriesFragment;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The places-categories screen's result callbacks on its presenter (ActionHelper); kind names the step, as
 * PlacesCategoriesFragment builds them.
 *
 * 0: the filter-options load failed (the onError side of that load): logged; the list keeps what it shows.
 * 1: the location search on start found a location (searchPlacesLocation, which keeps it in the model).
 * 2: the location the user picked on the map (request 140) was looked up: it becomes the location model's
 *    location, as the places list's consumer makes the picked location its own (PlaceSearchConsumer kind 2).
 * 1 and 2 are shown on the screen's location view when it has one.
 */
public final class PlaceDetailCallback implements Consumer<Object> {
    public final ActionHelper presenter;
    public final int kind;

    public PlaceDetailCallback(ActionHelper presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (this.kind) {
            case 0:
                Logger2.warn("PlacesCategoriesFragment", "getFilterOptions onError", (Throwable) value);
                return;
            default:
                PlacesLocation location = (PlacesLocation) value;
                if (this.kind == 2) {
                    ((PlacesLocationModel) this.presenter.locationModel).setPlacesLocation(location);
                }
                PlacesCategoriesFragment fragment = (PlacesCategoriesFragment) this.presenter.fragment;
                if (fragment != null && fragment.locationView != null) {
                    fragment.locationView.setLocation(location);
                }
                return;
        }
    }
}
