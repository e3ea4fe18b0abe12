/*
 * Handles clicks in the contact list, with the behaviour chosen by action. Action 0 starts an
 * asynchronous session query and routes its success and its error to separate callbacks. Any other
 * value forwards the click to the presenter's birthday-header handler. Both branches cast the
 * owner to ContactListPresenter, so it must be one.
 */
package app.contacts.ui;

import android.view.View;

import app.contacts.callbacks.ContactListListener;
import app.dialer.dispatch.ErrorHandler;
import app.contacts.list2.ContactListPresenter;
import app.contacts.list2.PresenterActionHandler;
import app.contacts.list2.SwitchingCallbackAdapter;
import query.SessionQuery;
import app.session.DisposableSession;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

public final class ContactClickListener implements View.OnClickListener {
    public final int action;
    public final ContactListListener owner;

    public ContactClickListener(ContactListListener contactListListener, int i) {
        this.action = i;
        this.owner = contactListListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        ContactListListener contactListListener = this.owner;
        switch (i) {
            case 0:
                ContactListPresenter contactListPresenter = (ContactListPresenter) contactListListener;
                // Reads the current session from the repository provider; the cast assumes the
                // held value is a DisposableSession.
                DisposableSession session = (DisposableSession) contactListPresenter.contactsRepository.provider.session.getValue();
                SessionQuery sessionQuery = new SessionQuery(5, session);
                // Single.fromCallable does not run the SessionQuery until subscribe is called
                // below.
                Single single = Single.fromCallable(sessionQuery);
                PresenterActionHandler presenterActionHandler = new PresenterActionHandler(contactListPresenter, 18);
                // Success goes through a PresenterActionHandler wrapped in a
                // SwitchingCallbackAdapter, and errors go through an ErrorHandler wrapped the same
                // way. Both are paired in one ConsumerSingleObserver.
                SwitchingCallbackAdapter switchingCallbackAdapter = new SwitchingCallbackAdapter(presenterActionHandler, 12);
                ErrorHandler errorHandler = new ErrorHandler(23);
                SwitchingCallbackAdapter switchingCallbackAdapter2 = new SwitchingCallbackAdapter(errorHandler, 13);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(switchingCallbackAdapter, switchingCallbackAdapter2);
                single.subscribe(observer);
                // The same observer that was subscribed is also passed to the presenter's ioTasks
                // through c.
                contactListPresenter.ioTasks.c(observer);
                return;
            default:
                ((ContactListPresenter) contactListListener).onBirthdayHeaderClicked(view);
                return;
        }
    }
}
