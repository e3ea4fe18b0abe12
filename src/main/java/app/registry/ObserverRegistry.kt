package app.registry

import app.dialer.data.PreferenceModel
import app.reflect.DialerHelper

/** Static helpers the callers reach under app.registry.ObserverRegistry: the common preference store. */
object ObserverRegistry {
    @JvmStatic
    fun preferenceModel(): PreferenceModel = DialerHelper.createCommonPreferenceModel()
}
