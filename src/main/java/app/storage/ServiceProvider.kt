/*
 * Supplies instances on demand as a no-argument function whose result depends only on its kind.
 * Kinds 2, 8 and 10 return a common preference model, the IMS UI manager factory's instance and a
 * setting model. Every other kind returns null. The companion prebuilds one provider for each kind
 * from 0 to 14, all with arity 0, so callers reuse these fixed instances and need not build new
 * ones.
 */
package app.storage

import decorator.Decorator
import app.feature.SettingsProvider
import app.reflect.DialerHelper
import kotlin.jvm.internal.Lambda

/**
 * Extends the internal Lambda base and also implements the function type, so an instance can be
 * passed wherever a () -> Any? is expected; the arity passed to the base is the one the function
 * type implies only when it is 0, as in every companion instance.
 */
class ServiceProvider(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), () -> Any? {

    // Each kind creates a different lazily provided instance
    override fun invoke(): Any? {
        // Calls the factory again on every invoke and caches nothing itself.
        return when (kind) {
            2 -> DialerHelper.createCommonPreferenceModel()
            8 -> app.ims.ImsUiManagerFactory.instance
            10 -> SettingsProvider.createSettingModel()
            // The other kinds fill AppModelSet lazies that nothing reads; their factories exist under
            // no name and stand in ServiceProviderUnreadKinds.kt. Their lazies hold null.
            else -> null
        }
    }

    /**
     * Each field's kind matches its suffix, so provider8 yields the IMS UI manager instance and
     * provider3 yields null.
     */
    companion object {
        @JvmField val provider0 = ServiceProvider(0, 0) // 0
        @JvmField val provider1 = ServiceProvider(0, 1) // 1
        @JvmField val provider2 = ServiceProvider(0, 2) // 2
        @JvmField val provider3 = ServiceProvider(0, 3) // 3
        @JvmField val provider4 = ServiceProvider(0, 4) // 4
        @JvmField val provider5 = ServiceProvider(0, 5) // 5
        @JvmField val provider6 = ServiceProvider(0, 6) // 6
        @JvmField val provider7 = ServiceProvider(0, 7) // 7
        @JvmField val provider8 = ServiceProvider(0, 8) // 8
        @JvmField val provider9 = ServiceProvider(0, 9) // 9
        @JvmField val provider10 = ServiceProvider(0, 10) // 10
        @JvmField val provider11 = ServiceProvider(0, 11) // 11
        @JvmField val provider12 = ServiceProvider(0, 12) // 12
        @JvmField val provider13 = ServiceProvider(0, 13) // 13
        @JvmField val provider14 = ServiceProvider(0, 14) // 14
    }
}
