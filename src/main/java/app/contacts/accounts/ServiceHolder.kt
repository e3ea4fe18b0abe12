package app.contacts.accounts

import accounttype.model.AccountTypeModel
import app.sim.ServiceFactory
import app.peldevan.widget.CallModel
import app.feature.SettingsProvider
import app.providers.ServiceSupplier
import app.reflect.DialerHelper
import app.sync.SyncAttributeReader
import account.AccountReloadObserver
import app.service3.ServiceConnector
import app.factory3.CommonUtils
import decorator.Decorator

abstract class ServiceHolder {
    companion object {
        /**
         * This one shared instance is built when the companion initializes. Each factory result
         * goes through Decorator.decorate and is cast. If a result is not of the expected type,
         * initialization fails with ClassCastException.
         */
        @JvmField
        val services: AccountTypeModel = AccountTypeModel(
            Decorator.decorate(ServiceFactory(7)) as AccountTypeLoader,
            CommonUtils.createSimContactLimits(),
            DialerHelper.createCommonPreferenceModel(),
            CallModel.getAccountSource(),
            SettingsProvider.createSettingModel(),
            Decorator.decorate(ServiceSupplier(8)) as SyncAttributeReader,
            Decorator.decorate(app.backup3.ServiceFactory(6)) as ServiceConnector,
            Decorator.decorate(app.factory2.ServiceFactory(20)) as AccountReloadObserver
        )
    }
}
