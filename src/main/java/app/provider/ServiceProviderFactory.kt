/*
 * Wraps four factory calls as no-argument functions, so a caller can hold a service source and
 * create the object only when it is invoked. Each instance in the companion fixes one kind. invoke
 * calls the matching factory on every call, with no caching.
 */
package app.provider

import app.dialer.util.ColorUtils
import app.coroutine.CoroutineUtils
import kotlin.Function0
import kotlin.jvm.internal.Lambda
import app.factory3.CommonUtils

// Each instance supplies one service object, selected by kind.
class ServiceProviderFactory(arity: Int, val kind: Int) : Lambda<Any>(arity),
    Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 ->
                return ColorUtils.createIaFacade()

            1 ->
                return CoroutineUtils.create()

            2 ->
                return CommonUtils.createDecoratedPeService()

            else ->
                return com.bumptech.glide.c_2.m()
        }
    }

    /**
     * Arity 0 matches Function0; kind 3, like any value outside 0 to 2, reaches the last factory.
     */
    companion object {
        @JvmField
        val PROVIDER_ZERO = ServiceProviderFactory(0, 0)
        @JvmField
        val PROVIDER_ONE = ServiceProviderFactory(0, 1)
        @JvmField
        val PROVIDER_TWO = ServiceProviderFactory(0, 2)
        @JvmField
        val PROVIDER_THREE = ServiceProviderFactory(0, 3)
    }
}
