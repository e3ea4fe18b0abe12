/*
 * Wraps a downstream Subscriber and enforces Reactive Streams rules on both sides: requests must
 * be positive, and onSubscribe may come only once. The AtomicInteger value is a work counter, and
 * a thread emits only if it raised the counter from 0. This stops onNext and a concurrent terminal
 * signal from reaching downstream at the same time. Requests made before the upstream arrives are
 * held in requested and forwarded once it does.
 */
package app.rx.subscribers;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;
import io.reactivex.rxjava3.internal.util.AtomicThrowable;
import app.error2.ExceptionWrapper;
import app.util.ConstantNames;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;

public final class ErrorCollectingSubscriber<T> extends AtomicInteger implements Subscriber<T>, Subscription {
    public final AtomicBoolean once;
    public final AtomicThrowable errors;
    public final Subscriber<? super T> downstream;
    public volatile boolean done;
    public final AtomicReference<Subscription> subscription;
    public final AtomicLong requested;

    public ErrorCollectingSubscriber(Subscriber<? super T> subscriber) {
        this.downstream = subscriber;
        this.errors = new AtomicThrowable();
        this.requested = new AtomicLong();
        this.subscription = new AtomicReference<>();
        this.once = new AtomicBoolean();
    }

    @Override
    public final void onComplete() {
        this.done = true;
        Subscriber<? super T> subscriber = this.downstream;
        AtomicThrowable atomicThrowable = this.errors;
        if (getAndIncrement() == 0) {
            // If an error was collected, it is delivered instead of completion.
            Throwable th = atomicThrowable.terminate();
            if (th != null) {
                subscriber.onError(th);
            } else {
                subscriber.onComplete();
            }
        }
    }

    @Override
    public final void onNext(T t) {
        // Items pass only while no terminal signal has started; once the counter is non-zero, the
        // item is dropped.
        if (get() == 0) {
            if (compareAndSet(0, 1)) {
                Subscriber<? super T> subscriber = this.downstream;
                subscriber.onNext(t);
                // A non-zero result means onComplete or onError arrived during the emission. For
                // example, onNext moves the counter from 0 to 1, onComplete raises it to 2 and
                // returns, and this thread then sees 1 and delivers the terminal signal itself.
                if (decrementAndGet() != 0) {
                    Throwable th = this.errors.terminate();
                    if (th != null) {
                        subscriber.onError(th);
                    } else {
                        subscriber.onComplete();
                    }
                }
            }
        }
    }

    @Override
    public final void cancel() {
        // Once done is set, cancel leaves the upstream alone.
        if (!this.done) {
            SubscriptionHelper.cancel(this.subscription);
        }
    }

    @Override
    public final void request(long j) {
        // A zero or negative request cancels the upstream and fails downstream, so request(0) ends
        // the stream with an IllegalArgumentException.
        if (j <= 0) {
            cancel();
            onError(new IllegalArgumentException(ConstantNames.concatLong(j, "§3.9 violated: positive request amount required but it was ")));
            return;
        }
        // deferredRequest adds to requested while no upstream is set and requests directly once
        // one is, so a request(5) made before onSubscribe later becomes request(5) upstream.
        SubscriptionHelper.deferredRequest(this.subscription, this.requested, j);
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (this.once.compareAndSet(false, true)) {
            // Downstream receives this wrapper first, so any requests it makes inside onSubscribe
            // are accumulated and then replayed by deferredSetOnce.
            this.downstream.onSubscribe(this);
            SubscriptionHelper.deferredSetOnce(this.subscription, this.requested, subscription);
            return;
        }
        // A second subscription is cancelled at once, and the stream fails with the §2.12 error.
        subscription.cancel();
        cancel();
        onError(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
    }

    @Override
    public final void onError(Throwable th) {
        this.done = true;
        Subscriber<? super T> subscriber = this.downstream;
        AtomicThrowable atomicThrowable = this.errors;
        // tryAddThrowable fails once the errors have been terminated, so a late error goes to
        // RxJavaPlugins.onError.
        if (atomicThrowable.tryAddThrowable(th)) {
            if (getAndIncrement() == 0) {
                subscriber.onError(atomicThrowable.terminate());
            }
        } else {
            RxJavaPlugins.onError(th);
        }
    }
}
