package calllog

import androidx.lifecycle.ViewModel
import app.calllog6.CallHistoryModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.data.PhoneLookupModel

class SharedEventViewModel(val useCase: CallHistoryModel, val settings: PhoneLookupModel) : ViewModel() {

    /**
     * Starts as SearchFailureEvent; setting a value equal to the current one is not delivered again.
     */
    val stateFlow = MutableStateFlow<SearchEvent>(SearchFailureEvent)
    val stateFlowReadOnly = stateFlow.asStateFlow()

    /**
     * No replay and no buffer: emit suspends until current collectors take the value, and a value
     * emitted with no collectors is lost.
     */
    val sharedFlow = MutableSharedFlow<SearchResult>(0,0, BufferOverflow.SUSPEND)
    val sharedFlowReadOnly = sharedFlow.asSharedFlow()

}
