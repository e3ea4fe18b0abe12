package app.block
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper

import app.Logger2 as Logger
import app.contacts5.ContactsHelper
import callhistory.CallHistoryHandler
import io.reactivex.rxjava3.core.Single as p_2

/**
 * Base for generators that run buildItems through the ContactsHelper schedulers and pass the
 * result to a CallHistoryHandler.
 */
abstract class ViewItemGenerator(val schedulers: ContactsHelper) : Disposable {
    var subscription: Disposable? = null

    abstract fun buildItems(): Any?
    abstract fun getLogTag(): String
    abstract fun onError(throwable: Throwable)

    /**
     * dispose runs before subscription is replaced with the new observer.
     */
    fun subscribe(callback: CallHistoryHandler) {
        dispose()
        val single: p_2<*> = Gg.g_2(
            Gg.c_2({ buildItems() }, 2),
            { _: Disposable ->
                Logger.i(
                    getLogTag(),
                    "onSubscribe"
                )
            },
            1
        )
        val scheduled = single.q(AppSchedulers.io())
            .j(AppSchedulers.mainThread())
        val observer = ConsumerSingleObserver(
            { result: Any? -> callback.onItem(result) },
            { t: Throwable -> onError(t) }
        )
        scheduled.o(observer)
        subscription = observer
    }

    override fun dispose() {
        val observer = subscription
        if (observer != null) {
            DisposableHelper.dispose(observer)
        }
    }

    /**
     * Returns true while nothing has been subscribed.
     */
    override fun j(): Boolean {
        val observer = subscription
        return if (observer == null) true else observer.j()
    }
}
