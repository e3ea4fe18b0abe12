/*
 * An RxJava Scheduler that builds its real scheduler from a Supplier on the first createWorker
 * call. It wraps every worker it hands out in a TracingWorker, so tasks scheduled through it carry
 * the stack of the thread that scheduled them. SchedulerSetup and Schedulers.fromExecutor create
 * the instances.
 */
package app.dispatch;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import io.reactivex.rxjava3.core.Scheduler;

public final class LazyScheduler extends Scheduler {
    public final boolean eager;
    public volatile Scheduler delegate;
    public final Supplier supplier;
    public static final AtomicInteger idCounter = new AtomicInteger(0);

    public static final String[] indents = new String[]{
            "  ", "    ", "      ", "        ", "          ", "            ",
            "              ", "                ", "                  ", "                    ",
            "                      ", "                        ", "                          ",
            "                            ", "                              "
    };

    public static int threadCount;

    public LazyScheduler(Supplier supplier, String name) {
        this.eager = false;
        this.supplier = supplier;
    }

    public LazyScheduler(Supplier factory) {
        this.eager = true;
        this.supplier = factory;
    }

    @Override
    public final Scheduler.Worker createWorker() {
        // Uses double-checked locking on the volatile delegate, so each instance calls its
        // supplier at most once. The lock is the class monitor, shared by every instance.
        if (this.delegate == null) {
            synchronized (LazyScheduler.class) {
                if (this.delegate == null) {
                    this.delegate = (Scheduler) this.supplier.get();
                }
            }
        }
        Scheduler.Worker contactWorker = this.delegate.createWorker();
        return new TracingWorker(this, contactWorker);
    }
}
