// Stands in for the vendor analytics SDK's configuration: the
// tracking id of the app, the version reported with each log, and whether logging is on.
package analytics

class PropertyData {
    var trackingId: String? = null
    var osVersion: String? = null
    var isEnabled: Boolean = false
}
