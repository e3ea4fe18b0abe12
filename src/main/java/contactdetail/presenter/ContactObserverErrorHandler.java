/*
 * A Kotlin suspend lambda that takes a flow collector, a throwable and a continuation, and reacts
 * on the contact detail presenter according to its kind. invoke builds a fresh instance with the
 * same kind, stores the throwable in error, and runs invokeSuspend straight away. invokeSuspend
 * then branches on kind: kinds 0 and 2 pass the error to onSyncError, kind 1 logs it and clears
 * contactTask, and every other kind logs it and clears profileTask.
 */
package contactdetail.presenter;

import app.coroutine.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.Logger2;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.functions.Function3;

public final class ContactObserverErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object>
{
    /**
     * Assigned by invoke on the fresh instance just before invokeSuspend reads it. It can be null
     * if a null throwable is passed.
     */
    public Throwable error;
    public final int kind;
    public final ContactDetailPresenter presenter;

    public ContactObserverErrorHandler(ContactDetailPresenter contactDetailPresenter, Continuation continuation, int kind)
    {
        super(3, continuation);
        this.kind = kind;
        this.presenter = contactDetailPresenter;
    }
    @Override // functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3)
    {
		switch (this.kind) {
		    case 0:
		        FlowCollector flowValue = (FlowCollector) obj;
				Throwable throwable = (Throwable) obj2;
	            Continuation continuation = (Continuation) obj3;
	            // Building a new instance for each call keeps each throwable in its own object
	            // rather than on the instance whose invoke was called.
	            ContactObserverErrorHandler contactObservationError = new ContactObserverErrorHandler(this.presenter, continuation, 0);
	            contactObservationError.error = throwable;
	            return contactObservationError.invokeSuspend(Unit.INSTANCE);
	       case 1:
			    flowValue = (FlowCollector) obj;
				throwable = (Throwable) obj2;
		        continuation = (Continuation) obj3;
		        contactObservationError = new ContactObserverErrorHandler(this.presenter, continuation, 1);
		        contactObservationError.error = throwable;
		        return contactObservationError.invokeSuspend(Unit.INSTANCE);
		   case 2:
			    flowValue = (FlowCollector) obj;
				throwable = (Throwable) obj2;
		        continuation = (Continuation) obj3;
		        contactObservationError = new ContactObserverErrorHandler(this.presenter, continuation, 2);
		        contactObservationError.error = throwable;
		        return contactObservationError.invokeSuspend(Unit.INSTANCE);
		   // Every kind other than 0, 1 and 2 is rebuilt as kind 3, which then takes the default
		   // branch of invokeSuspend.
		   default:
			    flowValue = (FlowCollector) obj;
				throwable = (Throwable) obj2;
		        continuation = (Continuation) obj3;
		        contactObservationError = new ContactObserverErrorHandler(this.presenter, continuation, 3);
		        contactObservationError.error = throwable;
		        return contactObservationError.invokeSuspend(Unit.INSTANCE);
		}
    }
    @Override
    public final Object invokeSuspend(Object obj)
    {
        switch (this.kind) {
			case 0:
			    // The value passed in here is the Unit from invoke. It goes through throwOnFailure
			    // before any effect on the presenter.
			    CoroutineUtils.throwOnFailure(obj);
		        Throwable th = this.error;
	            this.presenter.onSyncError(th);
	            return Unit.INSTANCE;
	         case 1:
			    CoroutineUtils.throwOnFailure(obj);
			    Logger2.info("ContactDetailPresenter", "Profile card observer is finished: " + this.error);
			    // The error is only written to the log. contactTask is cleared whatever the error
			    // was.
			    this.presenter.contactTask = null;
			    return Unit.INSTANCE;
			 case 2:
			    CoroutineUtils.throwOnFailure(obj);
		        th = this.error;
	            this.presenter.onSyncError(th);
	            return Unit.INSTANCE;
	         default:
			    CoroutineUtils.throwOnFailure(obj);
			    Logger2.info("ContactDetailPresenter", "Mobile service observer is finished: " + this.error);
			    this.presenter.profileTask = null;
			    return Unit.INSTANCE;
		}
    }
}
