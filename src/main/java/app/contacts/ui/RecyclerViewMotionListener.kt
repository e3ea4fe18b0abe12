/*
 * On each generic motion event over the list, tells the presenter whether the event is a scroll.
 * It then restarts a 500 ms timer. When the timer fires, ResourceReleaseTask runs for the manager.
 * Each new event disposes the pending timer, so the task runs only after 500 ms without motion.
 * The listener always returns false, so the event is not consumed.
 */
package app.contacts.ui

import android.view.MotionEvent
import android.view.View
import app.Logger2
import app.contacts.list2.ContactListPresenter
import app.dispatch.Schedulers
import app.calls.ui.ContactListRecyclerViewManager
import app.text.DebugLog
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import missedcall.notification.ResourceReleaseTask
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import scheduling.SchedulerRegistry
import timers.TimerFactory
import java.util.concurrent.TimeUnit

class RecyclerViewMotionListener(val contactListView: ContactListRecyclerViewManager) : View.OnGenericMotionListener {
    override fun onGenericMotion(view: View?, motionEvent: MotionEvent?): Boolean {
        Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "motionEvent $motionEvent")
        // A null event throws here.
        DebugLog.logInt("motionEvent getAction ", motionEvent!!.action, "ContactListFragment.ContactListRecyclerViewManager")
        val manager = contactListView
        // 8 is MotionEvent.ACTION_SCROLL
        (manager.listController as ContactListPresenter).onViewModeChanged(if (motionEvent.action == 8) 1 else 0)
        val disposable = manager.pendingMotionTask
        if (disposable != null) {
            // The previous timer is disposed, so the task fires only once. For example, events at
            // 0 ms and 300 ms make the task run at 800 ms.
            DisposableHelper.dispose(disposable)
        }
        val timeUnit = TimeUnit.MILLISECONDS
        val schedulerSupplier = SchedulerRegistry.defaultScheduler
        val principal = TimerFactory.instance
        val timeAccumulationSet = principal.timer(500, timeUnit, schedulerSupplier)
        val delayed = timeAccumulationSet.subscribeOn(Schedulers.io())
        val releaseTask = ResourceReleaseTask(3, manager)
        val observer = CallbackCompletableObserver(releaseTask)
        delayed.subscribe(observer)
        // The new observer is stored so the next motion event can cancel it.
        manager.pendingMotionTask = observer
        return false
    }
}

/** The list's presenter, which the older manager copy named listController. */
private val ContactListRecyclerViewManager.listController: ContactListPresenter
    get() = presenter
