package app.sim

import app.actions.SimState
import app.phone.AppServices
import decorator.Decorator
import java.util.function.Supplier

/**
 * The SIM-side dependencies DependencyFactory asks for by kind: 0 the SIM account source (built by
 * this package's ServiceFactory, kind 0, the SimIconSource), 1 the device and SIM capability values and 25 the model
 * set's SIM model, which DependencyFactory reads as the slot model.
 */
class SimDependencyFactory(@JvmField val kind: Int) : Supplier<Any?> {
    override fun get(): Any? {
        return when (kind) {
            0 -> Decorator.decorate(ServiceFactory(0)) as SimAccountSource
            1 -> SimState()
            25 -> AppServices.getSimModel()
            else -> throw IllegalArgumentException("unknown SIM kind $kind")
        }
    }
}
