package app.observer

import app.rx.ResultObserver as RxResultObserver
import io.reactivex.rxjava3.functions.Consumer

/**
 * Builds the single observer of app.rx with the arguments in the order the merged callers pass
 * them: the success consumer, the kind, then the error consumer.
 */
fun ResultObserver(onSuccess: Consumer<in Any>, kind: Int, onError: Consumer<in Throwable>): RxResultObserver =
    RxResultObserver(kind, onSuccess, onError)
