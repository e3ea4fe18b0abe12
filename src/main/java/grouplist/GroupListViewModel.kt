package grouplist

import androidx.lifecycle.ViewModel
import app.Logger2
import app.contact.repository.GroupListFilter
import app.dispatch.SchedulerSetup
import app.drawable.badge.LetterTileImageProvider
import arrays.ArrayUtils
import caller.CallerType
import channels.AppServices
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

    /**
     * Only disposables outlives the constructor, and onCleared releases it.
     */
    init {
        val caller = CallerType.GROUP_LIST
        // The initial state has no group list and deleteDialogMode -1.
        StateFlows.create(GroupListUiState(null, null, false, null, null, -1, null, false))
        val buffered = AppServices.createChannel(-2, 6, null)
        ChannelFlow(buffered)
        ArrayList<Any>()
        EnumMap<GroupCallbackType, Any>(GroupCallbackType::class.java)
        AtomicBoolean(false)
        AtomicBoolean(false)
        SchedulerSetup.schedulers
        ArrayList<Any>()
        LinkedHashSet<Any>()
        this.disposables = DisposableContainer()
        HashSet<String>(ArrayUtils.asList(arrayOf("Coworkers", "Family", "Friends")) as Collection<String>)
        // Logs the caller type, which is always GROUP_LIST here.
        Logger2.info("GroupListViewModel", "GroupListViewModel created with CallerType :" + caller)
        StateFlows.create(0)
    }

    /**
     * Disposing here ties every subscription in the container to this ViewModel's lifetime.
     */
    override fun onCleared() {
        this.disposables.dispose()
    }
}
