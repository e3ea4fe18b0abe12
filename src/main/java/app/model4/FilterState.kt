package app.model4

import app.pair.TaggedCallback
import app.blur2.CallbackDispatcher
import app.dispatch2.b0_2
import app.dialer.data.ServiceSupplier
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions

data class FilterState(
    val filter : FilterInfo = FilterInfo(-1, -1),
    var state : SearchMode = SearchMode.RECENT_HISTORY,
    var pagingHelper : () -> Any? = ServiceSupplier(3),
    val cache : MutableMap<Any, Any> = LinkedHashMap()
){
    var version: Int = 0
    var changed: Boolean = false
    var keyword: String = ""

    /** Height in px the filter panel takes above the list once its open/close animation ends (0 when closed with no filter). */
    var filterHeight: Int = 0

    /** Set by the integrated search list while its action mode is on (the filter header reads it). */
    var isActionMode: Boolean = false

    /** How the search list shows its header row; the list hides the header in action mode. */
    var listConfig: ListConfig? = ListConfig()

    class ListConfig {
        var showHeader: Boolean = true
    }

    /**
     * Whether the search list's selection is on; a recent search picked from the history turns it off
     * (RecentSearchClickListener). Nothing in the tree reads it yet.
     */
    val selection = Selection()

    class Selection {
        var enabled: Boolean = true
    }

    /**
     * A keyword made only of whitespace does not count as active.
     */
    fun hasActiveFilter(): Boolean {
        return keyword.isNotBlank() || filter.isActive()
    }

    /**
     * Built on the filter's listeners, which FilterInfoProperty feeds a copy of the filter
     * whenever time or categoryId changes.
     */
    fun buildLoader(): Flowable<Any> {
        val changes = filter.listeners.toFlowable(BackpressureStrategy.BUFFER)
        val mapped = changes.map(TaggedCallback(17, b0_2(11, this)))
        return mapped.doOnNext(TaggedCallback(18, CallbackDispatcher(5)))
    }

    override fun toString(): String {
        return "filterInfo : $filter state: $state keyword : $keyword"
    }
}
