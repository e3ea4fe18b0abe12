package contacts.query2

import app.Logger2
import app.places.factory.ServiceSupplier
import datasource.ContactsDataSource
import decorator.Decorator
import java.util.function.Supplier

/**
 * The contact label helpers by kind (ContactLabels): 0 the complete-name URI builder over the
 * contacts data source, 3 the badge and update model (BrivaRexModel, which the places supplier's
 * kind 28 builds), 7 the telephony data source, 26 the carrier feature model. Each get() builds a new instance.
 */
class DecorationKind(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            0 -> CompleteNameUri(ContactsDataSource(Logger2.appContext().contentResolver))
            3 -> Decorator.decorate(ServiceSupplier(28))
            // The telephony data source (ContactDataUtils.getDecoratedHelper), as app.factory2.ServiceFactory's kind 1 builds it.
            7 -> Decorator.decorate(app.factory2.ServiceFactory(1))
            // The carrier feature model (ContactDataUtils.getDecoratedRepository), built as NonTerrestrialModelFactory builds it.
            26 -> app.dialer.carrier.CarrierFeatureModel(
                Decorator.decorate(app.factory2.ServiceProvider(0)) as carrier.feature.CarrierCodeSource,
                app.phone.AppServices.getApiListener()
            )
            else -> throw IllegalArgumentException("unknown decoration kind $kind")
        }
    }
}
