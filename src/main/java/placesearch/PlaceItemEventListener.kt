package placesearch

import app.dialer.belvero.BelveRoFragment
import app.dialer.misc.BelveRoDataLoader
import app.network.SearchTarget
import app.place.model.PlacesLocation
import app.search.place.helper.PlaceSearchHelper
import app.welnetix.handler.AppComponents

/**
 * Handles the place and place-assist rows of the integrated search (BelveRoPresenter builds one
 * and hands it to its recycler-view helper). A tap opens the place detail through [detailLauncher]
 * in two-pane mode or from [fragment] otherwise, records assist searches in [components]' place
 * history and reloads through [dataLoader]; the rows themselves are read from [placesData].
 */
class PlaceItemEventListener(
    val fragment: BelveRoFragment,
    val components: AppComponents,
    val dataLoader: BelveRoDataLoader,
    val placesData: PlaceSearchHelper,
    val detailLauncher: SearchTarget?
) {
    /**
     * The location the place search ran for; before any location is known this is the empty
     * location (0.0, 0.0), the same default the presenter's two-pane branch uses.
     */
    fun getCurrentLocation(): PlacesLocation {
        return placesData.location as PlacesLocation? ?: PlacesLocation()
    }
}
