/*
 * Inner subscriber of a ConcatMapParent: it buffers the items of one inner source and asks the
 * parent to drain on every signal. Without fusion it owns a bounded or unbounded queue sized from
 * prefetch. With fusion it uses the upstream's own queue, and onNext only triggers a drain.
 * Requests are batched through limit, so the upstream is asked for more only once the requested
 * amounts add up to that threshold.
 */
package app.rx.subscribers;

import operators.ConcatMapParent;
import app.collections2.Bag;
import io.reactivex.rxjava3.operators.QueueSubscription;
import queues.BoundedQueue;
import queues.UnboundedQueue;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;
import org.reactivestreams.Subscriber;
import io.reactivex.rxjava3.exceptions.MissingBackpressureException;

import java.util.concurrent.atomic.AtomicReference;

public final class InnerQueueSubscriber<T> extends AtomicReference<Subscription> implements Subscriber<T>, Subscription {
    public final int limit;
    public final InnerParent parent;
    public final int prefetch;
    public volatile Bag<T> queue;
    public volatile boolean done;
    public long produced;
    public int fusionMode;

    public InnerQueueSubscriber(InnerParent innerParent, int i) {
        this.parent = innerParent;
        this.prefetch = i;
        // The replenish threshold is prefetch minus a quarter of it: prefetch 16 gives 12, and
        // prefetch 10 gives 10 - 2 = 8.
        this.limit = i - (i >> 2);
    }

    @Override
    public final void onComplete() {
        // done is set before the drain, so the parent sees completion when it checks this inner.
        ConcatMapParent concatMapParent = (ConcatMapParent)parent;
        done = true;
        concatMapParent.drain();
    }

    @Override
    public final void cancel() {
        SubscriptionHelper.cancel(this);
    }

    @Override
    public final void onNext(T t) {
        if (fusionMode == 0) {
            ConcatMapParent concatMapParent = (ConcatMapParent)parent;
            // A full bounded queue means the source ignored backpressure, so this subscriber
            // cancels and reports a MissingBackpressureException to the parent.
            if (queue.offer(t)) {
                concatMapParent.drain();
            } else {
                SubscriptionHelper.cancel(this);
                concatMapParent.innerError(this, new MissingBackpressureException());
            }
        } else {
            ((ConcatMapParent)parent).drain();
        }
    }

    @Override
    public final void request(long j) {
        // In mode 1 the upstream queue already holds every item, so requests are not forwarded.
        if (this.fusionMode != 1) {
            // Amounts build up in produced until they reach limit, then go upstream in one call.
            // With limit 12, request(5) only stores 5, and a following request(7) sends
            // request(12) and resets produced to 0.
            long j2 = this.produced + j;
            if (j2 >= ((long) this.limit)) {
                this.produced = 0;
                ((Subscription) get()).request(j2);
                return;
            }
            this.produced = j2;
        }
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.setOnce(this, subscription)) {
            if (subscription instanceof QueueSubscription) {
                QueueSubscription queueSubscription = (QueueSubscription) subscription;
                // A result of 1 takes the upstream queue as complete: it is marked done and
                // drained with no request. A result of 2 takes the queue but still requests
                // prefetch items.
                int elementAt = queueSubscription.elementAt(3);
                if (elementAt == 1) {
                    this.fusionMode = elementAt;
                    this.queue = queueSubscription;
                    this.done = true;
                    ConcatMapParent concatMapParent = (ConcatMapParent)parent;
                    done = true;
                    concatMapParent.drain();
                    return;
                } else if (elementAt == 2) {
                    this.fusionMode = elementAt;
                    this.queue = queueSubscription;
                    int i = this.prefetch;
                    // A negative prefetch means unbounded demand, which is requested as
                    // Long.MAX_VALUE.
                    subscription.request(i >= 0 ? (long) i : Long.MAX_VALUE);
                    return;
                }
            }
            int i2 = this.prefetch;
            // Without fusion, a negative prefetch gives an UnboundedQueue built with -prefetch, so
            // -32 gives 32; otherwise a BoundedQueue of prefetch items is used.
            this.queue = i2 < 0 ? new UnboundedQueue<>(-i2) : new BoundedQueue<>(i2);
            int i3 = this.prefetch;
            subscription.request(i3 >= 0 ? (long) i3 : Long.MAX_VALUE);
        }
    }

    /**
     * Errors go to the parent together with this inner as their source.
     */
    @Override
    public final void onError(Throwable th) {
        ((ConcatMapParent)this.parent).innerError(this, th);
    }
}
