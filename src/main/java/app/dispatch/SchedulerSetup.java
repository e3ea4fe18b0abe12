package app.dispatch;

import android.os.SemSystemProperties;

public abstract class SchedulerSetup {
    public static final Schedulers schedulers;

    static {
        // Tracing schedulers are installed only when ro.product_ship is not "true". A missing
        // property reads as "none" and so also installs them.
        if (!"true".equals(SemSystemProperties.get("ro.product_ship", "none"))) {
            Schedulers.computation = new LazyScheduler(new DependencyFactory(0), "computation");
            Schedulers.io = new LazyScheduler(new DependencyFactory(1), "io");
            Schedulers.newThread = new LazyScheduler(new DependencyFactory(2), "newThread");
            // Setting hook switches every Schedulers accessor over to the lazy schedulers.
            Schedulers.hook = new LazyScheduler(new DependencyFactory(3));
            Schedulers.single = new LazyScheduler(new DependencyFactory(4), "single");
            Schedulers.trampoline = new LazyScheduler(new DependencyFactory(5), "trampoline");
        }
        schedulers = new Schedulers();
    }
}
