package app.calllog

import app.Logger2
import app.dialer.belvero.BelveRoTabHostFragment
import app.model4.FilterState
import com.samsung.android.dialer.search.activity.BelveRoActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * Receives the search screen's filter state each time its filter (time range or category)
 * changes: FilterState.buildLoader emits the state itself, and the screen's presenter runs the
 * search again so the results follow the new filter. kind picks the screen: 16 the integrated
 * search tab (BelveRoTabHostFragment), 11 the stand-alone search screen (BelveRoActivity, which
 * imports it as SearchStateObserver). Before the presenter exists (the first emission can come
 * before the list is set up) the change is only logged; the presenter reads the state when it
 * starts.
 */
class SearchStateCallback(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any> {

    override fun accept(value: Any) {
        val state = value as? FilterState
        Logger2.debug("BelveRoSearchState", "filter changed (kind $kind) : $state")
        when (kind) {
            16 -> {
                val host = target as BelveRoTabHostFragment
                if (host.isPresenterReady()) {
                    host.belveRoPresenter.refreshSearch()
                }
            }
            else -> {
                val activity = target as BelveRoActivity
                if (activity.isPresenterReady()) {
                    activity.belveRoPresenter.refreshSearch()
                }
            }
        }
    }
}
