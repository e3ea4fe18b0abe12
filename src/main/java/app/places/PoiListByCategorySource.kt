/*
 * Supplies one page of places for a category code in one of two ways, picked by mode. Mode 0 posts
 * a JSON theme-search request, built around the UTM-converted position, to the provider's base URL
 * and parses the reply as PoiListInfo. Any other mode delegates to the API's keyword search with
 * the category code as the keyword. Both paths use the sort type that resolveRankType derives from
 * sortTypes.
 */
package app.places

import android.content.Context
import app.geo.UtmConverter
import app.provider.ProviderConfig
import app.places.PlacesDataMapper.resolveRankType
import calllog.ui.ServiceHelper
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceSource
import com.samsung.android.dialer.places.serviceclient.kt.data.PoiListInfo
import org.json.JSONException
import org.json.JSONObject

class PoiListByCategorySource(// Fields
    private val service: PlacesDataMapper, private val categoryCode: String,
    private val sortTypes: Set<*>,
    private val latitude: Double,
    private val longitude: Double,
    private val pageNumber: Int,
    private val mode: Int
) : PoiListSupplier {

    override fun get(): PoiListInfo {
        return when (mode) {
            0 -> {
                val sortType = resolveRankType(service, sortTypes)
                val context: Context = service.api.primary as Context
                // Called before the provider config, URL and UTM position are obtained.
                ServiceHelper.prepare(context)
                val secondary: ProviderConfig = service.api.secondary as ProviderConfig
                val url = "${secondary.baseUrl()}/v2/search/searchtheme"
                // Longitude is passed before latitude, the same order the other POST sources use.
                val originPoint = UtmConverter.latLonToUtm(context, longitude, latitude)
                val place = JSONObject()
                try {
                    // The page size is fixed at 20, and pageNumber picks which page of results
                    // comes back.
                    place.put("pageSize", 20)
                    place.put("xPos", originPoint.pointX)
                    place.put("yPos", originPoint.pointY)
                    place.put("chType", "O")
                    place.put("themeCode", categoryCode)
                    place.put("sortType", sortType)
                    place.put("pageNumber", pageNumber)
                } catch (e: JSONException) {
                }
                service.api.queryRest("categoryPlaces", "POST", url, place.toString(), PoiListInfo::class.java)
            }
            else -> {
                val sortType = resolveRankType(service, sortTypes)
                service.api.fetchKeywordSearch(categoryCode, sortType, longitude, latitude, pageNumber, PlaceSource.OEM)
            }
        }

    }
}
