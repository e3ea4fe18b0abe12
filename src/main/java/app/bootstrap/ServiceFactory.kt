package app.bootstrap

import decorator.Decorator
import app.feature.SettingsProvider
import app.settings.SuspendMarker
import display.DisplayModel

/**
 * Creates the component selected by [slot].
 */
class ServiceFactory(val slot: Int) : Function0<Any?> {
    /**
     * Each slot number is a contract with the code that builds ServiceFactory(n). Renumbering a
     * branch changes what those callers receive. Slots that nothing here builds (29 included) are in
     * ServiceFactoryLegacyKinds.kt; asking for one throws.
     */
    override fun invoke(): Any? {
        return when (slot) {
            // The nullable casts let a null result through. The non-null casts throw on null as
            // well as on a type mismatch.
            // The suspend marker the contact list's backup tip hands to SettingsStatusTask (which does not read it):
            // the app's setting model, the SuspendMarker every model set shares (marking.MarkerSupplier exists nowhere).
            3 -> SettingsProvider.createSettingModel() as SuspendMarker
            // The display model CommonUtils.createDisplayModel() hands to the contacts model (DependencyFactory 15):
            // ContactsSupplier's display kind, the contact list's display settings.
            23 -> Decorator.decorate(ContactsSupplier(12)) as DisplayModel
            else -> throw IllegalArgumentException("ServiceFactory: slot $slot is built by nothing here")
        }
    }
}
