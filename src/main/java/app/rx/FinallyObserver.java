/*
 * Passes every signal to downstream and runs onFinally once: after a terminal signal is delivered,
 * after dispose, or when a synchronously fused queue runs dry. The inherited int state is the once
 * flag, flipped from 0 to 1 by compareAndSet. When upstream is a QueueDisposable, fusion requests
 * go to it, and poll, isEmpty and clear delegate to that queue.
 */
package app.rx;

import io.reactivex.rxjava3.disposables.Disposable;

import app.dialer.util.ColorUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.operators.QueueDisposable;
import io.reactivex.rxjava3.operators.QueueFuseable;
import io.reactivex.rxjava3.internal.observers.BasicIntQueueDisposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import app.arrays.ArrayUtils;

// 종료나 해지 시 onFinally 를 한 번만 실행하는 Observer
public final class FinallyObserver extends BasicIntQueueDisposable implements Observer
{
    public final Observer downstream;
    public final Action onFinally;

    public Disposable upstreamDisposable;
    public QueueDisposable queue;
    public boolean fusedDone;

    public FinallyObserver(Observer downstream, Action onFinally)
    {
        this.downstream = downstream;
        this.onFinally = onFinally;
    }

    @Override
    public void onSubscribe(Disposable upstreamDisposable)
    {
        if (DisposableHelper.validate(this.upstreamDisposable, upstreamDisposable)) {
            this.upstreamDisposable = upstreamDisposable;
            if (upstreamDisposable instanceof QueueDisposable) {
                // poll, isEmpty and clear assume fusion was granted, so this queue is non-null by
                // the time they are called.
                queue = (QueueDisposable) upstreamDisposable;
            }
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void dispose() {
        upstreamDisposable.dispose();
        runFinallyOnce();
    }

    @Override
    public boolean isDisposed() {
        return upstreamDisposable.isDisposed();
    }

    @Override
    public void onError(Throwable t) {
        downstream.onError(t);
        runFinallyOnce();
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
        runFinallyOnce();
    }

    @Override
    public void onNext(Object value) {
        downstream.onNext(value);
    }

    @Override
    public int requestFusion(int m) {
        QueueFuseable qd = queue;
        // 모드 4 가 포함된 요청은 fusion 하지 않음
        if (qd != null && (m & 4) == 0) {
            int f = qd.requestFusion(m);
            if (f != 0) {
                // Mode 1 is SYNC, where a null from poll means the source has finished, and poll
                // uses that to run onFinally; in ASYNC mode null only means the queue is empty for
                // now.
                fusedDone = (f == 1);
            }
            return f;
        }
        return 0;
    }

    @Override
    public Object poll() throws Throwable {
        Object v = queue.poll();
        // Example, SYNC fusion over two items: poll returns a, then b, then null, and only that
        // null triggers onFinally.
        if (v == null && fusedDone) {
            runFinallyOnce();
        }
        return v;
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    public void runFinallyOnce() {
        // Only the first caller among dispose, onError, onComplete or the final poll runs the
        // action. Its errors go to ArrayUtils.onError, never downstream.
        if (compareAndSet(0, 1)) {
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
