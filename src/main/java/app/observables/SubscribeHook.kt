package app.observables

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * A source with a subscribe hook: every subscription (a retry's resubscription too) first runs
 * onSubscribe, then subscribes to the source. The recents widget registers its broadcast receiver
 * here, so the receiver is registered exactly while the stream is subscribed.
 */
class SubscribeHook<T : Any>(
    @JvmField val source: Observable<T>,
    @JvmField val onSubscribe: Consumer<in Disposable>,
) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        source.doOnSubscribe(onSubscribe).subscribe(observer)
    }
}
