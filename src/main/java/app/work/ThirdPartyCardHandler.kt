package app.work

import app.contacts.accounts.ServiceHolder
import app.contacts.flow.ModelSupplier
import app.contacts.flow.UsageReportModel
import app.feature.SettingsProvider
import app.settings.SettingModel
import decorator.Decorator

/**
 * The app's usage report model factory: DialtactsActivity's entrance count (StartupSequence) and
 * the contact/dialer usage report jobs (BackgroundTask) take their report model from here.
 * It is ModelSupplier kind 0 over the shared setting model (the one the storage screen's kind 10
 * gives) and the shared account type model (ServiceHolder.services). Each call builds a new
 * model; the callers keep the first one they get.
 */
class ThirdPartyCardHandler {
    companion object {
        @JvmStatic
        fun createUsageReportModel(): UsageReportModel =
            Decorator.decorate(
                ModelSupplier(
                    SettingsProvider.createSettingModel() as SettingModel,
                    ServiceHolder.services,
                    0
                )
            ) as UsageReportModel

        /** The same model under the name the report jobs call. */
        @JvmStatic
        fun getUsageReportModel(): UsageReportModel = createUsageReportModel()
    }
}
