/*
 * Base for generators that build a view item off the main thread and pass it to a callback.
 * subscribe runs buildItems on the io scheduler, delivers the result or error on the main thread,
 * and keeps the observer so that dispose can cancel it.
 */
package app.block
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper

import app.Logger2 as Logger
import app.contacts5.ContactsHelper
import callhistory.CallHistoryHandler
import io.reactivex.rxjava3.core.Single

abstract class ViewItemGenerator(val schedulers: ContactsHelper) : Disposable {
    var subscription: Disposable? = null

    abstract fun buildItems(): Any?
    abstract fun getLogTag(): String
    abstract fun onError(throwable: Throwable)

    fun subscribe(callback: CallHistoryHandler) {
        // Cancels any previous run first, so only the latest subscription reaches its callback.
        dispose()
        // A null from buildItems fails the cast, so it reaches onError instead of the callback.
        val single: Single<Any> = Single.fromCallable { buildItems() as Any }
            .doOnSubscribe { _: Disposable ->
                Logger.i(
                    getLogTag(),
                    "onSubscribe"
                )
            }
        val scheduled = single.subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
        val observer = ConsumerSingleObserver(
            { result: Any? -> callback.onItem(result) },
            { t: Throwable -> onError(t) }
        )
        scheduled.subscribe(observer)
        subscription = observer
    }

    override fun dispose() {
        val observer = subscription
        if (observer != null) {
            observer.dispose()
        }
    }

    override fun isDisposed(): Boolean {
        val observer = subscription
        // Reports disposed when subscribe has never been called.
        return if (observer == null) true else observer.isDisposed()
    }
}
