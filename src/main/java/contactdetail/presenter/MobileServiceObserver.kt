/*
 * Collects the job scheduler's flow state for the contact detail presenter and suspends until the
 * flow ends. Values are debounced by 300 ms, so a burst delivers only its last value. Upstream
 * errors go to error handler kind 2 and completion to kind 3, and each remaining value goes to
 * MobileServiceEventHandler.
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

class MobileServiceObserver(val presenter: ContactDetailPresenter)
{
    suspend fun observe()
    {
        Logger2.d("ContactDetailPresenter", "Mobile service observer is started")
        // modelHolder.target must be a ServiceContainer, or the cast throws before collection
        // starts.
        val flow = (presenter.modelHolder.target as ServiceContainer).jobScheduler.getFlowState()
        val onError = ContactObserverErrorHandler(presenter, null, 2) as suspend FlowCollector<Any?>.(Throwable) -> Unit
        val onFinished = ContactObserverErrorHandler(presenter, null, 3) as suspend FlowCollector<Any?>.(Throwable?) -> Unit
        val onEvent = MobileServiceEventHandler(presenter, null) as suspend (Any?) -> Unit
        (flow as Flow<Any?>).debounce(300.toDuration(DurationUnit.MILLISECONDS)).catch(onError).onCompletion(onFinished).collect { onEvent(it) }
    }
}
