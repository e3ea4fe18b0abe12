package poi

import app.place.model.Place
import com.samsung.android.dialer.places.serviceclient.kt.data.PoiListInfo
import java.util.Locale

fun PoiListInfo.Poi.toPlace(): Place {
    return Place(
        displayName = this.name.orEmpty(),
        id = this.poiId.orEmpty(),
        photoUri = this.repImageUri.orEmpty(),
        phoneNumber = this.tel.orEmpty(),
        sponsorType =
            when (this.adFlag.orEmpty()) {
                "A" -> 2

                "1" -> 3

                "2" -> 4
                else -> 1
            },
        categoryName = this.bizTypeName.orEmpty(),
        categoryCode = this.categoryCd.orEmpty(),
        distance = String.format(Locale.US, "%.1f", this.distance / 1000).toDouble(),
        distanceUnit = "km",
        ratingAverage = this.grade,
    )
}
