package core.rx

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer

/**
 * A named group of RxJava subscriptions. clear() cancels what it holds and keeps the set usable;
 * dispose() cancels it for good, and anything added afterwards is cancelled at once. [kind] is the
 * value the callers construct it with (0 everywhere); every kind behaves the same.
 */
class DisposableSet(val kind: Int) : Disposable, DisposableContainer {
    private val disposables = CompositeDisposable()

    override fun add(d: Disposable): Boolean = disposables.add(d)

    override fun remove(d: Disposable): Boolean = disposables.remove(d)

    override fun delete(d: Disposable): Boolean = disposables.delete(d)

    fun addAll(vararg ds: Disposable): Boolean = disposables.addAll(*ds)

    fun clear() = disposables.clear()

    fun size(): Int = disposables.size()

    override fun dispose() = disposables.dispose()

    override fun isDisposed(): Boolean = disposables.isDisposed
}
