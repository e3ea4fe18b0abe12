/*
 * An RxJava Action that, when run, queues a TaskRunnable with the model, both observers and mode 7
 * on the handler, then disposes the composite. The runnable executes later on the handler's
 * thread, not inside run(). Disposing the composite disposes everything it holds, and anything
 * added afterwards is disposed at once.
 */
package app.profile;

import android.os.Handler;
import app.profile6.ProfileModel;

import app.dispatch.TaskRunnable;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.functions.Action;

public final class ProfileTaskRunner implements Action
{
    public final Handler handler;
    public final CompositeDisposable callback;
    public final ProfileModel model;
    public final ProfileCpObserver cpObserver;
    public final ProfileCpObserver saObserver;
    
    public ProfileTaskRunner(Handler handler, CompositeDisposable callback, ProfileModel model, ProfileCpObserver cpObserver, ProfileCpObserver saObserver)
    {
        this.handler = handler;
        this.callback = callback;
        this.model = model;
        this.cpObserver = cpObserver;
        this.saObserver = saObserver;
    }
    
    @Override
    public final void run()
    {
        // Posting comes before dispose, so the queued work is already scheduled when the
        // composite's subscriptions are torn down.
        this.handler.post(new TaskRunnable(this.model, this.cpObserver, this.saObserver, 7));
        this.callback.dispose();
    }
}
