/*
 * Builds one places object per get() call, chosen by index; every product except the index 1
 * ContextHolder wraps a fresh Carrier.LGU ServiceHelper from the owner. PlacesComponent uses it
 * for any variant other than 0.
 */
package app.places.factory

import app.Logger2
import app.places.ApiClientHolder
import app.places.ContextHolder
import app.places.PlaceCategoryDataSource
import app.places.PlacesApiWrapper
import app.places.PlacesDataMapper
import app.places.PlacesDataSourceFactory
import java.util.function.Supplier

class AltSwitchSupplier(
    val owner: PlacesComponent,
    val index: Int,
) : Supplier<Any> {

    /**
     * Any index outside 0 to 4, negatives included, falls to PlacesDataMapper.
     */
    override fun get(): Any = when (index) {
        0 -> ApiClientHolder(owner.createLguClient())

        1 -> ContextHolder(Logger2.getContext())

        2 -> {
            val context = Logger2.getContext()
            PlacesDataSourceFactory(3, owner.createLguClient(), context)
        }

        3 -> PlacesApiWrapper(owner.createLguClient())

        4 -> PlaceCategoryDataSource(owner.createLguClient())

        else -> PlacesDataMapper(owner.createLguClient())
    }
}
