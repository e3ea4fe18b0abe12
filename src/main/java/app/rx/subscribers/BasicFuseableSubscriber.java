/*
 * Base for operators that sit between an upstream publisher and a ConditionalSubscriber and can
 * hand their queue downstream instead of pushing items. onSubscribe records the upstream and keeps
 * it as the queue when it is a QueueSubscription, then passes this object on. The done flag lets
 * at most one terminal signal reach downstream. Concrete subclasses supply onNext, tryOnNext and
 * poll.
 */
package app.rx.subscribers;

import io.reactivex.rxjava3.operators.ConditionalSubscriber;
import io.reactivex.rxjava3.operators.QueueSubscription;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import app.dialer.util.ColorUtils;

public abstract class BasicFuseableSubscriber<T, R> implements ConditionalSubscriber<T>, QueueSubscription<R> {
    public boolean done;
    public final ConditionalSubscriber<? super R> downstream;
    public QueueSubscription<T> queue;
    public int sourceMode;
    public Subscription upstream;

    public BasicFuseableSubscriber(ConditionalSubscriber<? super R> conditionalSubscriber) {
        this.downstream = conditionalSubscriber;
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
        // A second terminal signal goes to RxJavaPlugins.onError rather than downstream, because
        // downstream must not see two.
        if (this.done) {
            RxJavaPlugins.onError(th);
            return;
        }
        this.done = true;
        this.downstream.onError(th);
    }

    /**
     * The upstream is cancelled before onError, so no more items arrive after the failure is
     * reported.
     */
    public final void fail(Throwable th) {
        ColorUtils.rethrowFatal(th);
        this.upstream.cancel();
        onError(th);
    }

    /**
     * Returns 0, meaning no fusion, when the upstream is not a queue or when the requested mode
     * has bit 4 set. Otherwise the mode the upstream grants is stored in sourceMode; for example,
     * a request of 3 answered with 1 leaves sourceMode at 1.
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
     * clear and isEmpty go straight to the upstream queue, so they are valid only after
     * onSubscribe has received a QueueSubscription.
     */
    @Override
    public final void clear() {
        this.queue.clear();
    }

    @Override
    public final void request(long j) {
        this.upstream.request(j);
    }

    /**
     * Items leave this queue only through poll; offering one in is rejected.
     */
    @Override
    public final boolean offer(R r) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        // validate accepts only the first subscription and cancels any later one.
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
