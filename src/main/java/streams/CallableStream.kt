package streams

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.Exceptions
import org.reactivestreams.Publisher
import java.util.concurrent.Callable

/**
 * An Observable that runs [source] when subscribed (on the subscribing scheduler) and emits what it
 * returns, then completes; a thrown exception goes to onError.
 * - kind 0: the result is unpacked: a list (Iterable) gives one value per element, a Flowable or
 *   Observable gives each value it emits (ContactQueryCallable returns its rows as a one-item
 *   Flowable of a list, so the expanded row gets one value per data row).
 * - kind 1: the result is emitted as it is, as one value (the selection's id sets).
 * A null result emits nothing.
 */
class CallableStream(@JvmField val source: Callable<*>, @JvmField val kind: Int) : Observable<Any>() {

    override fun subscribeActual(observer: Observer<in Any>) {
        val disposable = Disposable.empty()
        observer.onSubscribe(disposable)
        try {
            val result = source.call()
            if (result != null) {
                if (kind == 0) emitEach(result, observer, disposable) else if (!disposable.isDisposed) observer.onNext(result)
            }
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            if (!disposable.isDisposed) observer.onError(e)
            return
        }
        if (!disposable.isDisposed) observer.onComplete()
    }

    private fun emitEach(result: Any, observer: Observer<in Any>, disposable: Disposable) {
        when (result) {
            is Iterable<*> -> for (item in result) {
                if (disposable.isDisposed) return
                if (item != null) observer.onNext(item)
            }
            is Publisher<*> -> for (value in io.reactivex.rxjava3.core.Flowable.fromPublisher(result).blockingIterable()) {
                emitEach(value!!, observer, disposable)
            }
            is Observable<*> -> for (value in result.blockingIterable()) {
                emitEach(value!!, observer, disposable)
            }
            else -> if (!disposable.isDisposed) observer.onNext(result)
        }
    }
}
