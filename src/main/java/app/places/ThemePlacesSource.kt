/*
 * Fetches one page of places for a theme by posting to the provider's /v2/search/searchtheme
 * endpoint, the same endpoint that mode 0 of PoiListByCategorySource uses. Unlike that request,
 * the body always sets sortType to RANK and chType to "E", and sends no pageSize. The position
 * goes in as UTM x and y, and the reply is parsed as PoiListInfo.
 */
package app.places

import android.content.Context
import app.geo.UtmConverter
import app.provider.ProviderConfig
import calllog.ui.ServiceHelper
import com.samsung.android.dialer.places.serviceclient.kt.data.PoiListInfo
import org.json.JSONException
import org.json.JSONObject

class ThemePlacesSource(// Fields
    private val service: PlacesDataMapper, private val themeId: String,
    private val pageNumber: Int,
    private val longitude: Double,
    private val latitude: Double
) : PoiListSupplier {

    override fun get(): PoiListInfo {
        val context: Context = service.api.primary as Context
        ServiceHelper.prepare(context)
        val secondary: ProviderConfig = service.api.secondary as ProviderConfig
        val url = "${secondary.baseUrl()}/v2/search/searchtheme"
        val originPoint = UtmConverter.latLonToUtm(context, longitude, latitude)
        val place = JSONObject()
        try {
            place.put("themeCode", themeId)
            place.put("pageNumber", pageNumber)
            place.put("xPos", originPoint.pointX)
            place.put("yPos", originPoint.pointY)
            place.put("sortType", "RANK")
            place.put("chType", "E")
        } catch (e: JSONException) {
        }

        return service.api.queryRest("themePlaces", "POST", url, place.toString(), PoiListInfo::class.java)
    }
}
