package dialpad3

import io.reactivex.rxjava3.internal.functions.Functions as DefaultCallbacks
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable as DisposableGroup
import app.search.DispatchingLambda as LazyValueProvider
import io.reactivex.rxjava3.internal.operators.observable.ObservableFromCallable as CallableEventStream
import app.common.StatisticLogger as EventLogger

/**
 * Sets the selected SIM from the dialpad and forwards SIM state changes, but only when the lazy
 * feature flag is true.
 */
class DialpadSimDelegate(val injectData: DialpadPresenterInjectData) : DialpadImplCommon() {
    val disposables: DisposableGroup = DisposableGroup()

    /** The SIM subscription streams; the presenter disposes them with the others on destroy. */
    val subscriptionDisposables: DisposableGroup = DisposableGroup()

    /**
     * Computed on first access and then reused for the life of this delegate.
     */
    val isFeatureEnabled = lazy(LazyValueProvider(7, this))

    // setSimSlot and observeSimChanges are called by nothing: DialpadSimDelegateUncalled.kt.
}
