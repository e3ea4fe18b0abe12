/*
 * Holds each incoming value back for timeout on a worker. A newer value cancels the pending timer
 * and starts a new one, so only a value followed by a quiet period reaches its scheduled task.
 * sequence numbers the values, and each DebounceEmitter receives its value's number. On completion
 * the pending task runs at once, before onComplete; on error it is dropped. Termination disposes
 * the worker.
 */
package app.rx;

import core.rx.ResourceDisposable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler.Worker;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import rx.emitters.DebounceEmitter;
import io.reactivex.rxjava3.observers.SerializedObserver;

import app.arrays.ArrayUtils;

import java.util.concurrent.TimeUnit;

// 값이 올 때마다 이전 타이머를 취소하고, 마지막 값만 timeout 뒤에 전달하는 Observer
public final class TimeoutObserver implements Observer, ResourceDisposable
{
    public final Observer downstream;
    public final long timeout;
    public final TimeUnit unit;
    public final Worker scheduler;
    public boolean terminated;
    public ResourceDisposable upstreamDisposable;
    public DebounceEmitter pendingTimer; public volatile long sequence;

    public TimeoutObserver(SerializedObserver downstream, long timeout, TimeUnit unit, Worker scheduler)
    {
        this.downstream = downstream;
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(ResourceDisposable d)
    {
        if (DisposableHelper.validate(this.upstreamDisposable, d)) {
            this.upstreamDisposable = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void dispose()
    {
        upstreamDisposable.dispose();
        scheduler.dispose();
    }

    @Override
    public boolean isDisposed()
    {
        // Reports the worker's state, which dispose, onError and onComplete all end.
        return scheduler.isDisposed();
    }

    @Override
    public void onNext(Object value)
    {
        if (!terminated) {
            long sq = ++sequence;
            DebounceEmitter d0 = pendingTimer;
            if (d0 != null) {
                // Example with timeout 1s: a at 0s is scheduled for 1s; b at 0.5s cancels that and
                // is scheduled for 1.5s.
                DisposableHelper.dispose(d0);
            }
            DebounceEmitter d = new DebounceEmitter(value, sq, this);
            pendingTimer = d;
            ResourceDisposable r = scheduler.schedule(d, timeout, unit);
            // Stores the scheduled handle inside d, so disposing d later cancels that run.
            DisposableHelper.replace(d, r);
        }
    }

    @Override
    public void onError(Throwable e)
    {
        if (terminated) {
            ArrayUtils.onError(e);
        }
        else {
            DebounceEmitter d = pendingTimer;
            if (d != null) {
                DisposableHelper.dispose(d);
            }
            terminated = true;

            downstream.onError(e);
            scheduler.dispose();
        }
    }

    @Override
    public void onComplete()
    {
        if (!terminated) {
            terminated = true;

            DebounceEmitter d = pendingTimer;
            if (d != null) {
                DisposableHelper.dispose(d);
            }
            // The disposed emitter is then run directly on this thread, so its pending value is
            // handled before downstream completes.
            if (d != null) {
                d.run();
            }

            downstream.onComplete();
            scheduler.dispose();
        }
    }
}
