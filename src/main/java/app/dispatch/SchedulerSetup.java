/*
 * Runs once, when the class is first used. Unless the ro.product_ship system property is "true",
 * it installs LazyScheduler wrappers into the static fields of Schedulers, and it then creates the
 * shared Schedulers instance that getInstance returns.
 */
package app.dispatch;

import android.os.SemSystemProperties;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public abstract class SchedulerSetup {
    public static final Schedulers schedulers;

    static {
        // The default "none" means a missing property counts as non-ship, so the wrappers are
        // installed.
        if (!"true".equals(SemSystemProperties.get("ro.product_ship", "none"))) {
            Schedulers.computation = new LazyScheduler(io.reactivex.rxjava3.schedulers.Schedulers::computation, "computation");
            Schedulers.ioScheduler = new LazyScheduler(io.reactivex.rxjava3.schedulers.Schedulers::io, "io");
            Schedulers.newThread = new LazyScheduler(io.reactivex.rxjava3.schedulers.Schedulers::newThread, "newThread");
            // Schedulers checks only hook to choose between these wrappers and RxJava's own
            // schedulers, so hook must be set together with the other fields.
            Schedulers.hook = new LazyScheduler(AndroidSchedulers::mainThread);
            Schedulers.single = new LazyScheduler(io.reactivex.rxjava3.schedulers.Schedulers::single, "single");
            Schedulers.trampoline = new LazyScheduler(io.reactivex.rxjava3.schedulers.Schedulers::trampoline, "trampoline");
        }
        schedulers = new Schedulers();
    }
}
