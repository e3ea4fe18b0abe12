package app.dispatch;

import java.util.concurrent.Executor;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * Each accessor returns the default scheduler while hook is null, and the lazy traced one once
 * SchedulerSetup has set hook.
 */
public final class Schedulers {
    public static LazyScheduler hook;

    public static LazyScheduler computation;
    public static LazyScheduler ioScheduler;
    public static LazyScheduler newThread;
    public static LazyScheduler single;
    public static LazyScheduler trampoline;

    public static Scheduler computation() {
        if (hook == null) {
            return io.reactivex.rxjava3.schedulers.Schedulers.computation();
        }
        return computation;
    }

    public static Scheduler io() {
        if (hook == null) {
            return io.reactivex.rxjava3.schedulers.Schedulers.io();
        }
        return ioScheduler;
    }

    public static Scheduler newThread() {
        if (hook == null) {
            return io.reactivex.rxjava3.schedulers.Schedulers.newThread();
        }
        return newThread;
    }

    public static Scheduler trampoline() {
        if (hook == null) {
            return io.reactivex.rxjava3.schedulers.Schedulers.trampoline();
        }
        return trampoline;
    }

    public static Scheduler fromExecutor(Executor executor) {
        if (hook == null) {
            Scheduler singleScheduler = io.reactivex.rxjava3.schedulers.Schedulers.single();
            return io.reactivex.rxjava3.schedulers.Schedulers.from(executor);
        }
        // With hook set, the executor scheduler is built behind a LazyScheduler, so its workers are
        // traced too.
        return new LazyScheduler(() -> io.reactivex.rxjava3.schedulers.Schedulers.from(executor), "from");
    }

    public static Scheduler mainThread() {
        // With hook set, the hook scheduler itself is returned in place of the main-thread
        // scheduler.
        LazyScheduler lazyScheduler = hook;
        if (lazyScheduler == null) {
            // RxAndroid's scheduler for the main looper.
            return AndroidSchedulers.mainThread();
        }
        return lazyScheduler;
    }

    /** The main-thread scheduler under the name ui(), as SchedulerProvider callers use it. */
    public static Scheduler ui() {
        return mainThread();
    }

    /** The main-thread scheduler under the name main(). */
    public static Scheduler main() {
        return mainThread();
    }

    /** Background work runs on the computation scheduler. */
    public static Scheduler background() {
        return computation();
    }

    /** The shared instance that presenters are handed as their scheduler provider. */
    public static Schedulers getInstance() {
        return SchedulerSetup.schedulers;
    }
}
