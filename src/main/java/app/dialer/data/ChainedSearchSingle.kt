package app.dialer.data

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/**
 * One step chained onto a Flowable, chosen by kind (the callers pass the step object that fits):
 * 0 runs an Action once the stream ends or is cancelled (the callers hand it the task that
 * unregisters their observer or listener), 1 keeps only the items the Predicate accepts, and any
 * other kind maps each item through the Function.
 */
class ChainedSearchSingle(
    @JvmField val source: Publisher<*>,
    @JvmField val function: Any,
    @JvmField val kind: Int,
) : Flowable<Any>() {

    @Suppress("UNCHECKED_CAST")
    override fun subscribeActual(subscriber: Subscriber<in Any>) {
        val upstream = Flowable.fromPublisher(source as Publisher<Any>)
        val chained: Flowable<*> = when (kind) {
            0 -> upstream.doFinally(function as Action)
            1 -> upstream.filter(function as Predicate<Any>)
            else -> upstream.map(function as Function<Any, Any>)
        }
        (chained as Flowable<Any>).subscribe(subscriber)
    }
}
