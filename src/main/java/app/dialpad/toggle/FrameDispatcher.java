/*
 * On each frame callback, cancels the helper's pending start work and launches a fresh run. The
 * presenter task runs on the io scheduler and its outcome is delivered on the main thread. The new
 * observer goes into the helper's start disposables so that the next frame, or a clear, can cancel
 * it.
 */
package app.dialpad.toggle;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;

import android.view.Choreographer;
import dialpad.cmctoggle.DialPadBottomToggleCmc;

import app.dialer.dispatch.TaskRunner;
import app.dispatch.Schedulers;
import app.kids.ResultMapper;

import me.CallbackAdapter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Completable;


public final class FrameDispatcher implements Choreographer.FrameCallback {
    public final DialPadBottomToggleCmc presenter;
    public final DialPadBottomToggleHelper session;

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        DialPadBottomToggleHelper dialPadBottomToggleHelper = this.session;
        CompositeDisposable compositeDisposable = dialPadBottomToggleHelper.getStartDisposables();
        // Clearing first disposes any run still pending, so only the newest frame's task can
        // report back to the helper.
        compositeDisposable.clear();
        Completable task = Completable.fromAction(new TaskRunner(21, this.presenter)).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread());
        TaskRunner finishTask = new TaskRunner(22, dialPadBottomToggleHelper);
        ResultMapper resultMapper = new ResultMapper(13, dialPadBottomToggleHelper);
        CallbackAdapter callback = new CallbackAdapter(3, resultMapper);
        // CallbackCompletableObserver takes the error consumer first. Failures therefore go to
        // callback, which wraps resultMapper, and finishTask runs on success.
        CallbackCompletableObserver observer = new CallbackCompletableObserver(callback, finishTask);
        task.subscribe(observer);
        compositeDisposable.add(observer);
    }

    public FrameDispatcher(DialPadBottomToggleHelper dialPadBottomToggleHelper, DialPadBottomToggleCmc dialPadBottomToggleCmc) {
        this.session = dialPadBottomToggleHelper;
        this.presenter = dialPadBottomToggleCmc;
    }
}
