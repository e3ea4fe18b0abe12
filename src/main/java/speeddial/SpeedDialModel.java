package speeddial;

import app.Logger2;
import app.calllog.StartupTaskRunnable;
import app.callhistory.DialerCallbacks;
import app.contacts.speeddial.SpeedDialDataSource;
import app.dispatch.SchedulerSetup;
import app.dispatch.Schedulers;
import app.lifecycle.Disposable;

import b60.h_2;
import b60.k_2;

import features.FeatureFlags;

import io.reactivex.rxjava3.core.Scheduler;

import n60.l_2;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;

public final class SpeedDialModel implements Disposable {

    public final SpeedDialDataSource repository;
    public final FeatureFlags settings;
    public final Scheduler scheduler;

    public final l_2 observer;
    public final h_2 subscription;

    /**
     * The stream subscription starts inside the constructor, so a new instance is already
     * subscribed when it is returned.
     */
    public SpeedDialModel(SpeedDialDataSource repository, FeatureFlags settings) {
        SchedulerSetup.schedulers.getClass();
        Scheduler io = Schedulers.io();
        n60.h_2 channel = new n60.h_2();
        this.observer = new l_2(channel);
        this.repository = repository;
        this.settings = settings;
        // The I/O scheduler is kept for later work; it is not used in this constructor.
        this.scheduler = io;
        DialerCallbacks callbacks = new DialerCallbacks(11);
        io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(2, "capacityHint");
        Completable task = new k_2(6, observer, callbacks);
        StartupTaskRunnable startupRunnable = new StartupTaskRunnable(12);
        DialerCallbacks resultCallbacks = new DialerCallbacks(12);
        h_2 subscriber = new CallbackCompletableObserver(resultCallbacks, startupRunnable);
        // The subscriber is stored so dispose can pass the same instance to r50.b_2.a.
        task.subscribe(subscriber);
        this.subscription = subscriber;
    }

    @Override
    public void dispose() {
        // Without this, the subscription made in the constructor stays active after the model is
        // discarded.
        h_2 c = subscription;
        c.getClass();
        DisposableHelper.dispose(c);
        Logger2.logDebug("SpeedDialModel", "dispose");
    }
}
