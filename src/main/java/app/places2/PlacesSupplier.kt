/*
 * Supplies a list of places by type. Type 0 builds a new one-entry list holding an
 * add_a_missing_place entry that points at the provider's registration page. Every other type
 * returns PlacesModel.noResultList().
 */
package app.places2

import android.content.Context
import app.place.model.Place
import app.places.PlacesDataMapper
import app.provider.ProviderConfig
import analytics.tracker.NetworkHelper
import com.samsung.android.dialer.places.serviceclient.kt.PlacesServiceClient
import java.util.ArrayList
import java.util.function.Supplier

class PlacesSupplier(
    val repository: PlacesModel,
    val type: Int
) : Supplier<List<Place>> {

    override fun get(): List<Place> {
        return when (type) {
            0 -> {
                val list = ArrayList<Place>()

                val placeMissingCallInfo = Place().apply {
                    displayName = "add_a_missing_place"

                    val dataSource = repository.placesDataSource as PlacesDataMapper
                    val baseUrl = dataSource.api.providerConfig.baseUrl

                    // The path is appended as written, so a baseUrl that ends in a slash produces
                    // a double slash.
                    businessUrl = "$baseUrl/poi/registration"

                    // api.primary must be a Context, or this cast throws.
                    cpUrlConnectionBundles =
                        PlacesServiceClient.buildRequestParams(dataSource.api.primary as Context, null)
                }

                list.add(placeMissingCallInfo)
                list
            }
            else -> {
                PlacesModel.noResultList()
            }
        }
    }
}
