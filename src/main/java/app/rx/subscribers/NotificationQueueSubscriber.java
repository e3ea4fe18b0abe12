/*
 * Turns every signal into an object in a blocking queue, so another thread can take and handle the
 * signals in order. Items are queued as they are. Terminal events and the subscription are wrapped
 * by NotificationLite, and a cancel adds CANCELLED_TOKEN.
 */
package app.rx.subscribers;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;
import io.reactivex.rxjava3.internal.util.NotificationLite;
import org.reactivestreams.Subscriber;

public final class NotificationQueueSubscriber<T> extends AtomicReference<Subscription> implements Subscriber<T>, Subscription {
    /**
     * A fresh Object, so it equals nothing but itself.
     */
    public static final Object CANCELLED_TOKEN = new Object();
    public final Queue<Object> queue;

    public NotificationQueueSubscriber(LinkedBlockingQueue<Object> linkedBlockingQueue) {
        this.queue = linkedBlockingQueue;
    }

    @Override
    public final void onComplete() {
        this.queue.offer(NotificationLite.complete());
    }

    @Override
    public final void cancel() {
        // cancel returns true only for the call that actually cancelled, so the token is queued at
        // most once.
        if (SubscriptionHelper.cancel(this)) {
            this.queue.offer(CANCELLED_TOKEN);
        }
    }

    @Override
    public final void onNext(T t) {
        this.queue.offer(t);
    }

    @Override
    public final void request(long j) {
        ((Subscription) get()).request(j);
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.setOnce(this, subscription)) {
            // Only the first subscription is stored and announced in the queue.
            this.queue.offer(NotificationLite.subscription(this));
        }
    }

    @Override
    public final void onError(Throwable th) {
        this.queue.offer(NotificationLite.error(th));
    }
}
