package app.observables

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Action

/**
 * A source with a dispose hook: when a subscription is disposed, onDispose runs (the recents
 * widget unregisters its broadcast receiver there). The kind names the call site (0, the only one
 * built) and changes nothing.
 */
class DisposeHook<T : Any>(
    @JvmField val source: Observable<T>,
    @JvmField val onDispose: Action,
    @JvmField val kind: Int,
) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        source.doOnDispose(onDispose).subscribe(observer)
    }
}
