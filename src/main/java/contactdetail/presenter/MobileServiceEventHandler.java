/*
 * A coroutine lambda that receives a SocialUpdateEvent and updates the contact detail presenter.
 * invoke builds a new instance through create, which stores the event, then runs invokeSuspend
 * directly and returns Unit whatever that call gives back. Nothing changes until the presenter
 * holds contact data. After that, the sharing-enabled and sharing-disabled events set isTrusted
 * and refresh the card menu, the merge-completed event reloads the contact, and any other event is
 * only logged.
 */
package contactdetail.presenter;

import app.coroutine.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.Logger2;
import app.text.DebugLog;
import kotlin.jvm.functions.Function2;
import model.service.SocialUpdateEvent;

import java.util.Objects;

public final class MobileServiceEventHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object event;
    public final ContactDetailPresenter presenter;

    public MobileServiceEventHandler(ContactDetailPresenter contactDetailPresenter, Continuation continuation) {
        super(2, continuation);
        this.presenter = contactDetailPresenter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Each event gets its own instance and event field, and the continuation passed in goes to
        // the new instance.
        MobileServiceEventHandler profileCardUpdateError = new MobileServiceEventHandler((ContactDetailPresenter) this.presenter, continuation);
        profileCardUpdateError.event = obj;
        return profileCardUpdateError;
     }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The cast makes any non-null argument that is not a SocialUpdateEvent fail with
        // ClassCastException before create runs.
        MobileServiceEventHandler profileCardUpdateError = (MobileServiceEventHandler) create((SocialUpdateEvent) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        profileCardUpdateError.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        SocialUpdateEvent socialUpdateEvent = (SocialUpdateEvent) this.event;
        Logger2.info("ContactDetailPresenter", "Mobile service is updated");
        ContactDetailPresenter contactDetailPresenter = (ContactDetailPresenter) this.presenter;
        Objects.requireNonNull(contactDetailPresenter);
        Logger2.debug("ContactDetailPresenter", "onMobileServiceChanged: " + socialUpdateEvent);
        // Events that arrive while contactData is null are dropped, not kept for later.
        if (contactDetailPresenter.contactData != null) {
            if (socialUpdateEvent != SocialUpdateEvent.EVENT_PROFILE_SHARING_ENABLED && socialUpdateEvent != SocialUpdateEvent.EVENT_PROFILE_SHARING_DISABLED) {
                if (socialUpdateEvent == SocialUpdateEvent.EVENT_PROFILE_MERGE_COMPLETED) {
					Logger2.debug("ContactDetailPresenter", "profile sign in merge completed");
                	contactDetailPresenter.loadContact();
	            }
            } else {
                // This branch is reached only by the enabled or disabled event, so isTrusted
                // becomes true for enabled and false for disabled.
                boolean z = true;
                if (socialUpdateEvent != SocialUpdateEvent.EVENT_PROFILE_SHARING_ENABLED) {
                    z = false;
                }
                contactDetailPresenter.isTrusted = z;
                DebugLog.logValue(" Use profile sharing: ", "ContactDetailPresenter", z);
                contactDetailPresenter.cardMenuHelper.refresh();
            }
        }
        return Unit.INSTANCE;
    }
}
