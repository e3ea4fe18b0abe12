/*
 * Applies one of two timed operators to upstream, chosen by which constructor ran. The
 * three-argument constructor sets mode 0 with a fixed delay of 1000 in the given unit and
 * subscribes through a TimeoutObserver on a worker from the scheduler. The four-argument one sets
 * mode 1 with the given timeout and subscribes through a ListHolder. Both wrap the observer in a
 * SerializedObserver first.
 */
package app.rx;

import stream.Observable3;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Scheduler.Worker;
import io.reactivex.rxjava3.observers.SerializedObserver;
import rx.sources.SourceObservable;

import java.util.concurrent.TimeUnit;

public final class TimeoutObservable extends UpstreamObservable
{
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final long delay;
    public final int mode;

    public TimeoutObservable(SourceObservable observable, TimeUnit unit, Scheduler scheduler) {
        super(observable);
        this.mode = 0;
        // Example: with TimeUnit.MILLISECONDS this is one second; with SECONDS it is 1000 seconds.
        this.delay = 1000;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    public TimeoutObservable(Observable3 upstream, long timeout, TimeUnit unit, Scheduler scheduler) {
        super(upstream);
        this.mode = 1;
        this.delay = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer observer)
    {
        switch (mode) {
            case 0: {
                SerializedObserver xObserver = new SerializedObserver(observer);
                // Each subscription gets a new worker, which the TimeoutObserver disposes on
                // termination or dispose.
                Worker worker = scheduler.createWorker();
                TimeoutObserver bd = new TimeoutObserver(xObserver, delay, unit, worker);
                upstream.subscribe(bd);
                break;
            }
            default: {
                SerializedObserver xObserver = new SerializedObserver(observer);
                TimeUnit timeUnit2 = unit;
                Scheduler scheduler2 = scheduler;
                long delay2 = delay;
                ListHolder listHolder = new ListHolder(xObserver, delay2, timeUnit2, scheduler2);
                upstream.subscribe(listHolder);
                break;
            }
        }
    }
}
