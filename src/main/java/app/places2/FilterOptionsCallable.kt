/*
 * Returns one of three lookups chosen by type. Type 0 gives the full category list. Type 1 gives
 * the two sort filters with localized labels. Any other type gives at most the first eight
 * categories.
 */
package app.places2
import com.samsung.android.dialer.R

import app.place.model.PlacesFilter
import app.place.model.SortOrder
import app.places.PlaceCategoryDataSource
import java.util.concurrent.Callable
import kotlin.math.min

class FilterOptionsCallable(
    val repository: PlacesModel,
    val type: Int
) : Callable<Any?> {

    override fun call(): Any? {
        return when (type) {
            0 -> {
                (repository.placeCategoryDataSource as PlaceCategoryDataSource).getCategories()
            }

            1 -> {
                val filters = arrayOfNulls<PlacesFilter>(2)
                val dataSource = repository.placeFilterDataSource
                val context = dataSource.context

                filters[0] = PlacesFilter(
                    SortOrder.DISTANCE,
                    context.getString(R.string.filter_by_distance)
                )
                // The RANK sort order carries the by-name label.
                filters[1] = PlacesFilter(
                    SortOrder.RANK,
                    context.getString(R.string.filter_by_name)
                )

                filters.toList()
            }

            else -> {
                val rawCategories = (repository.placeCategoryDataSource as PlaceCategoryDataSource).getCategories()

                // With 12 categories the count is 8, and with 5 it is 5. subList returns a view
                // backed by the list from getCategories.
                val count = min(rawCategories.size, 8)

                rawCategories.subList(0, count)
            }
        }
    }
}
