package app.di.dialer

import app.Logger2 as AppLog
import app.dataservice.CallStateService
import app.dataservice.ContactStateService
import app.dataservice.ProfileStateService
import java.util.function.Supplier

/**
 * The dialer's state services DependencyFactory asks for by kind: 14 the contact state, 15 the
 * profile state and 16 the call state. Each get() builds a new service on the application context.
 */
class DialerDependencyFactory(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        val context = AppLog.getContext()
        return when (kind) {
            14 -> ContactStateService(context.getContentResolver())
            15 -> ProfileStateService(context.getContentResolver())
            16 -> CallStateService(context)
            else -> throw IllegalArgumentException("unknown dialer kind $kind")
        }
    }
}
