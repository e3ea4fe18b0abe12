/*
 * Builds one places object per get() call, chosen by index, around a fresh Carrier.KT
 * ServiceHelper from the owner; index 1 holds only the context. The numbering differs from
 * AltSwitchSupplier's.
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

class SwitchSupplier(
    val owner: PlacesComponent,
    val index: Int,
) : Supplier<Any> {

    /**
     * Index 5 and every unlisted value, negatives included, reach the else branch.
     */
    override fun get(): Any = when (index) {
        0 -> PlacesApiWrapper(owner.createKtClient())

        1 -> ContextHolder(Logger2.getContext())

        2 -> ApiClientHolder(owner.createKtClient())

        3 -> PlacesDataMapper(owner.createKtClient())

        4 -> PlaceCategoryDataSource(owner.createKtClient())

        else -> {
            val context = Logger2.getContext()
            PlacesDataSourceFactory(2, owner.createKtClient(), context)
        }
    }
}
