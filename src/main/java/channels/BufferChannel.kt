package channels

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * A hot stream that data sources push change events into (receivers, content observers,
 * listeners) and that their observers subscribe to. Each value goes to the observers subscribed at
 * that moment, as with a PublishSubject; emit and send are the two names the sources use for
 * pushing a value.
 */
class BufferChannel : Subject<Any>() {

    private val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun emit(value: Any) {
        subject.onNext(value)
    }

    fun send(value: Any) {
        subject.onNext(value)
    }

    override fun subscribeActual(observer: Observer<in Any>) {
        subject.subscribe(observer)
    }

    override fun onSubscribe(d: Disposable) {
        subject.onSubscribe(d)
    }

    override fun onNext(t: Any) {
        subject.onNext(t)
    }

    override fun onError(e: Throwable) {
        subject.onError(e)
    }

    override fun onComplete() {
        subject.onComplete()
    }

    override fun hasObservers(): Boolean = subject.hasObservers()

    override fun hasThrowable(): Boolean = subject.hasThrowable()

    override fun hasComplete(): Boolean = subject.hasComplete()

    override fun getThrowable(): Throwable? = subject.throwable
}
