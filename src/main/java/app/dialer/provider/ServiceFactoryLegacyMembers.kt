package app.dialer.provider

import app.ims.factory.CarrierServiceSupplier
import decorator.Decorator
import app.session.DisposableSession

// Moved from ServiceFactory.get() kind 6: a dead statement whose value is never read. CarrierServiceSupplier's
// kind 27 is aside in its own file, so the call would fall to the supplier's else branch and the cast would throw.
// Out of the build.
internal class ServiceFactoryLegacyMembers {
    fun run() {
                val o = Decorator.decorate(CarrierServiceSupplier(27))
                val disposableSession = o as DisposableSession
    }
}
