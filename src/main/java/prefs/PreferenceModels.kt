package prefs

import app.accessibility.AccessibilityDataSource
import app.contact.ContactEventListener
import app.dialer.data.BackupPreferenceModel
import app.dialer.data.PreferenceModel
import app.factory2.ServiceProvider
import app.dialer.util.ColorUtils
import app.places.factory.ServiceSupplier
import app.service2.ServiceFactory
import decorator.Decorator

/**
 * Builds the model set's preference-backed models (ServiceContainer). Each call gives a new
 * model.
 */
object PreferenceModels {

    /** The backup profile preferences, built by the service factory's kind 20. */
    @JvmStatic
    fun createBackupPreferenceModel(): BackupPreferenceModel =
        Decorator.decorate(ServiceFactory(20)) as BackupPreferenceModel

    /** The accessibility model (assistant menu, announcements), the places supplier's kind 27. */
    @JvmStatic
    fun createAccessibilityDataSource(): AccessibilityDataSource =
        Decorator.decorate(ServiceSupplier(27)) as AccessibilityDataSource

    /** The app's preference model, built by the service provider's kind 17. */
    @JvmStatic
    fun createPreferenceModel(): PreferenceModel =
        Decorator.decorate(ServiceProvider(17)) as PreferenceModel

    /** The CMC setting manager (a CmcSettingManager). */
    @JvmStatic
    fun createContactEventListener(): ContactEventListener = ColorUtils.createLaFacade()
}
