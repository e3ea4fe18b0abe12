package profile

import app.dialer.data.DialerPreferenceModel
import app.service2.ServiceFactory
import decorator.Decorator

/**
 * The dialer's own preference model (the tag tip flag "need_to_show_tag_tip" and its display
 * count), built once through the service factory (code 21, DialerPreferenceModel) and shared by
 * the call history screen's action bar and presenter.
 */
object ProfileUtil {
    private val preferenceModel: DialerPreferenceModel by lazy {
        Decorator.decorate(ServiceFactory(21)) as DialerPreferenceModel
    }

    @JvmStatic
    fun getSeDialerPreferenceModel(): DialerPreferenceModel = preferenceModel
}
