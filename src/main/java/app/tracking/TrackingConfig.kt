package app.tracking

import results.AgreementCheck

/**
 * Configuration of the analytics tracker: the tracking id the logs are sent under, the UI version
 * reported with them and whether the device id is generated automatically. TaggedHandler rejects a
 * configuration without tracking id or version, or with neither a device id nor auto device id.
 */
class TrackingConfig {
    @JvmField
    var trackingId: String? = null

    @JvmField
    var version: String? = null

    @JvmField
    var enableAutoDeviceId: Boolean = false

    /**
     * The user's agreement to send logs, which analytics agents older than 710000000 require (the
     * log sender, MiscHelper kind 8). Until the app sets one, the user counts as not agreed.
     */
    @JvmField
    var agreement: AgreementCheck = AgreementCheck { false }
}
