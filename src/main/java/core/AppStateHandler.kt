package core

import app.feature.FeatureLifecycle
import app.feature.SettingsProvider
import app.provider2.ServiceFactory
import app.telephony.TelephonyModel
import decorator.Decorator

/**
 * Answers an app-state request for the assistant: getDebugName gives the screen's state (JSON) or
 * null when there is nothing to report, getQueuedItems the permissions the answer needs. Base
 * answer: no state, no permissions. The companion holds the model factories the app-state
 * handlers and the dialer providers build their view models from.
 */
abstract class AppStateHandler {
    open fun getDebugName(): String? = null

    open fun getQueuedItems(): ArrayList<String> = ArrayList()

    companion object {
        /** The telephony model (app.provider2.ServiceFactory kind 3 builds it). */
        @JvmStatic
        fun createTelephonyModel(): TelephonyModel =
            Decorator.decorate(ServiceFactory(3)) as TelephonyModel

        /** The settings model; the same one SettingsProvider hands out. */
        @JvmStatic
        fun createSettingsModel(): FeatureLifecycle = SettingsProvider.createSettingModel()
    }
}
