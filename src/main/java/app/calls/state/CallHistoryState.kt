package app.calls.state

import app.device2.DeviceCapabilityModel
import app.dialer.data.DialerPreferenceModel
import app.geomodel.CountryCodeResolver
import app.ims.ImsUiManager
import app.phone.AppServices
import app.places2.ListDataLoader
import app.places2.PlaceDetailModel
import app.sim2.SimModel
import app.telephony.CallStateObserver
import decorator.Decorator

/**
 * The models the place detail screen works with: PlaceDetailActivity and the search screen's
 * detail pane (BelveRoActivity) hand getInstance() to PlaceDetailPresenter, whose place constructor copies each
 * member into its own slot. The dialer's models come from the app's model set (AppServices.shared), so the
 * detail screen sees the same SIM, telephony and IMS state as the rest of the app; the place's own models
 * (details and the places event tracker) are the places component's. Each is built on first read.
 */
class CallHistoryState private constructor(private val services: AppServices) {

    /** The place details (PlaceDetailPresenter reads it as its PlaceDetailModel; kind 2 of app.sim.ServiceFactory). */
    val presenter: PlaceDetailModel by lazy { Decorator.decorate(app.sim.ServiceFactory(2)) as PlaceDetailModel }

    /** Voice call capability and keypad vibration (the call actions offered per phone number). */
    val clock: DeviceCapabilityModel by lazy { services.getDeviceCapabilityModel() as DeviceCapabilityModel }

    /** The telephony state (whether the SIM is ready for an emergency-only call). */
    val settings: CallStateObserver by lazy { services.getTelephonyModel() }

    /** The SIMs: inserted slots and the preferred voice SIM. */
    val ratings: SimModel by lazy { services.simModel }

    /** The network country (the place's phone numbers are formatted for it). */
    val navigator: CountryCodeResolver by lazy { services.getGeoModel() as CountryCodeResolver }

    /** The places event tracker (page views and clicks of the detail screen). */
    val analytics: ListDataLoader by lazy { ListDataLoader.get() }

    /** The IMS call UI: video and message actions of a phone number. */
    val themeManager: ImsUiManager by lazy { services.getImsUiManager() }

    /** The dialer preferences (whether the orange dot is still shown). */
    val gate: DialerPreferenceModel by lazy { services.getDialerPreferenceModel() }

    /*
     * The presenter's place constructor also copies these four into slots that only its expand-row role reads
     * (as the row's buttons, built by the other constructor); the place role reads none of them.
     */
    val storage: Any? = null
    val systemInfo: Any? = null
    val callLog: Any? = null
    val listener: Any? = null

    companion object {
        private var created: CallHistoryState? = null

        /** One holder for the process, over the app's model set. */
        @JvmStatic
        @Synchronized
        fun getInstance(): CallHistoryState {
            var current = created
            if (current == null) {
                current = CallHistoryState(AppServices.shared)
                created = current
            }
            return current
        }
    }
}
