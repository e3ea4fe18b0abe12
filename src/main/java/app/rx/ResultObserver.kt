package app.rx

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.atomic.AtomicReference

/**
 * A single observer that hands the result to onSuccess and a failure to onError, and is itself the
 * disposable the caller keeps (DispatchLambda adds it to the presenter's disposables, so disposing
 * them cancels a pending update). kind tells the merged callers apart; the only caller uses 6, the
 * plain success/error pair, and every kind behaves the same way.
 */
class ResultObserver(
    val kind: Int,
    private val onSuccess: Consumer<in Any>,
    private val onError: Consumer<in Throwable>
) : AtomicReference<Disposable>(), SingleObserver<Any>, Disposable {

    override fun onSubscribe(d: Disposable) {
        DisposableHelper.setOnce(this, d)
    }

    override fun onSuccess(value: Any) {
        lazySet(DisposableHelper.DISPOSED)
        try {
            onSuccess.accept(value)
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            RxJavaPlugins.onError(e)
        }
    }

    override fun onError(e: Throwable) {
        lazySet(DisposableHelper.DISPOSED)
        try {
            onError.accept(e)
        } catch (inner: Throwable) {
            Exceptions.throwIfFatal(inner)
            RxJavaPlugins.onError(CompositeException(e, inner))
        }
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED
}
