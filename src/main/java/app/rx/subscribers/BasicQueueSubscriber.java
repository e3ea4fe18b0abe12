/*
 * Gives a plain Subscriber downstream the same plumbing as the fuseable base. It stores the
 * upstream subscription, exposes the upstream's queue when there is one, and forwards request and
 * cancel. The done flag lets only the first onComplete or onError through. Subclasses provide
 * onNext and poll, and unlike the other queue methods, clear may be overridden.
 */
package app.rx.subscribers;

import io.reactivex.rxjava3.operators.QueueSubscription;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import app.dialer.util.ColorUtils;

public abstract class BasicQueueSubscriber<T, R> implements Subscriber<T>, QueueSubscription<R> {
    public boolean done;
    public final Subscriber<? super R> downstream;
    public QueueSubscription<T> queue;
    public int sourceMode;
    public Subscription upstream;

    public BasicQueueSubscriber(Subscriber<? super R> subscriber) {
        this.downstream = subscriber;
    }

    @Override
    public void onComplete() {
        if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
        }
    }

    @Override
    public void onError(Throwable th) {
        // Errors that arrive after termination are routed to RxJavaPlugins.onError so they are not
        // lost.
        if (this.done) {
            RxJavaPlugins.onError(th);
            return;
        }
        this.done = true;
        this.downstream.onError(th);
    }

    /**
     * Cancelling first stops the upstream before the error is delivered.
     */
    public final void fail(Throwable th) {
        ColorUtils.rethrowFatal(th);
        this.upstream.cancel();
        onError(th);
    }

    /**
     * Fusion is refused, with a return of 0, when there is no upstream queue or the request has
     * bit 4 set; any non-zero grant is remembered in sourceMode.
     */
    public final int fuseUpstream(int i) {
        int i2;
        QueueSubscription<T> queueSubscription = this.queue;
        if (queueSubscription == null || (i & 4) != 0) {
            return 0;
        }
        i2 = queueSubscription.requestFusion(i);
        if (i2 != 0) {
            this.sourceMode = i2;
        }
        return i2;
    }

    @Override
    public final void cancel() {
        this.upstream.cancel();
    }

    /**
     * Delegates to the upstream queue, which exists only when onSubscribe got a QueueSubscription.
     */
    @Override
    public void clear() {
        this.queue.clear();
    }

    @Override
    public final void request(long j) {
        this.upstream.request(j);
    }

    @Override
    public final boolean offer(R r) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        // Only the first subscription is kept; validate cancels any later one.
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            if (subscription instanceof QueueSubscription) {
                this.queue = (QueueSubscription) subscription;
            }
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public int requestFusion(int i) {
        return fuseUpstream(i);
    }
}
