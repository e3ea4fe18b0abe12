package dialer.placedetail

import android.widget.TextView
import app.Logger2
import app.place.model.LocationStatus
import app.place.model.PlacesLocation
import io.reactivex.rxjava3.functions.Consumer

/**
 * The two callbacks of RecommendedPlacesPresenter.loadInto: kind 0 takes the location found,
 * kind 1 the error. The text view, when given, shows the place name (success) or is cleared
 * (error).
 */
class CallModel(
    @JvmField val presenter: RecommendedPlacesPresenter,
    @JvmField val textView: TextView?,
    @JvmField val kind: Int
) : Consumer<Any> {

    override fun accept(value: Any) {
        val fragment = presenter.view
        if (kind == 0) {
            val location = value as PlacesLocation
            Logger2.d("RecommendedPlacesPresenter", "location ${location.status}")
            presenter.location = location
            fragment.locationView.setLocation(location)
            textView?.text = location.cityName
            // Without a usable location there is nothing to recommend around.
            if (location.status != LocationStatus.NONE
                && location.status != LocationStatus.LOCATION_SERVICE_NOT_AVAILABLE
            ) {
                presenter.loadRecommended()
            }
        } else {
            val error = value as Throwable
            Logger2.e("RecommendedPlacesPresenter", "location failed", error)
            fragment.locationView.showEmptyState()
            textView?.text = ""
        }
    }
}
