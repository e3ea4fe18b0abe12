/*
 * Wraps a downstream Observer so that each signal first runs a callback and then goes downstream;
 * onFinally runs after a terminal signal has reached downstream. The terminated flag lets onError
 * or onComplete take effect only once, and a later error goes to ArrayUtils.onError. A failing
 * onNext or onComplete callback becomes an onError. Disposal goes straight to the upstream
 * Disposable and does not run onFinally.
 */
package app.rx;

import io.reactivex.rxjava3.disposables.Disposable;

import app.dialer.util.ColorUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import app.arrays.ArrayUtils;

// 각 신호마다 콜백을 호출한 뒤 downstream 으로 넘기는 Observer
public final class CallbackObserver implements Observer, Disposable
{
    public final Observer downstream;
    public final Consumer onNext;
    public final Consumer onError;
    public final Action onComplete;
    public final Action onFinally;
    public Disposable upstreamDisposable;
    public boolean terminated;

    public CallbackObserver(Observer downstream, Consumer onNext, Consumer onError, Action onComplete, Action onFinally)
    {
        this.downstream = downstream;
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onFinally = onFinally;
    }

    @Override
    public void onSubscribe(Disposable d)
    {
        // validate rejects a second subscription. Downstream receives this wrapper, so its dispose
        // reaches upstream through here.
        if (DisposableHelper.validate(this.upstreamDisposable, d)) {
            this.upstreamDisposable = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(Object item)
    {
        if (!terminated) {
            try {
                onNext.accept(item);
            }
            catch (Throwable e) {
                ColorUtils.rethrowFatal(e);
                upstreamDisposable.dispose();
                onError(e);
                return;
            }

            downstream.onNext(item);
        }
    }

    @Override
    public void dispose() {
        upstreamDisposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstreamDisposable.isDisposed();
    }

    @Override
    public void onError(Throwable t)
    {
        if (terminated) {
            ArrayUtils.onError(t);
        }
        else {
            // This is set before any callback runs, so a second onError arriving meanwhile goes to
            // ArrayUtils.onError.
            terminated = true;

            try {
                onError.accept(t);
            }
            catch (Throwable e) {
                ColorUtils.rethrowFatal(e);
                // If the onError callback itself fails, downstream receives both errors as one
                // CompositeException.
                t = new CompositeException(t, e);
            }

            downstream.onError(t);

            try {
                onFinally.run();
            }
            catch (Throwable e) {
                ColorUtils.rethrowFatal(e);
                ArrayUtils.onError(e);
            }
        }
    }

    @Override
    public void onComplete()
    {
        if (!terminated) {
            try {
                onComplete.run();
            }
            catch (Throwable e) {
                ColorUtils.rethrowFatal(e);
                onError(e);
                return;
            }

            // This is set only after the callback succeeds, so a throwing onComplete can still
            // report through onError above.
            terminated = true;

            downstream.onComplete();

            try {
                onFinally.run();
            }
            catch (Throwable e) {
                ColorUtils.rethrowFatal(e);
                ArrayUtils.onError(e);
            }
        }
    }
}
