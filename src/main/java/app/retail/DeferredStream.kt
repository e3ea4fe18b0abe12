package app.retail

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver

/** A Completable that runs [work] on subscription, on the subscribing scheduler (Completable.fromAction's). */
class DeferredStream(private val work: () -> Unit) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        fromAction { work() }.subscribe(observer)
    }
}
