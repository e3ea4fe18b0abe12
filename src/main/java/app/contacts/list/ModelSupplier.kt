package app.contacts.list

import app.fenmevan.config.FenmeVanConfig
import app.fenmevan.source.FenmeVanDataSource
import app.contacts.accounts.BaseMarker
import app.contacts.provider.AccountFilterStore
import app.dialer.data.PreferenceModel
import app.feature.FeatureLifecycle
import decorator.Decorator
import app.service2.ServiceFactory
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelFactory
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface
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
            else -> {
                val config = second as FenmeVanConfig
                val listener = third as FenmeVanModelInterface.FenmeVanStateChangedListener
                return FenmeVanModelFactory.createModel(first as FenmeVanDataSource, config, listener)
            }
        }
    }
}
