/*
 * The subscribe behaviour is chosen by mode: 0 wraps the observer in a FinallyObserver, 1 in a
 * FunctionObserver, and any other value subscribes to upstream from a task run on a Scheduler.
 * parameter must be the Action, Function or Scheduler that the chosen mode casts it to, or
 * subscribing throws ClassCastException.
 */
package app.rx;

import app.tasks.TaskRunnable;

import rx.basic.FunctionObserver;
import stream.Observable3;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Function;
import rx.internal.SubscribeOnObserver;

public final class OperatorObservable extends UpstreamObservable
{
    public final int mode; // 0 = finally 실행, 1 = 콜백 Observer 적용, 그 외 = 스케줄러에서 구독
    public final Object parameter;

    public OperatorObservable(Observable3 upstream, Object parameter, int mode) {
        super(upstream);
        this.mode = mode;
        this.parameter = parameter;
    }

    @Override
    public void subscribeActual(Observer observer)
    {
        switch (mode) {
            case 0:
                FinallyObserver finallyObserver = new FinallyObserver(observer, (Action) parameter);
                upstream.subscribe(finallyObserver);
                break;
            case 1:
                FunctionObserver callbackObserver = new FunctionObserver(observer, 2, (Function) parameter);
                upstream.subscribe(callbackObserver);
                break;
            default:
                SubscribeOnObserver consumer = new SubscribeOnObserver(observer);
                // The observer receives its Disposable before scheduling, so it can cancel even
                // before the task runs.
                observer.onSubscribe(consumer);
                TaskRunnable subscribeTask = new TaskRunnable(11, this, consumer, false);
                Scheduler scheduler = (Scheduler) parameter;
                // setOnce stores the handle returned by scheduleDirect into consumer a single
                // time.
                DisposableHelper.setOnce(consumer, scheduler.scheduleDirect(subscribeTask));
                break;
        }
    }
}
