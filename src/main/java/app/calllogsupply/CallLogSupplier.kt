package app.calllogsupply

import app.Logger2
import app.calllog.FenvoTiaSource
import java.util.function.Supplier

/**
 * Call log sources by kind: 6 the FenvoTia call-log search source over the app's content resolver,
 * which the dialpad model searches (app.sim.ServiceFactory kind 9). Each get() builds a new
 * instance.
 */
class CallLogSupplier(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            6 -> FenvoTiaSource(Logger2.appContext().contentResolver)
            else -> throw IllegalArgumentException("unknown call log source kind $kind")
        }
    }
}
