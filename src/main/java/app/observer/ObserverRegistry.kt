package app.observer

import app.dialer.data.PreferenceModel
import app.reflect.DialerHelper

/** Static helpers the callers reach under app.observer.ObserverRegistry: the common preference store. */
object ObserverRegistry {
    @JvmStatic
    fun getPreferenceModel(): PreferenceModel = DialerHelper.createCommonPreferenceModel()
}
