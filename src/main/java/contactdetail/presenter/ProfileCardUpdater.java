package contactdetail.presenter;

import app.coroutine.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import suspending.ContinuationImpl2;
import app.Logger2;
import functions.Function2;

/**
 * Runs for each profile-card emission. The Boolean value is ignored, and the contact always
 * reloads.
 */
public final class ProfileCardUpdater extends ContinuationImpl2 implements Function2
{
    public final ContactDetailPresenter presenter;

    public ProfileCardUpdater(ContactDetailPresenter contactDetailPresenter, Continuation continuation)
    {
        super(2, continuation);
        this.presenter = contactDetailPresenter;
    }
    @Override // suspending.ContinuationImpl2
    public final Continuation create(Object obj, Continuation continuation)
    {
        return new ProfileCardUpdater(this.presenter, continuation);
    }
    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2)
    {
        ((Boolean) obj).booleanValue();
        // The new instance runs synchronously here; its result is discarded and Unit is always
        // returned.
        ProfileCardUpdater profileCardUpdateError = (ProfileCardUpdater) create((Boolean) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        profileCardUpdateError.invokeSuspend(unit);
        return unit;
    }
    @Override // suspending.ContinuationImpl2
    public final Object invokeSuspend(Object obj)
    {
        CoroutineUtils.throwOnFailure(obj);
        Logger2.info("ContactDetailPresenter", "Profile card is updated");
        this.presenter.loadContact();
        return Unit.INSTANCE;
    }
}
