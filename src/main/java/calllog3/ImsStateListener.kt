/*
 * Fits two different reactions to IMS UI id changes into one listener type, chosen by kind. Kind 0
 * serves CallLogPickerPresenter: it detaches the presenter's listener, runs the pending
 * completable on the main thread and tells the fragment its view manager is ready. Any other kind
 * runs a callback and emits true on a processor, but only for ids 101 and 104.
 */
package calllog3
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.processors.PublishProcessor

import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import app.ims.IdChangeListener
import task.BackgroundTask

// Shared by several IMS UI update callbacks; kind selects which one runs.
class ImsStateListener(val receiver: Any?, val kind: Int, val argument: Any?) : IdChangeListener {

    override fun onIdChanged(i: Int) {
        when (kind) {
            0 -> {
                val outer = receiver as CallLogPickerPresenter
                val completable = argument as Completable
                Logger2.log("CallLogPickerImpl", "handlePendingSelectAction")
                // The presenter's stored listener is detached before the pending action is
                // subscribed and before the view is notified.
                outer.unregisterImsUiUpdateListener()
                val context = outer.injected
                completable.subscribeOn(AppSchedulers.mainThread()).doOnComplete(BackgroundTask(14)).subscribe()
                context.view.onViewManagerReady()
            }
            else -> {
                val callback = receiver as Runnable
                val subject = argument as PublishProcessor<Any>
                Logger2.log("ContactDetailUiModel", "refreshImsUi called: $i")
                // Any other id is only logged.
                if (101 == i || 104 == i) {
                    callback.run()
                    subject.onNext(true)
                }
            }
        }
    }
}
