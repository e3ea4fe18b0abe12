// Stands in for the vendor analytics SDK's initializer: holds the context once the SDK is set up.
package core

class AnalyticsInitializer(@JvmField val context: Any?) {
    companion object {
        @JvmStatic
        fun isReady(initializer: AnalyticsInitializer?): Boolean = initializer?.context != null
    }
}
