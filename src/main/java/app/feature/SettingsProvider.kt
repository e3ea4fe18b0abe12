/*
 * Supplies the settings model by calling Decorator.decorate on a ServiceSupplier on every access
 * and casting the result to CardListener.
 */
package app.feature

import decorator.Decorator
import app.providers.ServiceSupplier

object SettingsProvider {
    val settings: CardListener
        get() {
            val decorated = Decorator.decorate(ServiceSupplier(11))
            return decorated as CardListener
        }

    /** The settings model (app.settings.SettingModel over the settings store). */
    @JvmStatic
    fun createSettingModel(): FeatureLifecycle = settings

    @JvmField
    val INVALID_SLOTS: IntArray = intArrayOf(
        -1,
        -1
    )
}
