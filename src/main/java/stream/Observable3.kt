package stream

import core.rx.ResourceDisposable

/** Receiver of a stream: first the subscription's disposable, then values, or an error. */
interface Observable3 {
    fun onSubscribe(disposable: ResourceDisposable)

    fun onNext(t: Any)

    fun onError(th: Throwable)
}
