package app.place.reviews

import app.Logger2
import app.place.model.Place
import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery
import app.places2.PlaceDetailModel
import app.places.PlacesDataSourceFactory
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceSource
import poi.toPlace
import java.util.concurrent.Callable

/**
 * Loads the places similar to the shown one (PlaceDetailPresenter, after the detail is on screen; PlaceDetailCallback
 * kind 2 shows them). No shown place or no similar place gives null, which the presenter's Maybe completes empty on
 * ("loadSimilarPlaces - empty"); a failed request errors into the presenter's error callback. The model is the
 * screen's place detail model the request belongs to.
 */
class LoadReviewsCallable(
    val model: PlaceDetailModel,
    val query: PlaceDetailQuery,
    val place: PlaceDetail?
) : Callable<List<Place>?> {

    override fun call(): List<Place>? {
        val current = place ?: return null
        // The shown place's own id and category first; the query's when the detail came back without them.
        val businessId = current.businessId.ifEmpty { query.businessId }
        val categoryCode = current.categories.firstOrNull()?.categoryCode ?: query.categoryCode
        Logger2.i("PlaceDetailPresenter", "loadSimilarPlaces")
        // The places of that category nearest to the query's point, the shown place left out.
        val api = (model.placeDetailDataSource as PlacesDataSourceFactory).api
        val places = api.fetchKeywordSearch(categoryCode, "DIS", query.longitude, query.latitude, 1, PlaceSource.SIMILAR)
            .data.poiList.orEmpty().map { it.toPlace() }.filter { it.id != businessId }
        return places.ifEmpty { null }
    }
}
