/*
 * Forwards the delegate's inject data, disposables and feature flag, and offers two SIM actions.
 * setSimSlot logs an event, stores the chosen slot on the call model UI manager and redraws the
 * dialpad buttons. observeSimChanges reads the SIM state model on a background scheduler and hands
 * each value or error to a SearchCallback on the main thread, keeping the subscription in the
 * delegate's disposables so it is disposed with them.
 */
package dialpad3

import io.reactivex.rxjava3.internal.functions.Functions
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import lambdas.ModelCallable
import app.search.DispatchingLambda as LazyValueProvider
import io.reactivex.rxjava3.internal.operators.observable.ObservableFromCallable
import app.common.StatisticLogger as EventLogger

// Members of DialpadSimDelegate that nothing calls (their CallModelUiManager.setSelectedSim, lambdas.ModelCallable and
// AppServices.simStateModel exist under no name); moved here unchanged.
internal class DialpadSimDelegateUncalled(val delegate: DialpadSimDelegate) {
    val injectData get() = delegate.injectData
    val disposables get() = delegate.disposables
    val isFeatureEnabled get() = delegate.isFeatureEnabled

    fun setSimSlot(i: Int) {
        EventLogger.sendLogWithDetail("113", "1306", "b")
        val injectData = injectData
        // Slot 0 is a valid choice, so only a negative index clears the selection: setSimSlot(0)
        // selects slot 0, while setSimSlot(-1) passes null.
        if (i > -1) {
            injectData.modelSet.getCallModelUiManager().setSelectedSim(i)
        } else {
            injectData.modelSet.getCallModelUiManager().setSelectedSim(null)
        }
        (injectData.view as DialpadFragment).refreshButtons()
    }

    fun observeSimChanges() {
        if (!(isFeatureEnabled.value as Boolean)) return

        val injectData = injectData
        val schedulerProvider = injectData.schedulerProvider
        disposables.add(ObservableFromCallable(ModelCallable(23, injectData.modelSet.simStateModel())).subscribeOn(app.dispatch.Schedulers.background()).observeOn(app.dispatch.Schedulers.mainThread()).subscribe(
            { value: Any -> SearchCallback(this, 2)(value) },
            { error: Throwable -> SearchCallback(this, 3)(error) },
            Functions.EMPTY_ACTION
        ))
    }
}
