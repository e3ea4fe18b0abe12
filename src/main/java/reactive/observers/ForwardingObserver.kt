package reactive.observers

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

/**
 * The state of an observer that passes every event on: it holds the upstream subscription (set
 * once, by DisposableHelper) and the downstream observer the events go to.
 */
class ForwardingObserver(@JvmField val downstream: Observer<*>) : AtomicReference<Disposable>(), Disposable {

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean = DisposableHelper.isDisposed(get())
}
