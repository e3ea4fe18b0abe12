package dialpad3

import io.reactivex.rxjava3.internal.functions.Functions
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.search.DispatchingLambda as LazyValueProvider
import io.reactivex.rxjava3.internal.operators.observable.ObservableFromCallable
import app.common.StatisticLogger as EventLogger

/**
 * Sets the selected SIM from the dialpad and forwards SIM state changes, but only when the lazy
 * feature flag is true.
 */
class DialpadSimDelegate(val injectData: DialpadPresenterInjectData) : DialpadImplCommon() {
    val disposables: CompositeDisposable = CompositeDisposable()

    /** The SIM subscription streams; the presenter disposes them with the others on destroy. */
    val subscriptionDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Computed on first access and then reused for the life of this delegate.
     */
    val isFeatureEnabled = lazy(LazyValueProvider(7, this))

    // setSimSlot and observeSimChanges are called by nothing: DialpadSimDelegateUncalled.kt.
}
