/*
 * Kotlin coroutine body that subscribes the list controller to the CMC setting state stream and
 * then returns without suspending. The state flowable goes through Preconditions.queryFor with the
 * shared schedulers and is observed on the main thread. Each emission is handed to a SwitchLambda
 * bound to the controller. The subscription joins the controller's disposables, so clearing or
 * disposing them ends it.
 */
package app.contacts.sync;

import app.coroutine.CoroutineUtils;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.callbacks.SwitchLambda;

import app.contacts.sync.CmcSetting;

import app.dispatch.Schedulers;

import app.phone.AppServices;

import app.speeddial.async.FunctionAdapter;

import app.support.Preconditions;

import core.rx.CompositeDisposable;

import core.rx.ResourceDisposable;

import kotlin.jvm.functions.Function2;

import app.contactlist.ContactListController;

import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.internal.functions.Functions;

import app.dispatch.SchedulerSetup;

public final class ContactsLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactListController presenter;

    public ContactsLoadContinuation(ContactListController presenter, Continuation completion) {
        // Arity 2 matches Function2; completion is the continuation resumed when the body ends.
        super(2, completion);
        this.presenter = presenter;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ContactsLoadContinuation(this.presenter, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke makes a fresh instance through create, runs the body at once and returns
        // Unit.
        ContactsLoadContinuation continuation = (ContactsLoadContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, as the coroutine protocol requires.
        CoroutineUtils.throwOnFailure(result);
        ContactListController controller = this.presenter;
        Flowable cmcState = ((CmcSetting) ((AppServices) controller.services).getCmcSettingManager()).getCmcState();
        Flowable observable = Preconditions.queryFor(SchedulerSetup.schedulers, cmcState).observeOn(Schedulers.mainThread());
        SwitchLambda onNext = new SwitchLambda(20, controller);
        // Errors go to the RxJava default error consumer, and completion does nothing.
        ResourceDisposable disposable = observable.subscribe(new FunctionAdapter(5, onNext), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION);
        ((CompositeDisposable) controller.disposables).add(disposable);
        return Unit.INSTANCE;
    }
}
