package contract

import app.Logger2
import app.activity.DuoModelFactory
import app.contacts.speeddial.SpeedDialDataSource
import app.contacts.status.ProviderStatusDataSource
import app.holder.CmcDataSource
import app.provider2.ServiceFactory as TrashSupplier
import decorator.Decorator
import java.util.function.Supplier

/**
 * Supplier whose kind picks the model get() builds; callers hand it to Decorator.decorate and
 * cast the result to the model of that kind.
 */
class ModelFactory(val kind: Int) : Supplier<Any> {
    override fun get(): Any = when (kind) {
        // The profile accounts source ContactSearchSource holds (ComponentSupplier type 0); PlayOnAccountSource is the one
        // ProfileAccountSource in this program (JsonMapper kind 2 reads it back as one).
        2 -> account.PlayOnAccountSource(Logger2.get().contentResolver)
        // The trash model with its repositories, built by the provider supplier.
        8 -> TrashSupplier(8).get()
        // The connectivity model over the system's network status, as the places supplier's kind builds it.
        11 -> app.connectivity.ConnectivityModel(
            app.network.NetworkStatus(Logger2.get().getSystemService(android.net.ConnectivityManager::class.java)!!)
        )
        // The CMC (call/message continuity) settings source the CMC models share.
        12 -> CmcDataSource(Logger2.get())
        13 -> ProviderStatusDataSource(Logger2.get().contentResolver)
        14 -> SpeedDialDataSource(Logger2.get().contentResolver)
        // The SIM icon source (a ContactsPolicy); it reads the SIM slots from the CMC source of kind 12.
        15 -> app.sim.icon.SimIconDataSource(Decorator.decorate(ModelFactory(12)) as app.continuity.Marker)
        // The activity status model chosen by the activity status feature.
        28 -> DuoModelFactory.instance.invoke()
        else -> throw IllegalArgumentException("no model of kind $kind")
    }
}
