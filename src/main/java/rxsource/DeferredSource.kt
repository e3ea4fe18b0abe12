package rxsource

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.functions.Supplier
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.Callable

/**
 * A Single that runs its source once per subscriber and emits what it returns (RxJava's
 * Single.fromCallable): a thrown exception becomes the error, and a null result fails with a
 * NullPointerException. The source is a Callable, an RxJava Supplier or a Kotlin function without
 * arguments. Callers write DeferredSource(source, 2); a few write the kind first.
 */
class DeferredSource(@JvmField val source: Any, @JvmField val kind: Int) : Single<Any>() {

    constructor(kind: Int, source: Any) : this(source, kind)

    override fun subscribeActual(observer: SingleObserver<in Any>) {
        val d = Disposable.empty()
        observer.onSubscribe(d)
        if (d.isDisposed) {
            return
        }
        val value: Any?
        try {
            value = call()
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            if (!d.isDisposed) {
                observer.onError(e)
            } else {
                RxJavaPlugins.onError(e)
            }
            return
        }
        if (d.isDisposed) {
            return
        }
        if (value == null) {
            observer.onError(NullPointerException("The source returned a null value"))
        } else {
            observer.onSuccess(value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun call(): Any? = when (source) {
        is Callable<*> -> source.call()
        is Supplier<*> -> source.get()
        else -> (source as () -> Any?).invoke()
    }
}
