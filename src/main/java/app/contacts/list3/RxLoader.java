package app.contacts.list3;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.OperationCanceledException;

import app.Logger2;
import contactdetail2.CallbackAdapter;
import app.text.DebugLog;
import app.dispatch.Schedulers;
import app.factory.ChangeObserver;
import app.loader.LoaderInfo;
import app.loader.LoaderTask;
import androidx.fragment.app.Fragment;
import app.parcel4.StringFormatter;
import core.rx.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import app.rx.Disposables;
import app.rx.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;
import app.rx.SingleObservable;

import com.samsung.android.scloud.lib.setting.CloseConsumer;

import java.io.Closeable;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads one result on a background executor and delivers it to callbacks. It then watches source
 * and keeps that subscription in disposables until reset.
 */
public final class RxLoader<D> {

    public LoaderInfo<D> callbacks;
    public Exception error;
    public Executor executor;
    public boolean started = false;
    public boolean delivered = false;
    public boolean reset = true;
    public boolean pendingCancel = false;
    public boolean abandoned = false;
    public volatile LoaderTask<D> task;
    public volatile LoaderTask<D> cancelledTask;
    public int state;
    public final SingleObservable<D> scheduler;
    public final Observable<D> source;
    public Object lastResult;
    public CompositeDisposable disposables = new CompositeDisposable();
    public Boolean cancelFlag = null;
    public final ChangeObserver observer = new ChangeObserver(this);


    public RxLoader(Fragment owner, SingleObservable<D> scheduler, Observable<D> source) {
        Context context = owner.getContext();
        // Throws NullPointerException if the owner has no context.
        Objects.requireNonNull(context);
        // the application context is looked up but not kept
        context.getApplicationContext();
        this.scheduler = scheduler;
        this.source = source;
    }

    /**
     * Skips a Cursor that is already closed. Any failure on close is printed and swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable instanceof Cursor) {
                if(!((Cursor) closeable).isClosed()) {
                    closeable.close();
                }
            } else {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void cancel() {
        if (task == null) {
            return;
        }
        if (!this.started) {
            if (this.started) {
                restartTask();
            } else {
                this.pendingCancel = true;
            }
        }

        // An earlier cancellation is still recorded, so the current task is only dropped.
        if (cancelledTask != null) {
            task = null;
            return;
        }

        LoaderTask<D> t = task;
        t.cancelled.set(true);
        // cancel(false) does not interrupt a load that is already running. The loop in
        // loadInBackground stops because of cancelFlag.
        if (t.future.cancel(false)) {
            cancelledTask = task;
            synchronized (this) {
                // cancelFlag is non-null only while loadInBackground runs. Setting it to true
                // makes that loop exit and throw.
                if (cancelFlag != null) {
                    cancelFlag = true;
                }
            }
        }
        task = null;
    }

    /**
     * Closes a Closeable result, or each element of an Iterable. Null and other types are ignored.
     */
    public final void releaseResult(Object result) {
        if (result != null) {
            if (result instanceof Iterable<?>) {
                ((Iterable<?>)result).forEach(new CloseConsumer(this));
            } else if(result instanceof Closeable) {
                closeQuietly((Closeable)result);
            }
        }
    }

    public final void deliverResult(Object result) {
        // A reset loader has no receiver, so the result is released at once.
        if (reset) {
            releaseResult(result);
        } else {
            var oldResult = lastResult;
            this.lastResult = result;

            if (this.started) {
                if (this.callbacks != null) {
                    // Which callback runs depends on whether the caller is on the main looper.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        this.callbacks.deliverOnMain(result);
                    } else {
                        this.callbacks.deliverOnBackground(result);
                    }
                }
                Logger2.log("RxLoader", "deliverResult - successful");
            }

            // release the previous result
            if (oldResult != lastResult) {
                // Skipped when the same object is delivered again, so the result now held is never
                // closed.
                releaseResult(oldResult);
            }
        }
    }

    public final void executeTask() {
        // No task starts while a cancelled one is still recorded.
        if (this.cancelledTask != null) {
            return;
        }
        if (this.task != null) {
            // If no executor was set, it defaults to AsyncTask's shared thread pool.
            if (this.executor == null) {
                this.executor = AsyncTask.THREAD_POOL_EXECUTOR;
            }

            LoaderTask<D> task = this.task;
            Executor executor = this.executor;

            int status = task.status;
            // Only status 1 may run, and status 2 is set before the future is handed off, so a
            // task executes at most once.
            if (status != 1) {
                switch (StringFormatter.statusOf(status)) {
                    case 1:
                        throw new IllegalStateException("Cannot execute task: the task is already running.");
                    case 2:
                        throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                    default:
                        throw new IllegalStateException("We should never reach this state");
                }
            }

            task.status = 2;
            executor.execute(task.future);
        }
    }

    /**
     * Cancels the current task, then creates and runs a fresh one.
     */
    public final void restartTask() {
        cancel();
        this.task = new LoaderTask<>(this);
        executeTask();
    }

    public final D loadInBackground() throws Exception {
        Logger2.log("RxLoader", "loadInBackground - BEGIN");
        synchronized (this) {
            if (cancelledTask != null) {
                // if canceled then throw OperationCanceledException
                throw new OperationCanceledException();
            }
            // start of processing
            cancelFlag = false;
        }

        // Holds the last value emitted before the subscription ends.
        var reference = new AtomicReference<D>();
        Disposable task;
        try {
            task = new ConsumerSingleObserver((D it) -> reference.set(it),
                    Functions.ERROR_CONSUMER);
            this.scheduler.subscribe(task);
            synchronized (this) {
                // Added to disposables so onReset can dispose it while the load is waiting.
                disposables.add(task);
            }
            while (true) {
                // check the subscribe is disposed or canceled
                if (Boolean.TRUE.equals(cancelFlag) || task.isDisposed()) {
                    break;
                }
                // Polls every 1 ms. The loop ends only when the subscription reports disposed or
                // cancel sets the flag.
                Thread.sleep(1);
            }
            if (Boolean.TRUE.equals(cancelFlag)) {
                // task is canceled
                if (!task.isDisposed()) {
                    Disposables.dispose(task);
                }
                // A value that arrived before cancellation is closed, since no one will receive
                // it.
                releaseResult(reference.get());
                // then throw OperationCanceledException
                throw new OperationCanceledException();
            }
            // Change watching starts only after a load completes without cancellation.
            registerListenChange();
            return reference.get();
        } catch (InterruptedException e) {
            // throw OperationCanceledException
            throw new OperationCanceledException();
        } catch (Exception e) {
            if (Boolean.TRUE.equals(cancelFlag)) {
                // if task is canceled then throw OperationCanceledException
                throw new OperationCanceledException();
            }
            // Cancellation is not recorded as a load error.
            if (!(e instanceof OperationCanceledException)) {
                // store the error
                error = e;
            }
            throw e;
        } finally {
            Logger2.log("RxLoader", "loadInBackground - END");
            synchronized (this) {
                // Returning to null means a later cancel leaves the flag alone.
                cancelFlag = null;
            }
        }
    }

    /**
     * Replaces earlier entries with one subscription to source. The subscription is debounced by
     * 300 ms, subscribed on io and observed on the main thread.
     */
    public final void registerListenChange() {
        boolean disposed;
        synchronized (this) {
            disposed = disposables.disposed;
        }
        // After onReset the composite is disposed, so no new subscription is added.
        if (disposed) {
            Logger2.log("RxLoader", "registerListenChange - skipped, loader is abandoned or reset");
            return;
        }
        synchronized (this) {
            // Removes earlier entries, including the one added by loadInBackground, before the new
            // one is added.
            disposables.clear();
        }
        var disposable =
        source.debounce(300L)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new CallbackAdapter<>(28, this), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION);
        synchronized (this) {
            disposables.add(disposable);
        }
    }

    /**
     * Cancels the task, releases the kept result and disposes every subscription. The flags go
     * back to their starting values, and reset stays true, so later results are released instead
     * of delivered.
     */
    public final void onReset() {
        Logger2.log("RxLoader", "onReset");
        cancel();
        releaseResult(lastResult);
        lastResult = null;
        synchronized (this) {
            disposables.dispose();
        }
        reset = true;
        started = false;
        delivered = false;
        pendingCancel = false;
        abandoned = false;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        Class<?> cls = this.getClass();
        // The hex part is the identity hash of the Class object; state supplies the id.
        return DebugLog.format(sb.append(cls.getSimpleName()).append("{").append(Integer.toHexString(System.identityHashCode(cls))).append(" id="), this.state, "}");
    }


}
