package app.dialer.support2

import app.factory.CacheKey
import kotlin.Function1
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
class SourceChainOperator(
    @JvmField val model: MobileServiceModel,
    @JvmField val next: Function1<Any?, Any?>,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Kind 0 needs next to give Completable and other kinds Maybe<*>, or the cast throws; null is rejected with
     * "next is null". The two kinds pass observable and next in opposite order.
     */
    override fun invoke(o: Any?): Any? {
        val cacheKey = o as CacheKey
        when (this.kind) {
            0 -> {
                val observable = this.model.observeSession(cacheKey)
                val next = this.next.invoke(cacheKey) as Completable
                return observable.andThen(next)
            }
            else -> {
                val observable = this.model.observeSession(cacheKey)
                val next = this.next.invoke(cacheKey) as Maybe<*>
                return observable.andThen(next)
            }
        }
    }
}
