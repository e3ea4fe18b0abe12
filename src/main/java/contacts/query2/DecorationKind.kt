package contacts.query2

import app.Logger2
import app.places.factory.ServiceSupplier
import datasource.ContactsDataSource
import decorator.Decorator
import java.util.function.Supplier

/**
 * The contact label helpers by kind (ContactLabels): 0 the complete-name URI builder over the
 * contacts data source, 3 the badge and update model (BrivaRexModel, which the places supplier's
 * kind 28 builds). Each get() builds a new instance.
 */
class DecorationKind(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            0 -> CompleteNameUri(ContactsDataSource(Logger2.appContext().contentResolver))
            3 -> Decorator.decorate(ServiceSupplier(28))
            else -> throw IllegalArgumentException("unknown decoration kind $kind")
        }
    }
}
