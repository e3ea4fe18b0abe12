package app.sim3

import app.dialer.data.PreferenceModel
import app.device2.DeviceCapabilityApi
import app.feature.FeatureLifecycle

/**
 * The SIM contact model (app.providers.ServiceSupplier kind 28) over the parts that factory hands
 * it: the RD facade, the setting model, the SIM record source, the PE service, the common
 * preference model, the device capability model and the TA service. Callers read no members yet;
 * the parts are kept under their names.
 */
class SimContactModel(
    val rdFacade: Any?,
    val settingModel: FeatureLifecycle,
    val simRecordSource: Any?,
    val peService: Any?,
    val preferenceModel: PreferenceModel,
    val deviceCapability: DeviceCapabilityApi,
    val taService: Any?
)
