// Stands in for the vendor analytics SDK's tracker configuration as the property-log sender reads
// it: tracking id, the app's user version, the auth type of the device id and the user agreement.
package config

class LogConfig(
    @JvmField var trackingId: Any? = null,
    @JvmField var userVersion: Any? = null,
    @JvmField var authType: Int = 0,
    @JvmField var agreement: Any? = null
) {
    /** The same agreement under the name the log dispatcher reads. */
    val consent: Any?
        get() = agreement
}
