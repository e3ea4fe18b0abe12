package app.tracking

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
}
