package analytics.tracker

import android.app.Application
import android.content.Context
import app.factory3.CallDurationPresenter
import app.tracking.TrackingConfig

/**
 * Shared holder of several roles (R8 merged them); [kind] selects the role:
 * 0 the analytics tracker TaggedHandler keeps: [owner] the application, [helper] its configuration;
 * 3 the contact list action helper: [context] and [presenter] (the list adapter);
 * 4 the location listener registration: [register], [unregister], [holder] and [methodKey];
 * 5 the call duration presenter: [helper] the fragment, [payload] the schedulers, [owner] the
 * holder of the call models, [state] the selected SIM.
 */
class TrackerHelper(@JvmField val kind: Int, flag: Byte) {
    @JvmField
    var owner: Any? = null

    @JvmField
    var helper: Any? = null

    @JvmField
    var payload: Any? = null

    @JvmField
    var state: Int = 0

    @JvmField
    var context: Context? = null

    @JvmField
    var presenter: Any? = null

    @JvmField
    var register: Any? = null

    @JvmField
    var unregister: Any? = null

    @JvmField
    var holder: Any? = null

    @JvmField
    var methodKey: Int = 0

    /** The tracker for [application]; TaggedHandler builds it only once the configuration is valid. */
    constructor(application: Application?, config: TrackingConfig?) : this(0, 0.toByte()) {
        owner = application
        context = application
        helper = config
    }

    constructor(fragment: Any?, schedulers: Any?, models: Any?) : this(5, 0.toByte()) {
        helper = fragment
        payload = schedulers
        owner = models
    }

    /** Only stores the slot; nothing reloads until the duration is loaded again. */
    fun setSimId(simId: Int) {
        state = simId
    }

    companion object {
        @JvmStatic
        fun formatDuration(durationInSeconds: Long): String =
            CallDurationPresenter.formatDuration(durationInSeconds)
    }
}
