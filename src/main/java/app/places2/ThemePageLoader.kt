/*
 * Loads one page of a theme's places as an ItemSource, turning a ThemePlacesSource into a
 * PlacesQueryResult.
 */
package app.places2

import app.place.model.PlacesQueryResult
import app.places.PlacesDataMapper
import app.places.ThemePlacesSource

class ThemePageLoader(
    val repository: PlacesModel,
    val themeId: String,
    val latitude: Double,
    val longitude: Double
) : ItemSource {

    override fun get(pageIndex: Int): PlacesQueryResult {
        val dataSource = repository.placesDataSource as PlacesDataMapper

        // ThemePlacesSource takes longitude before latitude, the reverse of this class's
        // constructor order.
        return PlacesDataMapper.toPlacesResult(
            ThemePlacesSource(dataSource, themeId, pageIndex, longitude, latitude)
        )
    }
}
