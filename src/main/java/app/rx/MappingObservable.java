/*
 * Subscribes each observer through the library's DisposableLambdaObserver, which calls mapper with
 * the upstream Disposable on subscribe and runs the empty onComplete action on dispose.
 */
package app.rx;

import app.support.Preconditions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.observers.DisposableLambdaObserver;

public final class MappingObservable extends UpstreamObservable
{
    public final Consumer mapper;
    public final Action onComplete;

    public MappingObservable(Observable upstream, Consumer mapper) {
        super(upstream);
        this.mapper = mapper;
        this.onComplete = Preconditions.emptyAction;
    }

    @Override
    public void subscribeActual(Observer downstream)
    {
        // A fresh wrapper for each subscriber means mapper runs once per subscription.
        DisposableLambdaObserver mpo = new DisposableLambdaObserver(downstream, mapper, onComplete);
        upstream.subscribe(mpo);
    }
}
