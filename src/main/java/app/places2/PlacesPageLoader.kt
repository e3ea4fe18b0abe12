/*
 * Loads one page of places for a keyword, a filter set and a pair of coordinates, acting as the
 * ItemSource that is asked for each page index. Both branches build the same
 * PoiListByCategorySource and convert it with PlacesDataMapper.toPlacesResult. They differ only in
 * the last argument, which is 0 when mode is 0 and 1 for any other mode.
 */
package app.places2

import app.places.PlacesDataMapper
import app.places.PoiListByCategorySource
import app.place.model.PlacesQueryResult

class PlacesPageLoader(
    val repository: PlacesModel,
    val keyword: String,
    val filters: Set<*>,
    val latitude: Double,
    val longitude: Double,
    val mode: Int
) : ItemSource {

    /**
     * page is passed through unchanged, so get(2) with mode 5 builds the source with page 2 and a
     * final argument of 1.
     */
    override fun get(page: Int): PlacesQueryResult {
        return when (mode) {

            0 -> {
                // placesDataSource must be a PlacesDataMapper, or this cast throws.
                val dataSource = repository.placesDataSource as PlacesDataMapper

                PlacesDataMapper.toPlacesResult(
                    PoiListByCategorySource(
                        dataSource,
                        keyword,
                        filters,
                        latitude,
                        longitude,
                        page,
                        0
                    )
                )
            }

            else -> {
                val dataSource = repository.placesDataSource as PlacesDataMapper

                PlacesDataMapper.toPlacesResult(
                    PoiListByCategorySource(
                        dataSource,
                        keyword,
                        filters,
                        latitude,
                        longitude,
                        page,
                        1
                    )
                )
            }
        }
    }
}
