/*
 * Adapts four callbacks into a subscriber that can also be disposed. The AtomicReference holds the
 * upstream subscription. Setting it to the CANCELLED sentinel marks the subscriber as finished,
 * whether by completion, error or dispose. After that, onNext is ignored and later errors are
 * reported as undeliverable. The onSubscribe callback receives this object, so it controls how
 * much is requested.
 */
package app.rx.subscribers;

import app.dialer.util.ColorUtils;
import core.rx.ResourceDisposable;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;
import app.arrays.ArrayUtils;
import org.reactivestreams.Subscriber;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackSubscriber<T> extends AtomicReference<Subscription> implements Subscriber<T>, Subscription, ResourceDisposable {
    public final Action onCompleteAction;
    public final Consumer<? super Throwable> onErrorConsumer;
    public final Consumer<? super T> onNextConsumer;
    public final Consumer<? super Subscription> onSubscribeConsumer;

    public CallbackSubscriber(Consumer<? super T> consumer2, Consumer<? super Throwable> consumer22, Action action, Consumer<? super Subscription> consumer23) {
        this.onNextConsumer = consumer2;
        this.onErrorConsumer = consumer22;
        this.onCompleteAction = action;
        this.onSubscribeConsumer = consumer23;
    }

    @Override
    public final void onComplete() {
        // The state switches to CANCELLED before the action runs, so a repeated onComplete does
        // not run the action again.
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                this.onCompleteAction.run();
            } catch (Throwable th) {
                ColorUtils.rethrowFatal(th);
                ArrayUtils.reportUndeliverable(th);
            }
        }
    }

    @Override
    public final void dispose() {
        SubscriptionHelper.cancel(this);
    }

    @Override
    public final boolean isDisposed() {
        return get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void cancel() {
        SubscriptionHelper.cancel(this);
    }

    @Override
    public final void onError(Throwable th) {
        if (get() != SubscriptionHelper.CANCELLED) {
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                this.onErrorConsumer.accept(th);
            } catch (Throwable th2) {
                ColorUtils.rethrowFatal(th2);
                // When the error handler itself throws, both throwables are kept together in a
                // CompositeException.
                ArrayUtils.reportUndeliverable(new CompositeException(th, th2));
            }
        } else {
            // Errors that arrive after termination or dispose are reported rather than dropped.
            ArrayUtils.reportUndeliverable(th);
        }
    }

    @Override
    public final void request(long j) {
        ((Subscription) get()).request(j);
    }

    @Override
    public final void onNext(T t) {
        if (!isDisposed()) {
            try {
                this.onNextConsumer.accept(t);
            } catch (Throwable th) {
                // A throwing onNext consumer cancels the upstream, and its exception becomes this
                // subscriber's error, which reaches the error consumer.
                ColorUtils.rethrowFatal(th);
                ((Subscription) get()).cancel();
                onError(th);
            }
        }
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        // setOnce keeps only the first subscription. If the onSubscribe callback throws, that
        // subscription is cancelled and the failure is delivered through onError.
        if (SubscriptionHelper.setOnce(this, subscription)) {
            try {
                this.onSubscribeConsumer.accept(this);
            } catch (Throwable th) {
                ColorUtils.rethrowFatal(th);
                subscription.cancel();
                onError(th);
            }
        }
    }
}
