package app.contacts.list

import app.contacts.accounts.BaseMarker
import app.contacts.provider.AccountFilterStore
import app.dialer.data.PreferenceModel
import app.feature.FeatureLifecycle
import decorator.Decorator
import app.service2.ServiceFactory
import app.factory3.CommonUtils
import java.util.function.Supplier

/**
 * Each get() creates a new model. Mode 0 builds a ContactListFilterModel from first, second and
 * third plus a SIM limits source and an account filter store; any other mode builds a call plus
 * model.
 */
class ModelSupplier(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mode: Int
) : Supplier<Any?> {
    override fun get(): Any? {
        when (mode) {
            0 -> {
                val accountTypeModel = first as BaseMarker
                val commonPreferenceModel = second as PreferenceModel
                val settingModel = third as FeatureLifecycle
                val simModel = CommonUtils.getSimContactLimits()
                val accountFilterStore = Decorator.decorate(ServiceFactory(10)) as AccountFilterStore
                return ContactListFilterModel(accountTypeModel, commonPreferenceModel, settingModel, simModel, accountFilterStore)
            }
            // The other mode (the call plus model) is built by nothing here (only mode 0 is constructed): it stands in
            // ModelSupplierLegacyKinds.kt.
            else -> throw UnsupportedOperationException("ModelSupplier mode $mode moved aside: nothing builds it")
        }
    }
}

/** The SIM contact limits source, under the name this supplier calls it (CommonUtils.createSimContactLimits, ServiceSupplier 26). */
private fun CommonUtils.getSimContactLimits(): app.sim3.SimContactLimits = createSimContactLimits()
