/*
 * Forwards each received PlacesLocation to the view model's locationSource with a duration chosen
 * by kind: 0 for kind 0, 2000 for kind 1, 500 for kind 2 and 2000 for any other.
 */
package app.location

import app.place.model.PlacesLocation
import com.samsung.android.dialer.places.viewmodel.PlacesSelectGoogleMapViewModel
import kotlin.jvm.internal.Lambda

class PlacesLocationObserver(
    @JvmField val model: PlacesSelectGoogleMapViewModel,
    @JvmField val kind: Int,
) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // A null or non-PlacesLocation argument makes this cast throw.
                val l = p1 as PlacesLocation
                model.locationSource.setData(PlacesLocationData(l, 0))
                // Only kind 0 also records the location as lastLocation.
                model.lastLocation = l
                return Unit
            }
            1 -> {
                val l = p1 as PlacesLocation
                model.locationSource.setData(PlacesLocationData(l, 2000))
                return Unit
            }
            2 -> {
                val l = p1 as PlacesLocation
                model.locationSource.setData(PlacesLocationData(l, 500))
                return Unit
            }
            else -> {
                val l = p1 as PlacesLocation
                model.locationSource.setData(PlacesLocationData(l, 2000))
                return Unit
            }
        }
    }
}
