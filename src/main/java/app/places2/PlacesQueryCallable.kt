/*
 * Runs repository.loadPlaces for one query, and callType chooses the cache and the PlacesSupplier
 * kind. Type 0 uses categoryCache with supplier 1, and type 1 uses keywordCache with supplier 4.
 * Any other value uses nearbyCache with supplier 3. The query and the fallback ItemSource are
 * passed through unchanged.
 */
package app.places2

import java.util.concurrent.Callable

class PlacesQueryCallable(
    val repository: PlacesModel,
    val placesQuery: PlacesQuery,
    val fallbackSupplier: ItemSource,
    val callType: Int
) : Callable<Any?> {

    override fun call(): Any? {
        return when (callType) {
            0 -> repository.loadPlaces(
                placesQuery,
                repository.categoryCache,
                fallbackSupplier,
                PlacesSupplier(repository, 1)
            )

            1 -> repository.loadPlaces(
                placesQuery,
                repository.keywordCache,
                fallbackSupplier,
                PlacesSupplier(repository, 4)
            )

            else -> {
                repository.loadPlaces(
                    placesQuery,
                    repository.nearbyCache,
                    fallbackSupplier,
                    PlacesSupplier(repository, 3)
                )
            }
        }
    }
}
