package deferred

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.Callable

/**
 * A Completable that runs its source once per subscriber and completes when it returns, or fails
 * with what it throws. Kind 0: the source is a Callable whose result is dropped; any other kind:
 * the source is an Action (or a plain Runnable).
 */
class DeferredMapper(@JvmField val kind: Int, @JvmField val source: Any) : Completable() {

    override fun subscribeActual(observer: CompletableObserver) {
        val d = Disposable.empty()
        observer.onSubscribe(d)
        if (d.isDisposed) {
            return
        }
        try {
            when {
                kind == 0 -> (source as Callable<*>).call()
                source is Action -> source.run()
                else -> (source as Runnable).run()
            }
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            if (!d.isDisposed) {
                observer.onError(e)
            } else {
                RxJavaPlugins.onError(e)
            }
            return
        }
        if (!d.isDisposed) {
            observer.onComplete()
        }
    }
}
