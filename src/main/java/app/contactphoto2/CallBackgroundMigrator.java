/*
 * Runs a background migration over the call database. The constructor sets up two lazily created
 * dependencies. startMigration builds a Flowable from the call database and runs it on the io
 * scheduler. Each emitted Integer goes to this class's onNext(Integer), a failure goes to
 * onError(Throwable), and completion goes to a TaskRunner bound to this instance. The call
 * database is created the first time startMigration reads its lazy.
 */
package app.contactphoto2;

import android.content.Context;

import app.calllog.DispatchFunctionReference;
import kotlin.LazyKt;
import app.dialer.dispatch.TaskRunner;
import androidx.appcompat.app.AppCompatActivity;
import app.result.ActivityLauncher;
import app.result.ResultSupport;
import app.Logger2;
import app.dispatch.SchedulerSetup;
import app.dispatch.Schedulers;
import calldb.CallDbHolder;
import contactsearch.SearchEventListener;
import io.reactivex.rxjava3.core.Flowable;
import dialer.contacts.MultiCallback;
import io.reactivex.rxjava3.core.BackpressureStrategy;


public final class CallBackgroundMigrator {

    public final kotlin.Lazy lazyCallDb;
    public final kotlin.Lazy lazyCallLog;
    public final Context context;
    public final ResultSupport store;

    public CallBackgroundMigrator(AppCompatActivity activity, ActivityLauncher launcher) {
        context = activity;
        store = launcher;

        // Each supplier runs once, on the first getValue, and the result is cached for later
        // reads; kinds 0 and 1 pick different values.
        lazyCallDb = LazyKt.lazy(new LazyValueSupplier(0));
        lazyCallLog = LazyKt.lazy(new LazyValueSupplier(1));
    }

    public final void startMigration() {
        Logger2.log("CallBackgroundMigrator", "startMigration");
        CallDbHolder callDb = (CallDbHolder) lazyCallDb.getValue();

        // getClass() acts as a null check, so a null holder throws here before any Flowable is
        // built.
        callDb.getClass();
        // BUFFER keeps every emitted value until the subscriber takes it, so no value is dropped
        // when the observer is slower than the source.
        Flowable observable = Flowable.create(new MultiCallback(29, callDb), BackpressureStrategy.BUFFER);

        SchedulerSetup.schedulers.getClass();

        // Both subscribeOn and observeOn use io, so the emission and all three callbacks run off
        // the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
            (new SearchEventListener(
                    10, new DispatchFunctionReference(
                            1, this, CallBackgroundMigrator.class,
                            "onNext", "onNext(Ljava/lang/Integer;)V", 0, 21))),
            (new SearchEventListener(
                    11, new DispatchFunctionReference(
                            1, this, CallBackgroundMigrator.class,
                            "onError", "onError(Ljava/lang/Throwable;)V", 0, 22))),
            (new TaskRunner(13, this)));
    }
}
