/*
 * Assembles a CallModel from ten collaborators passed by position: two decorated service
 * factories, settings and feature providers cast to the types its constructor takes, and directly
 * built emergency, call-data and policy sources.
 */
package calls

import app.calldata.CallDataSourceImpl
import app.common.util.DataUsageUtils
import app.coroutine.CoroutineUtils
import app.dialpad2.CallModel
import app.emergency.SamsungEmergencyDataSource
import app.factory2.ServiceFactory
import app.factory3.CommonUtils
import app.feature.SettingsProvider
import app.geomodel.CountryCodeResolver
import app.Logger2
import app.places.factory.ServiceSupplier
import app.policy.CallPolicyModel
import app.roaming.RoamingAutoDialerApi
import app.settings.SettingModel
import app.sim2.SimModel
import app.util5.ParcelUtils
import decorator.Decorator
import dialer.TelephonyDataSource

/**
 * Builds the call model (app.dialpad2.CallModel) from the same factories the model set uses for
 * each of its parts; every call gives a new model.
 */
object CallModels {
    @JvmStatic
    fun createCallModel(): CallModel {
        // The application context comes from the logger; the emergency source takes it and its
        // content resolver.
        val context = Logger2.getAppContext()
        // Each cast throws ClassCastException when a factory returns another type, so no partly
        // built model is returned.
        return CallModel(
            Decorator.decorate(ServiceFactory(1)) as TelephonyDataSource,
            SettingsProvider.createSettingModel() as SettingModel,
            ParcelUtils.createTelecomDataSource(),
            Decorator.decorate(ServiceSupplier(26)) as RoamingAutoDialerApi,
            CommonUtils.createFeatureProvider() as SimModel,
            SamsungEmergencyDataSource(context, context.contentResolver),
            CallDataSourceImpl(),
            CallPolicyModel(),
            CommonUtils.createDecoratedFs(),
            CommonUtils.createDeviceCapabilityApi(),
        )
    }
}
