package app.dispatch;

import executors.ExecutorScheduler;

import java.util.concurrent.Executor;

import mainthread.RxScheduler;
import mainthread.RxSchedulers;

import reactive.ContactScheduler;

import schedulers.DefaultSchedulers;

/**
 * Each accessor returns the default scheduler while hook is null, and the lazy traced one once
 * SchedulerSetup has set hook.
 */
public final class Schedulers {
    public static LazyScheduler hook;

    public static LazyScheduler computation;
    public static LazyScheduler io;
    public static LazyScheduler newThread;
    public static LazyScheduler single;
    public static LazyScheduler trampoline;

    public static ContactScheduler computation() {
        if (hook == null) {
            return DefaultSchedulers.computation;
        }
        return computation;
    }

    public static ContactScheduler io() {
        if (hook == null) {
            return DefaultSchedulers.io;
        }
        return io;
    }

    public static ContactScheduler newThread() {
        if (hook == null) {
            return DefaultSchedulers.newThread;
        }
        return newThread;
    }

    public static ContactScheduler trampoline() {
        if (hook == null) {
            return DefaultSchedulers.trampoline;
        }
        return trampoline;
    }

    public static ContactScheduler fromExecutor(Executor executor) {
        if (hook == null) {
            ContactScheduler singleScheduler = DefaultSchedulers.single;
            return new ExecutorScheduler(executor);
        }
        // With hook set, the executor is passed to a ServiceFactory behind a LazyScheduler, so its
        // workers are traced too.
        return new LazyScheduler(new ServiceFactory(0, executor), "from");
    }

    public static ContactScheduler mainThread() {
        // With hook set, the hook scheduler itself is returned in place of the main-thread
        // scheduler.
        LazyScheduler lazyScheduler = hook;
        if (lazyScheduler == null) {
            RxScheduler rxScheduler = RxSchedulers.mainThread;
            if (rxScheduler == null) {
                // Fails immediately when no main-thread scheduler has been set.
                throw new NullPointerException("scheduler == null");
            }
            return rxScheduler;
        }
        return lazyScheduler;
    }
}
