package contactdetail.presenter

import app.Logger2
import app.di2.ServiceContainer
import app.flow.CatchFlow
import app.flow.ContactsUris
import app.flow.TransformFlow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ProfileCardObserver(val presenter: ContactDetailPresenter)
{
    /**
     * Suspends for as long as collection runs, logging once at start.
     */
    suspend fun observe()
    {
        Logger2.d("ContactDetailPresenter", "Profile card observer is started")
        val flow = (presenter.modelHolder.model as ServiceContainer).jobScheduler.profileCardFlow()
        // Events arriving within 300 ms collapse into one before ProfileCardUpdater runs. Error
        // handler kinds 0 and 1 belong here, and 2 and 3 belong to the mobile service observer.
        ContactsUris.collect(CatchFlow(TransformFlow(ContactsUris.debounce(flow, 300.toDuration(DurationUnit.MILLISECONDS)), ContactObserverErrorHandler(presenter, null, 0), 0), ContactObserverErrorHandler(presenter, null, 1)), ProfileCardUpdater(presenter, null))
    }
}
