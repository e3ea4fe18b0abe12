/*
 * Runs one of seven location or filter actions on a ProfileItemBinder owner, chosen by `kind`.
 * Kinds 0 to 4 are callbacks that store a received location or filter list on the owner. Kind 1
 * skips the update when the location is unchanged. Kinds 5, 6 and the default return a Single and
 * attach a new PlacesLocationLambda as a doOnSuccess side effect, so the owner's state changes
 * only once that Single succeeds. CallbackAdapter's accept ignores its kind, so the numbers 9, 8
 * and 3 given to it play no part here.
 */
package app.fenvotia
import io.reactivex.rxjava3.core.Single

import app.welnetix.handler.AppComponents
import app.Logger2
import app.dialer.misc.BelveRoDataLoader
import app.dialer.belvero.BelveRoFragment
import app.place.model.LocationMode
import app.place.model.LocationStatus
import app.place.model.PlacesFilter
import app.place.model.PlacesLocation
import app.places2.FilterOptionsCallable
import app.search.place.helper.PlaceSearchHelper as ProfileItemBinder
import kotlin.jvm.internal.Lambda

class PlacesLocationLambda(private val owner: ProfileItemBinder, private val kind: Int) : Lambda<Any?>(1),
    Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            0 -> {
                val locationItem = p0 as PlacesLocation
                // Persists the location, sets it on the owner and its fragment, then clears the
                // data loader's own helper location before refreshing partitions. The refresh
                // therefore sees the cleared value.
                with(owner.components as AppComponents) {
                    storage.setPlacesLocation(locationItem)
                    owner.placesLocation = locationItem
                    (owner.fragment as BelveRoFragment).setPlacesLocation(locationItem)
                    with(owner.dataLoader as BelveRoDataLoader) {
                        placeSearchHelper.placesLocation = null
                        (placeSearchHelper.fragment as BelveRoFragment).setPlacesLocation(null)
                        refreshPartitions()
                    }
                }
                Unit
            }
            1 -> {
                val locationItem = p0 as PlacesLocation
                // Uses equals. An equal location changes nothing and triggers no refresh, and
                // unlike kind 0 this branch never writes to storage.
                if (locationItem != owner.placesLocation) {
                    owner.placesLocation = locationItem
                    (owner.fragment as BelveRoFragment).setPlacesLocation(locationItem)
                    (owner.dataLoader as BelveRoDataLoader).apply {
                        placeSearchHelper.placesLocation = null
                        (placeSearchHelper.fragment as BelveRoFragment).setPlacesLocation(null)
                        refreshPartitions()
                    }
                }
                Unit
            }
            2 -> {
                // Only stores the location, with no fragment update or refresh; the default branch
                // registers this kind as its success callback.
                owner.placesLocation = p0 as PlacesLocation
                Unit
            }
            3 -> {
                // Replaces the filter list and keeps the selection by matching type. For example,
                // an old selection {A of type X, B of type Y} with the new list [X2, Z2] becomes
                // {X2}. When several new filters share a type, the first one wins.
                val filtersList = p0 as List<PlacesFilter>
                owner.filters = filtersList
                val oldSelection = owner.selectedFilters as Set<PlacesFilter>
                val filterType = PlacesFilterTypeAccessor.FILTER_TYPE_PROPERTY
                val updatedSelection = LinkedHashSet<PlacesFilter>()
                for (oldFilter in oldSelection) {
                    val oldType = filterType.get(oldFilter)
                    val newFilter = filtersList.firstOrNull { filterType.get(it) == oldType }
                    if (newFilter != null) {
                        updatedSelection.add(newFilter)
                    }
                }
                owner.selectedFilters = updatedSelection
                // If nothing matched and the new list is non-empty, the first new filter is
                // selected. An empty new list leaves the selection empty.
                if (updatedSelection.isEmpty() && (owner.filters as List<*>).isNotEmpty()) {
                    (owner.selectedFilters as MutableSet<PlacesFilter>).add((owner.filters as List<PlacesFilter>)[0])
                }
                Unit
            }
            4 -> {
                // Same as kind 2; kind 5 registers this one as its success callback.
                owner.placesLocation = p0 as PlacesLocation
                Unit
            }
            5 -> {
                // Reuses the stored location unless it is null or was set by GPS. In that case a
                // fresh current location is requested and stored through kind 4 when it arrives.
                val location = owner.placesLocation?.takeIf {
                    it.status != LocationStatus.SET_COORDINATES_BY_GPS
                }
                if (location != null) {
                    Single.just(location)
                } else {
                    val source = (owner.components as AppComponents).storage.requestCurrentLocation()
                    val locationMapper = PlacesLocationLambda(owner, 4)
                    val adapter = CallbackAdapter(9, locationMapper)
                    // doOnSuccess returns a new Single; nothing is requested or stored until it is
                    // subscribed.
                    source.doOnSuccess(adapter)
                }
            }
            6 -> {
                // Builds a deferred source from FilterOptionsCallable; on success, kind 3 merges
                // the received filters into the owner's selection.
                val locationItem = p0 as PlacesLocation
                val model = (owner.components as AppComponents).session
                val h1 = FilterOptionsCallable(model, 1)
                val c = rxsource.DeferredSource(h1, 2)
                val g = PlacesLocationLambda(owner, 3)
                val a = CallbackAdapter(8, g)
                c.doOnSuccess(a)
            }
            else -> {
                // Reuses any stored location, whatever its status, unlike kind 5. Otherwise it
                // requests one in COORDINATES mode and stores it through kind 2.
                val location = owner.placesLocation.takeIf { it != null }
                if (location != null) {
                    Single.just(location)
                } else {
                    with(owner.components as AppComponents) {
                        with(storage) {
                            Logger2.debug("PlacesLocationModel", "searchPlacesCoordinate")
                            val source = getPlacesLocation(LocationMode.COORDINATES)
                            val locationMapper = PlacesLocationLambda(owner, 2)
                            val adapter = CallbackAdapter(3, locationMapper)
                            source.doOnSuccess(adapter)
                        }
                    }
                }
            }
        }
    }
}
