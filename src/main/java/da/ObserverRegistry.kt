package da

import app.dialer.data.PreferenceModel
import app.reflect.DialerHelper

/** Static helper the callers reach under da.ObserverRegistry: the common preference store. */
object ObserverRegistry {
    @JvmStatic
    fun getSettingsStore(): PreferenceModel = DialerHelper.createCommonPreferenceModel()
}
