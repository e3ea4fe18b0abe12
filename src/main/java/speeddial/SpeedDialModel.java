package speeddial;

import app.Logger2;
import app.calllog.StartupTaskRunnable;
import app.callhistory.DialerCallbacks;
import app.contacts.speeddial.SpeedDialDataSource;
import app.dispatch.SchedulerSetup;
import app.dispatch.Schedulers;
import app.lifecycle.Disposable;

import io.reactivex.rxjava3.processors.FlowableProcessor;
import io.reactivex.rxjava3.processors.PublishProcessor;

import features.FeatureFlags;

import io.reactivex.rxjava3.core.Scheduler;
import android.net.Uri;
import app.text.DebugLog;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.internal.functions.ObjectHelper;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;

/**
 * The speed dial model: its data source, and a write queue that runs the queued writes one after
 * another (taskQueue: each entry is a Completable, started once the one before it completes).
 */
public final class SpeedDialModel implements Disposable {

    public final SpeedDialDataSource repository;
    public final FeatureFlags settings;
    public final Scheduler scheduler;

    public final FlowableProcessor<Completable> observer;
    public final io.reactivex.rxjava3.disposables.Disposable subscription;

    /**
     * The stream subscription starts inside the constructor, so a new instance is already
     * subscribed when it is returned.
     */
    public SpeedDialModel(SpeedDialDataSource repository, FeatureFlags settings) {
        SchedulerSetup.schedulers.getClass();
        Scheduler io = Schedulers.io();
        PublishProcessor<Completable> channel = PublishProcessor.create();
        this.observer = channel.toSerialized();
        this.repository = repository;
        this.settings = settings;
        // The I/O scheduler is kept for later work; it is not used in this constructor.
        this.scheduler = io;
        DialerCallbacks callbacks = new DialerCallbacks(11);
        ObjectHelper.verifyPositive(2, "capacityHint");
        // Each queued Completable in turn (at most 2 fetched ahead); mode 11 hands it on as it is.
        Completable task = observer.concatMapCompletable(work -> (Completable) callbacks.apply(work), 2);
        StartupTaskRunnable startupRunnable = new StartupTaskRunnable(12);
        DialerCallbacks resultCallbacks = new DialerCallbacks(12);
        CallbackCompletableObserver subscriber = new CallbackCompletableObserver(resultCallbacks, startupRunnable);
        // The subscriber is stored so dispose can pass the same instance to r50.b_2.a.
        task.subscribe(subscriber);
        this.subscription = subscriber;
    }

    /** The data source under the name the keypad's model used for it. */
    public SpeedDialDataSource getDataSource() {
        return repository;
    }

    public SpeedDialDataSource getRepository() {
        return repository;
    }

    /** The write subscription; disposed once the model is. */
    public io.reactivex.rxjava3.disposables.Disposable getDisposables() {
        return subscription;
    }

    /** Where writes are queued: each one runs after the previous one completed. */
    public TaskQueue getTaskQueue() {
        return new TaskQueue(observer);
    }

    public static final class TaskQueue {
        private final FlowableProcessor<Completable> queue;

        TaskQueue(FlowableProcessor<Completable> queue) {
            this.queue = queue;
        }

        public void enqueue(Completable work) {
            queue.onNext(work);
        }
    }

    /**
     * Deletes the entry through the contacts provider, with the index placed directly in the URI
     * path. For example, index 3 targets .../speeddial/3.
     */
    public final void deleteSpeedDial(int index) {
        repository.resolver.delete(Uri.parse("content://com.android.contacts/contacts/speeddial/" + index), null, null);
        // Logs after the delete whether or not any row was removed.
        DebugLog.appendAndLog(new StringBuilder("deleteSpeedDialDataWithIndex idx : "), index, "SpeedDialDataSource");
    }

    @Override
    public void dispose() {
        // Without this, the subscription made in the constructor stays active after the model is
        // discarded.
        io.reactivex.rxjava3.disposables.Disposable c = subscription;
        c.getClass();
        c.dispose();
        Logger2.logDebug("SpeedDialModel", "dispose");
    }
}
