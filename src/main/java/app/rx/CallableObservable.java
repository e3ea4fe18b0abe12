package app.rx;

import app.contacts.ContactBackgroundTask;

import app.dialer.util.ColorUtils;

import app.support.Preconditions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.observers.DeferredScalarDisposable;

import app.arrays.ArrayUtils;

import java.util.concurrent.Callable;

// callable 의 결과 한 개를 전달하고 완료하는 Observable
public final class CallableObservable extends Observable implements Callable
{
    public final Callable callable;

    public CallableObservable(ContactBackgroundTask callable) {
        this.callable = callable;
    }

    /**
     * Synchronous access to the value; a null result throws instead of being returned.
     */
    @Override
    public Object call() throws Exception {
        Object res = callable.call();

        // 결과값이 null 이면 예외
        Preconditions.requireNonNull(res, "The callable returned a null value");

        return res;
    }

    @Override
    public void subscribeActual(Observer observer)
    {
        ValueDisposable emcall = new ValueDisposable(observer);
        observer.onSubscribe(emcall);

        // Downstream may dispose inside onSubscribe; the callable then never runs.
        if (emcall.isDisposed()) {
            return;
        }

        Object res;
        try {
            res = callable.call();
            Preconditions.requireNonNull(res, "Callable returned null");
        }
        catch (Throwable t) {
            ColorUtils.rethrowFatal(t);
            // After disposal the error cannot go downstream, so it goes to ArrayUtils.onError.
            if (!emcall.isDisposed()) {
                observer.onError(t);
            }
            else {
                ArrayUtils.onError(t);
            }
            return;
        }

        // 상태에 따라 값을 바로 보내거나 fusion 큐에 넣고 알린 뒤 완료
        int state = emcall.get();
        if ((state & 0x36) == 0) {
            Observer downstream = observer;
            // With state exactly 8, the value is stored in emcall and onNext(null) signals it;
            // otherwise it is passed directly.
            if (state == 8) {
                emcall.setValue(res);
                emcall.lazySet(16);
                downstream.onNext(null);
            }
            else {
                emcall.lazySet(2);
                downstream.onNext(res);
            }
            // Completion is skipped if the state became 4 during onNext.
            if (emcall.get() != 4) {
                downstream.onComplete();
            }
        }
    }

    /**
     * The library's DeferredScalarDisposable (built on the observer, which is its downstream), with
     * the fused value settable from the subscribe step above; poll() hands that value out once.
     */
    static final class ValueDisposable extends DeferredScalarDisposable {
        ValueDisposable(Observer downstream) {
            super(downstream);
        }

        void setValue(Object res) {
            this.value = res;
        }
    }
}
