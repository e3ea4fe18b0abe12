/*
 * Starts background work when it is constructed and cancels that work on dispose. The constructor
 * stores its collaborators and builds a SwitchCallable from 23 and this coordinator. It wraps that
 * callable in a DeferredSource, subscribes it on Schedulers.io() and keeps the returned observer
 * as subscription.
 */
package app.feature;

import app.callmessage.SwitchCallable;
import app.dispatch.Schedulers;
import app.carrier.CarrierConfigHolder;
import app.contacts5.ContactsHelper;
import app.observer.ContentObserverDataSource;
import io.reactivex.rxjava3.functions.Consumer;
import rxsource.DeferredSource;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import app.sync.SyncScheduler;
import app.telephony.CallStateObserver;
import core.lifecycle.Disposable;
import model2.PackageModel;

public final class SyncCoordinator implements Disposable {
    public final SyncScheduler scheduler;
    public final ConsumerSingleObserver subscription;
    public final PackageModel accountStore;
    public final CarrierConfigHolder contentResolver;
    public final CallStateObserver settings;
    public final FeatureLifecycle periodicSync;

    public SyncCoordinator(SyncScheduler scheduler, ContentObserverDataSource source,
            PackageModel accountStore, CarrierConfigHolder contentResolver,
            CallStateObserver settings, FeatureLifecycle periodicSync, ContactsHelper helper) {
        this.scheduler = scheduler;
        this.accountStore = accountStore;
        this.contentResolver = contentResolver;
        this.settings = settings;
        this.periodicSync = periodicSync;
        // The other fields are assigned before this line because this escapes to the callable
        // here, and its work may begin on another thread before subscription is set.
        SwitchCallable callable = new SwitchCallable(23, this);
        DeferredSource deferred = new DeferredSource(callable, 2);
        // Runs the deferred work on the default scheduler
        this.subscription = (ConsumerSingleObserver) deferred.subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public final void dispose() {
        // getClass() throws NullPointerException if subscription is null, and
        // DisposableHelper.dispose is idempotent, so a second dispose call has no further effect.
        this.subscription.getClass();
        DisposableHelper.dispose(this.subscription);
    }
}
