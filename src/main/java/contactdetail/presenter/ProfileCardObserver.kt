/*
 * Collects the job scheduler's state flow to keep the presenter's profile card current, suspending
 * for as long as the flow runs. A 300 ms debounce passes on only the last value of each burst.
 * Upstream errors go to error handler kind 0 and completion to kind 1, and each remaining value
 * reaches ProfileCardUpdater.
 */
@file:OptIn(kotlinx.coroutines.FlowPreview::class)

package contactdetail.presenter

import app.Logger2
import app.di2.ServiceContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onCompletion
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ProfileCardObserver(val presenter: ContactDetailPresenter)
{
    suspend fun observe()
    {
        Logger2.d("ContactDetailPresenter", "Profile card observer is started")
        val flow = (presenter.modelHolder.target as ServiceContainer).jobScheduler.getStateFlow()
        val onError = ContactObserverErrorHandler(presenter, null, 0) as suspend FlowCollector<Any?>.(Throwable) -> Unit
        val onFinished = ContactObserverErrorHandler(presenter, null, 1) as suspend FlowCollector<Any?>.(Throwable?) -> Unit
        val onEvent = ProfileCardUpdater(presenter, null) as suspend (Any?) -> Unit
        (flow as Flow<Any?>).debounce(300.toDuration(DurationUnit.MILLISECONDS)).catch(onError).onCompletion(onFinished).collect { onEvent(it) }
    }
}
