package app.sim

import android.content.Context
import app.Logger2
import app.rallator.PreferenceWrapper
import contacts.storage.ContactDataUtils
import contract.ModelFactory
import decorator.Decorator
import app.sim.icon.ContactsPolicy
import java.util.function.Supplier

/**
 * app.factory.ServiceFactory with its kind 19 (the SIM state model, built for SimBroadcastReceiver
 * only; the build's ServiceFactory keeps that kind aside). Other kinds are app.factory.ServiceFactory's.
 */
class SimStateServiceFactory(val index: Int) : Supplier<Any> {
    override fun get(): Any = when (index) {
        19 -> {
            val context: Context = Logger2.get()
            SimStateNotifier(
                VelvoLiaJobScheduler(context, PreferenceWrapper(null)),
                ContactDataUtils.getDecoratedHelper(),
                Decorator.decorate(ModelFactory(15)) as ContactsPolicy
            )
        }
        else -> app.factory.ServiceFactory(index).get()
    }
}

/** The SIM feature switches the receiver reads (from the CSC data source). */
object SimCscFeatures {
    @JvmStatic
    val cscFeatureSource: Any?
        get() = com.samsung.android.dialtacts.util.CscFeatureUtil.getDataSource()

    /** The SIM phonebook is on unless the CSC disables SIM contacts. */
    @JvmStatic
    fun isSimPhonebookEnabled(): Boolean =
        (cscFeatureSource as app.device.CscFeatures?)?.disableSimContacts != true
}
