package app.history

import app.Logger2
import app.callhistory.ui.SubscriptionCallback
import app.dispatch.Schedulers as AppSchedulers
import app.rx.RxHelper
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Base of the call history view item generators (communication card, bottom navigation, caller
 * id logo, group call members): builds one item away from the main thread and hands it to a
 * callback on the main thread. An error goes to [onError] instead, and the callback is not called.
 *
 * @param schedulerProvider the scheduler holder the build is subscribed on (see RxHelper)
 * @param kind the kind of fetch; the view item generators all use 1
 */
abstract class RecentsFetcher(private val schedulerProvider: Any?, @JvmField val kind: Int) {

    /** Tag of this generator's log lines. */
    abstract val tag: String

    /** Builds the item; runs on the worker scheduler. */
    abstract fun buildItem(): Any

    open fun onError(throwable: Throwable) {
        Logger2.error(tag, "onError : " + Logger2.getStackTraceString(throwable))
    }

    /** The build running now; dispose() cancels it, for example when a newer generator replaces this one. */
    private val disposables = CompositeDisposable()

    fun generate(callback: (Any) -> Any?) {
        val onSubscribe = SubscriptionCallback(this, 0)
        val onError = SubscriptionCallback(this, 1)
        val observer = RxHelper.applySchedulers(schedulerProvider, Single.fromCallable { buildItem() })
            .observeOn(AppSchedulers.mainThread())
            .doOnSubscribe { onSubscribe.invoke(it) }
            .subscribe({ item -> callback(item) }, { error -> onError.invoke(error) })
        disposables.add(observer)
    }

    fun dispose() {
        disposables.clear()
    }
}
