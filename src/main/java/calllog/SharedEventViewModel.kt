package calllog

import androidx.lifecycle.ViewModel
import app.calllog6.CallHistoryModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.asStateFlow
import app.data.PhoneLookupModel

class SharedEventViewModel(val useCase: CallHistoryModel, val settings: PhoneLookupModel) : ViewModel() {

    /**
     * Starts as SearchFailureEvent; setting a value equal to the current one is not delivered again.
     */
    val stateFlow = MutableStateFlow<SearchEvent>(SearchFailureEvent)
    val stateFlowReadOnly = stateFlow.asStateFlow()

    /**
     * Buffered until the screen collects it (from STARTED on): an event emitted before the screen
     * is visible, such as the first launch's lookup error, waits and is delivered once.
     */
    private val events = Channel<SearchResult>(Channel.UNLIMITED)
    val sharedFlow = FlowCollector<SearchResult> { events.send(it) }
    val sharedFlowReadOnly = events.receiveAsFlow()

}
