/*
 * A CountDownLatch that a thread can wait on for the first item or the error of a stream. onNext
 * keeps only the first item, cancels the upstream and counts down. onError stores the error when
 * no item has arrived yet, then counts down. onComplete also counts down, so an empty stream
 * releases the latch with both value and error null.
 */
package app.rx.subscribers;

import java.util.concurrent.CountDownLatch;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;
import app.arrays.ArrayUtils;
import org.reactivestreams.Subscriber;

public final class BlockingLastSubscriber<T> extends CountDownLatch implements Subscriber<T> {
    public Throwable error;
    public Subscription upstream;
    public T value;

    @Override
    public final void onComplete() {
        countDown();
    }

    public BlockingLastSubscriber(int i) {
        super(i);
    }

    @Override
    public final void onNext(T t) {
        if (this.value == null) {
            this.value = t;
            this.upstream.cancel();
            countDown();
        }
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            // Requests everything up front; items after the first are cut off by the cancel in
            // onNext.
            subscription.request(Long.MAX_VALUE);
        }
    }

    @Override
    public final void onError(Throwable th) {
        if (this.value == null) {
            this.error = th;
        } else {
            // An error that follows the first item cannot be returned, so it goes to
            // ArrayUtils.reportUndeliverable.
            ArrayUtils.reportUndeliverable(th);
        }
        countDown();
    }
}
