/*
 * Builds a new settings-backed model on each invoke, a DialerActivityStatus when
 * ActivityStatusFeature is enabled, else an ActivityStatusModel.
 */
package app.activity

import app.feature.SettingsProvider

class DuoModelFactory : Function0<Any> {
    override fun invoke(): Any {
        return if (ActivityStatusFeature.isEnabled)
            DialerActivityStatus(SettingsProvider.createSettingModel()) else ActivityStatusModel(SettingsProvider.createSettingModel())
    }

    companion object {
        @JvmField
        val instance = DuoModelFactory()
    }
}
