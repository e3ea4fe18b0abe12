package dialpad3

import io.reactivex.rxjava3.internal.functions.Functions as DefaultCallbacks
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable as DisposableGroup
import lambdas.ModelCallable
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

    fun setSimSlot(i: Int) {
        EventLogger.sendLogWithDetail("113", "1306", "b")
        val injectData = injectData
        // A negative slot clears the selection, and 0 or above selects that slot. The buttons are
        // refreshed in both cases.
        if (i > -1) {
            injectData.modelSet.getCallModelUiManager().setSelectedSim(i)
        } else {
            injectData.modelSet.getCallModelUiManager().setSelectedSim(null)
        }
        (injectData.view as DialpadFragment).refreshButtons()
    }

    fun observeSimChanges() {
        // When the feature is off, nothing is subscribed and SIM changes are not forwarded.
        if (!(isFeatureEnabled.value as Boolean)) return

        val injectData = injectData
        val schedulerProvider = injectData.schedulerProvider
        // SIM state is read on the background scheduler and delivered on the main thread. Values
        // go to callback 2 and errors to callback 3.
        disposables.add(CallableEventStream(ModelCallable(23, injectData.modelSet.simStateModel())).subscribeOn(app.dispatch.Schedulers.background()).observeOn(app.dispatch.Schedulers.mainThread()).subscribe(
            { value: Any -> SearchCallback(this, 2)(value) },
            { error: Throwable -> SearchCallback(this, 3)(error) },
            DefaultCallbacks.EMPTY_ACTION
        ))
    }
}
