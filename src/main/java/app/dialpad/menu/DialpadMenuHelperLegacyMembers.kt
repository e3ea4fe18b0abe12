package app.dialpad.menu

import app.contacts5.ContactsHelper
import app.dialer.presenter.DialpadPresenter
import app.dialer.DispatchingCallback
import app.providers.ServiceSupplier
import app.rx.RxHelper
import app.tasks.RepositoryCall
import decorator.Decorator
import io.reactivex.rxjava3.functions.Consumer
import observer.CallbackObserver as ResultObserver

// DialpadMenuHelper.updateVisibility's group-call-log lookup: it runs only when
// presenter.dialpadListener.shouldUpdate(), and no menu helper in this tree turns
// looksUpGroupCallLog on; RepositoryCall and dialpadContext.contactsHelper exist
// nowhere. Moved here unchanged; this file stays out of the build.
internal class DialpadMenuHelperLegacyMembers(val presenter: DialpadPresenter) {
    fun lookUpGroupCallLog() {
        // Pending lookups are cleared before one new observer is added. This keeps repeated
        // updates from stacking subscriptions.
        if (presenter.dialpadListener.shouldUpdate()) {
            val disposable = presenter.numberDisposables
            disposable.clear()
            val dependencies = presenter.dependencies
            // The repository is created once and then reused on later updates.
            if (dependencies.contactRepository == null) {
                dependencies.contactRepository = Decorator.create(ServiceSupplier(21)) as app.delegate.DelegatingFactory
            }
            val repository = dependencies.contactRepository!!

            val single = RxHelper.withScheduler(presenter.dialpadContext.contactsHelper as ContactsHelper, rxsource.DeferredSource(RepositoryCall(27, repository), 2))
            // The lookup's answer is whether the typed number is a group call log: the presenter
            // keeps it as groupCallState, which the group call item reads (getGroupCallType).
            val observer = ResultObserver(Consumer<Any> { presenter.groupCallState = it as Boolean }, 1, DispatchingCallback(22))
            single.subscribe(observer)
            disposable.add(observer)
        }
    }
}
