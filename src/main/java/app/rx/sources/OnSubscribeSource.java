package app.rx.sources;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A Single that hands the upstream's Disposable to onSubscribe before any result arrives (RxJava's
 * doOnSubscribe), then passes the result or error on unchanged. kind tells the merged callers
 * apart and does not change the behaviour.
 */
public final class OnSubscribeSource<T> extends Single<T> {
    public final SingleSource<T> source;
    public final Consumer<? super Disposable> onSubscribe;
    public final int kind;

    public OnSubscribeSource(SingleSource<T> source, Consumer<? super Disposable> onSubscribe, int kind) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.kind = kind;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Single.wrap(source).doOnSubscribe(onSubscribe).subscribe(observer);
    }
}
