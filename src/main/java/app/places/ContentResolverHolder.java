/*
 * Holds a ContentResolver and builds a Flowable of change events for a URI. A
 * ContentObserverRegistration is built on a main-looper Handler, with the supplier and a
 * PublishSubject. That subject is turned into a Flowable, and subscribing to it runs a
 * SwitchingCallback that gets this holder, the URI and the registration. The stream and a
 * DispatchRunnable over the same registration are then packed into a ChainedSearchSingle.
 */
package app.places;

import app.Logger2;
import app.dialer.dispatch.DispatchRunnable;
import app.support.EmptyAction;

import app.dialer.data.ChainedSearchSingle;
import io.reactivex.rxjava3.internal.functions.Functions;

import contactlist.presenter.SwitchingCallback;

import io.reactivex.rxjava3.subjects.PublishSubject;

import observers.ContentObserverRegistration;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class ContentResolverHolder {
    public static Boolean cachedFlag;

    public final ContentResolver resolver;

    public ContentResolverHolder() {
        this.resolver = Logger2.getAppContext().getContentResolver();
    }

    public final ChainedSearchSingle createObservable(Uri uri, Supplier supplier) {
        PublishSubject eventSink = PublishSubject.create();
        ContentObserverRegistration contentObserverRegistration = new ContentObserverRegistration(new Handler(Looper.getMainLooper()), supplier, eventSink);
        // Under LATEST, a slow subscriber sees only the newest pending event, so a burst of
        // changes collapses into one.
        Flowable eventStream = eventSink.toFlowable(BackpressureStrategy.LATEST);
        SwitchingCallback newTask = new SwitchingCallback(this, uri, contentObserverRegistration, 3);
        EmptyAction emptyAction = new EmptyAction();
        // In doOnLifecycle, newTask runs on each subscription, the request hook does nothing and
        // the cancel hook is the EmptyAction.
        Flowable future = eventStream.doOnLifecycle(newTask, Functions.EMPTY_LONG_CONSUMER, emptyAction);
        DispatchRunnable dispatchRunnable = new DispatchRunnable(this, 17, contentObserverRegistration);
        return new ChainedSearchSingle(future, dispatchRunnable, 0);
    }
}
