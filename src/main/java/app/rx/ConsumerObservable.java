/*
 * Subscribes each observer through a CallbackObserver whose only non-empty callback is the given
 * onError handler, so items and completion pass through unchanged.
 */
package app.rx;

import app.support.Preconditions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

// onError 콜백만 지정하고 나머지 콜백은 빈 동작으로 두는 Observable
public final class ConsumerObservable extends UpstreamObservable
{
    public final Consumer onNext;
    public final Consumer onError;
    public final Action onComplete;
    public final Action onFinally;

    public ConsumerObservable(Observable upstream, Consumer onError) {
        super(upstream);
        this.onNext = Preconditions.emptyConsumer;
        this.onError = onError;
        this.onComplete = Preconditions.emptyAction;
        // onComplete already holds the empty action at this point, so onFinally is empty too.
        this.onFinally = onComplete;
    }

    @Override
    public void subscribeActual(Observer downstream)
    {
        // A new CallbackObserver for each subscription keeps the terminated state separate per
        // observer.
        CallbackObserver cbu = new CallbackObserver(downstream, onNext, onError, onComplete, onFinally);
        upstream.subscribe(cbu);
    }
}
