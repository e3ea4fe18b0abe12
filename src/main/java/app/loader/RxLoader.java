/*
 * Runs the p_2 source during a background load, returns the value left in a local reference, and
 * then attaches a second subscription on scheduler with this as the callback target. h()
 * subscribes and polls until the subscriber's j() check passes or b() marks the load cancelled.
 * c() stores a new result, hands it to the listener and releases the one it replaces, and j()
 * releases the result and disposes all subscriptions. Closeable and Iterable values go through
 * releaseResult whenever they are replaced, rejected or cancelled.
 */
package app.loader;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.functions.Functions;

import Ag.d;

import app.Logger2;

import app.contacts.datasource.LoaderObserver;

import app.dispatch.Schedulers;

import app.dialpad.dsds.DialpadActionConsumer;

import app.search.listener.CallbackDispatcher;

import androidx.fragment.app.Fragment;

import java.io.Closeable;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import sg.c_2;
import sg.p_2;

import android.database.Cursor;
import android.os.Looper;
import android.os.OperationCanceledException;

/**
 * Generic loader for asynchronously getting items from an observable source.
 */
public final class RxLoader extends f1.b_2 {
    public final p_2 source;

    public final c_2 scheduler;

    public Object result;

    /**
     * Null while no load runs, FALSE during loadInBackground, and TRUE once a cancel arrives
     * during that run. It is always written under the lock on this and is volatile for reads.
     */
    public volatile Boolean cancelled = null;

    public final LoaderObserver observer;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public Exception loadError;

    public RxLoader(Fragment fragment,
                    p_2 source, c_2 scheduler) {
        super(Objects.requireNonNull(fragment.H()));
        this.source = source;
        this.observer = new LoaderObserver(this);
        this.scheduler = scheduler;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable instanceof Cursor) {
                // An already closed Cursor is skipped, and any close failure is printed rather
                // than thrown.
                if(!((Cursor) closeable).isClosed()) {
                    closeable.close();
                }
            }else closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void b() {
        synchronized (this) {
            // Only a load in progress, where cancelled is FALSE, can be marked; a call outside h()
            // finds null and does nothing.
            if (cancelled != null) {
                cancelled = Boolean.TRUE;
            }
        }
    }

    @Override
    public final void c(Object data) {
        // While superclass flag f is set, incoming data is released instead of being kept.
        if (f) {
            releaseResult(data);
            return;
        }
        Object oldResult = result;
        this.result = data;

        if (d_2) {
            e1.b_2 listener = this.b;
            if (listener != null) {
                // Delivery uses j() on the main thread and h() from any other thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    listener.j(data);
                } else {
                    listener.h(data);
                }
            }
            Logger2.debug("RxLoader", "deliverResult - successful");
        }

        // The previous value is released only if it differs, so redelivering the same object, as
        // k() does, does not close it.
        if (oldResult != result) {
            releaseResult(oldResult);
        }
    }

    @Override
    public final Object h() {
        Logger2.debug("RxLoader", "loadInBackground - BEGIN");
        synchronized (this) {
            // cancelled becomes FALSE under the lock, so a b() that races with the start is
            // recorded rather than lost.
            if (k != null) {
                throw new OperationCanceledException();
            }
            cancelled = Boolean.FALSE;
        }
        AtomicReference<Object> ref = new AtomicReference<>();
        try {
            CallbackDispatcher onResult = new CallbackDispatcher(19, ref);
            io.reactivex.rxjava3.functions.Consumer onError = Functions.ON_ERROR_MISSING; // m9.e_2
            d disposable = new d(onResult, 1, onError);
            source.o(disposable);
            disposables.add(disposable);
            // Polls every millisecond until b() sets cancelled to TRUE or the subscriber's j()
            // returns true; h() returns whatever ref holds by then.
            while (!Boolean.TRUE.equals(cancelled) && !disposable.j()) {
                Thread.sleep(1);
            }

            // On cancel, the subscription is disposed if j() still reports false, whatever ref
            // holds is released, and the load ends with OperationCanceledException.
            if (Boolean.TRUE.equals(cancelled)) {
                // dispose the subscription if it is still running
                if (!disposable.j()) {
                    DisposableHelper.dispose(disposable);
                }
                releaseResult(ref.get());
                throw new OperationCanceledException();
            }

            subscribeToResults();
            return ref.get();
        } catch (InterruptedException ex) {
            throw new OperationCanceledException();
        } catch (Exception e) {
            // Errors that arrive after a cancel are reported as a cancellation; other errors are
            // kept in loadError and rethrown.
            if (Boolean.TRUE.equals(cancelled)) {
                throw new OperationCanceledException();
            }
            if (!(e instanceof OperationCanceledException)) {
                loadError = e;
            }
            throw e;
        } finally {
            Logger2.debug("RxLoader", "loadInBackground - END");
            synchronized (this) {
                cancelled = null;
            }
        }
    }

    @Override
    public final void i(Object data) {
        releaseResult(data);
    }

    @Override
    public final void j() {
        Logger2.debug("RxLoader", "onReset");
        // Releases and drops the retained result, then disposes every subscription held in
        // disposables.
        a();
        releaseResult(result);
        result = null;
        synchronized (this) {
            disposables.clear();
        }
        disposables.clear();
    }

    @Override
    public final void k() {
        // Redelivers any retained result, then reads and clears flag g, ORs it into h_2, and calls
        // f() when g was set or no result is held.
        if (result != null) {
            c(result);
        }
        boolean changed = g;
        g = false;
        h_2 |= changed;

        if (changed || result == null) {
            f();
        }
    }

    @Override
    public final void l() {
        a();
    }

    public final void releaseResult(Object data) {
        if (data != null) {
            // Each element of an Iterable goes to a DialpadActionConsumer bound to this, a
            // Closeable is closed quietly, and other values are left alone.
            if (data instanceof Iterable<?>) {
                ((Iterable<?>) data).forEach(new DialpadActionConsumer(10, this));
            } else if (data instanceof Closeable) {
                closeQuietly((Closeable) data);
            }
        }
    }

    public final void subscribeToResults() {
        synchronized (this) {
            // Clearing disposes the load's own subscription and any earlier one, so only the
            // subscription added below stays in disposables.
            disposables.clear();
        }

        // scheduler is given Schedulers.io() and Schedulers.mainThread(), with this wrapped in a
        // CallbackDispatcher as the value handler and Functions.ON_ERROR_MISSING as the error
        // handler.
        Disposable tmp = scheduler
                .y(Schedulers.io())
                .r(Schedulers.mainThread())
                .u(new CallbackDispatcher(20, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        disposables.add(tmp);
    }
}
