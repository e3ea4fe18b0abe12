package app.background

import app.ims.factory.UiFactorySupplier
import cache.CacheStore
import decorator.Decorator
import kotlin.jvm.internal.Lambda

class LazyProvider(arity: Int, private val kind: Int):
    Lambda<Any?>(arity), Function0<Any?> {
    /**
     * Shared instances: kind 0 returns the decorated cache store; any other kind returns the
     * system color shade.
     */
    companion object {
        val cacheProvider = LazyProvider(0, 0)
    }
    override fun invoke(): Any? {
        if (kind == 0) {
            return Decorator.decorate(UiFactorySupplier(29)) as CacheStore
        }
        // Kind 1 (the system colour shade) is built by nothing here: LazyProviderLegacyKinds.kt.
        throw AssertionError(kind)
    }
}
