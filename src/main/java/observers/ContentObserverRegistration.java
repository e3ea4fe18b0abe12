package observers;

import android.database.ContentObserver;
import android.os.Handler;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.function.Supplier;

/**
 * The content observer of a places setting stream (app.places.ContentResolverHolder
 * .createObservable): each change of the watched uri pushes the supplier's value into the
 * stream's sink, on the handler's thread. The stream registers it when subscribed
 * (contactlist.presenter.SwitchingCallback kind 3) and unregisters the same instance when it ends
 * (app.dialer.dispatch.DispatchRunnable kind 17).
 */
public final class ContentObserverRegistration extends ContentObserver {

    public final Supplier supplier;
    public final PublishSubject sink;

    public ContentObserverRegistration(Handler handler, Supplier supplier, PublishSubject sink) {
        super(handler);
        this.supplier = supplier;
        this.sink = sink;
    }

    @Override
    public void onChange(boolean selfChange) {
        sink.onNext(supplier.get());
    }
}
