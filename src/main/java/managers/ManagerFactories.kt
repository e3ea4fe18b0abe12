package managers

import app.contact.update.CallModelUiManager
import app.dialer.util.ColorUtils
import app.factory2.ServiceFactory as FactoryServiceFactory
import app.factory3.CommonUtils
import app.places.factory.ServiceSupplier
import app.roaming.RoamingAutoDialerApi
import app.service2.ServiceFactory
import calls.CallModels
import carrier.match.CarrierMatchChecker
import decorator.Decorator
import model2.PackageModel
import satellite.ntn.NtnModelFactory

/**
 * Builds the model set's managers (ServiceContainer). Each call gives a new manager.
 */
object ManagerFactories {

    /**
     * The call UI manager over its own call model, with the same parts AppServices gives it:
     * the SIM model, the CMC setting manager, the device capability model, the carrier match
     * model, the telephony model and the satellite (NTN) model.
     */
    @JvmStatic
    fun createCallModelUiManager(): CallModelUiManager = CallModelUiManager(
        CallModels.createCallModel(),
        CommonUtils.createFeatureProvider(),
        ColorUtils.createLaFacade(),
        CommonUtils.createDeviceCapabilityApi(),
        Decorator.decorate(FactoryServiceFactory(11)) as CarrierMatchChecker,
        com.bumptech.glide.c_2.m(),
        NtnModelFactory.create()
    )

    /** The roaming auto dialer (RAD) model, built by the places supplier's kind 26. */
    @JvmStatic
    fun createRoamingAutoDialer(): RoamingAutoDialerApi = Decorator.decorate(ServiceSupplier(26)) as RoamingAutoDialerApi

    /** The package model (default SMS app, installed packages), the service factory's kind 9. */
    @JvmStatic
    fun createPackageModel(): PackageModel = Decorator.decorate(ServiceFactory(9)) as PackageModel
}
