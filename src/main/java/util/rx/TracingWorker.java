/*
 * A Worker that forwards dispose and isDisposed to the wrapped worker and wraps each scheduled
 * task in a TaskRunnable that carries the caller's stack trace.
 */
package util.rx;

import java.util.concurrent.TimeUnit;

import app.dialer.misc.TaskRunnable;
import io.reactivex.rxjava3.core.Scheduler.Worker;
import io.reactivex.rxjava3.disposables.Disposable;

public final class TracingWorker extends Worker {
    public final CachingScheduler scheduler;
    public final Worker worker;

    public TracingWorker(CachingScheduler scheduler, Worker worker) {
        this.scheduler = scheduler;
        this.worker = worker;
    }

    @Override
    public final void dispose() {
        this.worker.dispose();
    }

    @Override
    public final Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
        // Capture the caller's stack so the task can be traced back to where it was scheduled.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        TaskRunnable task = new TaskRunnable(this, stackTrace, runnable, 2);
        // Delay and unit pass through unchanged. The returned Disposable comes from the wrapped
        // worker and controls the wrapped TaskRunnable, so each scheduled task also costs one
        // stack capture.
        return this.worker.schedule(task, delay, unit);
    }

    @Override
    public final boolean isDisposed() {
        return this.worker.isDisposed();
    }
}
