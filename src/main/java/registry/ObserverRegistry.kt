package registry

import app.dialer.data.PreferenceModel
import app.reflect.DialerHelper

/**
 * Static helpers the callers reach under registry.ObserverRegistry (R8 merged them): the common
 * preference store and lazily computed values.
 */
object ObserverRegistry {
    /** The common dialer preference store (read/write of settings keys). */
    @JvmStatic
    fun getStore(): PreferenceModel = DialerHelper.createCommonPreferenceModel()

    @JvmStatic
    fun preferenceStore(): PreferenceModel = DialerHelper.createCommonPreferenceModel()

    /** A value computed on first use by the given supplier, then kept. */
    @JvmStatic
    fun <T> lazy(supplier: () -> T): Lazy<T> = kotlin.lazy(supplier)

    @JvmStatic
    fun <T> lazyOf(supplier: () -> T): Lazy<T> = kotlin.lazy(supplier)
}
