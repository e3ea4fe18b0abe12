/*
 * Collects the view model's flows into FindoResultHandler: kind 0 collects the shared flow into
 * handler kind 0, and kind 2 collects the state flow into handler kind 1. Kind 1 runs kind 0, and
 * any other kind runs kind 2, under repeatOnLifecycle.
 */
package app.activity.bindings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity

class FinderStateCollector(
    private val activity: LogsFindoSearchResultsActivity,
    private val kind: Int,
) {
    suspend fun collect() {
        when (kind) {
            0 -> activity.viewModel.value.sharedFlowReadOnly.collect(FindoResultHandler(activity, 0))
            // Collection is cancelled whenever the activity drops below STARTED and starts again
            // on each start.
            1 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                FinderStateCollector(activity, 0).collect()
            }
            2 -> activity.viewModel.value.stateFlowReadOnly.collect(FindoResultHandler(activity, 1))
            else -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                FinderStateCollector(activity, 2).collect()
            }
        }
    }
}
