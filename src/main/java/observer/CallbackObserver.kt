package observer

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.atomic.AtomicReference

/**
 * Observer that hands each terminal signal of a Completable, Single or Maybe to callbacks, and is
 * itself the Disposable of that subscription (so it can join a disposable group).
 *
 * - CallbackObserver(onComplete): a Completable; an error goes to the global error handler.
 * - CallbackObserver(onError, 0, onComplete): a Completable with its own error consumer.
 * - CallbackObserver(onSuccess, 1, onError): a Single (or Maybe) with success and error consumers.
 * - CallbackObserver(onSuccess, onError, onComplete): a Maybe; an empty Maybe runs onComplete.
 * - CallbackObserver(5, onError, onComplete) and CallbackObserver(6, onSuccess, onError): the
 *   first two forms with the kind written first.
 */
@Suppress("UNCHECKED_CAST")
class CallbackObserver : AtomicReference<Disposable>, CompletableObserver, SingleObserver<Any>,
    MaybeObserver<Any>, Observer<Any>, Disposable {
    private val onSuccess: Consumer<Any>?
    private val onError: Consumer<Throwable>?
    private val onComplete: Action?

    constructor(onComplete: Any) : super() {
        this.onSuccess = null
        this.onError = null
        this.onComplete = toAction(onComplete)
    }

    /**
     * Kind 0: first is the error consumer and second the completion action. Kind 1: first is the
     * success consumer and second the error consumer.
     */
    constructor(first: Any, kind: Int, second: Any) : super() {
        if (kind == 0) {
            this.onSuccess = null
            this.onError = toConsumer(first)
            this.onComplete = toAction(second)
        } else {
            this.onSuccess = toConsumer(first)
            this.onError = toConsumer(second)
            this.onComplete = null
        }
    }

    /**
     * The same two forms with the kind first: kind 5 takes the error consumer and the completion
     * action (a Completable), kind 6 the success and error consumers (a Single or Maybe).
     */
    constructor(kind: Int, first: Any, second: Any) : this(first, if (kind == 5) 0 else 1, second)

    /**
     * Kind 1 with Kotlin lambdas as the success and error callbacks.
     */
    constructor(onSuccess: (Any) -> Unit, kind: Int, onError: (Throwable) -> Unit) :
        this(onSuccess as Any, kind, onError as Any)

    constructor(onSuccess: Any, onError: Any, onComplete: Any) : super() {
        this.onSuccess = toConsumer(onSuccess)
        this.onError = toConsumer(onError)
        this.onComplete = toAction(onComplete)
    }

    override fun onSubscribe(d: Disposable) {
        DisposableHelper.setOnce(this, d)
    }

    override fun onSuccess(t: Any) {
        lazySet(DisposableHelper.DISPOSED)
        try {
            onSuccess?.accept(t)
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            RxJavaPlugins.onError(e)
        }
    }

    /**
     * An Observable's value (the three-callback form subscribed to a subject): each value goes to
     * the success consumer and the subscription stays open; a throwing consumer ends it with onError.
     */
    override fun onNext(t: Any) {
        if (isDisposed()) return
        try {
            onSuccess?.accept(t)
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            get().dispose()
            onError(e)
        }
    }

    override fun onComplete() {
        lazySet(DisposableHelper.DISPOSED)
        try {
            onComplete?.run()
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            RxJavaPlugins.onError(e)
        }
    }

    override fun onError(e: Throwable) {
        lazySet(DisposableHelper.DISPOSED)
        val consumer = onError
        if (consumer == null) {
            RxJavaPlugins.onError(OnErrorNotImplementedException(e))
            return
        }
        try {
            consumer.accept(e)
        } catch (inner: Throwable) {
            Exceptions.throwIfFatal(inner)
            RxJavaPlugins.onError(CompositeException(e, inner))
        }
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED

    private companion object {
        /** A Consumer as given (RxJava or java.util.function), or a Kotlin lambda taking the value (or nothing). */
        fun <T : Any> toConsumer(callback: Any): Consumer<T> = when (callback) {
            is Consumer<*> -> callback as Consumer<T>
            is Function1<*, *> -> Consumer { (callback as (Any?) -> Any?).invoke(it) }
            is java.util.function.Consumer<*> -> Consumer { (callback as java.util.function.Consumer<Any?>).accept(it) }
            else -> Consumer { (callback as () -> Any?).invoke() }
        }

        /** An Action as given, or a Kotlin lambda taking nothing. */
        fun toAction(callback: Any): Action = when (callback) {
            is Action -> callback
            else -> Action { (callback as () -> Any?).invoke() }
        }
    }
}
