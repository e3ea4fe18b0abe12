package app.rx.delayed

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.functions.Supplier
import io.reactivex.rxjava3.internal.subscriptions.EmptySubscription
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import java.util.concurrent.Callable

/**
 * The deferred stream the models build over their query tasks (Flowable.defer): every
 * subscription runs the task again and subscribes to the Publisher it returns. A task that
 * returns a plain value emits that one value; a null result completes empty. All callers pass
 * kind 0; it is kept as given.
 */
class DelayedSource(@JvmField val source: Any, @JvmField val kind: Int) : Flowable<Any>() {

    override fun subscribeActual(subscriber: Subscriber<in Any>) {
        val result: Any?
        try {
            result = when (source) {
                is Callable<*> -> source.call()
                is Supplier<*> -> source.get()
                is Function0<*> -> source.invoke()
                else -> throw IllegalArgumentException("not a task: " + source.javaClass.name)
            }
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            EmptySubscription.error(e, subscriber)
            return
        }
        @Suppress("UNCHECKED_CAST")
        when (result) {
            null -> EmptySubscription.complete(subscriber)
            is Publisher<*> -> (result as Publisher<Any>).subscribe(subscriber)
            else -> just(result).subscribe(subscriber)
        }
    }

    /** Runs the task on the calling thread and returns its first value. */
    fun fetch(): Any = blockingFirst()
}
