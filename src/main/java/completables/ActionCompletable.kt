package completables

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.functions.Action

/**
 * A Completable that runs [action] when subscribed and completes, or signals what it throws. The
 * action may be an RxJava Action, a Runnable or a Kotlin function. [kind] is the caller's tag for
 * the step (2: the expanded row's recently-added clean-up); it changes nothing in the run.
 */
class ActionCompletable(@JvmField val kind: Int, @JvmField val action: Any) : Completable() {

    override fun subscribeActual(observer: CompletableObserver) {
        val disposable = Disposable.empty()
        observer.onSubscribe(disposable)
        try {
            @Suppress("UNCHECKED_CAST")
            when (action) {
                is Action -> action.run()
                is Runnable -> action.run()
                else -> (action as () -> Any?).invoke()
            }
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            if (!disposable.isDisposed) observer.onError(e)
            return
        }
        if (!disposable.isDisposed) observer.onComplete()
    }
}
