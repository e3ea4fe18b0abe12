/*
 * A coroutine lambda that runs with a Boolean and reloads the contact on the presenter each time,
 * whatever the Boolean's value. invoke makes a new instance via create, runs invokeSuspend
 * directly and returns Unit.
 */
package contactdetail.presenter;

import app.coroutine.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.Logger2;
import kotlin.jvm.functions.Function2;

public final class ProfileCardUpdater extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final ContactDetailPresenter presenter;

    public ProfileCardUpdater(ContactDetailPresenter contactDetailPresenter, Continuation continuation)
    {
        super(2, continuation);
        this.presenter = contactDetailPresenter;
    }
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation)
    {
        return new ProfileCardUpdater(this.presenter, continuation);
    }
    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2)
    {
        ((Boolean) obj).booleanValue();
        // The unboxing on the line above throws for a null or non-Boolean argument. Apart from
        // that the value is unused, and create ignores its first argument as well.
        ProfileCardUpdater profileCardUpdateError = (ProfileCardUpdater) create((Boolean) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        profileCardUpdateError.invokeSuspend(unit);
        return unit;
    }
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj)
    {
        CoroutineUtils.throwOnFailure(obj);
        Logger2.info("ContactDetailPresenter", "Profile card is updated");
        // Every update, true or false, triggers a full loadContact.
        this.presenter.loadContact();
        return Unit.INSTANCE;
    }
}
