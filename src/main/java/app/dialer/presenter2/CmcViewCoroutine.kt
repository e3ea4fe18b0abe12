/*
 * Performs the view side of the CMC flow for CmcStartCoroutine. Step 0 shows the dialog manager's
 * popup with id 80. Any other step subscribes to the continuity model's current-state Flowable. It
 * subscribes on the io scheduler and delivers on the main thread, passing each value through
 * ConsumerAdapter 20 to SwitchFunction 20.
 */
package app.dialer.presenter2

import app.calllog.SwitchFunction
import app.phone.AppServices as PhoneCommonModelSet
import app.callhistory.util.ConsumerAdapter
import app.contacts.sync.CmcSetting
import app.dialer.ui.DialtactsDialogManager
import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions

class CmcViewCoroutine(private val owner: RecentSearchPresenter, private val step: Int) {

    fun run() {
        when (step) {
            0 -> (owner.view as DialtactsDialogManager).showPopup(80)
            else -> {
                val currentState = ((owner.modelSet as PhoneCommonModelSet).getContinuityModel() as CmcSetting).getCurrentState()
                val observer = CommonUtils.observeOnScheduler(SchedulerSetup.schedulers, currentState)
                    .observeOn(Schedulers.mainThread())
                val switch = SwitchFunction(20, owner)
                // With Functions.ON_ERROR_MISSING, an error from the stream is routed to RxJava's
                // global error handler rather than to the owner.
                val disposable = observer.subscribe(ConsumerAdapter(20, switch), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
                // Keeping the subscription in the owner's CompositeDisposable ties its lifetime to
                // that container's clear or dispose.
                owner.disposables.add(disposable)
            }
        }
    }
}

/** The CMC state is a Flowable: it is subscribed on the io scheduler, as observeOnScheduler does for Observables. */
private fun CommonUtils.observeOnScheduler(scheduler: Any?, flowable: io.reactivex.rxjava3.core.Flowable<*>): io.reactivex.rxjava3.core.Flowable<*> =
    flowable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
