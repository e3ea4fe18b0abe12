/*
 * Kotlin suspend lambda of three arguments (flow collector, Throwable, continuation) that reacts
 * to a Throwable from two presenter observers. invoke builds a fresh instance of the matching kind
 * holding the Throwable and runs its body synchronously. Kinds 0 and 2 pass the Throwable to
 * onRequestUpdateSyncError; kind 1 logs and clears profileCardObserver, and kind 3 logs and clears
 * mobileServiceObserver. Kinds outside 0 to 2 behave as 3.
 */
package contactdetail2;

import contactdetail.presenter.ContactDetailPresenter;

import app.Logger2;


public final class ProfileObserverCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3 {
    /**
     * Set by invoke on the new instance before invokeSuspend reads it; if it is null, the log
     * lines print null.
     */
    public Throwable error;
    public final int kind;
    public final ContactDetailPresenter presenter;

    public ProfileObserverCoroutine(ContactDetailPresenter contactDetailPresenter, kotlin.coroutines.Continuation continuation, int i) {
        // Arity 3 matches Function3, and the continuation goes to the SuspendLambda base.
        super(3, continuation);
        this.kind = i;
        this.presenter = contactDetailPresenter;
    }

    @Override
    public final Object invoke(Object collectorValue, Object errorValue, Object continuationValue) {
        int i = this.kind;
        kotlinx.coroutines.flow.FlowCollector collector = (kotlinx.coroutines.flow.FlowCollector) collectorValue;
        Throwable throwable = (Throwable) errorValue;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) continuationValue;
        switch (i) {
            case 0: {
                ProfileObserverCoroutine coroutine = new ProfileObserverCoroutine(this.presenter, continuation, 0);
                coroutine.error = throwable;
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                // Runs the body at once and returns kotlin.Unit.INSTANCE. The call never reports suspension.
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                ProfileObserverCoroutine coroutine = new ProfileObserverCoroutine(this.presenter, continuation, 1);
                coroutine.error = throwable;
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                ProfileObserverCoroutine coroutine = new ProfileObserverCoroutine(this.presenter, continuation, 2);
                coroutine.error = throwable;
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                // Any kind other than 0, 1 and 2 builds kind 3, the mobile-service observer case.
                ProfileObserverCoroutine coroutine = new ProfileObserverCoroutine(this.presenter, continuation, 3);
                coroutine.error = throwable;
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ContactDetailPresenter contactDetailPresenter = this.presenter;
        switch (i) {
            case 0: {
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // The result is Unit when called from invoke, so throwOnFailure returns without
                // throwing; a failed Result passed in would be rethrown here.
                kotlin.ResultKt.throwOnFailure(result);
                // The Throwable is passed on unchanged, even if null; kind 2 does the same.
                contactDetailPresenter.onRequestUpdateSyncError(this.error);
                return unit;
            }
            case 1: {
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                Logger2.verbose("ContactDetailPresenter", "Profile card observer is finished: " + this.error);
                // Runs whether or not a Throwable was given, so a normal finish and a failure both
                // drop the reference.
                contactDetailPresenter.profileCardObserver = null;
                return unit;
            }
            case 2: {
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                contactDetailPresenter.onRequestUpdateSyncError(this.error);
                return unit;
            }
            default: {
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                Logger2.verbose("ContactDetailPresenter", "Mobile service observer is finished: " + this.error);
                contactDetailPresenter.mobileServiceObserver = null;
                return unit;
            }
        }
    }
}
