/*
 * Serves the places data sources for one carrier. Variant 0 routes every accessor through
 * SwitchSupplier (Carrier.KT clients), and any other variant routes through AltSwitchSupplier
 * (Carrier.LGU clients). Each accessor wraps a new supplier in Decorator.decorate and casts the
 * result. The index passed must therefore match the type that supplier builds, and the two
 * suppliers number the same products differently.
 */
package app.places.factory

import app.common.DeviceSpecHolder
import app.Logger2
import decorator.Decorator
import app.places.ApiClientHolder
import app.places.ContextHolder
import app.reflect.DialerHelper
import calllog.ui.ServiceHelper
import com.samsung.android.dialer.places.serviceclient.kt.data.Carrier
import settings2.PlaceAssistItemDataSource
import app.places.PlaceCategoryDataSource
import settings2.PlacesDataSource
import settings2.DataSourceFactory as SettingsDataSourceFactory

class PlacesComponent(val variant: Int) : DialerHelper() {

    /**
     * Read once at construction and copied into every ServiceHelper this component creates.
     */
    val enabled: Boolean = DeviceSpecHolder.spec.softphoneSupported

    /**
     * Both branches build a PlacesApiWrapper: SwitchSupplier index 0, AltSwitchSupplier index 3.
     */
    override fun placeAssistItemDataSource(): PlaceAssistItemDataSource = when (variant) {
        0 -> Decorator.decorate(SwitchSupplier(this, 0)) as PlaceAssistItemDataSource
        else -> Decorator.decorate(AltSwitchSupplier(this, 3)) as PlaceAssistItemDataSource
    }

    override fun placeCategoryDataSource(): PlaceCategoryDataSource = when (variant) {
        0 -> Decorator.decorate(SwitchSupplier(this, 4)) as PlaceCategoryDataSource
        else -> Decorator.decorate(AltSwitchSupplier(this, 4)) as PlaceCategoryDataSource
    }

    /** The place search data source is the settings DAO: the same product of the two suppliers (KT 5, LGU 2). */
    override fun placeSearchDataSource(): SettingsDataSourceFactory = getSettingsDao()

    /**
     * The two PlacesDataSourceFactory builds also differ in their first argument: 2 for KT, 3 for
     * LGU.
     */
    fun getSettingsDao(): SettingsDataSourceFactory = when (variant) {
        0 -> Decorator.decorate(SwitchSupplier(this, 5)) as SettingsDataSourceFactory
        else -> Decorator.decorate(AltSwitchSupplier(this, 2)) as SettingsDataSourceFactory
    }

    /**
     * Index 1 in both suppliers, and the only product without a carrier client.
     */
    override fun contextHolder(): ContextHolder = when (variant) {
        0 -> Decorator.decorate(SwitchSupplier(this, 1)) as ContextHolder
        else -> Decorator.decorate(AltSwitchSupplier(this, 1)) as ContextHolder
    }

    /**
     * Both yield a PlacesDataMapper: SwitchSupplier index 3, AltSwitchSupplier index 5 via its
     * else branch.
     */
    override fun placesDataSource(): PlacesDataSource = when (variant) {
        0 -> Decorator.decorate(SwitchSupplier(this, 3)) as PlacesDataSource
        else -> Decorator.decorate(AltSwitchSupplier(this, 5)) as PlacesDataSource
    }

    /**
     * ApiClientHolder is index 2 in SwitchSupplier and 0 in AltSwitchSupplier.
     */
    override fun apiClientHolder(): ApiClientHolder = when (variant) {
        0 -> Decorator.decorate(SwitchSupplier(this, 2)) as ApiClientHolder
        else -> Decorator.decorate(AltSwitchSupplier(this, 0)) as ApiClientHolder
    }

    // KT Client
    fun createKtClient(): ServiceHelper = ServiceHelper(Logger2.getContext(), Carrier.KT, enabled)

    // LGU Client
    fun createLguClient(): ServiceHelper = ServiceHelper(Logger2.getContext(), Carrier.LGU, enabled)
}
