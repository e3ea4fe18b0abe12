package observers

import app.dialer.data.PreferenceModel
import app.reflect.DialerHelper

/**
 * Static helpers the callers reach under observers.ObserverRegistry (R8 merged them): the common
 * preference store, which the retail-mode receiver keeps as its search settings.
 */
object ObserverRegistry {
    @JvmStatic
    fun getInstance(): PreferenceModel = DialerHelper.createCommonPreferenceModel()

    @JvmStatic
    fun getPreferenceModel(): PreferenceModel = DialerHelper.createCommonPreferenceModel()
}
