/*
 * Generic motion listener that reports scroll versus other motion to the presenter and debounces a
 * follow-up task. Each event disposes the pending delayed task and schedules a new one 500 ms
 * later, so the task runs only after motion pauses that long. The pending observer is kept in the
 * manager's touch helper slot between events. Example: events at 0, 200 and 400 ms run the task
 * once, at about 900 ms.
 */
package app.calls.ui;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;

import android.view.MotionEvent;
import android.view.View;

import app.Logger2;
import app.dispatch.Schedulers;
import app.contacts.datasource.TaskRunnable;

import java.util.concurrent.TimeUnit;

public final class RecyclerMotionListener implements View.OnGenericMotionListener {
    public final ContactListRecyclerViewManager manager;

    public RecyclerMotionListener(ContactListRecyclerViewManager contactListRecyclerViewManager) {
        this.manager = contactListRecyclerViewManager;
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent motionEvent) {
        ContactListRecyclerViewManager contactListRecyclerViewManager = this.manager;
        contactListRecyclerViewManager.getClass();
        Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "motionEvent" + motionEvent.toString());
        Logger2.debug("ContactListFragment.ContactListRecyclerViewManager", "motionEvent getAction " + motionEvent.getAction());
        // ACTION_SCROLL passes 1; any other action passes 0.
        contactListRecyclerViewManager.presenter.onSelectionModeChanged(motionEvent.getAction() == MotionEvent.ACTION_SCROLL ? 1 : 0);
        // touchHelper holds the observer from the previous event. It is disposed before
        // a new one replaces it.
        Disposable previous = contactListRecyclerViewManager.getTouchHelper();
        if (previous != null) {
            previous.dispose();
        }
        // Restart the 500 ms delayed task on every generic motion event
        Completable observable = Completable.complete().delay(500L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation());
        // The delay timer fires on the computation scheduler; subscribeOn only moves the
        // subscription itself to the io scheduler.
        Completable scheduled = observable.subscribeOn(Schedulers.io());
        // ON_ERROR_MISSING sends any error to RxJava's global error handler.
        CallbackCompletableObserver observer = new CallbackCompletableObserver(Functions.ON_ERROR_MISSING, new TaskRunnable(9, contactListRecyclerViewManager));
        scheduled.subscribe(observer);
        contactListRecyclerViewManager.setTouchHelper(observer);
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
