/*
 * A Scheduler that creates its real scheduler lazily from a Supplier on the first createWorker
 * call. After that, it wraps every worker it hands out in a TracingWorker that records where each
 * task was scheduled.
 */
package util.rx;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import app.callfilter.ProfileFactory;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Scheduler.Worker;

public final class CachingScheduler extends Scheduler {
    /**
     * Volatile so that the unsynchronized first check in createWorker sees a fully published
     * delegate.
     */
    public volatile Scheduler delegate;
    public final Supplier supplier;

    public static int globalCount;
    public final boolean markThreads;
    public static final AtomicInteger count = new AtomicInteger(0);

    /**
     * The type string is not kept. This constructor is the only one that leaves markThreads
     * false.
     */
    public CachingScheduler(Supplier supplier, String type) {
        markThreads = false;
        this.supplier = supplier;
    }


    /**
     * This constructor sets markThreads to true; SchedulerSetup uses it for the one scheduler
     * created without a type string.
     */
    public CachingScheduler(ProfileFactory supplier) {
        this.supplier = supplier;
        markThreads = true;
    }

    @Override
    public final Worker createWorker() {
        // Double-checked locking on the class object, so all instances share one lock. The
        // supplier runs once per instance unless it returns null, in which case the next call runs
        // it again.
        if (delegate == null) {
            synchronized (CachingScheduler.class) {
                if (delegate == null) {
                    delegate = (Scheduler) supplier.get();
                }
            }
        }
        Worker worker = delegate.createWorker();
        return new TracingWorker(this, worker);
    }

    public static final String[] indentations = new String[]{
            "  ", "    ", "      ", "        ", "          ", "            ", "              ",
            "                ", "                  ", "                    ", "                      ",
            "                        ", "                          ", "                            ",
            "                              "
    };

}
