package dialer.placedetail

import app.Logger2
import app.place.model.Place
import app.places2.PlacesModel
import io.reactivex.rxjava3.functions.Consumer

/**
 * The two callbacks of RecommendedPlacesPresenter.loadRecommended: kind 1 takes the places found
 * and shows them, kind 2 the error, after which the offline placeholder list is shown.
 */
class ContactEntity(
    @JvmField val presenter: RecommendedPlacesPresenter,
    @JvmField val kind: Int
) : Consumer<Any> {

    override fun accept(value: Any) {
        if (kind == 1) {
            @Suppress("UNCHECKED_CAST")
            val places = value as List<Place>
            Logger2.d("RecommendedPlacesPresenter", "recommended places ${places.size}")
            presenter.loaded = true
            presenter.view.showPlaces(places)
        } else {
            Logger2.e("RecommendedPlacesPresenter", "recommended places failed", value as Throwable)
            presenter.view.showPlaces(PlacesModel.noResponseList())
        }
    }
}
