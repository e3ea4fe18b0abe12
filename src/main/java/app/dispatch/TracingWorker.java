/*
 * Wraps a worker from the delegate scheduler. Each scheduled runnable is wrapped in a TracedTask
 * together with the stack captured at scheduling time, and dispose and isDisposed go straight to
 * the wrapped worker.
 */
package app.dispatch;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public final class TracingWorker extends Scheduler.Worker {
    public final LazyScheduler scheduler;
    public final Scheduler.Worker worker;

    public TracingWorker(LazyScheduler lazyScheduler, Scheduler.Worker contactWorker) {
        this.scheduler = lazyScheduler;
        this.worker = contactWorker;
    }

    @Override
    public final Disposable schedule(Runnable runnable, long j, TimeUnit timeUnit) {
        // The Throwable is built only for its stack trace, captured on the scheduling thread so
        // that it shows the caller; every schedule call pays for this capture.
        StackTraceElement[] createStack = new Throwable().getStackTrace();
        TracedTask tracedTask = new TracedTask(this, createStack, runnable);
        return this.worker.schedule(tracedTask, j, timeUnit);
    }

    @Override
    public final void dispose() {
        this.worker.dispose();
    }

    @Override
    public final boolean isDisposed() {
        return this.worker.isDisposed();
    }
}
