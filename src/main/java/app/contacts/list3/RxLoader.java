package app.contacts.list3;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import android.database.Cursor;
import android.os.OperationCanceledException;

import app.Logger2;
import contactdetail2.CallbackAdapter;
import app.text.DebugLog;
import app.dispatch.Schedulers;
import app.factory.ChangeObserver;
import androidx.fragment.app.Fragment;
import androidx.loader.content.AsyncTaskLoader;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.Closeable;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads one result on a background executor (androidx AsyncTaskLoader) and delivers it to the
 * LoaderManager's callbacks. It then watches source and keeps that subscription in disposables
 * until reset.
 */
public final class RxLoader<D> extends AsyncTaskLoader<D> {

    public Exception error;
    /** Mirrors the loader's started state for ChangeObserver (mode 2). */
    public boolean started = false;
    public boolean delivered = false;
    public boolean reset = true;
    /** Set by ChangeObserver when a change arrives while stopped: the next start reloads. */
    public boolean pendingCancel = false;
    public boolean abandoned = false;
    public int state;
    public final Single<D> scheduler;
    public final Flowable<?> source;
    public Object lastResult;
    public CompositeDisposable disposables = new CompositeDisposable();
    public Boolean cancelFlag = null;
    public final ChangeObserver observer = new ChangeObserver(this);


    public RxLoader(Fragment owner, Single<D> scheduler, Flowable<?> source) {
        // Throws NullPointerException if the owner has no context. The Loader keeps the
        // application context.
        super(Objects.requireNonNull(owner.getContext()));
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

    /**
     * Called by AsyncTaskLoader when the running load is cancelled: the loop in loadInBackground
     * stops because of cancelFlag (the task itself is not interrupted).
     */
    @Override
    public final void cancelLoadInBackground() {
        synchronized (this) {
            // cancelFlag is non-null only while loadInBackground runs. Setting it to true
            // makes that loop exit and throw.
            if (cancelFlag != null) {
                cancelFlag = true;
            }
        }
    }

    public final void cancel() {
        cancelLoad();
    }

    /**
     * Closes a Closeable result, or each element of an Iterable. Null and other types are ignored.
     */
    public final void releaseResult(Object result) {
        if (result != null) {
            if (result instanceof Iterable<?>) {
                ((Iterable<?>)result).forEach(this::releaseResult);
            } else if(result instanceof Closeable) {
                closeQuietly((Closeable)result);
            }
        }
    }

    @Override
    public final void deliverResult(D result) {
        // A reset loader has no receiver, so the result is released at once.
        if (isReset()) {
            releaseResult(result);
        } else {
            var oldResult = lastResult;
            this.lastResult = result;

            if (isStarted()) {
                // The LoaderManager's LoaderInfo sets its value on the main looper and posts it
                // from other threads.
                super.deliverResult(result);
                delivered = true;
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

    /**
     * Cancels the current task, then creates and runs a fresh one.
     */
    public final void restartTask() {
        // AsyncTaskLoader's forceLoad cancels the running task and starts a new one.
        forceLoad();
    }

    @Override
    protected final void onStartLoading() {
        started = true;
        reset = false;
        abandoned = false;
        // A kept result is delivered again at once. A new load is forced when a change arrived
        // while stopped or nothing is kept.
        if (lastResult != null) {
            deliverResult((D) lastResult);
        }
        boolean changed = takeContentChanged() | pendingCancel;
        pendingCancel = false;
        if (changed || lastResult == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        started = false;
        cancelLoad();
    }

    @Override
    public final void onCanceled(D data) {
        releaseResult(data);
    }

    @Override
    public final D loadInBackground() {
        Logger2.log("RxLoader", "loadInBackground - BEGIN");
        synchronized (this) {
            if (isLoadInBackgroundCanceled()) {
                // if canceled then throw OperationCanceledException
                throw new OperationCanceledException();
            }
            // start of processing
            cancelFlag = false;
        }

        // Holds the last value emitted before the subscription ends.
        var reference = new AtomicReference<D>();
        ConsumerSingleObserver<D> task;
        try {
            task = new ConsumerSingleObserver<D>(reference::set,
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
                    task.dispose();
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
            disposed = disposables.isDisposed();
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
        source.debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new CallbackAdapter(28, this), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION);
        synchronized (this) {
            disposables.add(disposable);
        }
    }

    /**
     * Cancels the task, releases the kept result and disposes every subscription. The flags go
     * back to their starting values, and reset stays true, so later results are released instead
     * of delivered.
     */
    @Override
    protected final void onReset() {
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
        return DebugLog.format(sb.append(cls.getSimpleName()).append("{").append(Integer.toHexString(System.identityHashCode(cls))).append(" id="), getId(), "}");
    }


}
