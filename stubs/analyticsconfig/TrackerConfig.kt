// Stands in for the vendor analytics SDK's tracker configuration (tracking id of the app).
package analyticsconfig

class TrackerConfig(@JvmField var trackingId: String? = null)
