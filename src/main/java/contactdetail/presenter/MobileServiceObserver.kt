package contactdetail.presenter

import app.Logger2
import app.di2.ServiceContainer
import app.flow.CatchFlow
import app.flow.ContactsUris
import app.flow.TransformFlow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MobileServiceObserver(val presenter: ContactDetailPresenter)
{
    /**
     * Suspends while the flow is collected.
     */
    suspend fun observe()
    {
        Logger2.d("ContactDetailPresenter", "Mobile service observer is started")
        val flow = (presenter.modelHolder.model as ServiceContainer).jobScheduler.mobileServiceFlow()
        // A burst of events within 300 ms yields one MobileServiceEventHandler call. Handler kinds
        // 2 and 3 are this observer's own; 0 and 1 belong to the profile card.
        ContactsUris.collect(CatchFlow(TransformFlow(ContactsUris.debounce(flow, 300.toDuration(DurationUnit.MILLISECONDS)), ContactObserverErrorHandler(presenter, null, 2), 0), ContactObserverErrorHandler(presenter, null, 3)), MobileServiceEventHandler(presenter, null))
    }
}
