/*
 * Runs a deferred Single for a card generator: subscribe cancels any earlier run, subscribes the
 * new one on the io scheduler, logs when it is subscribed, and delivers results on the main thread
 * to a consumer that wraps the caller's lambda. Errors go to onError. Subclasses supply
 * createViewItem, getTag and onError, and the generator itself acts as the Disposable for the live
 * subscription.
 */
package app.carddata
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single

import android.content.Context
import app.callmessage.SwitchCallable
import app.Logger2
import app.contacts5.ContactsHelper
import contactdetail.presenter.FunctionConsumer
import contactdetail.presenter.SwitchLambda

/**
 * CardDataGenerator.kt
 * 개별 연락처 정보 카드 데이터를 생성하는 추상 클래스
 */
abstract class CardDataGenerator(
    val context: Context,
    val schedulerProvider: AppSchedulers
) : Disposable {

    /**
     * Holds the observer from the latest subscribe call, and is null until the first call.
     */
    var disposable: Disposable? = null

    fun subscribe(k: (Any?) -> Any?) {
        // Cancels the previous run first, so at most one subscription from this generator can
        // deliver a result.
        dispose()

        var a = SwitchCallable(24, this)

        var c = rxsource.DeferredSource(a, 2)

        var a1: (Any?) -> Unit = {
            Logger2.debug(
                getTag(),
                "[dts] subscribe"
            )
        }

        var r: FunctionConsumer = FunctionConsumer(11, a1)

        var p = c.doOnSubscribe(r)

        var p1: Single<*> = p.subscribeOn(
            AppSchedulers.io()
        )

        p1 = p1.observeOn(AppSchedulers.mainThread())

        var v: SwitchLambda = SwitchLambda(this, 4, k)

        var r1 = FunctionConsumer(12, v)

        var a3: (Any?) -> Unit = {
            val error = it as Throwable?
            if (error != null) {
                // A null error is ignored, so onError only ever receives a real Throwable.
                onError(error)
            }
        }

        var r3 = FunctionConsumer(13, a3)

        val d1 = ConsumerSingleObserver(
            r1,
            r3
        )

        p1.subscribe(d1)

        disposable = d1

    }

    abstract fun createViewItem(): Any

    /** The log tag of the generator. */
    abstract fun getTag(): String

    abstract fun onError(throwable: Throwable)

    override fun dispose() {
        disposable?.dispose()
    }

    override fun isDisposed(): Boolean {
        // Before the first subscribe there is no subscription, and the generator counts as
        // disposed.
        return disposable?.isDisposed ?: true
    }
}
