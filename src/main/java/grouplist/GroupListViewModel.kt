/*
 * A ViewModel for the group list whose only kept state is a DisposableContainer, which is disposed
 * in onCleared. Construction logs the GROUP_LIST caller type.
 */
package grouplist

import androidx.lifecycle.ViewModel
import app.Logger2
import app.contact.repository.GroupListFilter
import app.dispatch.SchedulerSetup
import app.drawable.badge.LetterTileImageProvider
import caller.CallerType
import kotlinx.coroutines.channels.Channel
import disposables.DisposableContainer
import flow.ChannelFlow
import flow.StateFlows
import java.util.EnumMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

class GroupListViewModel(
    imageProvider: LetterTileImageProvider?,
    groupListFilter: GroupListFilter
) : ViewModel() {
    private val disposables: DisposableContainer

    init {
        val caller = CallerType.GROUP_LIST
        StateFlows.create(GroupListUiState(null, null, false, null, null, -1, null, false))
        val buffered = Channel<Any?>(Channel.BUFFERED)
        ChannelFlow(buffered)
        ArrayList<Any>()
        EnumMap<GroupCallbackType, Any>(GroupCallbackType::class.java)
        AtomicBoolean(false)
        AtomicBoolean(false)
        SchedulerSetup.schedulers
        ArrayList<Any>()
        LinkedHashSet<Any>()
        this.disposables = DisposableContainer()
        HashSet<String>(arrayOf("Coworkers", "Family", "Friends").asList() as Collection<String>)
        Logger2.info("GroupListViewModel", "GroupListViewModel created with CallerType :" + caller)
        StateFlows.create(0)
    }

    /**
     * Runs when the ViewModel's owner is finished, and disposing the container releases whatever
     * subscriptions were added to it.
     */
    override fun onCleared() {
        this.disposables.dispose()
    }
}
