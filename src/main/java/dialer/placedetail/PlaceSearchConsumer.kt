package dialer.placedetail

import app.Logger2
import app.place.model.PlacesLocation
import io.reactivex.rxjava3.functions.Consumer

/**
 * What the places list does with one search step's result; [kind] names the step. PlacesFragment2 builds it as
 * PlaceSearchConsumer and PlaceSearchPresenter as SearchResultConsumer (one class under two names).
 *
 * 0: the device location found on start (PlaceSearchPresenter.reloadPlaces); 2: the location the user picked on the
 * map (PlacesFragment2's coordinate lookup). Both become the presenter's location and start a load: theme places on
 * page 2, category places otherwise, as the list's show-more row does (PlacesListAdapter).
 * 3 and 4: the theme (3) or category (4) places loaded, shown in the list.
 */
class PlaceSearchConsumer(@JvmField val presenter: PlaceSearchPresenter, @JvmField val kind: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            0, 2 -> {
                presenter.location = value as PlacesLocation
                if (presenter.pageIndex == 2) {
                    presenter.loadThemePlaces()
                } else if (presenter.themeId != null) {
                    presenter.loadCategoryPlaces()
                } else {
                    // No category chosen yet: the location is kept for the first category load.
                    Logger2.debug("PlaceSearchPresenter", "location set, no category to load")
                }
            }
            else -> {
                val places = value as List<*>
                presenter.places = places
                presenter.view.changeData(places)
            }
        }
    }
}
