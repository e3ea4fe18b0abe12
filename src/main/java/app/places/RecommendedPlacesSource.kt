/*
 * Fetches one page of recommended places near a position by posting a JSON body to the provider's
 * /v2/search/recommend endpoint. The reply is parsed as PoiListInfo. The body carries a fixed page
 * size of 20, the UTM-converted x and y, chType "O" and the page number, with no sort or theme
 * field.
 */
package app.places

import android.content.Context
import app.geo.UtmConverter
import app.provider.ProviderConfig
import calllog.ui.ServiceHelper
import com.samsung.android.dialer.places.serviceclient.kt.data.PoiListInfo
import org.json.JSONException
import org.json.JSONObject

class RecommendedPlacesSource( // Fields
    private val service: PlacesDataMapper, private val longitude: Double,
    private val latitude: Double,
    private val pageNumber: Int
) : PoiListSupplier {

    override fun get(): PoiListInfo {
        val context: Context = service.api.primary as Context
        ServiceHelper.prepare(context)
        val secondary: ProviderConfig = service.api.secondary as ProviderConfig
        val url = "${secondary.baseUrl()}/v2/search/recommend"
        val originPoint = UtmConverter.latLonToUtm(context, longitude, latitude)
        val place = JSONObject()
        try {
            place.put("pageSize", 20)
            place.put("xPos", originPoint.pointX)
            place.put("yPos", originPoint.pointY)
            place.put("chType", "O")
            place.put("pageNumber", pageNumber)
        } catch (e: JSONException) {
        }

        return service.api.queryRest("recommendedPlaces", "POST", url, place.toString(), PoiListInfo::class.java)
    }
}
