package calllog.ui

import android.content.Context
import app.geo.GeoException
import app.geo.UtmConverter
import app.provider.ProviderConfig
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.samsung.android.dialer.places.serviceclient.kt.data.Carrier
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceSource
import com.samsung.android.dialer.places.serviceclient.kt.data.PoiDetailInfo
import com.samsung.android.dialer.places.serviceclient.kt.data.PoiListInfo
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The places server client of one carrier (KT or LGU). primary holds the Context, secondary and
 * config the carrier's ProviderConfig (base URL); queryRest sends one JSON request and parses the
 * answer with Gson into the asked class.
 */
class ServiceHelper(context: Context, val carrier: Carrier, val enabled: Boolean) {

    @JvmField
    val primary: Any = context

    @JvmField
    val secondary: Any = ProviderConfig.of(context, carrier)

    @JvmField
    val config: Any = secondary

    val providerConfig: ProviderConfig
        get() = secondary as ProviderConfig

    private val gson = Gson()

    /**
     * Sends body (when not empty) to url with the given method and returns the JSON answer as an
     * instance of type. Throws GeoException on a failed connection, an error status or a body that
     * is empty or does not parse.
     */
    @Throws(GeoException::class)
    fun <T> queryRest(name: String, method: String, url: String, body: String, type: Class<T>): T {
        prepare(primary as Context)
        val connection = try {
            URL(url).openConnection() as HttpURLConnection
        } catch (e: IOException) {
            throw GeoException("$name: cannot open $url", e)
        }
        try {
            connection.requestMethod = method
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Accept", "application/json")
            if (body.isNotEmpty() && method != "GET") {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            if (status !in 200..299) {
                throw GeoException("$name: server answered $status")
            }
            val text = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            return gson.fromJson(text, type) ?: throw GeoException("$name: empty answer")
        } catch (e: IOException) {
            throw GeoException("$name: " + e.message, e)
        } catch (e: JsonParseException) {
            throw GeoException("$name: bad answer, " + e.message, e)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Searches places by keyword around the given point, one page of 20 sorted by sortType. The
     * request has the same shape as the theme search: coordinates as the x/y pair of UtmConverter,
     * chType the code of the place source.
     */
    @Throws(GeoException::class)
    fun fetchKeywordSearch(
        keyword: String,
        sortType: String?,
        longitude: Double,
        latitude: Double,
        pageNumber: Int,
        source: PlaceSource
    ): PoiListInfo {
        val context = primary as Context
        prepare(context)
        val url = (secondary as ProviderConfig).baseUrl() + "/v2/search/keyword"
        val point = UtmConverter.latLonToUtm(context, longitude, latitude)
        val place = JSONObject()
        try {
            place.put("pageSize", 20)
            place.put("xPos", point.pointX)
            place.put("yPos", point.pointY)
            place.put("chType", source.code)
            place.put("keyword", keyword)
            place.put("sortType", sortType)
            place.put("pageNumber", pageNumber)
        } catch (e: JSONException) {
        }
        return queryRest("keywordSearch", "POST", url, place.toString(), PoiListInfo::class.java)
    }

    /** The detail of the place with this id (PlaceDetailPresenter's load, DataTaskCallable kind 11). */
    @Throws(GeoException::class)
    fun getPlaceDetail(poiId: String): PoiDetailInfo {
        prepare(primary as Context)
        val url = (secondary as ProviderConfig).baseUrl() + "/v2/search/poidetail"
        return queryRest("placeDetail", "POST", url, JSONObject().put("poiId", poiId).toString(), PoiDetailInfo::class.java)
    }

    companion object {
        private const val TIMEOUT_MS = 10_000

        @Volatile
        private var appContext: Context? = null

        /** Keeps the application context for later requests; called before each request is built. */
        @JvmStatic
        fun prepare(context: Context) {
            if (appContext == null) {
                appContext = context.applicationContext ?: context
            }
        }
    }
}
