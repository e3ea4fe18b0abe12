package markers

import app.contacts.accounts.BaseMarker
import app.contract.ServiceContract
import app.sim.ServiceFactory as SimServiceFactory
import app.util3.AppUtils
import decorator.Decorator

/**
 * Builds the model set's account type model and Duo model (ServiceContainer). Each call gives a
 * new model.
 */
object MarkerFactories {

    /** The account type model (the BaseMarker that ContactListFilterModel takes first). */
    @JvmStatic
    fun createBaseMarker(): BaseMarker = AppUtils.decorateBaseMarker()

    /** The Duo model (app.contract.DuoModelImpl), built by the SIM service factory's kind 21. */
    @JvmStatic
    fun createServiceContract(): ServiceContract = Decorator.decorate(SimServiceFactory(21)) as ServiceContract
}
